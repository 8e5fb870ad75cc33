package com.cyletro.rdisplay.util;

import java.util.TimerTask;

/**
 * TimerTask implementation which calls back a TimeoutListener.
 */
final class ScheduledCallback extends TimerTask {
	private TimeoutListener l;
	private int arg;
	
	ScheduledCallback(TimeoutListener l, int arg) {
		this.l = l;
		this.arg = arg;
	}
	
	@Override
	public final void run() {
		// An exception thrown here ends the shared Timer thread, and later scheduling then fails.
		l.onTimeout(arg);
	}
}
