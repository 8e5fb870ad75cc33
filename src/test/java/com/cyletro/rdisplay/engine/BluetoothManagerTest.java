/*
 * Robolectric tests of BluetoothManager's reported state and its listen-and-accept cycle. connect
 * runs on a single worker thread, since it blocks while listening. The states checked are 1 with
 * the adapter off, when connect returns null at once; 2 when on or listening; 3 once a device is
 * accepted; and 2 again after disconnect. awaitListening polls the private serverSocket field for
 * up to about 5 s (500 × 10 ms).
 */
package com.cyletro.rdisplay.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import com.cyletro.rdisplay.engine.protocol.ConnectionStreams;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private static BluetoothServerSocket awaitListening(BluetoothManager manager) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			BluetoothServerSocket server = ReflectionHelpers.getField(manager, "serverSocket");
			if (server != null) {
				return server;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("not listening");
	}

	@Test
	public void reportsAdapterListeningAndConnectedStates() throws Exception {
		BluetoothManager manager = new BluetoothManager(ServiceType.SPP_SERVER);
		assertEquals(1, manager.getState());
		assertNull(manager.connect());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		assertEquals(2, manager.getState());

		// connect blocks while listening, so it runs on the worker while this thread waits for the
		// server socket to appear.
		Future<ConnectionStreams> accepted = worker.submit(manager::connect);
		BluetoothServerSocket server = awaitListening(manager);
		assertEquals(2, manager.getState());
		// The shadow server socket simulates a remote device connecting, which completes the
		// pending connect.
		shadowOf(server).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
		assertNotNull(accepted.get(5, TimeUnit.SECONDS));
		assertEquals(3, manager.getState());
		manager.disconnect();
		assertEquals(2, manager.getState());
	}

	@Test
	public void disconnectAbortsPendingAccept() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		BluetoothManager manager = new BluetoothManager(ServiceType.SPP_SERVER);
		Future<ConnectionStreams> accepted = worker.submit(manager::connect);
		BluetoothServerSocket server = awaitListening(manager);
		// Disconnecting while connect waits must drop the server socket and close it, so a fresh
		// accept on it fails.
		manager.disconnect();
		assertNull(ReflectionHelpers.getField(manager, "serverSocket"));
		try {
			server.accept();
			fail("server socket still open");
		} catch (IOException expected) {
		}
		// Robolectric's closed server socket does not wake a blocked accept as Android's does;
		// the interrupt plays that part.
		worker.shutdownNow();
		// The interrupted connect returns null, and the manager reports state 2 again.
		assertNull(accepted.get(5, TimeUnit.SECONDS));
		assertEquals(2, manager.getState());
	}
}
