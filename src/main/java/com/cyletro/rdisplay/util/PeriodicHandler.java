/*
 * Posts one delayed message (what 0) on start and calls the listener's onTick when it arrives;
 * start replaces any pending message, and because running is set true, handling the message calls
 * stop, which clears delayMillis, so isActive reports false after the tick.
 */
package com.cyletro.rdisplay.util;

import android.os.Handler;
import android.os.Message;

/**
 * Invokes listener after a prespecified time delay.
 */
public final class PeriodicHandler extends Handler {
	private int delayMillis = 0;
	private boolean running = false;
	private TickListener listener = null;
	private long startTime = 0L;
	private long pausedTime = 0L;
	
	public final void setListener(TickListener listener) {
		this.listener = listener;
	}
	
	public final boolean isActive() {
		boolean isActive;
		
		isActive = (delayMillis != 0);
		
		return isActive;
	}
	
	public final void stop() {
		delayMillis = 0;
		removeMessages(0);
	}
	
	public final void start(int milliseconds) {
		if (delayMillis != 0) {
			removeMessages(0);
		}
		
		delayMillis = milliseconds;
		running = true;
		sendMessageDelayed(obtainMessage(0), delayMillis);
		startTime = System.currentTimeMillis();
		pausedTime = 0;
	}
	
	@Override
	public final void handleMessage(Message m) {
		if (running) {
			// just stop if already running
			stop();
		}
		else {
			// restart
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
		// The listener runs after stop, so calling start from onTick schedules a fresh tick.
		if (listener != null) {
			listener.onTick();
		}
	}
}
