package com.cyletro.rdisplay.engine.menu;

/**
 * A simple single-byte record.
 *
 */
public final class ByteValueRecord {

    public byte value = (byte)0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    ByteValueRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;

        this.value = data[offset+0];
    }
}
