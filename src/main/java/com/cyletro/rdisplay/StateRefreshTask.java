/*
 * Runnable that re-sends the service's current Bluetooth state to the activity's status handler,
 * and does nothing when no service is bound.
 */
package com.cyletro.rdisplay;

final class StateRefreshTask implements Runnable {

	final WindowManager activity;

	StateRefreshTask(WindowManager activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.bipService != null) {
			activity.onConnectionStatusChanged(activity.bipService.getBluetooth().getState(), true);
		}
	}

}
