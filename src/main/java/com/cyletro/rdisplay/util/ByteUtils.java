/*
 * Splits ints and shorts into single bytes and packs bytes back, with byte 0 as the least
 * significant; the pack methods mask each byte to 0-255 after shifting, so negative bytes do not
 * sign-extend into higher bytes.
 */
package com.cyletro.rdisplay.util;

public final class ByteUtils {
	public static byte extractByteFromInt(int src, int byteNumber) {
		// byteNumber 0 selects the lowest 8 bits; for 0x12345678, byteNumber 1 gives 0x56.
		return (byte)((src >>> (byteNumber * 8)) & 0xff);
	}
	
	public static byte extractByteFromShort(short src, int byteNumber) {
		return (byte)((src >>> (byteNumber * 8)) & 0xff);
	}
	
	public static int packInt(byte b3, byte b2, byte b1, byte b0) {
		return (shiftByteToInt(b3, 3) | shiftByteToInt(b2, 2) | shiftByteToInt(b1, 1) | shiftByteToInt(b0, 0));
	}
	
	public static short packShort(byte b1, byte b0) {
		return (short)(shiftByteToShort(b1, 1) | shiftByteToShort(b0, 0));
	}
	
	private static short shiftByteToShort(byte src, int byteNumber) {
		short dest;
		
		// mask off the sign extension of the shifted byte
		int bitsToShift = byteNumber * 8;
		dest = (short)((0xff << bitsToShift) & (src << bitsToShift));
		
		return dest;
	}
	
	private static int shiftByteToInt(byte src, int byteNumber) {
		int bitsToShift = byteNumber * 8;
		return ((0xff << bitsToShift) & (src << bitsToShift));
	}
	
	public static long packLong(byte b3, byte b2, byte b1, byte b0) {
		// The upper four bytes are always zero, so the result is the four given bytes read as an
		// unsigned 32-bit value, from 0 to 2^32-1.
		return (shiftByteToLong((byte)0, 7) |
				shiftByteToLong((byte)0, 6) |
				shiftByteToLong((byte)0, 5) |
				shiftByteToLong((byte)0, 4) |
				shiftByteToLong(b3, 3) |
				shiftByteToLong(b2, 2) |
				shiftByteToLong(b1, 1) |
				shiftByteToLong(b0, 0));
	}
	
	private static long shiftByteToLong(byte src, int byteNumber) {
		int bitsToShift = byteNumber * 8;
		return ((0xffl << bitsToShift) & (src << bitsToShift));
	}
}
