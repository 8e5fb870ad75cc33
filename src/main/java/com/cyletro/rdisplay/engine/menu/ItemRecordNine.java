/*
 * Decodes one item record of varying length: a kind byte, label and value MenuText blocks, a
 * status byte, a 4-byte stamp, eight single bytes, then a hint MenuText. The offsets of the fixed
 * fields are gathered first, counted from menuIndex, and read afterwards. The hint text comes
 * last, so the record's length is known only after it is parsed. getEndOffset then returns the
 * full record length for stepping to whatever follows.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Single text-based item with kind, flags, hint text.
 *
 */
public final class ItemRecordNine {
    public byte kind = (byte)0;
    public MenuText labelText = null;
    public MenuText valueText = null;
    public byte smsStatus = 0;
    public long stamp = 0;
    public byte year = 0;
    public byte month = 0;
    public byte day = 0;
    public byte hour = 0;
    public byte minute = 0;
    public byte partsCount = 0;
    public byte partNumber = 0;
    public byte style = 0;
    public  MenuText hintText = null;
    
    /**
     * Positions counted from menuIndex; offsetK marks where the hint text begins, right after the
     * last single byte.
     */
    private int offsetA = -1;
    private int offsetB = -1;
    private int offsetC = -1;
    private int offsetD = -1;
    private int offsetE = -1;
    private int offsetF = -1;
    private int offsetG = -1;
    private int offsetH = -1;
    private int offsetI = -1;
    private int offsetJ = -1;
    private int offsetK = -1;
    private int endOffset = -1;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    public ItemRecordNine(byte[] data, int menuIndex) {
        int offset = menuIndex;
        int innerOffset = 0;

        this.kind = data[offset+innerOffset];
        innerOffset += 1;

        this.labelText = new MenuText(data, offset+innerOffset);
        innerOffset += this.labelText.getSize();

        this.valueText = new MenuText(data, offset+innerOffset);
        innerOffset += this.valueText.getSize();
        // If label and value are 11 bytes each, the status byte sits at 23, the stamp at 24 to 27
        // and the single bytes at 28 to 35.
        this.offsetA = innerOffset;
        innerOffset += 1;

        this.offsetB = innerOffset;
        innerOffset += 4;

        this.offsetC = innerOffset;
        innerOffset += 1;

        this.offsetD = innerOffset;
        innerOffset += 1;

        this.offsetE = innerOffset;
        innerOffset += 1;

        this.offsetF = innerOffset;
        innerOffset += 1;

        this.offsetG = innerOffset;
        innerOffset += 1;

        this.offsetH = innerOffset;
        innerOffset += 1;

        this.offsetI = innerOffset;
        innerOffset += 1;

        this.offsetJ = innerOffset;
        innerOffset += 1;

        // No size is added here, because the hint text's length comes from its own parse below.
        this.offsetK = innerOffset;

        this.smsStatus = data[offset+offsetA];
        this.stamp = ByteUtils.packLong(data[offset+offsetB],
                data[offset+offsetB+1],
                data[offset+offsetB+2],
                data[offset+offsetB+3]);
        this.year = data[offset+offsetC];
        this.month = data[offset+offsetD];
        this.day = data[offset+offsetE];
        this.hour = data[offset+offsetF];
        this.minute = data[offset+offsetG];
        this.partsCount = data[offset+offsetH];
        this.partNumber = data[offset+offsetI];
        this.style = data[offset+offsetJ];

        this.hintText = new MenuText(data, offset+offsetK);
        innerOffset += this.hintText.getSize();
        
        // Continuing the example, an 11-byte hint gives endOffset 36 + 11 = 47.
        this.endOffset = innerOffset;
    }

    public final int getEndOffset() {
        return this.endOffset;
    }
}
