package com.cyletro.rdisplay.engine.menu;

/**
 * Item record with a kind byte, two texts and two flag bytes.
 */

public final class ItemRecordSix {
    public  byte kind = (byte)0;
    public  MenuText labelText = null;
    public  MenuText valueText = null;
    public byte flagA = 0;
    public byte flagB = 0;
    private int offsetA = -1;
    private int offsetB = -1;
    private int endOffset = -1;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ItemRecordSix(byte[] data, int menuIndex) {
        int offset = menuIndex;
        int innerOffset = 0;

        this.kind = data[offset+innerOffset];
        innerOffset += 1;

        this.labelText = new MenuText(data, offset+innerOffset);
        innerOffset += this.labelText.getSize();

        this.valueText = new MenuText(data, offset+innerOffset);
        innerOffset += this.valueText.getSize();

        this.offsetA = innerOffset;
        innerOffset += 1;

        this.offsetB = innerOffset;
        innerOffset += 1;

        this.endOffset = innerOffset;

        flagA = data[offset+offsetA];
        flagB = data[offset+offsetB];
    }

    public final int getEndOffset() {
        return this.endOffset;
    }

}
