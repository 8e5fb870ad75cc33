/*
 * Decodes the type-15 menu body, which MenuBlock builds from the bytes after the type and flags
 * bytes. The body holds four MenuText blocks, eight single bytes, then five MenuItem records, each
 * starting where the previous one ended. The running offset is kept relative to byte 10, and 10 is
 * added at each read. getEndOffset returns this relative length, and MenuBlock adds 2 to it before
 * reading its trailer.
 */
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
    public short maxHours = 0;
    public short maxMinutes = 0;
    public short maxSeconds = 0;
    public short currentHours = 0;
    public short currentMinutes = 0;
    public short currentSeconds = 0;
    public short volumeLevel = 0;
    public byte musicState = 0;
    public MenuItem playButton = null;
    public MenuItem pauseButton = null;
    public MenuItem stopButton = null;
    public MenuItem prevSongButton = null;
    public MenuItem nextSongButton = null;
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

        // Each byte widened to short keeps its sign, so 0xFF reads as -1 rather than 255.
        maxHours = (short)data[offset+10];
        offset += 1;

        maxMinutes = (short)data[offset+10];
        offset += 1;

        maxSeconds = (short)data[offset+10];
        offset += 1;

        currentHours = (short)data[offset+10];
        offset += 1;

        currentMinutes = (short)data[offset+10];
        offset += 1;

        currentSeconds = (short)data[offset+10];
        offset += 1;

        volumeLevel = (short)data[offset+10];
        offset += 1;

        musicState = data[offset+10];
        offset += 1;

        // Each MenuItem's getEndOffset is added as that item's length. If the texts total 44
        // bytes, the buttons start at offset 52, which is buffer index 62.
        playButton = new MenuItem(data, offset+10);
        offset += playButton.getEndOffset();

        pauseButton = new MenuItem(data, offset+10);
        offset += pauseButton.getEndOffset();

        stopButton = new MenuItem(data, offset+10);
        offset += stopButton.getEndOffset();

        prevSongButton = new MenuItem(data, offset+10);
        offset += prevSongButton.getEndOffset();

        nextSongButton = new MenuItem(data, offset+10);
        offset += nextSongButton.getEndOffset();

        // The result is relative to byte 10, so MenuBlock reads its trailer at buffer index 10 +
        // endOffset.
        endOffset = offset;
    }

    public final int getEndOffset() {
        return endOffset;
    }
}
