/*
 * Reads a fixed-layout header from a menu buffer, taking fields from bytes 8 to 21 and copying 33
 * more bytes (22 to 54) into payload. The buffer must therefore hold at least 55 bytes, or an
 * ArrayIndexOutOfBoundsException is thrown.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Parses the header fields of a menu buffer, starting at byte 8.
 */
public final class MenuHeader {
    public byte tcColour = 0;
    public byte skin = 0;
    public byte lightMode = 0;
    public byte build = 0;
    public byte screenLock = 0;
    public byte brightness = 0;
    public byte flagsC = 0;
    public int totalLength = 0;
    public byte count = 0;
    public short timeout = 0;
    public byte[] payload = new byte[33];
    private boolean parsed = false;     //!< Fields have been assigned?

    public MenuHeader(byte[] data) {

        if (!parsed) {
            parsed = true;
        }

        this.parseFields(data);
    }

    private void parseFields(byte[] data) {
        tcColour = data[8];
        skin = data[8+1];
        lightMode = data[8+2];
        build = data[8+3];

        screenLock = data[8+4];
        brightness = data[8+5];
        flagsC = data[8+6];

        // totalLength takes the 4 bytes at 15 to 18, count is byte 19 and timeout is the 2 bytes
        // at 20 and 21.
        totalLength = ByteUtils.packInt(data[8+7], data[8+7+1], data[8+7+2], data[8+7+3]);
        count = data[8+11];
        timeout = ByteUtils.packShort(data[8+12], data[8+12+1]);

        for (int i = 0; i < payload.length; i += 1) {
            payload[i] = data[8+14+i];
        }
    }
}
