/*
 * Runs the background Android service that owns the Bluetooth link and the protocol engine, and
 * relays engine events to whichever WindowManager activity is attached. onCreate builds a
 * BluetoothManager in server mode, seeds ConnectionStatus with its current state, starts a
 * BipMaster on it and registers itself as its callback, then registers receivers for ACL and
 * adapter broadcasts. Engine callbacks record status under statusLock and forward status changes
 * and messages to the WindowManager held in an AtomicReference, which clients set and clear
 * through the binder. onDestroy unregisters the receivers and detaches and stops the engine.
 */
package com.cyletro.rdisplay.engine;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cyletro.rdisplay.AutostartSettings;
import com.cyletro.rdisplay.HardwareManager;
import com.cyletro.rdisplay.WindowManager;
import com.cyletro.rdisplay.engine.protocol.BipMaster;
import com.cyletro.rdisplay.engine.protocol.MasterCallback;
import com.cyletro.rdisplay.util.DebugLog;

import java.util.concurrent.atomic.AtomicReference;

public class BipService extends Service implements MasterCallback {
	public static final String TAG = "BipService";
	
	BluetoothManager bluetooth;
	private BipMaster engine;
	/**
	 * Previous and current connection codes (0 to 3, named by
	 * BluetoothManager.describeConnectionState); updated and snapshotted under statusLock.
	 */
	private ConnectionStatus status;
	
	final private BroadcastReceiver aclReceiver = new AclReceiver(this);
	final private BroadcastReceiver adapterReceiver = new AdapterReceiver(this);
	final private IBinder binder = new ServiceBinder(this);
	
	/**
	 * Holds the attached UI or null; atomic so sets, clears and reads from different threads see
	 * the latest value.
	 */
	private AtomicReference<WindowManager> windowManagerRef;
	private Object statusLock;

	public final BipMaster getEngine() {
		return engine;
	}

	@Override
	public final void onStatusChanged(int status) {
		// setCurrent moves the old current into previous, so the pair describes the latest
		// transition.
		synchronized(statusLock) {
			this.status.setCurrent(status);
		}
		
		DebugLog.debug(TAG, "=========== CONNECTION STATUS CHANGED ===========");
		
		DebugLog.debug(TAG, "connection status [prev, current]: ["
				+ BluetoothManager.describeConnectionState(this.status.getPrevious())
				+ ", "
				+ BluetoothManager.describeConnectionState(this.status.getCurrent())
				+ "]");
		
		// Example: a change from 2 to 3 launches WindowManager, while a change from 3 to 2 only
		// refreshes an attached window, and only when the screen-on flag is off.
		if(AutostartSettings.getInstance().isActivateOnConnection()) {
			// 2 = disconnected, 3 = connected
			if (this.status.getPrevious() == 2 
					&& this.status.getCurrent() == 3) {
				DebugLog.debug(TAG, "Starting activity: WindowManager, begin");

				// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses
				// an existing WindowManager instead of stacking another.
				final Intent windowMgrIntent = new Intent(this, WindowManager.class);
				windowMgrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(windowMgrIntent);

				DebugLog.debug(TAG, "Starting activity: WindowManager, end");
			} else if (this.status.getPrevious() == 3
					&& this.status.getCurrent() == 2
					&& !HardwareManager.getInstance().screenOnEnabled) {
				final WindowManager windowMgr = windowManagerRef.get();

				if (windowMgr != null)
					windowMgr.refreshUi();
			}
		}
		
		// Runs whether or not autostart is on, so an attached window sees every status change.
		final WindowManager windowMgr = windowManagerRef.get();
		
		if (windowMgr != null)
			windowMgr.onStatusChanged(this.status.getCurrent());
	}

	public final void setWindowManager(WindowManager windowMgr) {
		windowManagerRef.set(windowMgr);
	}
	
	@Override
	public final void onMessageReceived(byte[] message) {
		final WindowManager windowMgr = windowManagerRef.get();

		if (windowMgr != null)
			windowMgr.onMessageReceived(message);
	}

	public final BluetoothManager getBluetooth() {
		return bluetooth;
	}

	@Override
	public final void onError() {
		DebugLog.info(TAG, "listenSocketCloseFailed DETECTED!!!");
		DebugLog.info(TAG, "=========== STOPPING SERVICE ===========");

		// stopSelf asks the system to stop the service, then System.exit(1) ends the whole process
		// at once.
		stopSelf();
		System.exit(1);
	}
	
	public final void clearWindowManager() {
		windowManagerRef.set(null);
	}

	/**
	 * Both fields are copied inside the lock, so the caller gets a consistent pair that later
	 * changes won't alter.
	 */
	public final ConnectionStatus getStatusSnapshot() {
		ConnectionStatus snapshot = null;
		
		synchronized(statusLock) {
			snapshot = new ConnectionStatus(status.getPrevious(), status.getCurrent());
		}
		
		return snapshot;
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.debug(TAG, "onBind, intent: " + intent.toString());

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Settings load first because onStatusChanged reads isActivateOnConnection.
		AutostartSettings.getInstance().load(this);

		windowManagerRef = new AtomicReference<>();
		
		bluetooth = new BluetoothManager(ServiceType.SPP_SERVER);
		
		// Previous and current start equal, so the first real change is compared against the state
		// at creation.
		int connectionStatus = bluetooth.getState(); 
		status = new ConnectionStatus(connectionStatus, connectionStatus);
		statusLock = new Object();
		engine = new BipMaster(bluetooth);
		engine.start();
		engine.setCallback(this);
		
		IntentFilter adapterFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		IntentFilter connected = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		IntentFilter disconnected = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		
		// One receiver is registered under two filters; the single unregisterReceiver in onDestroy
		// removes both registrations.
		registerReceiver(aclReceiver, connected);
		registerReceiver(aclReceiver, disconnected);
		registerReceiver(adapterReceiver, adapterFilter);
		
		DebugLog.debug(TAG, "onCreate, engine service created!");
	}

	@Override
	public void onDestroy () {
		unregisterReceiver(aclReceiver);
		unregisterReceiver(adapterReceiver);

		DebugLog.debug(TAG, "onDestroy, engine service start destroying!");

		if (engine != null) {
			engine.setCallback(null);
			engine.stop();
		}
		
		windowManagerRef.set(null);
		
		super.onDestroy();

		DebugLog.debug(TAG, "onDestroy, engine service destroyed!");
	}
}
