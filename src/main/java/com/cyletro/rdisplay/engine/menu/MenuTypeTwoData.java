/*
 * Decodes the type-2 menu body, which MenuBlock parses from byte 10 onward: six MenuItem records,
 * four MenuText blocks and three more MenuItem records. These are laid out back to back with no
 * count or length prefix. Each part starts where the previous one ended, so a wrong size in any
 * one shifts every later field. The running offset is kept relative to byte 10, and getEndOffset
 * returns that total so MenuBlock can add 2 and read its trailer at index 10 + endOffset.
 */
package com.cyletro.rdisplay.engine.menu;

/**
 * A typical menu composition: six item records, four texts and three
 * further item records.
 *
 */
public final class MenuTypeTwoData {
    public  MenuItem titleItem = null;
    public  MenuItem subtitleItem = null;
    public  MenuItem leftItem = null;
    public  MenuItem rightItem = null;
    public  MenuItem topItem = null;
    public  MenuItem bottomItem = null;
    public  MenuText labelText = null;
    public MenuText valueText = null;
    public MenuText hintText = null;
    public MenuText actionText = null;
    public  MenuItem extraItemA = null;
    public  MenuItem extraItemB = null;
    public  MenuItem extraItemC = null;

    private int endOffset = -1;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public MenuTypeTwoData(byte[] data) {
        // Offsets are relative to byte 10
        int offset = 0;

        // The first item starts at buffer index 10.
        titleItem = new MenuItem(data, offset+10);
        offset += titleItem.getEndOffset();

        subtitleItem = new MenuItem(data, offset+10);
        offset += subtitleItem.getEndOffset();

        leftItem = new MenuItem(data, offset+10);
        offset += leftItem.getEndOffset();

        rightItem = new MenuItem(data, offset+10);
        offset += rightItem.getEndOffset();

        topItem = new MenuItem(data, offset+10);
        offset += topItem.getEndOffset();

        bottomItem = new MenuItem(data, offset+10);
        offset += bottomItem.getEndOffset();

        // The texts begin after the six items; their sizes are added the same way, using
        // MenuText.getSize instead of getEndOffset.
        labelText = new MenuText(data, offset+10);
        offset += labelText.getSize();

        valueText = new MenuText(data, offset+10);
        offset += valueText.getSize();

        hintText = new MenuText(data, offset+10);
        offset += hintText.getSize();

        actionText = new MenuText(data, offset+10);
        offset += actionText.getSize();

        extraItemA = new MenuItem(data, offset+10);
        offset += extraItemA.getEndOffset();

        extraItemB = new MenuItem(data, offset+10);
        offset += extraItemB.getEndOffset();

        extraItemC = new MenuItem(data, offset+10);
        offset += extraItemC.getEndOffset();

        this.endOffset = offset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
