package com.cyletro.rdisplay.util;

/**
 * Implemented by any object which wants to be informed about some tick.
 */
public interface TickListener {
	/**
	 * Called on the looper thread of the PeriodicHandler that delivers it.
	 */
	void onTick();
}
