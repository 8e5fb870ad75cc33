/*
 * Shows the status text of up to two phones, each beside its phone icon, and drives a separate
 * day/night switch view while the area is held down. setSingleLineTexts and setDualLineTexts store
 * texts and visibility flags and invalidate; onDraw reloads icons and typeface from the skin, then
 * lays out either one row split into two halves or four stacked rows, depending on the SkinManager
 * orientation. Touch handling only flips pressed and invalidates, and onDraw then shows or hides
 * the switch view, so its state follows the last drawn pass.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.TextSide;

/**
 * 显示两部电话的状态文字，按住时显示日夜切换按钮
 */
public class StatusView extends BaseLayout {

    /** 笔 */
    private Paint paint5 = new Paint();

    /** 第一部电话的第一段文字 */
    private String firstText = "";

    /** 第一部电话的第二段文字 */
    private String secondText = "";

    /** 第二部电话的第一段文字 */
    private String firstTextDual = "";

    /** 第二部电话的第二段文字 */
    private String secondTextDual = "";

    /** 第一部电话的图标 */
    private Bitmap firstIcon = null;

    /** 第二部电话的图标 */
    private Bitmap secondIcon = null;

    /** 是否画第一个电话状态 */
    private boolean hasFirst = false;

    /** 是否画第二个电话状态 */
    private boolean hasSecond = false;

    /** 图标的绘制区域 */
    private Rect iconBounds = new Rect();

    /** 是否被按住 */
    private boolean pressed = false;

    /** 切换日夜的按钮view */
    private BuryImageView switchView = null;

