/*
 * Reads two texts back to back from message offset 10, then three single bytes: minimum count,
 * maximum count and type. offsetA to offsetC and endOffset are measured from offset 10, so every
 * read adds 10.
 */
package com.cyletro.rdisplay.engine.menu;

public final class PairRecord {

	public MenuText enteredDigits;
	public MenuText newDigits;
	public short minDigitCount;
	public short maxDigitCount;
	public byte digitsType;

	private int offsetA;
	private int offsetB;
	private int offsetC;
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public PairRecord(byte[] data) {
		
		enteredDigits = null;
		newDigits = null;
		minDigitCount = 0;
		maxDigitCount = 0;
		digitsType = 0;
		offsetA = -1;
		offsetB = -1;
		offsetC = -1;
		endOffset = -1;
		
		int offset = 0;
		
		enteredDigits = new MenuText(data, 10 + offset);
		offset += enteredDigits.getSize();
		
		newDigits = new MenuText(data, 10 + offset);
		offset += newDigits.getSize();
		
		offsetA = offset;
		offsetB = offset + 1;
		offsetC = offset + 2;
		
		offset += 3;
		endOffset = offset;
		
		// Example: texts of 4 and 2 bytes give offsetA 6, reads at bytes 16, 17 and 18, and an end
		// offset of 9.
		minDigitCount = (short)data[10 + offsetA];
		maxDigitCount = (short)data[10 + offsetB];
		digitsType  = data[10 + offsetC];
	}

	
	
	// =================================================================================
	// accessors
	// =================================================================================
	
	public final int getEndOffset() {
		return endOffset;
	}

}
