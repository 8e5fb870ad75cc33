/*
 * Draws one line of text, scaled from background units to the view height, ellipsized to the
 * available width and anchored by the paint's alignment. The setters only store values, and onDraw
 * applies size, colour, padding and truncation side each time it runs.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.TextSide;

/**
 * 单行文字控件
 */
public class SimpleTextView extends BaseLayout {

    /** 要显示的字串 */
    protected String text;

    /** 文字过长时省略的方向 */
    protected TextSide side;

    /** 字的颜色 */
    protected int textColor;

    /** 字的大小 */
    protected float textSize;

    /** 是否隐藏文字 */
    protected boolean hidden;

    /** 左右边距 */
    private int padding;

    /**
     * @param context 主Activity
     * @param attrs xml布置文件中设置的各个参数
     */
    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);

        // 缺省值
        this.text = null;
        this.side = TextSide.SIDE_RIGHT;
        this.textColor = this.resources.getPrimaryColor();
        this.textSize = 54.0f;
        this.hidden = false;
        this.padding = 0;
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        // Centre alignment is the default; setTextAlign changes this shared paint, and onDraw
        // picks the x anchor to match it.
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置邻近左或右边界的padding为默认的10
     */
    public final void useDefaultPadding() {
        // The padding is in background units and is scaled by the view-to-background height ratio
        // when drawn.
        this.padding = 10;
    }

    /**
     * 设置文字尺寸
     * 
     * @param size 高度尺寸
     */
    public final void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * 设置文字摆放方式
     * 
     * @param align 居中、居左、居右
     */
    public final void setTextAlign(Paint.Align align) {
        this.paint.setTextAlign(align);
    }

    /**
     * 设置文字过长时省略的方向
     * 
     * @param side 省略的方向
     */
    public final void setSide(TextSide side) {
        this.side = side;
    }

    /**
     * 设置要显示的字串
     * 
     * @param text 字
     */
    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.isInEditMode()) {
            return;
        }

        // 读取静态资源
        this.paint.setTypeface(resources.getTypeface());
        // Example: a 40 px view on an 80 px background gives scale 0.5, so the default size 54
        // becomes 27 px and a padding of 10 becomes 5 px.
        float scale = (float) this.getHeight() / super.getBackgroundHeight();
        // Nothing is drawn when hidden or when the text is null or empty.
        if (false == this.hidden && null != this.text
                && 0 < this.text.length()) {

            float trueTextSize = this.textSize * scale;
            this.paint.setColor(this.textColor);
            this.paint.setTextSize(trueTextSize);
            int realPadding = (int) (this.padding * scale);
            float baseLineY = GraphicsUtils.centerTextBaseline(this.getHeight(),
                    this.paint.getFontMetrics(), true);
            int textWidth = this.getWidth() - realPadding * 2;
            // Text wider than the view minus both paddings is shortened on the configured side.
            String text2Show = GraphicsUtils.ellipsizeText(this.text,
                    textWidth, this.paint, this.side, null);
            // For CENTER, LEFT and RIGHT the paint treats x as the middle, start and end of the
            // text, so the anchor is the view centre, the left padding, or the last pixel column
            // minus the right padding.
            switch (this.paint.getTextAlign()) {
                case CENTER:
                    canvas.drawText(text2Show, this.getWidth() / 2, baseLineY,
                            this.paint);
                    break;
                case LEFT:
                    canvas.drawText(text2Show, realPadding, baseLineY,
                            this.paint);
                    break;
                case RIGHT:
                    canvas.drawText(text2Show, this.getWidth() - 1 - realPadding,
                            baseLineY, this.paint);
                    break;
                default:
                    break;
            }
        }
    }
}
