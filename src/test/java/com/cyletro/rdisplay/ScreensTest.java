/*
 * Robolectric tests send menu messages built by Tmcd through a running Host, one panel type per
 * test. Each checks that its panel becomes current and visible and that view fields read by
 * reflection show the sent texts. Each then checks that a tap sends the box a user action with the
 * expected click code and button id. The popup tests check that the dialog closes on a tap or on
 * an elapsed message, and that only the tap sends the box a 0x87 message.
 */
package com.cyletro.rdisplay;

import static com.cyletro.rdisplay.Tmcd.bytes;
import static com.cyletro.rdisplay.Tmcd.cat;
import static com.cyletro.rdisplay.Tmcd.item;
import static com.cyletro.rdisplay.Tmcd.menu;
import static com.cyletro.rdisplay.Tmcd.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.cyletro.rdisplay.menu.BaseScreen;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import box.Host;

/** Each panel through the app as it runs: the box's menu shows it, a tap goes back as a user action. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Host host;
	private WindowManager window;

	@Before
	public void start() throws Exception {
		host = Host.start();
		window = (WindowManager) host.activity;
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/**
	 * Checks identity, not equality: the panel object itself must be current, and its root view
	 * visible.
	 */
	private void show(byte[] menu, BaseScreen panel) throws Exception {
		host.send(menu);
		assertSame(panel, window.currentPanel);
		assertEquals(View.VISIBLE, panel.getRootView().getVisibility());
	}

	/**
	 * Reads a private field of the view with that id by reflection.
	 */
	private String shown(String id, String field) {
		return ReflectionHelpers.getField(host.view(id), field);
	}

	/** Taps a view and expects the box to get the user action with these codes. */
	private void tap(String id, int code, int buttonId) throws Exception {
		host.view(id).performClick();
		host.pump(200);
		byte[] expected = Tmcd.userAction(code, buttonId);
		// Scans what the app sends, waiting up to 2 s per message, and skips any message whose
		// length, command byte (index 3) or low sub-command byte (index 5) differ. Example:
		// userAction(104, 0x103) is 12 bytes with body 00 68 01 03.
		for (byte[] m; (m = host.box.next(2000)) != null; ) {
			if (m.length == expected.length && m[3] == expected[3] && m[5] == expected[5]) {
				// Bytes 2 to 11 cover group, command, sub-command, length and the four body bytes;
				// bytes 0 and 1 are not compared.
				assertArrayEquals(Arrays.copyOfRange(expected, 2, 12), Arrays.copyOfRange(m, 2, 12));
				return;
			}
		}
		// Reached once 2 s pass with no matching message.
		throw new AssertionError("no user action from " + id);
	}

	@Test
	public void splash() throws Exception {
		// A list is shown first, so the splash message is a real switch away from another panel.
		show(menu(3, 0, LIST), window.listPanel);
		show(menu(1, 0, bytes(0, 0, 0, 0, 1)), window.splashPanel);
		assertEquals("a_logobury", shown("ss_splash", "iconKey"));
	}

	@Test
	public void mainMenu() throws Exception {
		// The thirteen parts are six items, four texts and three more items; Voice, the third
		// item, shows on menuButton10.
		show(menu(2, 0, item(0x101, "Dial"), item(0x102, "Contacts"), item(0x103, "Voice"), item(0x104, "More"),
				item(0x105, ""), item(0x106, ""), text("Car"), text("Net"), text("On"), text("Phone"),
				item(0, ""), item(0, ""), item(0, "")), window.mainMenuPanel);
		assertEquals("Voice", shown("menuButton10", "label"));
		tap("menuButton10", 104, 0x103);
		// Two status messages follow, and the second one's text ends up in statusView's second
		// line.
		host.send(Tmcd.message(5, 0x0350, cat(bytes(0, 0, 0, 1, 1, 0, 3, 4, 7, 4, 5, 2, 0), text("Pixel 7"), text("Net"), text("On"))));
		host.send(Tmcd.message(6, 0x0613, cat(bytes(0, 0, 0, 1), text("Phone Six"))));
		assertEquals("Phone Six", shown("statusView", "secondText"));
	}

	/**
	 * Shared by the list and voice-list tests: header bytes, a title and two items, so Bob lands
	 * on list row 01.
	 */
	private static final byte[] LIST = cat(bytes(0, 0, 0, 0, 0, 0, 0, 2, 0, 2), text("Contacts"),
			item(0x301, "Anna"), item(0x302, "Bob"));

	@Test
	public void list() throws Exception {
		show(menu(3, 0, LIST), window.listPanel);
		assertEquals("Contacts", shown("lm_menutitle", "text"));
		assertEquals("Bob", shown("lm_bt_listitem01", "text"));
		tap("lm_bt_listitem01", 104, 0x302);
	}

	@Test
	public void voiceList() throws Exception {
		// The same type 3 with flags 2 selects the voice list panel instead of the plain list.
		show(menu(3, 2, LIST), window.voiceListPanel);
		assertEquals("Anna", shown("vc_bt_listitem00", "text"));
		tap("include10", 3, 0);
	}

	/**
	 * Two letters, A and B; tapping the first one sends button id 0x10.
	 */
	private static final byte[] LETTERS = cat(bytes(0, 0, 0, 0, 0, 2, 0, 8), text("Search"), bytes(1, 0, 0, 0x10, 0, 0x20),
			"AB".getBytes());

	@Test
	public void letterSearch() throws Exception {
		show(menu(4, 0, LETTERS), window.letterSearchPanel);
		assertEquals("A", shown("fst_bt_letter1", "label"));
		tap("fst_bt_letter1", 104, 0x10);
		// night mode redraws the panel in full; OK still takes no long-click
		host.send(Tmcd.message(2, 0x0202, bytes(1)));
		assertFalse(host.view("fst_bt_ok").isLongClickable());
	}

	@Test
	@Config(qualifiers = "land")
	public void voiceAlphabet() throws Exception {
		String alphabet = "ABCDEFGHIJKLMNOPQRST";
		// One key byte and two offset bytes per letter, for all twenty letters.
		byte[] keys = new byte[20], offsets = new byte[40];
		Arrays.fill(keys, (byte) 1);
		show(menu(4, 2, cat(bytes(0, 0, 0, 0, 0, 20, 0, 8), text("Search"), keys, offsets, alphabet.getBytes())),
				window.voiceAlphabetPanel);
		assertEquals("Search", shown("fsv_textsearch", "text"));
		// four rows in landscape hold all twenty letters
		assertEquals(20, IntStream.of(ReflectionHelpers.<int[]>getField(host.view("fsv_alphabet"), "groupSizes")).sum());
		tap("include12", 3, 0);
	}

	@Test
	public void dialPad() throws Exception {
		show(menu(5, 0, text("0711"), text(""), bytes(3, 20, 0)), window.dialPadPanel);
		assertEquals("0711", shown("dp_number", "text"));
		assertEquals("digit_1", shown("dp_bt_digit1", "leftIconKey"));
		// Digit keys send click code 130 with button id 0.
		tap("dp_bt_digit1", 130, 0);
	}

	@Test
	public void sms() throws Exception {
		show(menu(6, 0, text("Hi"), text("Bob"), text("+49"), text("See you at 8"), item(0x601, "Header"),
				item(0x602, "Bob"), item(0x603, "Play"), bytes(0)), window.smsPanel);
		assertEquals("See you at 8", shown("sms_content", "text"));
		assertEquals("Bob", shown("sms_menutitle", "label"));
		tap("sms_content", 104, 0x603);
	}

	@Test
	public void call() throws Exception {
		byte[] caller = cat(bytes(0, 0, 0, 0), text("Anna"), text("+49"), text("Anna"), text(""), new byte[10]);
		show(menu(7, 0, bytes(1), text("Call"), bytes(0, 1, 0, 0, 0, 0), item(0x701, 1, 5, "Anna", caller),
				bytes(5, 0), bytes(0, 0, 0, 0, 0, 0)), window.callPanel);
		assertEquals("Anna", shown("call_caller1", "text"));
		// Cancel sends button id 32, not an item id.
		tap("call_cancel", 104, 32);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void setLevel() throws Exception {
		show(menu(9, 0, bytes(0, 5, 0, 20), text("Volume"), text("Level"), text(""), text(""), text("")), window.setLevelPanel);
		assertEquals("Volume", shown("setlevel_title", "text"));
		assertEquals("5", shown("setlevel_status", "text"));
		// The plus button sends click code 32 with button id 0.
		tap("setlevel_plus", 32, 0);
		// 15 of 10..20 fills half the track, which leaves 56 background pixels of 480 on the left
		// and 95 on the right in portrait
		show(menu(9, 0, bytes(0, 15, 10, 20), text("Fader"), text(""), text(""), text(""), text("")), window.setLevelPanel);
		View bar = host.view("setlevel_progress");
		Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(drawn));
		// Design pixels are scaled to the bar's real width: the fill edge sits at 56 + 0.5 × 329 =
		// 220.5 of 480, so pixels 3 to either side of it must differ.
		float scale = bar.getWidth() / 480f;
		int y = bar.getHeight() / 2, end = (int) (scale * (56 + 0.5f * (480 - 56 - 95)));
		assertTrue(drawn.getPixel(end - 3, y) != drawn.getPixel(end + 3, y));
	}

	@Test
	public void memo() throws Exception {
		show(menu(10, 0, bytes(0), text("Memo"), text("Ready"), text(""), item(0xA01, 1, 4, "", bytes(0, 10, 0, 5)),
				item(0xA02, "Cancel"), bytes(1)), window.memoPanel);
		assertEquals("Memo", shown("memo_title", "text"));
		tap("memo_btn_right", 104, 0xA02);
	}

	private boolean popupDeactivatedSent() throws Exception {
		boolean sent = false;
		// Drains the box's queue until 1 s passes with nothing new, and reports whether any
		// message had 0x87 as its high sub-command byte (index 4).
		for (byte[] m; (m = host.box.next(1000)) != null; ) {
			sent |= (m[4] & 0xff) == 0x87;
		}
		return sent;
	}

	private static final byte[] POPUP = menu(11, 0, bytes(0), text("Note"), text("Phone locked"), item(0, ""), item(0, ""),
			bytes(0, 0, 0, 0));

	@Test
	public void popupClosesOnTap() throws Exception {
		host.send(POPUP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Phone locked\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Tapping the message closes the dialog and sends the box a 0x87 message.
		dialog.findViewById(android.R.id.message).performClick();
		host.pump(200);
		assertFalse(dialog.isShowing());
		assertTrue(popupDeactivatedSent());
		host.send(menu(11, 0, bytes(0), text("Battery"), text("Sleep mode after 15 minutes"), item(0, ""), item(0, ""),
				bytes(0, 0, 0, 0)));
		// A second popup reopens the same dialog object.
		assertTrue(dialog.isShowing());
		assertEquals("Sleep mode after 1 minutes\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void popupClosesWhenElapsed() throws Exception {
		host.send(POPUP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Command 5 with sub-command 0x0700 and an empty body closes the popup, and no 0x87
		// message goes to the box.
		host.send(Tmcd.message(5, 0x0700, new byte[0]));
		assertFalse(dialog.isShowing());
		assertFalse(popupDeactivatedSent());
	}

	@Test
	public void music() throws Exception {
		show(menu(15, 0, text("Music"), text("Song"), text("Album"), text("Artist"), bytes(0, 3, 0, 0, 1, 0, 8, 1),
				item(0xF01, ""), item(0xF02, ""), item(0xF03, ""), item(0xF04, ""), item(0xF05, "")), window.musicPanel);
		assertEquals("Music", shown("a2dpMenutitle", "text"));
		// a2dpNext sends the fifth item's id, 0xF05.
		tap("a2dpNext", 104, 0xF05);
	}
}
