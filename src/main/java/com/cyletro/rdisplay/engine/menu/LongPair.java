package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Menu with two 4-byte values, read as longs
 *
 */
public final class LongPair {
    public long startTime = (long)0;
    public long endTime = (long)0;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public LongPair(byte[] data) {
        startTime = ByteUtils.packLong(data[8+0], data[8+0+1], data[8+0+2], data[8+0+3]);
        endTime = ByteUtils.packLong(data[8+4], data[8+4+1], data[8+4+2], data[8+4+3]);
    }
}
