package com.cyletro.rdisplay.engine.menu;

/**
 * Menu with title, subtitle, body and footer text,
 * 8 bytes and five menu items embedded in.
 *
 */
public final class MenuTypeFifteenData {

    public MenuText titleText = null;
    public MenuText subtitleText = null;
    public MenuText bodyText = null;
    public MenuText footerText = null;
    public short widthA = 0;
    public short widthB = 0;
    public short heightA = 0;
    public short heightB = 0;
    public short paddingA = 0;
    public short paddingB = 0;
    public short gap = 0;
    public byte style = 0;
    public MenuItem2 itemA = null;
    public MenuItem2 itemB = null;
    public MenuItem2 itemC = null;
    public MenuItem2 itemD = null;
    public MenuItem2 itemE = null;
    private int endOffset = -1;

    MenuTypeFifteenData(byte[] data) {
        // Offsets are relative to byte 10
        int offset = 0;

        titleText = new MenuText(data, offset+10);

        offset += titleText.getSize();

        subtitleText = new MenuText(data, offset+10);

        offset += subtitleText.getSize();

        bodyText = new MenuText(data, offset+10);

        offset += bodyText.getSize();

        footerText = new MenuText(data, offset+10);

        offset += footerText.getSize();

        widthA = (short)data[offset+10];
        offset += 1;

        widthB = (short)data[offset+10];
        offset += 1;

        heightA = (short)data[offset+10];
        offset += 1;

        heightB = (short)data[offset+10];
        offset += 1;

        paddingA = (short)data[offset+10];
        offset += 1;

        paddingB = (short)data[offset+10];
        offset += 1;

        gap = (short)data[offset+10];
        offset += 1;

        style = data[offset+10];
        offset += 1;

        itemA = new MenuItem2(data, offset+10);
        offset += itemA.getEndOffset();

        itemB = new MenuItem2(data, offset+10);
        offset += itemB.getEndOffset();

        itemC = new MenuItem2(data, offset+10);
        offset += itemC.getEndOffset();

        itemD = new MenuItem2(data, offset+10);
        offset += itemD.getEndOffset();

        itemE = new MenuItem2(data, offset+10);
        offset += itemE.getEndOffset();

        endOffset = offset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
