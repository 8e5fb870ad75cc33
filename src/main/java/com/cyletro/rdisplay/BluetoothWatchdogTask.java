/*
 * Periodic check that shows the Bluetooth error dialog when the service's Bluetooth link has
 * exceeded its failure limit while the adapter is on. Each run reposts itself on resumeHandler
 * after dialogTimeoutMs, so it repeats until it is removed from that handler.
 */
package com.cyletro.rdisplay;

import android.bluetooth.BluetoothAdapter;

import com.cyletro.rdisplay.util.DebugLog;

final class BluetoothWatchdogTask implements Runnable {

	final WindowManager activity;

	BluetoothWatchdogTask(WindowManager activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DebugLog.verbose("rdisp.WindowManager", "bluetooth watchdog task");
		// detect fatal bluetooth error
		if (activity.bipService != null && activity.bipService.getBluetooth().hasExceededFailures()) {
			if (activity.bipService.getBluetooth().getAdapter().getState() == BluetoothAdapter.STATE_ON) {
				DebugLog.warn("rdisp.WindowManager", "bluetooth watchdog task: FATAL BLUETOOTH ERROR DETECTED!!!");
				// This avoids stacking a second error dialog while one is already showing.
				if (activity.bluetoothErrorDialog == null || !activity.bluetoothErrorDialog.isShowing()) {
					activity.showDialog(WindowManager.DIALOG_BLUETOOTH_ERROR);
				}
			}
		}
		activity.resumeHandler.postDelayed(this, WindowManager.dialogTimeoutMs);
	}

}
