package com.cyletro.rdisplay.engine.menu;

import android.util.Log;

/**
 * Parses a single menu block: the menu type, flags, the data of that menu
 * type and a trailing byte.
 */
public final class MenuBlock {

	/** Menu type (0 to 7, 9 to 11, 14 or 15) */
	public byte menuType = (byte)0;
    public byte flags = (byte)0;
	public MenuTypeOneData typeOneData = null;
	public MenuTypeTwoData typeTwoData = null;
	public MenuListData typeThreeData = null;
	public FastSearchTable typeFourData = null;
	public PairRecord typeFiveData = null;
	public MenuTypeSixData typeSixData = null;
	public MenuRecord typeSevenData = null;
	public ExtendedRecord typeElevenData = null;
	public MenuTypeNineData typeNineData = null;
	public MenuTypeTenData typeTenData = null;
	public MenuTypeFifteenData typeFifteenData = null;

	private byte trailer = (byte)0;
	private int endOffset = -1;
	
	/**
	 * Parse a MenuBlock. Data byte 8 is the menu type. Checks the type and
	 * calls the appropriate parse code.
	 * 
	 * @param data Byte array containing the MenuBlock
	 */
	public MenuBlock(byte[] data) {
		int offset = 0;
		
		this.menuType = data[8];
		this.flags = data[9];
		
		switch(this.menuType) {
		case 0:
			break;
		case 1:
			this.typeOneData = new MenuTypeOneData(data);
			offset = 5;
			break;
		case 2:
			this.typeTwoData = new MenuTypeTwoData(data);
			offset = this.typeTwoData.getEndOffset();
			break;
		case 3:
		case 14:
			this.typeThreeData = new MenuListData(data, 8+2);
			offset = this.typeThreeData.getEndOffset();
			break;
		case 4:
			this.typeFourData = new FastSearchTable(data, 8+2);
			offset = this.typeFourData.getEndOffset();
			break;
		case 5:
			this.typeFiveData = new PairRecord(data);
			offset = this.typeFiveData.getEndOffset();
			break;
		case 6:
			this.typeSixData = new MenuTypeSixData(data);
			offset = this.typeSixData.getEndOffset();
			break;
		case 7:
			this.typeSevenData = new MenuRecord(data);
            offset = this.typeSevenData.getEndOffset();
			break;
		case 9:
			this.typeNineData = new MenuTypeNineData(data);
			offset = this.typeNineData.getEndOffset();
			break;
		case 10:
			this.typeTenData = new MenuTypeTenData(data);
			offset = this.typeTenData.getEndOffset();
			break;	
		case 11:
			this.typeElevenData = new ExtendedRecord(data);
			offset = this.typeElevenData.getEndOffset();
			break;
		case 15:
			this.typeFifteenData = new MenuTypeFifteenData(data);
			offset = this.typeFifteenData.getEndOffset();
			break;
		default:
			Log.e("TmcdMenu", "parseMenu: unknown menu type");
			break;
		}

		// Skip the menu type and flags bytes
		offset += 2;
		trailer = data[offset+8];
		this.endOffset = offset+1;
	}

	public final int getEndOffset() {
		return this.endOffset;
	}
}
