/*
 * Reads a two-byte count from the first two body bytes, offsets 8 and 9, on every call.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public final class TmcdCountMessage extends TmcdMessage {
	public TmcdCountMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final int getCount() {
		return ByteUtils.packInt((byte) 0,
				(byte) 0,
				data[8],
				data[8 + 1]);
	}
}
