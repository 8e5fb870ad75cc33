/*
 * Reads the first two body bytes, offsets 8 and 9, as a short on each call.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public final class TmcdShortMessage extends TmcdMessage {

	public TmcdShortMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final short getValue() {
		return ByteUtils.packShort(data[8], data[8 + 1]);
	}
}
