/*
 * Reads four single bytes from message offsets 8 to 11 and packs bytes 12 to 15 into duration. The
 * record has a fixed size, so it keeps no end offset.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class StatusRecord {

	public byte valueA;
	public byte valueB;
	public byte valueC;
	public byte valueD;
	public long duration;


	// =================================================================================
	// creation
	// =================================================================================
	
	public StatusRecord(byte[] data) {
		
		valueA = 0;
		valueB = 0;
		valueC = 0;
		valueD = 0;
		duration = 0;
		
		int offset = 8;
		valueA = data[offset];
		offset += 1;
		valueB = data[offset];
		offset += 1;
		valueC = data[offset];
		offset += 1;
		valueD = data[offset];
		offset += 1;
		// A message shorter than 16 bytes makes this read throw.
		duration = ByteUtils.packLong(data[offset], data[offset+1], data[offset+2], data[offset+3]);

	}
}
