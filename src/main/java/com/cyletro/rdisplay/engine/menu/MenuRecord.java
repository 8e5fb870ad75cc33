/*
 * Parses a call-state record from message offset 10. The fields are: call type, header text, two
 * two-byte counts, mute and private-mode bytes, callCount call items, volume, a one-byte feature
 * count, that many feature items, two index bytes and a four-byte phone handle. As parse goes, it
 * records the absolute position of each fixed field in offsetA to offsetK, because every position
 * after an item list depends on the lengths of its items.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class MenuRecord {
	
	public byte callType;
	public MenuText header;
	public short callCount;
	public short availableFeatures;
	public byte muteState;
	public byte privateModeState;
	public MenuItem[] calls;
	public byte volume;
	public byte featureCount;
	public MenuItem[] features;
	public byte privateModeIndex;
	public byte muteStateIndex;
	public long phoneHandle;
	
	private int endOffset;
	
	/**
	 * Absolute indexes into the message; each is -1 until parse sets it.
	 */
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

		callType = 0;
		header = null;
		callCount = 0;
		availableFeatures = 0;
		muteState = 0;
		privateModeState = 0;
		calls = null;
		volume = 0;
		featureCount = 0;
		features = null;
		privateModeIndex = 0;
		muteStateIndex = 0;
		phoneHandle = 0;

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
		
		callType = data[offset];
		offset += 1;
		header = new MenuText(data, offset);
		offset += header.getSize();
		
		// The fixed block after the header holds two two-byte fields and then two single bytes, so
		// the call items start six bytes in.
		offsetA = offset;
		offsetB = offset + 2;
		offsetC = offset + 4;
		offsetD = offset + 5;
		offsetE = offset + 6;
		
		callCount = ByteUtils.packShort(data[offsetA], data[offsetA+1]);
		availableFeatures  = ByteUtils.packShort(data[offsetB], data[offsetB+1]);
		muteState      = data[offsetC];
		privateModeState      = data[offsetD];

		offset = offsetE;
		
		calls = new MenuItem[callCount];
		for (int i = 0; i < callCount; i++) {
			calls[i] = new MenuItem(data, offset);
			offset += calls[i].getEndOffset();
		}
		
		offsetF = offset;
		offsetG = offset + 1;
		offsetH = offset + 2;
		
		volume         = data[offsetF];
		featureCount = data[offsetG];
		
		offset = offsetH;
		
		features = new MenuItem[featureCount];
		for (int i = 0; i < featureCount; i++) {
			features[i] = new MenuItem(data, offset);
			offset += features[i].getEndOffset();
		}
		
		// Example: a 3-byte header with no calls and no features puts offsetI at 22 and the handle
		// at 24 to 27. endOffset is then 18, which covers the two index bytes and the handle,
		// counted from offset 10.
		offsetI = offset;
		offsetJ = offset + 1;
		offsetK = offset + 2;
		
		// counted from offset 10
		endOffset = offset - 10 + 6;
		
		privateModeIndex     = data[offsetI];
		muteStateIndex     = data[offsetJ];
		phoneHandle = ByteUtils.packLong(data[offsetK], data[offsetK + 1], data[offsetK + 2], data[offsetK + 3]);
	}

	

	// =================================================================================
	// accessors
	// =================================================================================
	public final int getEndOffset() {
		return endOffset;
	}
}
