/*
 * Tests check two things. First, that the incoming TMCD message classes parse their bodies into
 * menu blocks, list data, a fast search table and a menu header. Second, that the outgoing message
 * classes build complete frames. Every input is assembled byte by byte with the static Tmcd
 * helpers, so each expected field value can be read straight off the test. The LIST fixture is
 * shared by the menu-type-changed and redraw-list tests. assertFrame rebuilds the expected frame
 * from an eight-byte header plus body and compares it whole.
 */
package com.cyletro.rdisplay.engine.messages;

import static com.cyletro.rdisplay.Tmcd.bytes;
import static com.cyletro.rdisplay.Tmcd.cat;
import static com.cyletro.rdisplay.Tmcd.item;
import static com.cyletro.rdisplay.Tmcd.message;
import static com.cyletro.rdisplay.Tmcd.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyletro.rdisplay.engine.menu.FastSearchTable;
import com.cyletro.rdisplay.engine.menu.MenuBlock;
import com.cyletro.rdisplay.engine.menu.MenuHeader;
import com.cyletro.rdisplay.engine.menu.MenuListData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	// list data: item type, first index, current index, item count, all count, title, items
	private static final byte[] LIST = cat(bytes(0, 0, 0, 0, 0, 1, 0, 2, 0, 7), text("Contacts"),
			bytes(0x12, 0x34, 1, 0), text("Anna"), bytes(0, 0),
			bytes(0x12, 0x35, 1, 0), text("Bob"), bytes(0, 0));

	@Test
	public void menuTypeChangedParsesTheMenuBlock() {
		// The body is menu type 3, flags 2, the LIST bytes and one trailing zero byte.
		TmcdMenuTypeChangedMessage m = new TmcdMenuTypeChangedMessage(message(5, 0x0511, cat(bytes(3, 2), LIST, bytes(0))));
		MenuBlock block = m.getMenu();
		assertEquals(0x0511, m.getSubCommand());
		assertEquals(3, block.menuType);
		assertEquals(2, block.flags);
		// The end offset equals the body size only if the parser consumes every byte, including
		// that trailing zero.
		assertEquals(m.getBodySize(), block.getEndOffset());
		assertEquals("Contacts", block.typeThreeData.header.texts[0]);
		assertEquals(2, block.typeThreeData.itemCount);
		assertEquals(0x1235, block.typeThreeData.items[1].id);
		assertEquals("Bob", block.typeThreeData.items[1].labelText.texts[0]);
	}

	/**
	 * The count byte 128 is -128 as a signed Java byte, so only an unsigned read of 0x80 yields
	 * 128 items instead of a negative count.
	 */
	@Test
	public void menuTypeSixTakesItemCountsOver127() {
		byte[] items = new byte[0];
		for (int i = 0; i < 128; i++) {
			items = cat(items, item(0x600 + i, ""));
		}
		TmcdMenuTypeChangedMessage m = new TmcdMenuTypeChangedMessage(message(5, 0x0511, cat(bytes(6, 0),
				text("Hi"), text("Bob"), text("+49"), text("See you"), item(1, ""), item(2, ""), item(3, ""),
				bytes(128), items, bytes(0))));
		assertEquals(128, m.getMenu().typeSixData.items.length);
		assertEquals(0x600 + 127, m.getMenu().typeSixData.items[127].id);
	}

	@Test
	public void fastSearchTitleSkipsBytesItCannotDecode() {
		// a four-byte sequence and a stray continuation byte each become one '?'
		byte[] title = bytes(0xF0, 0x9F, 0x98, 0x80, 'B', 0x80);
		// The three 1 bytes and the six zero bytes are filler before the title, which is the last
		// field.
		FastSearchTable table = new FastSearchTable(cat(bytes(0, 0, 0, 0, 0, 3, 0, 8), text(""), bytes(1, 1, 1),
				new byte[6], title), 0);
		assertEquals("?B?", table.title);
		// The comparison buffer has the same length (3 + 6 = 9 filler bytes), so this checks that
		// parsing stops exactly after the title's six bytes.
		assertEquals(table.getEndOffset(), cat(bytes(0, 0, 0, 0, 0, 3, 0, 8), text(""), new byte[9], title).length);
	}

	@Test
	public void redrawListParsesTheListFromTheBody() {
		TmcdMenuRedrawListMessage m = new TmcdMenuRedrawListMessage(message(5, 0x0640, LIST));
		MenuListData list = m.getMenuList();
		assertEquals(m.getBodySize(), list.getEndOffset());
		assertEquals(7, list.flags);
		assertEquals(1, list.itemHeight);
		assertEquals("Anna", list.items[0].labelText.texts[0]);
	}

	@Test
	public void requestInitParsesTheHeader() {
		byte[] md5 = "00f1945f6bd863020655ce91310a277e".getBytes(StandardCharsets.US_ASCII);
		// The body is 14 header bytes, 32 payload bytes and one zero, 14 + 32 + 1 = 47, which is
		// the value placed at byte 10 as the total length.
		byte[] body = cat(bytes(1, 2, 1, 4, 3, 9, 0, 0, 0, 0, 47, 5, 0, 30), md5, bytes(0));
		TmcdRequestInitMessage m = new TmcdRequestInitMessage(message(1, 0x0101, body));
		MenuHeader header = m.getMenu();
		assertEquals(47, m.getBodySize());
		// The fields come from fixed positions: skin at byte 1, light mode at 2, screen lock at 4,
		// brightness at 5, timeout in byte 13.
		assertEquals(2, header.skin);
		assertEquals(1, header.lightMode);
		assertEquals(3, header.screenLock);
		assertEquals(9, header.brightness);
		assertEquals(47, header.totalLength);
		assertEquals(30, header.timeout);
		assertArrayEquals(md5, Arrays.copyOf(header.payload, 32));
	}

	/**
	 * The expected frame starts with two zero bytes and group 0x20, then the command, the
	 * subcommand high byte then low byte, and the body length as two bytes.
	 */
	private static void assertFrame(byte[] frame, int command, int sub, byte... body) {
		assertArrayEquals(cat(bytes(0, 0, 0x20, command, sub >> 8, sub, body.length >> 8, body.length), body), frame);
	}

	@Test
	public void outgoingMessagesAreWholeFrames() {
		// An empty body gives length bytes 0, 0, so this frame is the eight header bytes alone.
		assertFrame(new TmcdBlankMessage().data, 0x85, 0x8700);
		assertFrame(new TmcdDefaultStatusMessage().data, 0x85, 0x8511, (byte) 0);
		assertFrame(new TmcdStatusMessage((byte) 1).data, 0x82, 0x8202, (byte) 1);
		// The short 104 and the id 0x1235 are both written big-endian, giving the body 0, 104,
		// 0x12, 0x35.
		assertFrame(new TmcdSetStateMessage((short) 104, 0x1235).data, 0x85, 0x8511, bytes(0, 104, 0x12, 0x35));
		TmcdResetMessage busyAck = new TmcdResetMessage();
		// reset() runs before the frame is read, and the test expects its four-zero body
		// afterwards.
		busyAck.reset();
		assertFrame(busyAck.data, 0x83, 0x8309, bytes(0, 0, 0, 0));
		// the state announce: BipMessageHandler writes bytes 8 to 26
		assertFrame(new TmcdEmptyMessage().data, 0x81, 0x8101, new byte[19]);
	}
}
