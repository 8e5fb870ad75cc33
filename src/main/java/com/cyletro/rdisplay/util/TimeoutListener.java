package com.cyletro.rdisplay.util;

/**
 * Implemented by any object which wants to receive timeout notifications.
 * See CallbackScheduler for details.
 */
public interface TimeoutListener {
	/**
	 * Runs on the CallbackScheduler timer thread, with the arg given at scheduling.
	 */
	void onTimeout(int arg);
}
