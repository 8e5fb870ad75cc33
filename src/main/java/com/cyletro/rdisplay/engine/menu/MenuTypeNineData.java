/*
 * Decodes the type-9 menu body: four single bytes at buffer index 10 to 13, then five MenuText
 * blocks back to back. getEndOffset is counted from byte 10, which matches MenuBlock adding 2 and
 * reading its trailer at index 10 + endOffset.
 */
package com.cyletro.rdisplay.engine.menu;

/**
 * Menu containing four flag bytes followed by five texts.
 *
 */
public final class MenuTypeNineData {
    public byte levelType = -1;
    public byte currentValue = -1;
    public byte minValue = -1;
    public byte maxValue = -1;
    public MenuText headerText = null;
    public MenuText bodyText = null;
    public MenuText footerText = null;
    public MenuText hintText = null;
    public MenuText actionText = null;
    private int endOffset = -1;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public MenuTypeNineData(byte[] data) {

        // Bytes 8 and 9 hold the menu type and flags that MenuBlock reads.
        int offset = 8 + 2;
        levelType = data[offset];
        offset += 1;
        currentValue = data[offset];
        offset += 1;
        minValue = data[offset];
        offset += 1;
        maxValue = data[offset];
        offset += 1;

        // The header starts at index 14, right after the four single bytes.
        headerText = new MenuText(data, offset);
        // Offsets from here on are relative to byte 10
        offset = 4 + headerText.getSize();

        bodyText = new MenuText(data, offset+10);
        offset += bodyText.getSize();

        footerText = new MenuText(data, offset+10);
        offset += footerText.getSize();

        hintText = new MenuText(data, offset+10);
        offset += hintText.getSize();

        actionText = new MenuText(data, offset+10);
        offset += actionText.getSize();

        // With five 11-byte texts, endOffset is 4 + 55 = 59.
        endOffset = offset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
