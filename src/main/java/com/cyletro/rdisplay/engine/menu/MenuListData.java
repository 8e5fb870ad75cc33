/*
 * Parses a menu list at a caller-given offset: five two-byte numbers, a header text at offset plus
 * 10, then itemCount items read one after another. Each item's end offset is added as its length,
 * and the running total, measured from the given offset, becomes endOffset.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

public final class MenuListData {
	public int itemType;
	public int itemWidth;
	public int itemHeight;
	public int itemCount;
	public int flags;
	public MenuText header;
	public MenuItem[] items;

	// indicates how many bytes have been read, and point to next data after list data
	private int endOffset;
	
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public MenuListData(byte[] data, int offset) {

		itemType   = 0;
		itemWidth  = 0;
		itemHeight = 0;
		itemCount  = 0;
		flags      = 0;
		header     = null;
		items      = null;
		endOffset  = -1;

		parse(data, offset);
	}


	private void parse(byte[] data, int offset) {
		itemType   = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 0], data[offset + 1]);
		itemWidth  = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 2], data[offset + 3]);
		itemHeight = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 4], data[offset + 5]);
		itemCount  = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 6], data[offset + 7]);
		flags      = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 8], data[offset + 9]);
		
		header = new MenuText(data, offset + 10);
			
		int size = 10 + header.getSize();
		
		// menu items
		items = new MenuItem[itemCount];
		// Example: a 4-byte header and two items of 6 and 7 bytes give sizes of 14, 20 and 27. An
		// itemCount of zero leaves an empty array and an end offset of 10 plus the header size.
		for (int i = 0; i < itemCount; i++) {
			items[i] = new MenuItem(data, offset + size);
			size += items[i].getEndOffset();
		}

		endOffset = size;
	}

	
	// =================================================================================
	// accessors
	// =================================================================================
	public final int getEndOffset() {
		return endOffset;
	}

}
