package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public final class TmcdSetStateMessage extends TmcdMessage {
	public TmcdSetStateMessage(short clickCode, int buttonId) {
		// message header
		super(new byte[] { 0x00,
				           0x00,
				           0x20,
				           (byte) 0x85,
				           (byte) 0x85,
				           0x11,
				           0x00,  // data[6] body size (big endian)
				           0x04,  // data[7] body size (big endian)
				           0x00,  // data[8-11] body
				           0x00,  
				           0x00,  
				           0x00
		});
		
		// remaining data to send
		data[8]     = ByteUtils.extractByteFromShort(clickCode, 1);
		data[8 + 1] = ByteUtils.extractByteFromShort(clickCode, 0);

		data[8 + 2] = ByteUtils.extractByteFromInt(buttonId, 1);
		data[8 + 3] = ByteUtils.extractByteFromInt(buttonId, 0);
	}
	
	public TmcdSetStateMessage(byte[] b) {
		super(b);
	}
}
