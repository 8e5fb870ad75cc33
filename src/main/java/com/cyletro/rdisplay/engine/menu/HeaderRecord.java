package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class HeaderRecord {
	
	public byte version;
	public int flags;
	public MenuItem2 menuBlock;
	public MenuItem2 searchBlock;
	public MenuItem2 listBlock;
	public long checksum;
	
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public HeaderRecord(byte[] data) {
		
		version = 0;
		flags = 0;
		menuBlock = null;
		searchBlock = null;
		listBlock = null;
		checksum = 0;
		
		int offset = 8;
		version = data[offset];
		offset += 1;
		flags = ByteUtils.packInt((byte) 0, (byte) 0, data[offset], data[offset + 1]);
		offset += 2;
		menuBlock = new MenuItem2(data, offset);
		offset += menuBlock.getEndOffset();
		searchBlock = new MenuItem2(data, offset);
		offset += searchBlock.getEndOffset();
		listBlock = new MenuItem2(data, offset);
		offset += listBlock.getEndOffset();
		checksum = ByteUtils.packLong(data[offset], data[offset + 1], data[offset+2], data[offset+3]);
		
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
