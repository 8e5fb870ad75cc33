/*
 * Parses one menu item record out of a byte array from a start index, moving a cursor forward
 * field by field: two id bytes, a kind byte, a sub-kind byte, a variable-length MenuText label and
 * two child-count bytes. When the count is nonzero, the sub-kind picks which single nested record
 * is parsed at the cursor, and that record's size moves the cursor further. The bytes consumed are
 * kept as endOffset, so a caller walking a run of items can step to the next one.
 */
package com.cyletro.rdisplay.engine.menu;

import com.cyletro.rdisplay.util.ByteUtils;

/**
 * A menu item record: id, kind, sub-kind, a text and, when the child count
 * is not zero, a record selected by the sub-kind.
 */
public final class MenuItem {
    public int id = 0;
    public byte kind = (byte)0;
    public byte subKind = (byte)0;
    public MenuText labelText = null;
    public int childCount = 0;
    /**
     * Only the field matching subKind is filled, and only when childCount is nonzero; the rest
     * stay null.
     */
    public ByteValueRecord valueItem = null;
    public ByteRecord listItem = null;
    public ShortRecord pairItem = null;
    public IntPairRecord intPairItem = null;
    public ItemRecordFive recordFive = null;
    public ItemRecordSix recordSix = null;
    public ItemRecordSeven recordSeven = null;
    public ItemRecordEight recordEight = null;
    public ItemRecordNine recordNine = null;
    public ByteLongRecord timedItem = null;
    public OffsetItemRecord offsetItem = null;

    /**
     * The constructor overwrites this with the record's length in bytes.
     */
    private int endOffset = -1;

    /**
     * Create an instance of the MenuItem class
     * @param data is menu data to parse
     * @param menuIndex first index of record within data
     */
    MenuItem(byte[] data, int menuIndex) {
        int subSize = 0;
        int offset = menuIndex;

        // data must hold the whole record from menuIndex on; reading past its end throws
        // ArrayIndexOutOfBoundsException.
        this.id = ByteUtils.packInt((byte)0, (byte)0, data[offset+0], data[offset+1]);
        this.kind = data[offset+2];
        this.subKind = data[offset+3];
        this.labelText = new MenuText(data, offset+4);

        // The label's length varies, so the position of the count is only known after MenuText
        // reports its size.
        offset += 4 + this.labelText.getSize();

        this.childCount = ByteUtils.packInt((byte)0, (byte)0, data[offset], data[offset + 1]);
        offset += 2;

        if (this.childCount != 0) {
            // Sub-kinds 2 to 9 and 14 take their size from the nested record; 12 and 13 use fixed
            // sizes of 1 and 6 bytes.
            switch(this.subKind) {
                case  2:
                    this.listItem = new ByteRecord(data, offset);
                    subSize = this.listItem.getSize();
                    break;
                case  3:
                    this.pairItem = new ShortRecord(data, offset);
                    subSize = this.pairItem.getSize();
                    break;
                case  4:
                    this.intPairItem = new IntPairRecord(data, offset);
                    subSize = this.intPairItem.getSize();
                    break;
                case  5:
                    this.recordFive = new ItemRecordFive(data, offset);
                    subSize = this.recordFive.getEndOffset();
                    break;
                case  6:
                    this.recordSix = new ItemRecordSix(data, offset);
                    subSize = this.recordSix.getEndOffset();
                    break;
                case  7:
                    this.recordSeven = new ItemRecordSeven(data, offset);
                    subSize = this.recordSeven.getEndOffset();
                    break;
                case  8:
                    this.recordEight = new ItemRecordEight(data, offset);
                    subSize = this.recordEight.getEndOffset();
                    break;
                case  9:
                    this.recordNine = new ItemRecordNine(data, offset);
                    subSize = this.recordNine.getEndOffset();
                    break;
                case 12:
                    this.valueItem = new ByteValueRecord(data, offset);
                    subSize = 1;
                    break;
                case 13:
                    this.timedItem = new ByteLongRecord(data, offset);
                    subSize = 6;
                    break;
                case 14:
                    this.offsetItem = new OffsetItemRecord(data, offset);
                    subSize = this.offsetItem.getEndOffset();
                    break;
                // Any other sub-kind, such as 0, 1, 10 or 11, parses nothing and leaves subSize at
                // 0, so the record ends right after the count field.
                default:
                    break;
            }

            // Example: a 20-byte label and sub-kind 12 move the cursor 4 + 20 + 2 + 1 bytes from
            // menuIndex, so endOffset becomes 27.
            offset += subSize;
        }

        // Size of the record, relative to menuIndex
        this.endOffset = offset - menuIndex;
    }

    /**
     * A length, not an absolute position: add it to menuIndex to reach the next record.
     */
    public final int getEndOffset() {
        return this.endOffset;
    }
}
