package com.cyletro.rdisplay.engine.menu;

/**
 * Menu containing four texts, three item records, an item count (byte)
 * and the list of items embedded in-place into the menu data.
 *
 */
public final class MenuTypeSixData {
    public MenuText titleText = null;
    public MenuText subtitleText = null;
    public MenuText descText = null;
    public MenuText noteText = null;
    public MenuItem firstItem = null;
    public MenuItem secondItem = null;
    public MenuItem thirdItem = null;
    public short itemCount = 0;
    public MenuItem[] items = null;
    private int endOffset = -1;

    /**
     *
     * @param data Menu buffer with the menu type at byte 8
     */
    public MenuTypeSixData(byte[] data) {

        parseFields(data);
    }

    private void parseFields(byte[] data) {
        // Offsets are relative to byte 10
        int offset = 0;

        titleText = new MenuText(data, offset+10);
        offset += titleText.getSize();

        subtitleText = new MenuText(data, offset+10);
        offset += subtitleText.getSize();

        descText = new MenuText(data, offset+10);
        offset += this.descText.getSize();

        this.noteText = new MenuText(data, offset+10);
        offset += this.noteText.getSize();

        this.firstItem = new MenuItem(data, offset+10);
        offset += this.firstItem.getEndOffset();

        this.secondItem = new MenuItem(data, offset+10);
        offset += this.secondItem.getEndOffset();

        this.thirdItem = new MenuItem(data, offset+10);
        offset += this.thirdItem.getEndOffset();

        this.itemCount = (short)(data[offset+10] & 0xFF);
        offset += 1;

        this.items = new MenuItem[this.itemCount];

        for (short i = 0; i < this.itemCount; i += 1) {
            this.items[i] = new MenuItem(data, offset+10);
            offset += this.items[i].getEndOffset();
        }

        this.endOffset = offset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
