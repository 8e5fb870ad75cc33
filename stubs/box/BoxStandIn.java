// STAND-IN: the car's hands-free unit (the box), a device that can't be had here. It connects to
// the app's Bluetooth SPP server through Robolectric's shadow sockets and speaks the telegram layer
// from the box's end (data frames with CRC-16 and frames-to-go, acks). It sends only the TMCD
// messages its caller gives it, hands back every message the app sends, and pings while idle.
package box;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.util.ReflectionHelpers;

public final class BoxStandIn {
	private static final int START = 0xfe, DATA = 0x01, ACK = 0x80, ACK_BUSY = 0x81, ACK_FTG_ERROR = 0x82;
	private static final int ADDRESS = 0x41, MAX_PAYLOAD = 4086, PING_MS = 5000;

	private final InputStream in;
	private final OutputStream out;
	private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
	private final BlockingQueue<Integer> acks = new LinkedBlockingQueue<Integer>();
	private final Object sendLock = new Object();
	private volatile boolean open = true;
	private volatile long lastSent = System.currentTimeMillis();
	private int sequence;

	private BoxStandIn(BluetoothSocket socket) throws IOException {
		in = shadowOf(socket).getOutputStreamSink();
		out = shadowOf(socket).getInputStreamFeeder();
		Thread reader = new Thread(this::readLoop, "BoxStandInReader");
		reader.setDaemon(true);
		reader.start();
		Thread pinger = new Thread(this::pingLoop, "BoxStandInPinger");
		pinger.setDaemon(true);
		pinger.start();
	}

