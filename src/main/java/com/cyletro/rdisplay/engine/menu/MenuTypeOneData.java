package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * Menu with a style byte and a 4-byte code.
 *
 */
public final class MenuTypeOneData {
    public byte style;
    long code;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public MenuTypeOneData(byte[] data) {

        this.style = data[8+2];
        this.code = ByteUtils.packLong(data[8+3], data[8+3+1], data[8+4+1], data[8+4+2]);
    }
}
