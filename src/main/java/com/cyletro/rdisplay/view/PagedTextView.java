/*
 * Lays a long string out into lines that fit the view's width and shows one page of those lines at
 * a time, with paging and jumping to a character. Layout happens lazily in onDraw: when the view
 * size differs from lastWidth and lastHeight, the font size and lines per page are derived from
 * the height, splitLines rebuilds the TextLine list, and startLine and endLine reset to the first
 * page. nextPage, previousPage and goToCharIndex only move that startLine/endLine window over the
 * list and invalidate, and they return early while pageCount is at most 1, as it is before the
 * first layout.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyletro.rdisplay.menu.MenuButtonSource;
import com.cyletro.rdisplay.listener.IndexListener;
import com.cyletro.rdisplay.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的文本区域<BR>
 * 功能：
 * <OL>
 * <LI>设置要显示的文本
 * <LI>显示一页，提供下一页、上一页功能
 * </OL>
 */
public class PagedTextView extends BaseLayout implements MenuButtonSource {

    /** 每页行数 */
    private int linesPerPage = 10;

    /** 全文字串 */
    private String text = null;

    /** 全文字串分成了几页 */
    private int pageCount = 1;

    /** 各行实体 */
    private List lines;

    /** 从第几行开始显示 */
    private int startLine = -1;

    /** 要显示到第几行 */
    private int endLine = -1;

    /** 笔 */
    private Paint paint4 = null;

    /** 上一次布置时应用的区域宽度 */
    private int lastWidth = 0;

    /** 上一次布置时应用的区域高度 */
    private int lastHeight = 0;

    /** 缩放比例因子 */
    private float scale = 1.0f;

    /** 用于测量字体 */
    private Paint.FontMetrics fontMetrics = null;

    /** 单击时触发的码值 */
    private short minTextSize = -1;

    /** 长按时触发的码值 */
    private short maxTextSize = -1;

    /** 自身标识 */
    private int lineSpacing = -1;

    /** 转动页码的监听器 */
    private IndexListener pageListener = null;

    /**
     * @param context 主Activity
     * @param attrs xml布置文件中设置的各个参数
     */
    public PagedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clearing the will-not-draw flag lets onDraw run, and onDraw is where the text is both
        // split and painted.
        this.setWillNotDraw(false);

        // 准备画笔
        this.paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint4.setColor(Color.WHITE);
        this.paint4.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * 分行
     * 
     * @param contentStr 待分段的内容字串
     * @param viewWidth 显示区域的宽度
     * @param paintT 笔
     * @return 各行存储列表
     */
    private List splitLines(String contentStr, float viewWidth, Paint paintT) {

        // Walks the string once using per-character widths from the paint and sums the line width.
        // A line ends at a carriage return or line feed, or when the current character pushes the
        // width past viewWidth; the break then goes after the last whitespace, else after the last
        // period, else before the current character. Each TextLine keeps its text plus the start
        // and end source indices it consumed, including any dropped whitespace or newline.
        List lineList = null;
        // Null or empty text yields null rather than an empty list; onDraw treats both as zero
        // pages.
        if (null == contentStr || 1 > contentStr.length()) {
            return null;
        }

        // 分行
        int textEndIdx = 0; // 当前行显示文字的结束位置（不含）
        int lineStartIdx = 0; // 当前行起始字索引
        int lineEndIdx = 0; // 当前行最后一个字索引（含换行符）
        int lastBlank = -1; // 当前位置之前最后一个空白字符索引
        int lastDot = -1; // 当前位置之前最后一个句号索引

        float[] widthArr = new float[contentStr.length()];
        paintT.getTextWidths(contentStr, widthArr);
        float lineWidth = 0f; // 当前行的宽度

        lineList = new ArrayList();
        for (int i = 0;;) {
            if (i >= widthArr.length) {
                break;
            }

            boolean newlineFlag = false;
            boolean lineFlag = false;
            char ch = contentStr.charAt(i);

            // Whitespace is recorded before the overflow check, so a space that itself overflows
            // can serve as the break point.
            if (true == Character.isWhitespace(ch)) {
                lastBlank = i;
            }

            lineWidth += widthArr[i];
            switch (ch) {
                case '\r':
                case '\n':
                    newlineFlag = true;
                    break;

                default:
                    // The i - lineStartIdx > 0 test keeps at least one character per line, so a
                    // single glyph wider than viewWidth still advances instead of looping; such a
                    // line can exceed the width.
                    if (lineWidth > viewWidth && i - lineStartIdx > 0) {
                        lineFlag = true;
                        // Example with every width 10 and viewWidth 35 on "ab cd": at 'c' the
                        // width reaches 40 and lastBlank is 2, so the line is "ab" spanning 0..2,
                        // with the space consumed but not drawn; the tail "cd" is added after the
                        // loop as 3..4.
                        if (0 < lastBlank) {
                            lineEndIdx = lastBlank;
                            textEndIdx = lastBlank;
                        } else if (0 < lastDot) {
                            // Breaking at a period keeps the period in the line text, since
                            // textEndIdx is one past it.
                            lineEndIdx = lastDot;
                            textEndIdx = lastDot + 1;
                        } else {
                            // With no break candidate, the current character starts the next line.
                            lineEndIdx = i - 1;
                            textEndIdx = i;
                        }
                    }
            }

            if (true == newlineFlag) {
                lineFlag = true;
                // For a newline the text stops before it; "\r\n" counts as one break by ending the
                // line at the '\n', so "a\r\nb" gives line "a" spanning 0..2 and the next line
                // starts at 3.
                textEndIdx = i;
                // "\r\n" 作为一个换行处理
                if ((i + 1 >= contentStr.length()) || ('\r' != ch)
                        || ('\n' != contentStr.charAt(i + 1))) {
                    lineEndIdx = i;
                } else {
                    lineEndIdx = i + 1;
                }
            }

            if (true == lineFlag) {
                lineList.add(new TextLine(this, contentStr.substring(
                        lineStartIdx, textEndIdx), lineStartIdx, lineEndIdx));
                // Per-line state resets and i jumps back to the new line start, so characters
                // after the break point that were already summed are measured again for the next
                // line.
                lineWidth = 0;
                lineStartIdx = lineEndIdx + 1;
                lastBlank = -1;
                lastDot = -1;
                i = lineStartIdx;
            } else {
                // A period is recorded only after it was processed without closing a line, so it
                // becomes a break candidate for later characters.
                if ('.' == ch) {
                    lastDot = i;
                }
                i++;
            }
        }

        // Text left after the last break, when there is no trailing newline, becomes a final line
        // ending at the last index.
        if (lineStartIdx < contentStr.length()) {
            lineList.add(new TextLine(this, contentStr.substring(lineStartIdx),
                    lineStartIdx, contentStr.length() - 1));
        }

        return lineList;
    }

