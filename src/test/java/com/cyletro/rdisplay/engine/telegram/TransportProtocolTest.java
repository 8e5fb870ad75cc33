/*
 * Tests drive TransportProtocol over piped streams. In one test two instances run back to back. In
 * the others, hand-made telegrams are written into the app's input and its raw replies are read
 * byte by byte. frame() builds one telegram with TelegramFactory, then overwrites its sequence and
 * frames-to-go bytes and recomputes the CRC. Received messages reach the shared queue through the
 * sink callback. The @After method stops app, so every test must assign it.
 */
package com.cyletro.rdisplay.engine.telegram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportProtocolTest {
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
	private TransportProtocol app;

	private final TransportCallback sink = new TransportCallback() {
		public void onFlowControl(boolean currentFlowControl) {}
		public void onDataReceived(byte[] message) { received.add(message); }
		public void onChannelBroken() {}
	};

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * The payloads here are one or two bytes, so split returns a single telegram; updateCrc must
	 * run last, or the edits would make the CRC check fail.
	 */
	private static byte[] frame(int seq, byte[] payload, int ftg) {
		Telegram t = new TelegramFactory((byte) 4, (byte) 1).split(payload, payload.length)[0];
		t.data[3] = (byte) seq;
		// The frames-to-go byte sits just before the two CRC bytes.
		t.data[t.data.length - 3] = (byte) ftg;
		t.updateCrc();
		return t.data;
	}

	private static byte[] read(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) in.read();
		}
		return b;
	}

	@Test
	public void multiFrameMessageArrivesWholeAndIsAcked() throws Exception {
		// The 65536-byte pipe buffers can hold the whole 9000-byte message, so a writer does not
		// block on a full pipe.
		PipedInputStream appIn = new PipedInputStream(1 << 16), peerIn = new PipedInputStream(1 << 16);
		app = new TransportProtocol(appIn, new PipedOutputStream(peerIn), (byte) 1, (byte) 4, sink);
		BlockingQueue<byte[]> peerReceived = new LinkedBlockingQueue<byte[]>();
		// The two address bytes are swapped relative to app, and each side writes into the other's
		// input pipe.
		TransportProtocol peer = new TransportProtocol(peerIn, new PipedOutputStream(appIn), (byte) 4, (byte) 1,
				new TransportCallback() {
					public void onFlowControl(boolean currentFlowControl) {}
					public void onDataReceived(byte[] message) { peerReceived.add(message); }
					public void onChannelBroken() {}
				});
		app.start();
		peer.start();
		byte[] big = new byte[9000];
		for (int i = 0; i < big.length; i++) {
			// (i * 7) cast to a byte differs between neighbouring bytes, so a dropped or reordered
			// frame changes the array.
			big[i] = (byte) (i * 7);
		}
		app.send(big);
		app.send(new byte[] {1, 2, 3});
		assertArrayEquals(big, peerReceived.poll(10, TimeUnit.SECONDS));
		// the second message leaves only after every frame of the first was acknowledged
		assertArrayEquals(new byte[] {1, 2, 3}, peerReceived.poll(10, TimeUnit.SECONDS));
		// This checks the opposite direction, from peer to app.
		peer.send(new byte[] {9});
		assertArrayEquals(new byte[] {9}, received.poll(10, TimeUnit.SECONDS));
		peer.stop();
	}

	@Test
	public void skipsForeignBytesAndRepliesFtgError() throws Exception {
		PipedOutputStream toApp = new PipedOutputStream();
		PipedInputStream appIn = new PipedInputStream(toApp, 1 << 16);
		PipedInputStream fromApp = new PipedInputStream(1 << 16);
		OutputStream appOut = new PipedOutputStream(fromApp);
		app = new TransportProtocol(appIn, appOut, (byte) 1, (byte) 4, sink);
		app.start();

		byte[] good = frame(7, new byte[] {5, 6}, 0);
		byte[] corrupt = frame(6, new byte[] {1}, 0);
		// Flipping the first payload byte after the CRC was computed makes the frame's CRC wrong,
		// so the app must drop it.
		corrupt[6] ^= 0x55;
		// noise, then a data frame header whose length is over the limit
		toApp.write(new byte[] {0x11, (byte) 0xfe, 0x22, (byte) 0xfe, 0, TelegramFactory.TYPE_DATA_FRAME, 0, (byte) 0xff, (byte) 0xff});
		toApp.write(corrupt);
		toApp.write(good);
		toApp.flush();
		assertArrayEquals(new byte[] {5, 6}, received.poll(10, TimeUnit.SECONDS));
		// The first reply read is the ack for sequence 7, so the app wrote nothing for the noise
		// or the corrupt frame 6.
		byte[] ack = read(fromApp, 8);
		assertEquals(TelegramFactory.TYPE_ACK, ack[2]);
		assertEquals(7, ack[3]);

		// Frames-to-go of 2 makes the next expected value 2 - 1 = 1, but frame 9 carries 0.
		toApp.write(frame(8, new byte[] {1}, 2));
		toApp.write(frame(9, new byte[] {2}, 0));
		toApp.flush();
		assertEquals(TelegramFactory.TYPE_ACK, read(fromApp, 8)[2]);
		// The frames-to-go error reply is 10 bytes: sequence 9, then the received value 0, then
		// the expected value 1.
		byte[] error = read(fromApp, 10);
		assertEquals(TelegramFactory.TYPE_ACK_FTG_ERROR, error[2]);
		assertEquals(9, error[3]);
		assertEquals(0, error[4]);
		assertEquals(1, error[5]);
		assertNotNull(new Telegram(error).isCrcValid() ? error : null);
	}

	@Test(timeout = 10000)
	public void unackedFrameIsSentAgainAfterTheTimeout() throws Exception {
		PipedInputStream fromApp = new PipedInputStream(1 << 16);
		// The input pipe's writer never writes, so no ack can arrive and the app's only way
		// forward is to resend.
		app = new TransportProtocol(new PipedInputStream(new PipedOutputStream(), 16), new PipedOutputStream(fromApp),
				(byte) 1, (byte) 4, sink);
		app.start();
		app.send(new byte[] {3, 4});
		// An 11-byte telegram is the 2-byte payload plus 9 bytes of framing; the second copy must
		// match byte for byte, sequence included.
		byte[] first = read(fromApp, 11);
		assertArrayEquals(first, read(fromApp, 11));
	}
}
