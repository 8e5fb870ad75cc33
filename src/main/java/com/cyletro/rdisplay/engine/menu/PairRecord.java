package com.cyletro.rdisplay.engine.menu;

public final class PairRecord {

	public MenuText headerA;
	public MenuText headerB;
	public short countA;
	public short countB;
	public byte flagA;

	private int offsetA;
	private int offsetB;
	private int offsetC;
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public PairRecord(byte[] data) {
		
		headerA = null;
		headerB = null;
		countA = 0;
		countB = 0;
		flagA = 0;
		offsetA = -1;
		offsetB = -1;
		offsetC = -1;
		endOffset = -1;
		
		int offset = 0;
		
		headerA = new MenuText(data, 10 + offset);
		offset += headerA.getSize();
		
		headerB = new MenuText(data, 10 + offset);
		offset += headerB.getSize();
		
		offsetA = offset;
		offsetB = offset + 1;
		offsetC = offset + 2;
		
		offset += 3;
		endOffset = offset;
		
		countA = (short)data[10 + offsetA];
		countB = (short)data[10 + offsetB];
		flagA  = data[10 + offsetC];
	}

	
	
	// =================================================================================
	// accessors
	// =================================================================================
	
	public final int getEndOffset() {
		return endOffset;
	}

}
