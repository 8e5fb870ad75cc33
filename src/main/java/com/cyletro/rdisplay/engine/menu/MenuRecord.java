package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class MenuRecord {
	
	public byte revision;
	public MenuText header;
	public short groupCount;
	public short itemCount;
	public byte flagA;
	public byte flagB;
	public MenuItem2[] groups;
	public byte flagC;
	public byte subgroupCount;
	public MenuItem2[] subgroups;
	public byte flagD;
	public byte flagE;
	public long timestamp;
	
	private int endOffset;
	
	private int offsetA;
	private int offsetB;
	private int offsetC;
	private int offsetD;
	private int offsetE;
	private int offsetF;
	private int offsetG;
	private int offsetH;
	private int offsetI;
	private int offsetJ;
	private int offsetK;

	// =================================================================================
	// creation
	// =================================================================================
	
	public MenuRecord(byte[] data) {

		revision = 0;
		header = null;
		groupCount = 0;
		itemCount = 0;
		flagA = 0;
		flagB = 0;
		groups = null;
		flagC = 0;
		subgroupCount = 0;
		subgroups = null;
		flagD = 0;
		flagE = 0;
		timestamp = 0;

		offsetA = -1;
		offsetB = -1;
		offsetC = -1;
		offsetD = -1;
		offsetE = -1;
		offsetF = -1;
		offsetG = -1;
		offsetH = -1;
		offsetI = -1;
		offsetJ = -1;
		offsetK = -1;
		
		parse(data);
	}
	
	
	
	// =================================================================================
	// parse
	// =================================================================================
	
	private void parse(byte[] data) {
		
		int offset = 10;
		
		revision = data[offset];
		offset += 1;
		header = new MenuText(data, offset);
		offset += header.getSize();
		
		offsetA = offset;
		offsetB = offset + 2;
		offsetC = offset + 4;
		offsetD = offset + 5;
		offsetE = offset + 6;
		
		groupCount = ByteUtils.packShort(data[offsetA], data[offsetA+1]);
		itemCount  = ByteUtils.packShort(data[offsetB], data[offsetB+1]);
		flagA      = data[offsetC];
		flagB      = data[offsetD];

		offset = offsetE;
		
		groups = new MenuItem2[groupCount];
		for (int i = 0; i < groupCount; i++) {
			groups[i] = new MenuItem2(data, offset);
			offset += groups[i].getEndOffset();
		}
		
		offsetF = offset;
		offsetG = offset + 1;
		offsetH = offset + 2;
		
		flagC         = data[offsetF];
		subgroupCount = data[offsetG];
		
		offset = offsetH;
		
		subgroups = new MenuItem2[subgroupCount];
		for (int i = 0; i < subgroupCount; i++) {
			subgroups[i] = new MenuItem2(data, offset);
			offset += subgroups[i].getEndOffset();
		}
		
		offsetI = offset;
		offsetJ = offset + 1;
		offsetK = offset + 2;
		
		// counted from offset 10
		endOffset = offset - 10 + 6;
		
		flagD     = data[offsetI];
		flagE     = data[offsetJ];
		timestamp = ByteUtils.packLong(data[offsetK], data[offsetK + 1], data[offsetK + 2], data[offsetK + 3]);
	}

	

	// =================================================================================
	// accessors
	// =================================================================================
	public final int getEndOffset() {
		return endOffset;
	}
}
