/*
 * Implements the ConnectionFactory the protocol engine uses to open and close a single Bluetooth
 * RFCOMM connection and hand back its input and output streams. connect checks that the adapter
 * exists and is on, then either listens for one incoming client or dials remoteAddress, according
 * to the ServiceType fixed at construction. getState reduces adapter and link state to the codes 0
 * to 3 that describeConnectionState names, and disconnect closes whatever sockets are open.
 * failureCount counts consecutive failures to create the listening socket, which callers can test
 * and reset.
 */
package com.cyletro.rdisplay.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.cyletro.rdisplay.engine.protocol.ConnectionFactory;
import com.cyletro.rdisplay.engine.protocol.ConnectionStreams;
import com.cyletro.rdisplay.util.DebugLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Holds one RFCOMM link, opened by listening (SPP_SERVER) or by dialing remoteAddress. The
 * blocking accept and connect run outside lock, so disconnect can take lock and close the socket
 * meanwhile to abort them.
 */
public final class BluetoothManager implements ConnectionFactory {
	private BluetoothAdapter adapter;
	private String remoteAddress;
	private BluetoothServerSocket serverSocket;
	private BluetoothSocket socket;
	/**
	 * Set true once a link is established and cleared by disconnect; it decides between 3 and 2 in
	 * getState.
	 */
	private boolean connected;
	
	private Object lock;
	private final ServiceType serviceType;
	/**
	 * Consecutive failures to open the listening socket; a successful listen resets it to 0.
	 */
	private int failureCount;
	
	public BluetoothAdapter getAdapter() {
		return adapter;
	}
	
	public boolean hasExceededFailures() {
		// Example: after ten failed listens in a row this returns true until resetFailures or a
		// successful listen.
		return failureCount >= 10;
	}
	
	public BluetoothManager(ServiceType svcType) {
		serviceType = svcType;
		remoteAddress = "";
		
		DebugLog.info("BluetoothManager", "BluetoothManager created, service type " + serviceType.toString());
		
		// getDefaultAdapter returns null on hardware without Bluetooth; getState and connect both
		// check for that.
		adapter = BluetoothAdapter.getDefaultAdapter();
		serverSocket = null;
		socket = null;
		connected = false;
		lock = new Object();
		failureCount = 0;
	}
	
	/**
	 * Builds an unconnected RFCOMM client socket, either through the service-record UUID or, when
	 * useMethod is set, by calling createRfcommSocket through reflection with the value 1. Any
	 * failure is logged and yields null, so callers test for null instead of catching.
	 */
	private static BluetoothSocket openRfcommSocket(BluetoothDevice device, boolean useMethod) {
		DebugLog.info("BluetoothManager", "createRfcommSocket, useWorkaround: " + useMethod);
		
		BluetoothSocket socket = null;
		
		try {
			if (!useMethod) {
				socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			} else {
				final Method m = device.getClass().getMethod("createRfcommSocket", new Class[] {Integer.TYPE});
				socket = (BluetoothSocket) m.invoke(device, Integer.valueOf(1));
			}
		} catch (IOException e) {
			DebugLog.error("BluetoothManager", "createRfcommSocket, IOException: " + e.toString());
			socket = null;
		} catch (Exception e) {
			DebugLog.error("BluetoothManager", "createRfcommSocket, Exception: " + e.toString());
			socket = null;
		}
		
		return socket;
	}
	
	/**
	 * Names the codes getState returns; values outside 0 to 3 come back as "[Unknown n]", e.g. 7
	 * gives "[Unknown 7]".
	 */
	public static String describeConnectionState(int state) {
		String value;
		
		switch(state) {
		case 0:
			value = "Unavailable";
			break;
		case 1:
			value = "Disabled";
			break;
		case 2:
			value = "Disconnected";
			break;
		case 3:
			value = "Connected";
			break;
		default:
			value = "[Unknown " + state + "]";
			break;
		}
		
		return value;
	}
	
	/**
	 * Names BluetoothAdapter power states for logs; unlisted values show as "[UNKNOWN n]".
	 */
	public static String describeAdapterState(int state) {
		String value;
		
		switch(state) {
		case BluetoothAdapter.STATE_OFF:
			value = "STATE_OFF";
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			value = "STATE_TURNING_ON";
			break;
		case BluetoothAdapter.STATE_ON:
			value = "STATE_ON";
			break;
		case BluetoothAdapter.STATE_TURNING_OFF:
			value = "STATE_TURNING_OFF";
			break;
		default:
			value = "[UNKNOWN " + state + "]";
			break;
		}
		
		return value;
	}
	
