package com.cyletro.rdisplay.engine.menu;

/**
 * A simple single-byte record.
 *
 */
public final class ByteRecord {
    private int size = 0;
    public  byte value = (byte)0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ByteRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;

        this.value = data[offset+0];

        this.size = 1;
    }

    public final int getSize() {
        return this.size;
    }
}
