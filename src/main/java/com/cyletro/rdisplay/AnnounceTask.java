/*
 * Re-sends the state-2 announce through its owner and then reposts itself on the owner's Handler
 * after announceIntervalMs, so it repeats until its callbacks are removed.
 */
package com.cyletro.rdisplay;

import com.cyletro.rdisplay.util.DebugLog;

final class AnnounceTask implements Runnable {

	final BipMessageHandler owner;

	AnnounceTask(BipMessageHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void run() {
		DebugLog.verbose("BipMessageHandler", "sending announce msg READY_NEED_DATA_STATE");
		this.owner.sendStateAnnounce(2);
		owner.handler.postDelayed(this, BipMessageHandler.announceIntervalMs);
	}
}
