package com.cyletro.rdisplay.engine.menu;

/**
 * Menu containing a style byte, title, subtitle, footer, two item records
 * and a menu <code>mode</code>.
 *
 */
public final class MenuTypeTenData {
    public byte style = -1;
    public MenuText titleText = null;
    public MenuText subtitleText = null;
    public MenuText footerText = null;
    public MenuItem leftItem = null;
    public MenuItem rightItem = null;
    public byte mode = -1;
    private int endOffset = -1;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public MenuTypeTenData(byte[] data) {

        style = data[8+2];
        titleText = new MenuText(data, 8+3);

        // Offsets from here on are relative to byte 10
        int offset = 1 + titleText.getSize();
        subtitleText = new MenuText(data, offset+10);

        offset += subtitleText.getSize();
        footerText = new MenuText(data, offset+10);

        offset += footerText.getSize();
        leftItem = new MenuItem(data, offset+10);

        offset += leftItem.getEndOffset();
        rightItem = new MenuItem(data, offset+10);

        offset += rightItem.getEndOffset();
        mode = data[offset+10];

        endOffset = offset+1;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
