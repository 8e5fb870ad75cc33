package com.cyletro.rdisplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;

import com.cyletro.rdisplay.engine.BipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("APP " + app.getClass());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		BipService service = Robolectric.buildService(BipService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BipService.class), service.onBind(new android.content.Intent(app, BipService.class)));
		ActivityController<WindowManager> c = Robolectric.buildActivity(WindowManager.class).setup();
		WindowManager wm = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PANEL " + wm.currentPanel + " bip " + wm.bipService);
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PANEL " + wm.currentPanel + " status " + service.getEngine().getStatus());
	}
}