	/**
	 * Closes and nulls the listening and connected sockets separately, so a failure on the first
	 * still lets the second close; a socket whose close throws stays non-null.
	 */
	private void closeSockets() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				serverSocket = null;
			} catch (Exception e) {
				DebugLog.error("BluetoothManager", "closeBluetoothSockets, server socket close failed: " + e.toString());
			}
		}
		
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {
				DebugLog.error("BluetoothManager", "closeBluetoothSockets, client socket close failed: " + e.toString());
			}
		}
	}
	
	/**
	 * Server path in three steps: create the listening socket under lock, block in accept without
	 * the lock, then under lock swap the listener for the accepted socket and return its streams.
	 * Each failure cleans up and returns null; only creating the listener changes failureCount.
	 */
	private ConnectionStreams acceptConnection() {
		// open server socket
		synchronized(lock) {
			DebugLog.info("BluetoothManager", "create spp server");
			
			try {
				// Registers a service record under a fixed name and UUID that clients look up to
				// find this listener.
				serverSocket = adapter.listenUsingRfcommWithServiceRecord("Acme CC9060 remote display", UUID.fromString("d60fae18-3c2f-11e1-940d-0023540a00e3"));
				failureCount = 0;
			} catch (Exception e) {	
				DebugLog.error("BluetoothManager", "create spp server failed: " + e.toString());
				closeSockets();
				++failureCount;
				return null;
			}
		}
		
		BluetoothSocket acceptedSocket;
		
		// connection accepting is blocking operation
		try {
			DebugLog.info("BluetoothManager", "connecting...");
			
			// If disconnect closes the listener while this blocks, accept throws and the catch
			// below returns null.
			acceptedSocket = serverSocket.accept();
		} catch (Exception e) {
			DebugLog.error("BluetoothManager", "connecting failed: " + e.toString());
			synchronized(lock) {
				closeSockets();
			}
			return null;
		}
		
		synchronized(lock) {
			try {
				// stop accepting connections and release server socket
				serverSocket.close();
				serverSocket = null;
			} catch (Exception e) {
				DebugLog.error("BluetoothManager", "closeBluetoothSockets, server socket close failed: " + e.toString());
				// The accepted socket is stored first so closeSockets releases it together with
				// the listener.
				socket = acceptedSocket;
				closeSockets();
				return null;
			}

			try {
				socket = acceptedSocket;
				
				connected = true;
				
				DebugLog.info("BluetoothManager", "connected");

				return new ConnectionStreams(socket.getInputStream(), socket.getOutputStream());
			} catch (Exception e) {
				DebugLog.error("BluetoothManager", "connect, streams exception: " + e.toString());
				closeSockets();
				return null;
			}
		}
	}
	
	/**
	 * Client path: under lock, resolve remoteAddress to a device, build a socket trying the UUID
	 * route and then the reflective one, store it and cancel discovery; then connect outside the
	 * lock. Returns streams on success, or null on a malformed address, no socket, or a failed
	 * connect.
	 */
	private ConnectionStreams connectToDevice()	{
		ConnectionStreams cs = null;
		
		synchronized(lock) {
			DebugLog.info("BluetoothManager", "get remote device: " + remoteAddress);
			
			BluetoothDevice device = null;
			
			try {
				// getRemoteDevice throws IllegalArgumentException for a malformed address string,
				// which ends the attempt with null.
				device = adapter.getRemoteDevice(remoteAddress);
			} catch(IllegalArgumentException e) {
				DebugLog.error("BluetoothManager", "connect failed, invalid bluetooth address: " + remoteAddress);
				return cs;
			}
			
			BluetoothSocket rfcommSocket = openRfcommSocket(device, false);
			
			if(rfcommSocket == null) {
				rfcommSocket = openRfcommSocket(device, true);
			}
			
			if(rfcommSocket == null) {
				DebugLog.error("BluetoothManager", "connect failed, bluetooth unavailable or insufficient permissions");
				return cs;
			}
			
			socket = rfcommSocket;
			
			DebugLog.info("BluetoothManager", "cancelDiscovery");
			
			// Discovery is stopped before connecting, since an active scan competes with the
			// connection attempt.
			adapter.cancelDiscovery();
		}
		
		DebugLog.info("BluetoothManager", "attempt to connect to: " + remoteAddress);
		
		try {
			// Blocking; runs outside lock so disconnect can close the socket and abort it.
			socket.connect();
			
			cs = new ConnectionStreams(socket.getInputStream(), socket.getOutputStream());

			connected = true;

			DebugLog.info("BluetoothManager", "connected to: "  + remoteAddress);	
		} catch (Exception e) {
			DebugLog.error("BluetoothManager", "connect failed, exception: " + e.toString());
			closeSockets();
		}
		
		return cs;
	}

	@Override
	public final int getState() {
		// Checks run in order: no adapter gives 0, an adapter that is off or still turning on
		// gives 1, and only then is connected consulted; e.g. adapter on with connected false
		// gives 2.
		synchronized(lock) {
			if (adapter == null) {
				return 0;
			}
			
			if (adapter.getState() != BluetoothAdapter.STATE_ON) {
				return 1;
			}
	
			return (connected ? 3 : 2);
		}
	}
	
	public final void resetFailures() {
		failureCount = 0;
	}

	@Override
	public final ConnectionStreams connect() {
		DebugLog.info("BluetoothManager", "connect()");

			if (adapter == null || adapter.getState() != BluetoothAdapter.STATE_ON) {
				String status = "connect failed, ";
				if(adapter == null) {
					status += "bluetooth is not supported on this platform";
				} else {
					final int state = adapter.getState();
					String stateName;
					switch(state) {
					case BluetoothAdapter.STATE_OFF:
						stateName = "STATE_OFF";
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						stateName = "STATE_TURNING_ON";
						break;
					case BluetoothAdapter.STATE_ON:
						stateName = "STATE_ON";
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						stateName = "STATE_TURNING_OFF";
						break;
					default:
						stateName = "[STATE_UNKNOWN " + state + "]";
						break;
					}
					status += "btAdapter state is: " + stateName;
				}
				DebugLog.warn("BluetoothManager", status);
				return null;
			}

			return (serviceType == ServiceType.SPP_SERVER) ? acceptConnection() : connectToDevice();
	}
	
	@Override
	public final void disconnect() {
		synchronized(lock) {
			DebugLog.debug("BluetoothManager", "disconnect()");

			closeSockets();

			connected = false;
		}
	}
}
