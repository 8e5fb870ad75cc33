/*
 * Keeps its own copy of a message's bytes in data and reads the two-byte field at offsets 4 and 5.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.util.ByteUtils;

public class TmcdBuffer {
	public byte[] data;
	private boolean ownsBuffer = true;
	public TmcdBuffer() {
		data = new byte[4];
	}
	
	public TmcdBuffer(byte[] msgBuffer) {
		setData(msgBuffer, 4);
	}
	
	public final int getHeaderSize() {
		// Returns -1 when the message has fewer than six bytes.
		int result = -1;
		if (4 < data.length && 5 < data.length) {
			result = ByteUtils.packInt((byte) 0, (byte) 0, data[4], data[5]);
		}
		return result;
	}
	
	public final void setData(byte[] msgBuffer, int lengthToCopy) {
		// A null or too-short input is replaced by lengthToCopy zero bytes. Otherwise the whole
		// input is copied, so later changes to the caller's array don't reach data.
		if (msgBuffer == null || msgBuffer.length < lengthToCopy) {
			data = new byte[lengthToCopy];
		} else {
			data = new byte[msgBuffer.length];
			System.arraycopy(msgBuffer, 0, data, 0, msgBuffer.length);
		}
	}
}
