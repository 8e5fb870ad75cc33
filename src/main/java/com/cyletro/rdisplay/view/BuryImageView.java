/*
 * Draws a skin background stretched over the view. When both it and an icon bitmap exist, it also
 * draws the icon, scaled and centred on a point set by horizontal and vertical biases. The scale
 * compares the view with the background bitmap, or with a fixed base size after enableFixedSize,
 * and takes the larger or the smaller of the two axis ratios depending on scaleType. The keys come
 * from the iconkey and bgdkey layout attributes.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.util.FontSizeType;

public class BuryImageView extends ImageView {

	private String iconKey;
	private String backgroundKey;
	private Paint paint;
	private Rect bounds;
	private float horizontalBias;
	private float verticalBias;
	private boolean fixedSize;

	/**
	 * Fixed base size; outside orientation 1 the width and height are swapped to 640 by 960.
	 */
	private float baseWidth = 960;
	private float baseHeight = 640;

	private FontSizeType scaleType;

	public BuryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		String ikey = "http://schemas.android.com/apk/res/com.cyletro.rdisplay";
		String bkey = "http://schemas.android.com/apk/res/com.cyletro.rdisplay";
		iconKey = attrs.getAttributeValue(ikey, "iconkey");
		backgroundKey = attrs.getAttributeValue(bkey, "bgdkey");
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		bounds = new Rect();
		horizontalBias = 0.5f;
		verticalBias = 0.5f;
		fixedSize = false;
		scaleType = FontSizeType.SFT_BIGGER;

		if (SkinManager.getOrientation() != 1) {
			baseWidth = 640;
			baseHeight = 960;
		}
	}

	public final void alignTop() {
		// Moves the icon centre up from half to 35% of the view height.
		verticalBias = 0.35f;
	}

	public final void setScaleType(FontSizeType newType) {
		scaleType = newType;
	}

	public final void setIconKey(String newKey) {
		iconKey = newKey;
	}

	public final void enableFixedSize() {
		fixedSize = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()) {
			return;
		}
		Bitmap back = SkinManager.getInstance().getBitmap(backgroundKey);
		if (back != null) {
			bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(back, null, bounds, paint);
		}

		Bitmap icon = SkinManager.getInstance().getBitmap(iconKey);
		if (icon == null || back == null) {
			return;
		}
		float sx = 1;
		float sy = 1;
		if (fixedSize) {
			sx = (float) getHeight() / (float) baseWidth;
			sy = (float) getWidth() / (float) baseHeight;
		} else {
			sx = (float) getHeight() / (float) back.getHeight();
			sy = (float) getWidth() / (float) back.getWidth();
		}

		float s = 1;
		// SFT_BIGGER takes the larger axis ratio and any other type takes the smaller; one factor
		// scales both axes, so the icon keeps its aspect ratio either way.
		if (scaleType == FontSizeType.SFT_BIGGER) {
			s = Math.max(sx, sy);
		} else {
			s = Math.min(sx, sy);
		}

		int newWidth = (int) (icon.getWidth() * s);
		int newHeight = (int) (icon.getHeight() * s);

		// Centres the icon on the bias point: a 480 by 320 view over a 960 by 640 background gives
		// s = 0.5, so a 200 by 100 icon becomes 100 by 50 at (190, 135).
		int iconX = (int) (getWidth() * horizontalBias - newWidth / 2);
		int iconY = (int) (getHeight() * verticalBias - newHeight / 2);
		bounds.set(iconX, iconY, iconX + newWidth, iconY + newHeight);
		canvas.drawBitmap(icon, null, bounds, paint);
	}

}