	/**
	 * Waits until the app's connection manager (a ConnectionFactory holding a listening
	 * BluetoothServerSocket) listens, then connects to it as a Bluetooth device would.
	 */
	public static BoxStandIn connect(Object connectionManager, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		BluetoothServerSocket server;
		while ((server = ReflectionHelpers.getField(connectionManager, "serverSocket")) == null) {
			if (System.currentTimeMillis() > end) {
				throw new IOException("the app does not listen");
			}
			Thread.sleep(20);
		}
		return new BoxStandIn(shadowOf(server).deviceConnected(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:0B:24:00:00:01")));
	}

	/** Sends one TMCD message, frame by frame, each after the app acknowledged the one before. */
	public void send(byte[] message) throws IOException, InterruptedException {
		synchronized (sendLock) {
			int frames = Math.max(1, (message.length + MAX_PAYLOAD - 1) / MAX_PAYLOAD);
			for (int i = 0; i < frames; i++) {
				int offset = i * MAX_PAYLOAD, length = Math.min(MAX_PAYLOAD, message.length - offset);
				byte[] frame = new byte[length + 9];
				frame[0] = (byte) START;
				frame[1] = (byte) ADDRESS;
				frame[2] = DATA;
				frame[3] = (byte) sequence++;
				frame[4] = (byte) (length >> 8);
				frame[5] = (byte) length;
				System.arraycopy(message, offset, frame, 6, length);
				frame[frame.length - 3] = (byte) (frames - i - 1);
				sendAcknowledged(frame);
			}
		}
	}

	private void sendAcknowledged(byte[] frame) throws IOException, InterruptedException {
		withCrc(frame);
		int seq = frame[3] & 0xff;
		for (int attempt = 0; attempt < 3; attempt++) {
			write(frame);
			for (Integer ack; (ack = acks.poll(1, TimeUnit.SECONDS)) != null; ) {
				if (ack == seq) {
					return;
				}
			}
		}
		throw new IOException("the app did not acknowledge frame " + seq);
	}

	/** The next message the app sent, or null after timeoutMs. */
	public byte[] next(long timeoutMs) throws InterruptedException {
		return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	public void close() throws IOException {
		open = false;
		out.close();
		in.close();
	}

	/** group/command/subcommand/body of a TMCD message, in hex. */
	public static String describe(byte[] m) {
		StringBuilder s = new StringBuilder(String.format("group %02X command %02X", m[2], m[3]));
		if ((m[2] & 0xff) == 0x20 && m.length >= 8) {
			s.append(String.format(" subcommand %02X%02X body", m[4], m[5]));
			for (int i = 8; i < m.length; i++) {
				s.append(String.format(" %02X", m[i]));
			}
		} else {
			s.append(" data");
			for (int i = 4; i < m.length; i++) {
				s.append(String.format(" %02X", m[i]));
			}
		}
		return s.toString();
	}

	private synchronized void write(byte[] telegram) throws IOException {
		out.write(telegram);
		out.flush();
		lastSent = System.currentTimeMillis();
	}

	private void pingLoop() {
		try {
			while (open) {
				Thread.sleep(500);
				if (System.currentTimeMillis() - lastSent >= PING_MS) {
					send(new byte[] {0, 0, 0, (byte) 0xff});
				}
			}
		} catch (Exception e) {
			open = false;
		}
	}

	private void readLoop() {
		java.io.ByteArrayOutputStream message = new java.io.ByteArrayOutputStream();
		int expectedFtg = -1;
		try {
			while (open) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				if (b != START) {
					continue; // not the start of a telegram
				}
				int address = in.read(), type = in.read(), seq = in.read();
				int length = type == DATA ? 0 : type == ACK_FTG_ERROR ? 10 : 8;
				byte[] head = {(byte) START, (byte) address, (byte) type, (byte) seq};
				byte[] t;
				if (type == DATA) {
					int hi = in.read(), lo = in.read();
					t = new byte[((hi << 8) | lo) + 9];
					t[4] = (byte) hi;
					t[5] = (byte) lo;
					readFully(t, 6);
				} else if (type == ACK || type == ACK_BUSY || type == ACK_FTG_ERROR) {
					t = new byte[length];
					readFully(t, 4);
				} else {
					continue; // a type the box does not handle
				}
				System.arraycopy(head, 0, t, 0, 4);
				if (crc(t) != (((t[t.length - 2] & 0xff) << 8) | (t[t.length - 1] & 0xff))) {
					continue; // corrupt telegram
				}
				if (type == ACK) {
					acks.add(seq);
				} else if (type == DATA) {
					int ftg = t[t.length - 3] & 0xff;
					byte[] reply = {(byte) START, (byte) ADDRESS, (byte) ACK, (byte) seq, 0, 0, 0, 0};
					if (expectedFtg >= 0 && ftg != expectedFtg) {
						reply = new byte[] {(byte) START, (byte) ADDRESS, (byte) ACK_FTG_ERROR, (byte) seq,
								(byte) ftg, (byte) expectedFtg, 0, 0, 0, 0};
						message.reset();
						expectedFtg = -1;
					} else {
						message.write(t, 6, t.length - 9);
						expectedFtg = ftg - 1;
						if (ftg == 0) {
							received.add(message.toByteArray());
							message.reset();
						}
					}
					write(withCrc(reply));
				}
			}
		} catch (IOException e) {
			// the link is gone
		}
		open = false;
	}

	private void readFully(byte[] t, int from) throws IOException {
		for (int i = from; i < t.length; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("end of stream");
			}
			t[i] = (byte) b;
		}
	}

	private static byte[] withCrc(byte[] t) {
		int c = crc(t);
		t[t.length - 2] = (byte) (c >> 8);
		t[t.length - 1] = (byte) c;
		return t;
	}

	/** CRC-16, polynomial 0x1021, start 0, over all but the last two bytes. */
	private static int crc(byte[] t) {
		int c = 0;
		for (int i = 0; i < t.length - 2; i++) {
			c ^= (t[i] & 0xff) << 8;
			for (int j = 0; j < 8; j++) {
				c = (c & 0x8000) != 0 ? (c << 1) ^ 0x1021 : c << 1;
			}
		}
		return c & 0xffff;
	}
}
