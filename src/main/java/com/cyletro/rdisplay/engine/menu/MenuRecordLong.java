/*
 * Decodes a phone status record from a menu buffer starting at byte 8: a 4-byte handle, nine
 * single bytes, then label, value and hint MenuText blocks read one after another. Single bytes
 * widened to short keep their sign, so 0xFF reads as -1.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Menu with a 4-byte phone handle, nine single-byte values, label, value
 * and hint texts.
 *
 */
public final class MenuRecordLong {
    public long phoneHandle = (long)0;
    public byte phonesCount = (byte)0;
    public short phoneRole = (short)0;
    public byte batteryLevel = (byte)0;
    public byte antennaLevel = (byte)0;
    public byte callVolume = (byte) 0;
    public short connState = (short)0;
    public short profiles = (short)0;
    public byte unreadSms = (byte)0;
    public byte missedCall = (byte)0;
    public MenuText labelText = null;
    public MenuText valueText = null;
    public  MenuText hintText = null;
    
    private int endOffset = -1;

    public MenuRecordLong(byte[] data) {
        int offset = 8;

        phoneHandle = ByteUtils.packLong(data[offset+0], data[offset+0+1], data[offset+0+2], data[offset+0+3]);
        offset += 4;
        phonesCount = data[offset];
        offset += 1;
        phoneRole = (short)data[offset];
        offset += 1;
        batteryLevel = data[offset];
        offset += 1;
        antennaLevel = data[offset];
        offset += 1;
        callVolume = data[offset];
        offset += 1;
        connState = (short)data[offset];
        offset += 1;
        profiles = (short)data[offset];
        offset += 1;
        unreadSms = data[offset];
        offset += 1;
        missedCall = data[offset];
        offset += 1;

        // The fixed part is 4 + 9 = 13 bytes, so the label starts at buffer index 21.
        labelText = new MenuText(data, offset);
        // Offsets from here on are relative to byte 8
        offset = 13 + labelText.getSize();

        // Adding 8 turns the relative offset back into a buffer index.
        valueText = new MenuText(data, offset+8);
        offset += valueText.getSize();

        hintText = new MenuText(data, offset+8);
        offset += hintText.getSize();

        // endOffset counts from byte 8, so with three 11-byte texts it is 13 + 33 = 46.
        endOffset = offset;
    }
}
