/*
 * Builds a fixed 12-byte message with a four-byte body. The base constructor copies template, so
 * reset zeroes bytes 8 to 11 of this instance only.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public final class TmcdResetMessage extends TmcdMessage {
	private static final byte template[] = new byte[] {
		0x00,
		0x00,
		0x20,
		(byte) 0x83,
		(byte) 0x83,
		0x09,
		0x00,  // data[6] body size (msb)
		0x04,  // data[7] body size (lsb)
		0x00,
		0x00,
		0x00,
		0x00
	};

	public TmcdResetMessage() {
		super(template);
	}
	
	public final void reset() {
		data[8]  = 0;
		data[9]  = 0;
		
		data[10] = ByteUtils.extractByteFromShort((short) 0, 1);
		data[11] = ByteUtils.extractByteFromShort((short) 0, 0);
	}
}
