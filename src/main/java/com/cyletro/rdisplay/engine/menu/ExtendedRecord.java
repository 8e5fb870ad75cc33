/*
 * Parses a fixed sequence of fields from a message, starting at byte 10: one kind byte, two texts,
 * two items and a four-byte timestamp. Each variable-length part is read at the running offset,
 * and the offset then moves on by the size that part reports. A wrong size therefore shifts every
 * later field.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class ExtendedRecord {

	public short kind;
	public MenuText headerA;
	public MenuText headerB;
	public MenuItem blockA;
	public MenuItem blockB;
	public long timestamp;
	
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public ExtendedRecord(byte[] data) {

		kind      = 0;
		headerA   = null;
		headerB   = null;
		blockA    = null;
		blockB    = null;
		timestamp = 0;

		endOffset = -1;
	
		
		int offset = 10;
		kind = (short)data[offset];
		offset += 1;
		headerA = new MenuText(data, offset);
		offset += headerA.getSize();
		
		headerB = new MenuText(data, offset);
		offset += headerB.getSize();
		
		blockA = new MenuItem(data, offset);
		offset += blockA.getEndOffset();
		
		blockB = new MenuItem(data, offset);
		offset += blockB.getEndOffset();
		
		timestamp = ByteUtils.packLong(data[offset], data[offset+1], data[offset+2], data[offset+3]);

		// Example: with texts of 3 and 2 bytes and items of 5 and 6 bytes, the timestamp sits at
		// bytes 27 to 30, the offset ends at 31 and endOffset is 21.
		offset += 4;
		// counted from offset 10
		endOffset = offset - 10;
	}

	
	// =================================================================================
	// accessors
	// =================================================================================

	public final int getEndOffset() {
		return endOffset;
	}
}
