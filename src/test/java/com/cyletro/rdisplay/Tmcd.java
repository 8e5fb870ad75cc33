package com.cyletro.rdisplay;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds TMCD messages and menu records byte by byte, as the box lays them out. */
public final class Tmcd {
	public static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	public static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/** Group 0x20: command, subcommand, body size, body. */
	public static byte[] message(int command, int subCommand, byte[] body) {
		return cat(bytes(0, 0, 0x20, command, subCommand >> 8, subCommand, body.length >> 8, body.length), body);
	}

	/** A menu-type-changed message (0x0511): type, flags, the type's data, a trailing byte. */
	public static byte[] menu(int type, int flags, byte[]... data) {
		return message(5, 0x0511, cat(bytes(type, flags), cat(data), bytes(0)));
	}

	/** A menu text record holding the given texts. */
	public static byte[] text(String... texts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes(0, 0, 0, 0, 0, 0, 0xff, 0xff, 0, texts.length, 0), 0, 11);
		for (String t : texts) {
			byte[] s = t.getBytes(StandardCharsets.UTF_8);
			out.write(s, 0, s.length);
			out.write(0);
		}
		return out.toByteArray();
	}

	/** A menu item: id, kind, sub-kind, label and, when given, the record its sub-kind selects. */
	public static byte[] item(int id, int kind, int subKind, String label, byte[] record) {
		return cat(bytes(id >> 8, id, kind, subKind), text(label), bytes(0, record == null ? 0 : 1),
				record == null ? new byte[0] : record);
	}

	public static byte[] item(int id, String label) {
		return item(id, 1, 0, label, null);
	}

	/** The user action the app sends for a tap: 0x8511 with the click code and button id. */
	public static byte[] userAction(int code, int buttonId) {
		return message(0x85, 0x8511, bytes(code >> 8, code, buttonId >> 8, buttonId));
	}
}
