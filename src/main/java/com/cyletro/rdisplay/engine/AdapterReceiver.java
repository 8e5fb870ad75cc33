/*
 * Logs every broadcast it receives as a Bluetooth adapter state change under BipService's tag,
 * describing the intent's EXTRA_STATE through BluetoothManager.describeAdapterState; an intent
 * lacking that extra is described from -1.
 */
package com.cyletro.rdisplay.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyletro.rdisplay.util.DebugLog;

final class AdapterReceiver extends BroadcastReceiver {
	final BipService service;

	AdapterReceiver(BipService service) {
		this.service = service;
	}

	/**
	 * Only logs adapter state changes; the engine reads the adapter state itself.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		DebugLog.info(BipService.TAG, "BroadcastReceiver.onReceive: BluetoothAdapter.ACTION_STATE_CHANGED, state: "
				+ BluetoothManager.describeAdapterState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)));
	}
}
