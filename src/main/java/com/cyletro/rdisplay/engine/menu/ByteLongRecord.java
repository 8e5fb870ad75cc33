package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * A byte kind field followed by long 4-byte field, then a byte flag
 * field.
 *
 */
public final class ByteLongRecord {
    public  byte kind = (byte)0;
    public  long value = (long)0;
    public  byte flag = (byte)0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    public ByteLongRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;

        this.kind = data[offset+0];
        this.value = ByteUtils.packLong(data[offset+0+1], data[offset+0+1+1], data[offset+0+1+2], data[offset+0+1+3]);
        this.flag = data[offset+0+1+4];
    }
}
