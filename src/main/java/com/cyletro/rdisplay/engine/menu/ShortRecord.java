package com.cyletro.rdisplay.engine.menu;

/**
 * Pair of byte values
 *
 */
public final class ShortRecord {
    private int size = 0;
    public byte kind = 0;
    private byte flag = 0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ShortRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;

        this.kind = data[offset+0];
        this.flag = data[offset+0+1];

        this.size = 2;
    }

    public final int getSize() {
        return this.size;
    }
}
