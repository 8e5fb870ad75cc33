/*
 * Decodes an item record starting at a position the caller gives: four single bytes, two 4-byte
 * values packed into longs, then two MenuText blocks. The fixed part is always 12 bytes, so textA
 * starts at menuIndex + 12. getEndOffset returns the full length counted from menuIndex, for
 * stepping to the next record.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Items with 4 bytes, two 4-byte values read as longs, and two texts
 *
 */
public final class OffsetItemRecord {

    public  byte typeA = (byte)0;
    public  byte typeB = (byte)0;
    public  byte typeC = (byte)0;
    public  byte typeD = (byte)0;
    public  long startTime = (long)0;
    public  long endTime = (long)0;
    public  MenuText textA = null;
    public  MenuText textB = null;
    private int endOffset = -1;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    public OffsetItemRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;
        int innerOffset = 0;

        this.typeA = data[offset+innerOffset];
        innerOffset += 1;

        this.typeB = data[offset+innerOffset];
        innerOffset += 1;

        this.typeC = data[offset+innerOffset];
        innerOffset += 1;

        this.typeD = data[offset+innerOffset];
        innerOffset += 1;

        // Bytes 4 to 7 and then 8 to 11 of the record are passed in order to ByteUtils.packLong.
        this.startTime = ByteUtils.packLong(data[offset+innerOffset], data[offset+innerOffset+1], data[offset+innerOffset+2], data[offset+innerOffset+3]);
        innerOffset += 4;

        this.endTime = ByteUtils.packLong(data[offset+innerOffset], data[offset+innerOffset+1], data[offset+innerOffset+2], data[offset+innerOffset+3]);
        innerOffset += 4;

        this.textA = new MenuText(data, offset+innerOffset);
        innerOffset += this.textA.getSize();

        this.textB = new MenuText(data, offset+innerOffset);
        innerOffset += this.textB.getSize();

        // With two 11-byte texts, the record is 12 + 22 = 34 bytes long.
        this.endOffset = innerOffset;
    }

    public final int getEndOffset() {
        return this.endOffset;
    }

}
