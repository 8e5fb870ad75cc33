// HOST MEND (Robolectric stands in for Android): Robolectric's BluetoothServerSocket close() only
// marks the socket closed and leaves a thread blocked in accept() waiting. On Android close() ends
// a blocked accept() with an IOException; this shadow does the same by interrupting the accepting
// thread. Registered in src/test/resources/robolectric.properties.
package box;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

@Implements(BluetoothServerSocket.class)
public class ShadowClosingServerSocket extends ShadowBluetoothServerSocket {
	private volatile Thread acceptor;

	@Implementation
	@Override
	protected BluetoothSocket accept(int timeout) throws IOException {
		acceptor = Thread.currentThread();
		try {
			return super.accept(timeout);
		} finally {
			acceptor = null;
		}
	}

	@Implementation
	@Override
	protected void close() throws IOException {
		super.close();
		Thread blocked = acceptor;
		if (blocked != null) {
			blocked.interrupt();
		}
	}
}
