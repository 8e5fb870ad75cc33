/*
 * Returns bytes 8 and 9, the start of the body, packed into a short, recomputed on every call.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public final class TmcdShortValueMessage extends TmcdMessage {

	public TmcdShortValueMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final short getValue() {
		return ByteUtils.packShort(data[8],
				data[8 + 1]);
	}
}
