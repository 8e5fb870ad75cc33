package com.cyletro.rdisplay;

import static com.cyletro.rdisplay.Tmcd.bytes;
import static com.cyletro.rdisplay.Tmcd.cat;
import static com.cyletro.rdisplay.Tmcd.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import box.BoxStandIn;
import box.Host;

/** Through the start's path: the box identifies the display, then initializes it. */
@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.start();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/** What the app sends while ms pass, described as group/command/subcommand/body. */
	private List<String> sentDuring(long ms) throws Exception {
		host.pump(ms);
		List<String> sent = new ArrayList<String>();
		// Drains the box's queue, waiting up to 100 ms for each message, so the loop ends once 100
		// ms pass with nothing new.
		for (byte[] m; (m = host.box.next(100)) != null; ) {
			sent.add(BoxStandIn.describe(m));
		}
		return sent;
	}

	/**
	 * The body is 14 fixed bytes, the 32-character ASCII checksum and a zero byte: 47 bytes, the
	 * size TmcdRequestInitMessage expects.
	 */
	private static byte[] requestInit(String checksum) {
		return message(1, 0x0101, cat(bytes(1, 0, 0, 0, 0, 15, 0, 0, 0, 0, 47, 0, 0, 0),
				checksum.getBytes(StandardCharsets.US_ASCII), bytes(0)));
	}

	@Test
	public void identifyThenRequestInitMakesTheDisplayReady() throws Exception {
		host.send(bytes(0, 0, 0, 1));
		List<String> sent = sentDuring(2000);
		assertTrue(sent.get(0), sent.get(0).startsWith("group 00 command 81 data 00 01 42 4C 37 30 36 32 00"));
		String needData = "group 20 command 81 subcommand 8101 body 02";
		// At least two need-data requests within 2 s show the app repeats them while no init has
		// arrived.
		assertTrue(sent.toString(), sent.stream().filter(s -> s.startsWith(needData)).count() >= 2);

		host.send(requestInit("00f1945f6bd863020655ce91310a277e"));
		sent = sentDuring(2000);
		assertTrue(sent.toString(), sent.get(sent.size() - 1).startsWith("group 20 command 81 subcommand 8101 body 01"));
		// After init, the app's last message is the body-01 report, and it sends no more need-data
		// requests.
		assertTrue(sent.toString(), sent.stream().noneMatch(s -> s.startsWith(needData)));
		assertTrue(((WindowManager) host.activity).featureEnabled);
	}

	@Test
	public void unknownBoxSoftwareShowsTheIncompatibleDialog() throws Exception {
		// Sent without the identify step: the unrecognised checksum alone brings up the dialog.
		host.send(requestInit("ffffffffffffffffffffffffffffffff"));
		TextView text = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals(host.activity.getString(R.string.box_app_not_compatible_update_request), text.getText().toString());
	}
}
