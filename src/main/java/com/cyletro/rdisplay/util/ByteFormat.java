package com.cyletro.rdisplay.util;

/**
 * Byte list for log output, e.g. {0x0A, 0xFF} gives "[0A FF]"; null gives "[]".
 */
public final class ByteFormat {
	public static String format(byte[] bytes) {
		StringBuffer buff = new StringBuffer("[");
		for (int i = 0; bytes != null && i < bytes.length; i++) {
			if (i > 0) {
				buff.append(' ');
			}
			buff.append(Hex.toHex(new byte[] {bytes[i]}));
		}
		return buff.append(']').toString();
	}
}
