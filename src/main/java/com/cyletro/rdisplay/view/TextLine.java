package com.cyletro.rdisplay.view;

/**
 * 分页后的一行文本及其在全文中的位置
 */
final class TextLine {

    /** 主类引用 */
    final PagedTextView owner;

    /** 当前行的文字 */
    public String text;

    /** 当前行起始字索引 */
    public int startIndex;

    /** 当前行终止字索引 */
    public int endIndex;

    /**
     * 构造
     * 
     * @param owner 所属的分页文本控件
     * @param text 字
     * @param startIndex 文档起始索引
     * @param endIndex 文档终止索引
     */
    public TextLine(PagedTextView owner, String text, int startIndex,
            int endIndex) {

        this.owner = owner;
        this.text = null;
        this.startIndex = 0;
        this.endIndex = 0;

        // endIndex is inclusive and covers consumed break chars, so it can pass startIndex +
        // text.length().
        this.text = text;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
