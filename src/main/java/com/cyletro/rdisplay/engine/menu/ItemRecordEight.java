package com.cyletro.rdisplay.engine.menu;

/**
 * Item record with a kind byte and a text.
 *
 */
public final class ItemRecordEight {
    private byte kind = (byte)0;
    private MenuText labelText = null;
    private int endOffset = 0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ItemRecordEight(byte[] data, int menuIndex) {
        int offset = menuIndex;
        int innerOffset = 0;

        this.kind = data[offset+innerOffset];
        innerOffset += 1;

        this.labelText = new MenuText(data, offset+innerOffset);
        innerOffset += this.labelText.getSize();

        this.endOffset = innerOffset;
    }

    public final int getEndOffset() {
        return this.endOffset;
    }

}
