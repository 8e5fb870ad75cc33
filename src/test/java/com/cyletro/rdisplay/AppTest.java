/*
 * Robolectric tests run the app end to end through Host and a BoxStandIn box. They cover the
 * dialogs that follow the Bluetooth adapter's state, the failure watchdog, autostart when a box
 * connects, start on boot, the options menu, the saved autostart choice, and window changes the
 * box asks for. Private fields are read and set through ReflectionHelpers, and stop() runs after
 * each test to reset the state the tests share.
 */
package com.cyletro.rdisplay;

import static com.cyletro.rdisplay.Tmcd.bytes;
import static com.cyletro.rdisplay.Tmcd.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.cyletro.rdisplay.engine.BipService;
import com.cyletro.rdisplay.engine.BluetoothManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import box.BoxStandIn;
import box.Host;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Host host;

	/**
	 * Clears the AutostartSettings singleton so a flag set or loaded in one test does not carry
	 * into the next; host stays null in tests that never create one.
	 */
	@After
	public void stop() throws Exception {
		ReflectionHelpers.setStaticField(AutostartSettings.class, "instance", null);
		if (host != null) {
			host.stop();
		}
	}

	/**
	 * ProgressDialog keeps its message view in a private field, so it is read by reflection; other
	 * dialogs expose it under android.R.id.message.
	 */
	private static String text(Dialog dialog) {
		TextView message = dialog instanceof ProgressDialog ? ReflectionHelpers.getField(dialog, "mMessageView")
				: (TextView) dialog.findViewById(android.R.id.message);
		return message.getText().toString();
	}

	@Test
	public void launchShowsTheConnectionState() throws Exception {
		host = Host.launch();
		WindowManager window = (WindowManager) host.activity;
		assertEquals(window.splashPanel, window.currentPanel);
		assertTrue(window.bipService != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(window.getString(R.string.progress_txt_awaiting_connection), text(ShadowDialog.getLatestDialog()));

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is reported as turning off by broadcast alone, without changing the shadow
		// adapter's state, and the progress text follows it.
		window.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_TURNING_OFF));
		host.pump(100);
		assertEquals(window.getString(R.string.progress_txt_bluetooth_turning_off), text(ShadowDialog.getLatestDialog()));
		// From here on the shadow adapter really is off, so after the broadcast and 3.5 s of
		// pumping, the app asks to turn Bluetooth on.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		window.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_OFF));
		host.pump(3500);
		AlertDialog inactive = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(inactive.isShowing());
		assertEquals(window.getString(R.string.dialog_txt_bt_activate), text(inactive));
		// Accepting turns the adapter on, and the app goes back to waiting for a box.
		inactive.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.pump(3000);
		assertTrue(adapter.isEnabled());
		assertEquals(window.getString(R.string.progress_txt_awaiting_connection), text(ShadowDialog.getLatestDialog()));
		// The connected box is kept in host.box alongside the running host.
		host.box = BoxStandIn.connect(host.service.getBluetooth(), 3000);
	}

	@Test
	public void withoutBluetoothTheUnavailableDialogShows() throws Exception {
		// Set before launch, so the app finds no Bluetooth support from the start.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		host = Host.launch();
		assertEquals(host.activity.getString(R.string.dialog_txt_bt_unavailable), text(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void watchdogOffersToTurnBluetoothOffAfterRepeatedFailures() throws Exception {
		host = Host.launch();
		// Polls with no time limit until the manager has begun listening on its own thread, so the
		// failure count set next meets a pending accept.
		while (ReflectionHelpers.getField(host.service.getBluetooth(), "serverSocket") == null) {
			Thread.sleep(10);
		}
		// ten failed attempts to listen; the pending accept keeps the count from being reset
		ReflectionHelpers.setField(host.service.getBluetooth(), "failureCount", 10);
		host.pump(700);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.activity.getString(R.string.dialog_txt_bt_deactivate), text(error));
		// Accepting turns the adapter off and clears the failure state that raised the dialog.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.pump(50);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(host.service.getBluetooth().hasExceededFailures());
	}

	@Test
	public void connectingBoxOpensTheWindowWithAutostart() throws Exception {
		// The service is built on its own with no activity, so a started WindowManager can only
		// come from the box connecting while autostart is on.
		AutostartSettings.getInstance().setActivateOnConnection(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		BipService service = Robolectric.buildService(BipService.class).create().get();
		BoxStandIn box = BoxStandIn.connect(service.getBluetooth(), 10000);
		Intent started = null;
		// Polls up to 100 times at 50 ms, about 5 s in all; if nothing starts, started stays null
		// and the next line throws a NullPointerException.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(50);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(WindowManager.class.getName(), started.getComponent().getClassName());
		box.close();
	}

	@Test
	public void bootStartsTheService() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Exactly one receiver answers the boot intent, and calling it by hand must start
		// BipService.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(boot).size());
		shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(boot).get(0)
				.onReceive(RuntimeEnvironment.getApplication(), boot);
		assertEquals(BipService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void optionsMenuOpensOptionsAndTheManual() throws Exception {
		host = Host.launch();
		shadowOf(host.activity).clickMenuItem(R.id.menu_item_app_activation);
		assertEquals(OptionsActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(host.activity).clickMenuItem(R.id.menu_item_user_manual);
		Intent manual = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, manual.getAction());
		assertTrue(manual.getData().toString().startsWith(host.activity.getString(R.string.user_manual_base_uri) + "/android"));
	}

	@Test
	public void choiceDialogSavesAutostart() throws Exception {
		AutostartSettings.getInstance().load(RuntimeEnvironment.getApplication());
		// Setting up OptionsActivity shows the choice dialog; picking the first item and idling
		// the main looper lets the activity save and finish.
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(options.isFinishing());
		// Dropping the singleton and loading again shows the choice was read back from the
		// settings file, whose full content is then checked.
		ReflectionHelpers.setStaticField(AutostartSettings.class, "instance", null);
		AutostartSettings.getInstance().load(RuntimeEnvironment.getApplication());
		assertTrue(AutostartSettings.getInstance().isActivateOnConnection());
		assertEquals("activateOnConnection: true\n", new String(Files.readAllBytes(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "cc9060_rdisplay_cfg").toPath())));
	}

	@Test
	public void callBringsTheAppBackAndBoxRequestsReachTheHardware() throws Exception {
		host = Host.start();
		WindowManager window = (WindowManager) host.activity;
		// Each request below is a group 0x20 message with command 2, and its sub-command and body
		// decide which window setting changes. Example: sub-command 0x0205 with body 0 sets
		// FLAG_KEEP_SCREEN_ON, and body 1 clears it.
		host.send(message(2, 0x0203, bytes(6)));
		assertEquals(0.4f, window.getWindow().getAttributes().screenBrightness, 1e-4);
		host.send(message(2, 0x0205, bytes(0)));
		assertTrue((window.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		host.send(message(2, 0x0205, bytes(1)));
		assertFalse((window.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		host.send(message(2, 0x0201, bytes(0, 2)));
		assertEquals(480, SkinManager.getInstance().getBitmap("controlleft").getWidth());

		ReflectionHelpers.setStaticField(Build.class, "MODEL", "XT615");
		// The listener the window registered is fetched by reflection and fed call states
		// directly.
		CallStateListener calls = ReflectionHelpers.getField(window, "phoneStateListener");
		calls.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
		// Marks the window as not resumed, so the return to idle must start WindowManager again.
		window.resumed = false;
		calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(WindowManager.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
	}
}
