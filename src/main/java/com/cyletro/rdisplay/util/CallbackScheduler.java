package com.cyletro.rdisplay.util;

import java.util.Timer;

/**
 * Delivers a callback message to a TimeoutListener after 3 seconds.
 */
public final class CallbackScheduler {
	/**
	 * One shared Timer thread runs every callback, not on the UI thread.
	 */
	private static Timer t = new Timer();
	
	public static void scheduleCallback(final TimeoutListener l, final int arg) {
		// The delay is always 3000 ms.
		t.schedule(new ScheduledCallback(l, arg), 3000l);
	}
}
