package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * A 4-byte stamp followed by a menu text field.
 *
 */
public final class LongTextRecord {
    public  long stamp = 0;
    public MenuText label = null;
    public int endOffset = -1;

    /**
     *
     * @param data Menu buffer with the record at byte 8
     */
    public LongTextRecord(byte[] data) {

        this.stamp = ByteUtils.packLong(data[8], data[8+1], data[8+2], data[8+3]);

        this.label = new MenuText(data, 12);
        this.endOffset = this.label.getSize() + 4;
    }
}
