// STAND-IN for Android's part in starting the app (Robolectric is the host): it turns the
// Bluetooth adapter on, creates BipService and serves its binder as Android would, launches the
// launcher activity through its launcher intent and connects the box stand-in.
package box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.cyletro.rdisplay.engine.BipService;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	public BipService service;
	public Activity activity;
	public BoxStandIn box;

	/** Up to the launched activity; the box is not connected yet. */
	public static Host launch() throws Exception {
		Host host = new Host();
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		}
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		host.service = Robolectric.buildService(BipService.class).create().get();
		Intent bind = new Intent(host.app, BipService.class);
		shadowOf(host.app).setComponentNameAndServiceForBindService(
				new ComponentName(host.app, BipService.class), host.service.onBind(bind));
		Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		Class<? extends Activity> launched =
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		host.activity = Robolectric.buildActivity(launched, launcher).setup().get();
		host.pump(100);
		return host;
	}

	/** The whole start: launch, then the box connects. */
	public static Host start() throws Exception {
		Host host = launch();
		host.box = BoxStandIn.connect(host.service.getBluetooth(), 10000);
		host.pump(300);
		return host;
	}

	/** Lets ms of time pass on the main thread, running what the app posts, at real speed. */
	public void pump(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Sends a box message and waits until the app has handled it. */
	public void send(byte[] message) throws Exception {
		box.send(message);
		pump(200);
	}

	/** A view of the visible panel, by its id name. */
	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		for (int i = 1; i <= 12; i++) {
			View panel = activity.findViewById(app.getResources().getIdentifier("include" + i, "id", app.getPackageName()));
			if (panel != null && panel.getVisibility() == View.VISIBLE && panel.findViewById(id) != null) {
				return panel.findViewById(id);
			}
		}
		return activity.findViewById(id);
	}

	public void stop() throws Exception {
		if (box != null) {
			box.close();
		}
		Thread stopper = new Thread(service.getEngine()::stop, "EngineStop");
		stopper.setDaemon(true);
		stopper.start();
	}
}
