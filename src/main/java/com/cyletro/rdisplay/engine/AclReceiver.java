/*
 * Logs Bluetooth ACL link connect and disconnect broadcasts for BipService, with the remote
 * device's address and name, and takes no other action.
 */
package com.cyletro.rdisplay.engine;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyletro.rdisplay.util.DebugLog;

final class AclReceiver extends BroadcastReceiver {
	final BipService service;
	
	AclReceiver(BipService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		
		// A missing device extra gives empty strings, so logging never dereferences null.
		final String address = device == null ? "" : device.getAddress();
		final String name = device == null ? "" : device.getName();
		
		// Any other action is ignored; BipService registers this receiver only for these two
		// actions.
		if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			DebugLog.info(BipService.TAG, "BroadcastReceiver.onReceive: "
				+ "BluetoothDevice.ACTION_ACL_CONNECTED, device: "
				+ address
				+ ", name: "
				+ "'"
				+ name
				+ "'");
		} else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			DebugLog.info(BipService.TAG, "BroadcastReceiver.onReceive: "
				+ "BluetoothDevice.ACTION_ACL_DISCONNECTED, device: "
				+ address
				+ ", name: "
				+ "'"
				+ name
				+ "'");
		}
	}
}
