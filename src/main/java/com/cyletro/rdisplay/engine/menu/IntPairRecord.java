package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Two integers, each read from 2 bytes
 *
 */
public final class IntPairRecord {
    private int size = 0;
    public  int max = 0;
    public  int step = 0;

    /**
     *
     * @param data
     * @param menuIndex First byte of data to start parsing from
     */
    public IntPairRecord(byte[] data, int menuIndex) {
        int offset = menuIndex;

        this.max = ByteUtils.packInt((byte)0, (byte)0, data[offset+0], data[offset+0+1]);
        this.step = ByteUtils.packInt((byte)0, (byte)0, data[offset+2], data[offset+2+1]);

        this.size = 4;
    }

    public final int getSize() {
        return this.size;
    }
}
