/*
 * Decodes one item record from a byte buffer, starting at a position the caller gives. The record
 * holds a kind byte, a 2-byte code and a flag byte, then four MenuText blocks read back to back,
 * then a 4-byte stamp and six single bytes. Each MenuText has its own size, so the constructor
 * first walks the layout to find where each fixed field starts, and reads those fields afterwards.
 * getEndOffset gives the total length, so a caller can step to the next record.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * An item record with a kind byte, a 2-byte code, a flag byte, four texts,
 * a 4-byte stamp and six single-byte values.
 *
 */
public final class ItemRecordFive {
    public  byte kind = (byte)0;
    public  short code = (short)0;
    public  byte flag = (byte)0;
    public  MenuText labelText = null;
    public  MenuText valueText = null;
    public  MenuText hintText = null;
    public  MenuText actionText = null;
    public  long stamp = (long)0;
    public  byte alpha = (byte)0;
    public  byte red = (byte)0;
    public  byte green = (byte)0;
    public  byte blue = (byte)0;
    public  byte weight = (byte)0;
    public  byte level = (byte)0;

    /**
     * Positions of the trailing fixed fields, counted from menuIndex; the constructor sets each
     * one before any of them is read.
     */
    private int stampOffset = -1;
    private int offsetA = -1;
    private int offsetB = -1;
    private int offsetC = -1;
    private int offsetD = -1;
    private int offsetE = -1;
    private int offsetF = -1;
    private int endOffset = -1;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ItemRecordFive(byte[] data, int menuIndex) {
        int offset = menuIndex;
        int innerOffset = 0;

        kind = data[offset+innerOffset];
        innerOffset += 1;

        code = ByteUtils.packShort(data[offset+innerOffset], data[offset+innerOffset+1]);
        innerOffset += 2;

        flag = data[offset+innerOffset];
        innerOffset += 1;

        // Each text starts where the previous one ended. A MenuText with no inline strings is 11
        // bytes, so four such texts put the stamp at offset 4 + 44 = 48.
        this.labelText = new MenuText(data, offset+innerOffset);
        innerOffset += this.labelText.getSize();

        this.valueText = new MenuText(data, offset+innerOffset);
        innerOffset += this.valueText.getSize();

        this.hintText = new MenuText(data, offset+innerOffset);
        innerOffset += this.hintText.getSize();

        this.actionText = new MenuText(data, offset+innerOffset);
        innerOffset += this.actionText.getSize();

        this.stampOffset = innerOffset;
        innerOffset += 4;

        this.offsetA = innerOffset;
        innerOffset += 1;

        this.offsetB = innerOffset;
        innerOffset += 1;

        this.offsetC = innerOffset;
        innerOffset += 1;

        this.offsetD = innerOffset;
        innerOffset += 1;

        this.offsetE = innerOffset;
        innerOffset += 1;

        this.offsetF = innerOffset;
        innerOffset += 1;

        // In that example, endOffset = 48 + 4 + 6 = 58 bytes, counted from menuIndex.
        this.endOffset = innerOffset;

        this.stamp = ByteUtils.packLong(data[offset+stampOffset], data[offset+stampOffset+1], data[offset+stampOffset+2], data[offset+stampOffset+3]);
        this.alpha = data[offset+offsetA];
        this.red = data[offset+offsetB];
        this.green = data[offset+offsetC];
        this.blue = data[offset+offsetD];
        this.weight = data[offset+offsetE];
        this.level = data[offset+offsetF];
    }

    public final int getEndOffset() {
        return this.endOffset;
    }

}