    /**
     * 取得单击触发码值
     * 
     * @return 返回的码值
     */
    @Override
    public final short getClickCode() {
        // minTextSize holds the click code stored by setSpacing; in the shown code it plays no
        // part in text sizing.
        return this.minTextSize;
    }

    /**
     * 翻到包含指定字符的那一页
     * 
     * @param idx 字符索引
     */
    public final void goToCharIndex(int idx) {

        // pageCount starts at 1 and only exceeds 1 after onDraw has laid out the text, so lines is
        // filled whenever this check passes.
        if (this.pageCount <= 1) {
            return;
        }

        for (int i = 0; i < this.lines.size(); i++) {
            TextLine txtLine = (TextLine) this.lines.get(i);
            // Line ranges include consumed whitespace and newlines, so an index that points at a
            // break character still matches its line.
            if (idx >= txtLine.startIndex && idx <= txtLine.endIndex) {

                // 用于优化，不在同一页时才修改分页
                if ((i < this.startLine)
                        || (i >= this.endLine - 1 && i < this.lines.size() - 1)) {
                    this.startLine = i;
                    this.endLine = Math
                            .min(this.linesPerPage + i, this.lines.size());
                    this.invalidate();
                }
                break;
            }
        }
    }

    /**
     * 设置页数监听器
     * 
     * @param pageListener 添加监听器
     */
    public final void setPageListener(IndexListener pageListener) {

        this.pageListener = pageListener;
    }

    /**
     * 设置显示的内容字串
     * 
     * @param textStr 要显示的内容
     */
    public final void setText(String textStr) {
        // Zeroing the remembered size forces the next onDraw to re-split and go back to the first
        // page; nothing is invalidated here, so the new text appears on the next redraw.
        this.text = textStr;
        this.lastWidth = 0;
        this.lastHeight = 0;
    }

    /**
     * 记录触发码值与自身标识
     * 
     * @param minTextSize 单击时映射的码值
     * @param maxTextSize 长按时映射的码值
     * @param lineSpacing 自身标识
     */
    public final void setSpacing(short minTextSize, short maxTextSize,
            int lineSpacing) {
        // These three values back the MenuButtonSource getters: minTextSize is the click code,
        // maxTextSize the long-click code and lineSpacing the button id; none of them affects
        // layout.
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        this.lineSpacing = lineSpacing;
    }

    /**
     * 取得长按触发码值
     * 
     * @return 返回的码值
     */
    @Override
    public final short getLongClickCode() {
        return this.maxTextSize;
    }

    /**
     * 取得标识用的按钮ID
     * 
     * @return 自身标识
     */
    @Override
    public final int getButtonId() {
        return this.lineSpacing;
    }

