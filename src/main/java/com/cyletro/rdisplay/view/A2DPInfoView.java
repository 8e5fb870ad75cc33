/*
 * Draws a media now-playing panel on top of the skin background: icon-and-text rows for artist,
 * title and album, a progress bar built from cap and middle bitmaps, and two text lines at its
 * left and right. Every position is a design value multiplied by sx, the ratio of the view height
 * to the skin background height. SkinManager orientation 1 selects a different set of design
 * values from other orientations. The setters only store values, and onDraw reads them on the next
 * draw.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.TextSide;

public class A2DPInfoView extends BaseLayout {

	private Paint paint2 = new Paint();
	/**
	 * Fraction of the bar that is filled, kept within 0 to 1 by setProgress.
	 */
	private float progress;
	private String artist = "Artist";
	private String album = "Album";
	private String title = "Title";
	private String leftText = "";
	private String rightText = "";
	
	private Rect bounds2;
	
	public A2DPInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		bounds2 = new Rect();
		paint2.setAntiAlias(true);
		paint2.setFilterBitmap(true);
		paint2.setTextAlign(Align.LEFT);
	}

	private void drawBitmapRect(Bitmap b, int x, int y, int w, int h, Canvas c) {
		bounds2.set(x, y, x + w, y + h);
		c.drawBitmap(b, null, bounds2, paint2);
	}

	/**
	 * Skips null or empty text. The font is 54 in orientation 1 and 45 otherwise, scaled by sx,
	 * and the baseline is y plus ep scaled.
	 */
	private void drawTextLine(String t, Align a, int x, int y, float sx, int ep, Canvas c) {
		if (t == null || t.length()<=0) {
			return;
		}

		float fontSize = SkinManager.getOrientation() == 1 ? 54 : 45;
		paint2.setTextSize(fontSize * sx);
		// The alignment stays set on the shared paint afterwards; drawIconAndText sets LEFT again
		// before it draws its own text.
		paint2.setTextAlign(a);
		c.drawText(t, x, (int) (y + ep * sx), paint2);
	}

	/**
	 * The icon, if the skin has it, is drawn at its own size times sx, en scaled units below y.
	 * The text follows the icon with a 20 pixel gap and sits with its baseline etn scaled units
	 * below y. It is ellipsized on the right so it fits before a 20 pixel right margin.
	 */
	private void drawIconAndText(String nazwa, String tekst, int y, int x, float sx, int en, int etn, Canvas c) {
		int ex = 0;
		Bitmap b = resources.getBitmap(nazwa);
		if (b != null) {
			ex = (int)(b.getWidth()*sx);
			int ny = (int)(b.getHeight()*sx);
			bounds2.set(x, (int)(y + en*sx), x + ex, (int)(y + en*sx) + ny);
			c.drawBitmap(b, null, bounds2, paint2);
		}
		if (tekst != null && tekst.length() > 0) {
			float fontSize = SkinManager.getOrientation() == 1 ? 54 : 45;
			paint2.setTextSize(fontSize * sx);
			paint2.setTextAlign(Align.LEFT);
			x += ex;
			if (ex > 0) {
				x += 20;
			}
			y += etn*sx;
			int rf = getWidth() - x - 20;
			// Outside orientation 1 the album is drawn on the artist row at 480 scaled units, so
			// the artist text must end 20 pixels before that point: rf becomes 480*sx - x - 20.
			if (SkinManager.getOrientation() != 1) {
				if (nazwa.equals("artist")) {
					int zzz = getWidth() - (int)(480*sx);
					rf -= zzz;
				}
			}
			String tt = GraphicsUtils.ellipsizeText(tekst, rf, paint2, TextSide.SIDE_RIGHT,
					null);
			c.drawText(tt, x, y, paint2);
		}
	}
	
	public final void setProgress(float progress) {
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > 1) {
			this.progress = 1;
		} else {
			this.progress = progress;
		}
	}
	
	public final void setArtist(String artist) {
		this.artist = artist;
	}
	
	public final void setAlbum(String album) {
		this.album = album;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setLeftText(String leftText) {
		this.leftText = leftText;
	}
	
	public final void setRightText(String rightText) {
		this.rightText = rightText;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()) {
			return;
		}
		paint2.setColor(resources.getPrimaryColor());
		paint2.setTypeface(resources.getTypeface());
		
		int ep = 70;
		int yy;
		int x;
		int x2;
		int x3;
		int shift;
		int ogw;
		int ss;
		int rowHeight;
		int y;
		float row;
		if (SkinManager.getOrientation() != 1) {
			// a long left text starts further to the left
			shift = leftText != null && leftText.length() > 5 ? 45 : 0;
			ep = 55;
			yy = 2;
			x = 480;
			x3 = 230;
			x2 = 230;
			ogw = 135;
			ss = 10;
			rowHeight = 55;
			y = 0;
			row = 2.5f;
		} else {
			yy = 4;
			x = 32;
			x3 = 40;
			x2 = 40;
			shift = 0;
			ogw = 40;
			ss = 25;
			rowHeight = 80;
			y = 2;
			row = 3.5f;
		}
		// Scale from skin design units to pixels; for example, a 320 pixel tall view over a 640
		// pixel background gives 0.5.
		float sx = (float) getHeight() / (float) getBackgroundHeight();
		float yyy = rowHeight * sx;
		if (artist != null) {
			drawIconAndText("artist", artist, (int)(0*yyy), (int)(32*sx), sx, ss, ep, canvas);
		}
		if (title != null) {
			drawIconAndText("title", title, (int)(1*yyy), (int)(32*sx), sx, ss, ep, canvas);
		}
		if (album != null) {
			drawIconAndText("album", album, (int)(y*yyy), (int)(x*sx), sx, ss, ep, canvas);
		}
		
		// Centre line of the bar: in orientation 1 with sx = 1 this is 3.5*80 + 25 = 305.
		int barY = (int)(row*yyy+ss*sx);
		Bitmap lvl1 = resources.getBitmap("progress_bar1");
		Bitmap lvl2 = resources.getBitmap("progress_bar2");
		Bitmap lvl1m = resources.getBitmap("progress_bar");
		Bitmap lvl1bgd = resources.getBitmap("progress_bar1_bgd");
		Bitmap lvl2bgd = resources.getBitmap("progress_bar2_bgd");
		Bitmap lvl1mbgd = resources.getBitmap("progress_bar_bgd");
		sx = (float) getHeight() / (float) getBackgroundHeight();
		// The track width leaves the x2 and x3 margins; for example, width 480 at sx 1 gives 400,
		// and progress 0.5 fills 200 of it.
		int w = (int) (getWidth() - (x2 + x3) * sx);
		int wact = (int) (w * progress);
		int w_ = (int) (lvl1.getWidth() * sx);
		int wk = (int) (lvl2.getWidth() * sx);
		int h_ = (int) (lvl1m.getHeight() * sx * 0.75f);
		int x_ = (int) (sx * x2);
		int y_ = barY - (h_ / 2);
		
		// The background track is always drawn in full: a left cap, a middle stretched over the
		// rest, and a right cap. With caps of 20 and w of 400, the middle is 360.
		drawBitmapRect(lvl1bgd, x_, y_, w_, h_, canvas);
		x_ += w_;
		w -= w_ + wk;
		drawBitmapRect(lvl1mbgd, x_, y_, w, h_, canvas);
		x_ += w;
		drawBitmapRect(lvl2bgd, x_, y_, wk, h_, canvas);
		
		// When the fill covers both caps, both are drawn with a middle of the remainder; with wact
		// 200 and caps of 20, the middle is 160.
		if (wact >= w_ + wk) {
			x_ = (int) (x2 * sx);
			drawBitmapRect(lvl1, x_, y_, w_, h_, canvas);
			x_ += w_;
			wact -= w_ + wk;
			drawBitmapRect(lvl1m, x_, y_, wact, h_, canvas);
			x_ += wact;
			drawBitmapRect(lvl2, x_, y_, wk, h_, canvas);
		} else if (wact > 0) {
			x_ = (int) (x2 * sx);
			wact /= 2;
			drawBitmapRect(lvl1, x_, y_, wact > 0 ? wact : 1, h_, canvas);
			if (wact > 0) {
				x_ += wact;
				drawBitmapRect(lvl2, x_, y_, wact, h_, canvas);
			}
		}
		// Both lines share the baseline of row yy. The right line is right-aligned so it ends ogw
		// scaled units from the right edge. Outside orientation 1, shift moves a long left text 45
		// units to the left.
		x_ = (int) ((ogw - shift) * sx);
		y_ = (int) (yy * yyy);
		drawTextLine(leftText, Align.LEFT, x_, y_, sx, ep, canvas);
		x_ = (int) (getWidth() - ogw * sx);
		drawTextLine(rightText, Align.RIGHT, x_, y_, sx, ep, canvas);
	}
}
