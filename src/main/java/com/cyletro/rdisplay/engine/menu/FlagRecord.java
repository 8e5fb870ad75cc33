/*
 * Reads three single bytes from message offsets 8, 9 and 10 into valueA, valueB and valueC;
 * nothing past offset 10 is read.
 */
package com.cyletro.rdisplay.engine.menu;

public final class FlagRecord {

	public byte valueA;
	public byte valueB;
	public byte valueC;

	// =================================================================================
	// creation
	// =================================================================================
	
	public FlagRecord(byte[] data) {

		valueA = 0;
		valueB = 0;
		valueC = 0;

		int offset = 8;
		valueA = data[offset];
		offset += 1;
		valueB = data[offset];
		offset += 1;
		valueC = data[offset];
	}

}
