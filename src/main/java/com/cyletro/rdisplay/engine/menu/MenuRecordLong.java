package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Menu with a 4-byte timestamp, nine single-byte values, label, value
 * and hint texts.
 *
 */
public final class MenuRecordLong {
    public long timestamp = (long)0;
    public byte kind = (byte)0;
    public short width = (short)0;
    public byte mode = (byte)0;
    public byte level = (byte)0;
    public byte weight = (byte) 0;
    public short left = (short)0;
    public short top = (short)0;
    public byte columnIndex = (byte)0;
    public byte rowIndex = (byte)0;
    public MenuText labelText = null;
    public MenuText valueText = null;
    public  MenuText hintText = null;
    
    private int endOffset = -1;

    public MenuRecordLong(byte[] data) {
        int offset = 8;

        timestamp = ByteUtils.packLong(data[offset+0], data[offset+0+1], data[offset+0+2], data[offset+0+3]);
        offset += 4;
        kind = data[offset];
        offset += 1;
        width = (short)data[offset];
        offset += 1;
        mode = data[offset];
        offset += 1;
        level = data[offset];
        offset += 1;
        weight = data[offset];
        offset += 1;
        left = (short)data[offset];
        offset += 1;
        top = (short)data[offset];
        offset += 1;
        columnIndex = data[offset];
        offset += 1;
        rowIndex = data[offset];
        offset += 1;

        labelText = new MenuText(data, offset);
        // Offsets from here on are relative to byte 8
        offset = 13 + labelText.getSize();

        valueText = new MenuText(data, offset+8);
        offset += valueText.getSize();

        hintText = new MenuText(data, offset+8);
        offset += hintText.getSize();

        endOffset = offset;
    }
}
