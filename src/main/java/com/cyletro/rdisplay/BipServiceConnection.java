/*
 * Bridges the Android service binding to the WindowManager activity. On connect it unwraps the
 * binder into the BIP service, links the service, the activity and the panel context to each
 * other, pushes the current connection status to the activity, and sends a state announce when the
 * engine reports status 3. On disconnect it clears the activity's service reference and finishes
 * the activity, so any code that reads bipService has to handle null.
 */
package com.cyletro.rdisplay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyletro.rdisplay.engine.ServiceBinder;
import com.cyletro.rdisplay.engine.protocol.BipMaster;
import com.cyletro.rdisplay.util.DebugLog;

final class BipServiceConnection implements ServiceConnection {

	final WindowManager activity;

	BipServiceConnection(WindowManager activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DebugLog.debug("rdisp.WindowManager", "=========== BIP SERVICE CONNECTED ===========");
		// The cast assumes the bound service returns a ServiceBinder; any other IBinder throws
		// ClassCastException here.
		ServiceBinder binder = (ServiceBinder)service;
		// The service is stored on the activity first because every later line reads it back
		// through activity.bipService.
		activity.bipService = binder.getService();
		activity.bipService.setWindowManager(activity);
		activity.panelContext.setBipService(activity.bipService);
		BipMaster bipMaster = activity.bipService.getEngine();
		int connectionStatus = WindowManager.getConnectionStatus(activity.bipService);
		activity.onConnectionStatusChanged(connectionStatus, true);
		if (bipMaster.getStatus() == 3) {
			DebugLog.warn("rdisp.WindowManager", "BOX REINITIALIZATION REQUIRED - send StateAnnounceMessage");
			// READY_NEED_DATA (2) asks the box to initialize the display again.
			activity.messageHandler.sendStateAnnounce(2);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DebugLog.debug("rdisp.WindowManager", "=========== BIP SERVICE DISCONNECTED ===========");
		// Clearing the reference makes the watchdog and state refresh tasks skip their work, since
		// both check bipService for null.
		activity.bipService = null;
		activity.finish();
	}

}
