/*
 * Parses a call header from message offset 8: a call type byte, a two-byte call count, three items
 * read back to back, and a four-byte phone handle. Exactly three items are parsed, whatever
 * callCount holds.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class HeaderRecord {
	
	public byte callType;
	public int callCount;
	public MenuItem firstCall;
	public MenuItem secondCall;
	public MenuItem thirdCall;
	public long phoneHandle;
	
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public HeaderRecord(byte[] data) {
		
		callType = 0;
		callCount = 0;
		firstCall = null;
		secondCall = null;
		thirdCall = null;
		phoneHandle = 0;
		
		int offset = 8;
		callType = data[offset];
		offset += 1;
		callCount = ByteUtils.packInt((byte) 0, (byte) 0, data[offset], data[offset + 1]);
		offset += 2;
		firstCall = new MenuItem(data, offset);
		// Each item's end offset is added as a length, so the next item starts right after it.
		offset += firstCall.getEndOffset();
		secondCall = new MenuItem(data, offset);
		offset += secondCall.getEndOffset();
		thirdCall = new MenuItem(data, offset);
		offset += thirdCall.getEndOffset();
		// Example: three items of 5 bytes each put the handle at bytes 26 to 29, which gives an
		// end offset of 22.
		phoneHandle = ByteUtils.packLong(data[offset], data[offset + 1], data[offset+2], data[offset+3]);
		
		// counted from the start of the body at offset 8
		endOffset = offset - 8 + 4;
	}
	
	
	
	// =================================================================================
	// accessors
	// =================================================================================
	public final int getEndOffset() {
		return endOffset;
	}

}