    /**
     * 下一页
     */
    public final void nextPage() {

        if (this.pageCount <= 1) {
            return;
        }

        this.startLine += this.linesPerPage;
        if (this.startLine >= this.lines.size()) {
            this.startLine = 0;
        }
        this.endLine = Math.min(this.startLine + this.linesPerPage,
                this.lines.size());

        this.invalidate();
    }

    /**
     * 上一页
     */
    public final void previousPage() {
        if (pageCount <= 1)
            return;
        // From the top this wraps to the last aligned page: with 23 lines, 10 per page and 3
        // pages, startLine becomes 20 and endLine 23. Otherwise it steps back one page, clamping
        // to 0 when the start was unaligned.
        if (startLine <= 0) {
            startLine = (pageCount - 1) * linesPerPage;
            endLine = lines.size();
        } else {
            startLine -= linesPerPage;
            if (startLine < 0) {
                startLine = 0;
            }
            endLine = Math.min(startLine + linesPerPage, lines.size());
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.isInEditMode()) {
            return;
        }

        float offsetX = 20.0f;
        // Re-layout runs only when the size changed since the last pass or setText zeroed
        // lastWidth and lastHeight; otherwise the cached lines, pages and paint settings are
        // reused.
        if (this.getWidth() != this.lastWidth
                || this.getHeight() != this.lastHeight) {

            this.lastWidth = this.getWidth();
            this.lastHeight = this.getHeight();

            // 缩小比例
            this.scale = (float) this.lastHeight / super.getBackgroundHeight();

            // 取得字号
            float fontSize = 70.0f;

            // 计算字高
            this.paint4.setTextSize(fontSize * scale);
            this.paint4
                    .setTypeface(this.resources.getTypeface());
            // fontMetrics is kept for the drawing code below, which runs on every draw.
            this.fontMetrics = this.paint4.getFontMetrics();
            // scale is the view height over the background height, so a 300 px view on a 600 px
            // background gives 0.5 and 35 px text; if that text yields 41 px lines, 300 / 41 gives
            // 7 lines per page.
            float lineHeight = Math.abs(this.fontMetrics.ascent) + Math.abs(this.fontMetrics.descent)
                    + Math.abs(this.fontMetrics.leading);

            // 计算每页行数 = 总高度 / 字高
            this.linesPerPage = (int) (this.lastHeight / lineHeight);
            DebugLog.verbose("PagedTextView", "linesProPage=" + this.linesPerPage);

            // 每页行数要大于等于1
            if (this.linesPerPage <= 0) {
                this.linesPerPage = 1;
            }

            // 计算出显示区域的宽度
            offsetX = 20;
            // The usable width leaves a 20-unit margin on each side, scaled like the font.
            float textWidth = this.lastWidth - scale * offsetX * 2;
            // 重新分段
            this.lines = this.splitLines(this.text, textWidth, this.paint4);

            // 计算页数
            if (null != this.lines && 0 < this.lines.size()) {
                // pageCount is the ceiling of lines / linesPerPage, so 23 lines at 10 per page
                // give 3 pages.
                this.pageCount = this.lines.size() / this.linesPerPage;
                if (0 != this.lines.size() % this.linesPerPage) {
                    this.pageCount++;
                }
                this.startLine = 0;
                this.endLine = Math.min(this.linesPerPage, this.lines.size());
            } else {
                // With no text, zero pages and an empty window make the draw loop below paint
                // nothing.
                this.pageCount = 0;
                this.startLine = 0;
                this.endLine = 0;
            }

            DebugLog.verbose("PagedTextView","pagesCount=" + this.pageCount);
        }

        // If the first draw saw a 0 x 0 size the layout branch never ran; metrics then come from
        // the paint's default size, and startLine and endLine stay at -1, so nothing is drawn.
        if (null == this.fontMetrics) {
            this.fontMetrics = this.paint4.getFontMetrics();
        }
        float lineHeight = Math.abs(this.fontMetrics.ascent) + Math.abs(this.fontMetrics.descent)
                + Math.abs(this.fontMetrics.leading);
        float startX = offsetX * this.scale;
        // The block of linesPerPage rows is centred vertically, and adding the absolute ascent
        // moves from its top to the first baseline.
        float startY = (this.getHeight() - lineHeight * this.linesPerPage) / 2
                + Math.abs(this.fontMetrics.ascent);
        // 画字
        for (int i = this.startLine; i < this.endLine; i++) {
            canvas.drawText(((TextLine) this.lines.get(i)).text, startX, startY,
                    this.paint4);
            startY += lineHeight;
        }
        // 发送页数
        if (null != this.pageListener) {
            // The page count is reported on every draw, not only when it changes.
            pageListener.receiveIndex(this.pageCount);
        }
    }
}
