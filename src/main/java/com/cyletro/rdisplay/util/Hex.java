package com.cyletro.rdisplay.util;

/**
 * Hex dump for log output, e.g. {0x0A, 0xFF} gives "0AFF".
 */
public final class Hex {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String toHex(byte[] bytes) {
		StringBuffer buff = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			buff.append(DIGITS[(bytes[i] >> 4) & 0x0f]).append(DIGITS[bytes[i] & 0x0f]);
		}
		return buff.toString();
	}
}
