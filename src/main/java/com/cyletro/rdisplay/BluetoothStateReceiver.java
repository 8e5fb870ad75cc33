/*
 * Turns Bluetooth adapter state broadcasts into dialogs on the activity. Every state other than
 * the missing-extra value first calls dismissAllDialogs. Then the switch shows a progress message
 * while the adapter turns on or off, a status progress once it is on, or the inactive-Bluetooth
 * dialog when it is off.
 */
package com.cyletro.rdisplay;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyletro.rdisplay.engine.BluetoothManager;
import com.cyletro.rdisplay.util.DebugLog;

final class BluetoothStateReceiver extends BroadcastReceiver {

	final WindowManager activity;

	BluetoothStateReceiver(WindowManager activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the adapter state-changed action is handled; any other action passes through with
		// no effect.
		if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// -1 is the fallback when the extra is absent, and such intents are ignored below
			// without closing any dialog.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			DebugLog.debug("rdisp.WindowManager", "BroadcastReceiver.onReceive: BluetoothAdapter.ACTION_STATE_CHANGED, state: " + BluetoothManager.describeAdapterState(state));
			if (state != -1) {
				activity.dismissAllDialogs();
				switch (state) {
				case BluetoothAdapter.STATE_TURNING_ON:
					activity.showConnectingProgress(activity.bluetoothTurningOnText);
					break;
				case BluetoothAdapter.STATE_ON:
					// Status progress is skipped only when a service is bound and its Bluetooth
					// link already reports state 3.
					if (activity.bipService == null || activity.bipService.getBluetooth().getState() != 3) {
						activity.showStatusProgress();
					}
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					activity.showConnectingProgress(activity.bluetoothTurningOffText);
					break;
				case BluetoothAdapter.STATE_OFF:
					activity.showDialog(WindowManager.DIALOG_BLUETOOTH_INACTIVE);
					break;
				}
			}
		}
	}

}
