/*
 * Tests check how menu panels turn parsed messages into model state. ListMenuView fills a Frame's
 * label and events from a type-3 menu, and MemoPanel sets an Item's progress from progress-step
 * messages. Views are inflated from the app's real layouts inside a Robolectric activity, and
 * messages are built with the Tmcd helpers.
 */
package com.cyletro.rdisplay.menu;

import static com.cyletro.rdisplay.Tmcd.bytes;
import static com.cyletro.rdisplay.Tmcd.cat;
import static com.cyletro.rdisplay.Tmcd.item;
import static com.cyletro.rdisplay.Tmcd.menu;
import static com.cyletro.rdisplay.Tmcd.message;
import static com.cyletro.rdisplay.Tmcd.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressStepMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.model.Frame;
import com.cyletro.rdisplay.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private View inflate(int layout) {
		return LayoutInflater.from(activity).inflate(layout, null);
	}

	/** An SMS header record: number, name, status, stamp, date and time, parts, hint. */
	private static byte[] smsHeader(String number, String name) {
		// The bytes 24, 3, 5, 9, 7 are the ones rendered as the date and time label checked below.
		return cat(bytes(2), text(number), text(name), bytes(0, 0, 0, 0, 0, 24, 3, 5, 9, 7, 2, 1, 0), text(""));
	}

	@Test
	public void listItemsBecomeTheLinesTheListShows() {
		Frame state = new Frame(3, 4);
		new ListMenuView(inflate(R.layout.panel_list), new BipCommunicator(), state, false)
				.onMessage(new TmcdMenuTypeChangedMessage(menu(3, 0, bytes(0, 0, 0, 0, 0, 0, 0, 4, 0, 4), text("Inbox"),
						item(0x1001, "Call Anna"),
						item(0x1002, 2, 2, "Ring tone", bytes(2)),
						item(0x1003, 9, 9, "", smsHeader("+49123", "")),
						item(0x1004, 9, 9, "", smsHeader("+49123", "Bob")))));
		assertEquals("Inbox", state.label);
		assertEquals("Call Anna", state.events[0].label);
		// The event's flags carry the item id, 0x1001 here.
		assertEquals(0x1001, state.events[0].flags);
		assertEquals(104, state.events[0].width);
		assertEquals("Ring tone", state.events[1].label);
		assertTrue(state.events[1].selected);
		// an SMS header shows its date and time, then the sender's name, or the number without one
		assertEquals("05/03/2024 09:07", state.events[2].label);
		// The item with an empty name falls back to the number as its tag.
		assertEquals("+49123", state.events[2].tag);
		assertEquals("Bob", state.events[3].tag);
	}

	@Test
	public void progressIsStepOverMaxAndZeroWithoutMax() {
		Item model = new Item();
		MemoPanel memo = new MemoPanel(inflate(R.layout.panel_memo), new BipCommunicator(), model);
		// The body 0, 12, 0, 3 gives 3 / 12 = 0.25, the step over the max.
		memo.receiveProgressStep(new TmcdMenuProgressStepMessage(message(5, 0x0680, bytes(0, 12, 0, 3))));
		assertEquals(0.25f, model.progress, 1e-6);
		// With max 0, a plain float division would give Infinity or NaN, so the panel must treat
		// zero apart and report 0.
		memo.receiveProgressStep(new TmcdMenuProgressStepMessage(message(5, 0x0680, bytes(0, 0, 0, 3))));
		assertEquals(0f, model.progress, 0f);
		assertFalse(Float.isNaN(model.progress));
	}
}