    /**
     * @param context 主Activity
     * @param attrs xml布置文件中设置的各个参数
     */
    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 笔
        this.paint5.setFilterBitmap(true);
        this.paint5.setAntiAlias(true);
        // Left alignment makes every drawText x value below the start of its string.
        this.paint5.setTextAlign(Paint.Align.LEFT);

    }

    /**
     * 清除被按住状态
     */
    public final void clearPressed() {
        // Resets pressed and redraws, which hides the switch view in onDraw.
        this.pressed = false;
        this.invalidate();
    }

    /**
     * 用于日夜模式的切换
     * 
     * @param switchView 日夜切换按钮
     */
    public final void setSwitchView(BuryImageView switchView) {
        this.switchView = switchView;
    }

    /**
     * 设置第一部电话的文字，并显示第一部电话的状态
     * 
     * @param firstText 第一段文字
     * @param secondText 第二段文字
     */
    public final void setSingleLineTexts(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
        // Sets hasFirst, so the first phone is drawn on this and later passes.
        this.hasFirst = true;
        this.invalidate();
    }

    /**
     * 设置第二部电话的文字
     * 
     * @param firstTextDual 第一段文字
     * @param secondTextDual 第二段文字
     * @param hasSecond 是否显示第二部电话的状态
     */
    public final void setDualLineTexts(String firstTextDual,
            String secondTextDual, boolean hasSecond) {
        this.firstTextDual = firstTextDual;
        this.secondTextDual = secondTextDual;
        this.hasSecond = hasSecond;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.isInEditMode()) {
            return;
        }
        int viewHeight = this.getHeight();
        this.paint5.setColor(this.resources.getPrimaryColor());
        this.paint5
                .setTypeface(this.resources.getTypeface());
        // Icons are fetched on every draw so a skin change takes effect; both icons are sized from
        // the first icon's dimensions.
        this.firstIcon = this.resources.getBitmap("phone1");
        this.secondIcon = this.resources.getBitmap("phone2");
        // Gaps and icon sizes are in background pixels scaled by the height ratio.
        float scale = (float) viewHeight / this.getBackgroundHeight();
        int iconGap = (int) (10 * scale);
        int iconWidth = (int) (this.firstIcon.getWidth() * scale);
        int iconHeight = (int) (scale * this.firstIcon.getHeight());

        // Orientation other than 1 uses a single row: phone one in the left half and phone two in
        // the right half, each shown as "first / second".
        if (1 != SkinManager.getOrientation()) {

            // 两部电话的文字并排显示在一行
            String firstLine = this.firstText + " / " + this.secondText;
            String secondLine = this.firstTextDual + " / " + this.secondTextDual;
            this.paint5.setTextSize(viewHeight);
            // Each half leaves room for its icon and three gaps.
            int maxTextWidth = this.getWidth() / 2 - iconWidth - iconGap * 3;
            // Starting from the full view height, both lines are fitted to the half width and the
            // smaller of the two sizes is kept, so both halves share one size.
            float firstFitSize = GraphicsUtils.fitTextSize(firstLine,
                    this.paint5.getTextSize(), maxTextWidth, this.paint5);
            float fitSize = GraphicsUtils.fitTextSize(secondLine,
                    this.paint5.getTextSize(), maxTextWidth, this.paint5);
            if (!(firstFitSize > fitSize)) {
                fitSize = firstFitSize;
            }

            // 字号不小于控件高度的一半
            float fontSize = fitSize < viewHeight / 2 ? viewHeight / 2 : fitSize;
            this.paint5.setTextSize(fontSize);
            Paint.FontMetrics fm = this.paint5.getFontMetrics();
            int iconWidthWithGap = iconGap + iconWidth + iconGap;
            int baseLineY = (int) GraphicsUtils.centerTextBaseline(viewHeight, fm,
                    true);

            // 绘图 第一部电话
            if (this.hasFirst) {
                int iconTop = (viewHeight - iconHeight) / 2;
                this.iconBounds.set(iconGap, iconTop, iconGap + iconWidth,
                        iconTop + iconHeight);
                canvas.drawBitmap(this.firstIcon, null, this.iconBounds,
                        this.paint5);

                // 没有第二部电话时可占用右半边
                String startText = GraphicsUtils.ellipsizeText(firstLine,
                        this.hasSecond ? maxTextWidth : this.getWidth() / 2 + maxTextWidth,
                        this.paint5, TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap, baseLineY,
                        this.paint5);
            }

            // 绘图 第二部电话
            if (this.hasSecond) {
                // Phone two repeats phone one's layout shifted right by half the view width.
                int iconLeft = this.getWidth() / 2 + iconGap;
                int iconTop = (viewHeight - iconHeight) / 2;
                this.iconBounds.set(iconLeft, iconTop, iconWidth + iconLeft,
                        iconHeight + iconTop);
                canvas.drawBitmap(this.secondIcon, null, this.iconBounds,
                        this.paint5);

                String startText = GraphicsUtils.ellipsizeText(secondLine,
                        maxTextWidth, this.paint5, TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap + this.getWidth() / 2,
                        baseLineY, this.paint5);
            }
        }
        else {

            // 每部电话的文字分两行显示
            float fontSize = viewHeight / 4;
            // Orientation 1 uses four rows, each a quarter of the view height by integer division,
            // rows 0 and 1 for phone one and rows 2 and 3 for phone two; an 80 px view gives 20 px
            // rows.
            this.paint5.setTextSize(fontSize);
            Paint.FontMetrics fm = this.paint5.getFontMetrics();
            int iconWidthWithGap = iconGap + iconWidth + iconGap;
            // baseLineY centres text within the first row, and each later row adds a multiple of
            // fontSize to it.
            int baseLineY = (int) GraphicsUtils.centerTextBaseline(fontSize, fm,
                    true);
            // Text takes the full width after the icon column, minus one trailing gap.
            int maxTextWidth = this.getWidth() - iconWidthWithGap - iconGap;

            // 绘图 第一部电话
            if (this.hasFirst) {

                // 画第一icon
                int iconTop = (int) (baseLineY
                        + (Math.abs(fm.descent) - iconHeight) / 2f);
                // The icon top is baseLineY + (|descent| - iconHeight) / 2, which centres the icon
                // on a point half a descent below the first row's baseline.
                this.iconBounds.set(iconGap, iconTop, iconGap + iconWidth,
                        iconTop + iconHeight);
                canvas.drawBitmap(this.firstIcon, null, this.iconBounds,
                        this.paint5);

                // 第一个字串
                String startText = GraphicsUtils.ellipsizeText(this.firstText,
                        maxTextWidth, this.paint5, TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap, baseLineY,
                        this.paint5);
                // 第二个字串
                startText = GraphicsUtils.ellipsizeText(this.secondText,
                        maxTextWidth, this.paint5, TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap, (int) fontSize
                        + baseLineY, this.paint5);
            }

            // 绘图 第二部电话
            if (this.hasSecond) {

                // viewHeight / 2 is about two rows of fontSize, so phone two's icon sits like
                // phone one's, two rows lower.
                float baseLineYDual = viewHeight / 2 + baseLineY;

                // 画第二icon
                int iconTopDual = (int) ((Math.abs(fm.descent) - iconHeight) / 2f
                        + baseLineYDual);
                this.iconBounds.set(iconGap, iconTopDual, iconWidth + iconGap,
                        iconHeight + iconTopDual);
                canvas.drawBitmap(this.secondIcon, null, this.iconBounds,
                        this.paint5);

                // 第一个字串
                String startText = GraphicsUtils.ellipsizeText(
                        this.firstTextDual, maxTextWidth, this.paint5,
                        TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap,
                        (int) (2f * fontSize) + baseLineY, this.paint5);

                // 第二个字串
                startText = GraphicsUtils.ellipsizeText(this.secondTextDual,
                        maxTextWidth, this.paint5, TextSide.SIDE_RIGHT, null);
                canvas.drawText(startText, iconWidthWithGap,
                        (int) (fontSize * 3f) + baseLineY, this.paint5);
            }
        }

        // 根据状态，上面是否得有图片一起渲染
        if (null != this.switchView) {
            // When pressed the switch view shows the moon icon in day mode and the sun icon in
            // night mode; otherwise it gets the empty key and is made invisible.
            if (this.pressed) {
                this.switchView
                        .setIconKey(false == SkinManager.isNightMode() ? "switch_moon"
                                : "switch_sun");
                this.switchView.setVisibility(View.VISIBLE);
            }
            else {
                this.switchView.setIconKey("a_empty");
                this.switchView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 第一次按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.pressed = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.pressed = false;
        }

        this.invalidate();

        // The base class result is returned unchanged.
        return super.onTouchEvent(event);
    }
}
