/*
 * Draws a horizontal progress bar from three skin bitmaps, a front cap, a stretchable middle and a
 * rear cap, across the view minus side paddings that depend on orientation. setProgress, setOffset
 * and setMirrored only store state, and onDraw reads it on each pass, scaling background-sized
 * measurements to the view. In normal mode the bar grows from the left with the progress; in
 * mirrored mode a fixed-size slider moves along the track instead.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyletro.rdisplay.SkinManager;

/**
 * 显示有顶盖，可自动扩展的进度条
 */
public class ProgressBarView extends BaseLayout {

    /** 当前进度百分比 */
    private float progress;

    /** 绘制区域 */
    private Rect bounds4;

    /** 是否居中绘制 */
    private boolean autoCenter;

    /** 自定义绘制区域的上偏移 */
    private int offset;

    /** 是否以固定长度的滑块显示进度 */
	private boolean mirrored;

    /**
     * @param context 主Activity
     * @param attrs xml布置文件中设置的各个参数
     */
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);

        // 初始化
        this.progress = 0.0f;
        this.bounds4 = new Rect();
        this.autoCenter = true;
        this.offset = 0;
        this.mirrored = false;
    }

    /**
     * 设置当前进度
     * 
     * @param percentage 百分比
     */
    public final void setProgress(float percentage) {
        // Progress is clamped to the range 0 to 1; nothing is invalidated here.
        if (percentage < 0f) {
            percentage = 0f;
        }
        else if (percentage > 1f) {
            percentage = 1f;
        }
        this.progress = percentage;
    }

    /**
     * 设置绘制时的上偏移
     * 
     * @param offset y方向上的偏移
     */
    public final void setOffset(int offset) {
        // An explicit offset turns off automatic vertical centring, and the shown code never turns
        // it back on.
        this.autoCenter = false;
        this.offset = offset;
    }

    /**
     * 设置是否以滑块方式显示进度
     * 
     * @param mirrored 是或否
     */
    public final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (this.isInEditMode()) {
            return;
        }

        int leftPadding = 56;
        int rightPadding = 95;
        // The 56 and 95 paddings are in background pixels and swap sides when the orientation is
        // not 1.
        if (1 != SkinManager.getOrientation()) {
            leftPadding = 95;
            rightPadding = 56;
        }

        // 读取静态资源
        Bitmap frontTop = resources.getBitmap("progress_bar1");
        Bitmap rearTop = resources.getBitmap("progress_bar2");
        Bitmap bar = resources.getBitmap("progress_bar");

        // 计算绘制参数
        int offsetY = 0;
        // Auto-centring puts the bar in the middle of the background height; either offset is in
        // background pixels and is scaled below.
        if (this.autoCenter) {
            offsetY = (super.getBackgroundHeight() - bar.getHeight()) / 2;
        }
        else {
            offsetY = this.offset;
        }
        float scaleY = (float) this.getHeight() / super.getBackgroundHeight();
        float scaleX = (float) this.getWidth() / super.getBackgroundWidth();
        // Track width example: a 600 px view on a 1200 px background (scaleX 0.5) gives 600 - 151
        // * 0.5 = 524 px, starting 28 px from the left with the 56 px left padding.
        int sizeX = (int) (this.getWidth() - (rightPadding + leftPadding)
                * scaleX);
        int startX = (int) (leftPadding * scaleX);
        int startY = (int) (offsetY * scaleY);
        int frontTopWidth = (int) (frontTop.getWidth() * scaleX);
        int rearTopWidth = (int) (rearTop.getWidth() * scaleX);
        int barWidth = (int) (sizeX * this.progress);
        int barHeight = (int) (bar.getHeight() * scaleY);

        // 绘制进度条
        if(this.mirrored) {
           // The gap is 3% of the track, and the slider's travel is the track minus the slider
           // (unscaled cap widths plus gap), so progress 1 puts the slider's right edge at the
           // track end; with a 400 px track, 20 px caps and a 12 px gap, travel is 348 and
           // progress 0.5 shifts it 174 px.
           int gapWidth = (int) ((sizeX * 3f) / 100);
           barWidth = (int) ((sizeX - 
               (frontTop.getWidth() + gapWidth + rearTop.getWidth()))
               * this.progress);
            startX = startX + barWidth;
            this.bounds4.set(startX, startY, startX + frontTop.getWidth(), startY + barHeight);
            canvas.drawBitmap(frontTop, null, bounds4, paint);
            startX += frontTop.getWidth();
            this.bounds4.set(startX, startY, startX + gapWidth, startY + barHeight);
            // The space between the two caps is filled by stretching the middle bitmap.
            canvas.drawBitmap(bar, null, this.bounds4, paint);
            startX += gapWidth;
            this.bounds4.set(startX, startY, startX + rearTop.getWidth(), startY + barHeight);
            canvas.drawBitmap(rearTop, null, this.bounds4, paint);
        }
        else {
            // With room for both caps the bar is front cap, middle stretched to barWidth minus
            // both caps, then rear cap, so its total width is exactly barWidth; barWidth 200 with
            // 20 px caps leaves a 160 px middle.
            if (barWidth >= frontTopWidth + rearTopWidth) {

                // 前盖
                this.bounds4
                        .set(startX, startY, startX + frontTopWidth, startY + barHeight);
                canvas.drawBitmap(frontTop, null, this.bounds4, paint);

                // 中间
                startX += frontTopWidth;
                int centericWidth = barWidth - frontTopWidth - rearTopWidth;
                this.bounds4.set(startX, startY, startX + centericWidth, startY
                        + barHeight);
                canvas.drawBitmap(bar, null, this.bounds4, paint);

                // 后盖
                startX += centericWidth;
                this.bounds4.set(startX, startY, startX + rearTopWidth, startY
                        + barHeight);
                canvas.drawBitmap(rearTop, null, this.bounds4, paint);

            }
            else if (barWidth > 0) {
                // Too short for both caps, each cap gets half the width; at barWidth 1 the half is
                // 0, so only a 1 px front cap is drawn. Progress 0 draws nothing.
                int fontWidth = barWidth / 2;

                // 前盖，至少1像素宽
                this.bounds4.set(startX, startY, startX + (0 < fontWidth ? fontWidth : 1), startY + barHeight);
                canvas.drawBitmap(frontTop, null, this.bounds4, paint);

                // 后盖
                if (0 < fontWidth) {
                    startX += fontWidth;
                    this.bounds4.set(startX, startY, startX + fontWidth, startY
                            + barHeight);
                    canvas.drawBitmap(rearTop, null, this.bounds4, paint);
                }
            }
        }
    }
}
