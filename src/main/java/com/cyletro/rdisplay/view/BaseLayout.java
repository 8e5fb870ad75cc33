/*
 * Base view for skinned panels. It draws a background bitmap stretched over the whole view and
 * exposes that bitmap's size, so subclasses can scale their design coordinates. The background key
 * comes from the bgdkey layout attribute in the app namespace and can be replaced with
 * setBackgroundKey. In the layout editor, a drawable named by the bgd attribute is drawn instead.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyletro.rdisplay.SkinManager;

public class BaseLayout extends LinearLayout {

	protected Paint paint;
	private Bitmap editBitmap;
	private Rect bounds;
	private String backgroundKey;
	protected SkinManager resources = SkinManager.getInstance();

	public BaseLayout(Context con, AttributeSet attrs) {
		super(con, attrs);
		setWillNotDraw(false);
		if (isInEditMode()) {
			String bgKey = "http://schemas.android.com/apk/res/com.cyletro.rdisplay";
			int resid = attrs.getAttributeResourceValue(bgKey, "bgd", 0);
			editBitmap = BitmapFactory.decodeResource(getResources(), resid);
		}

		String bgKey = "http://schemas.android.com/apk/res/com.cyletro.rdisplay";
		String k = attrs.getAttributeValue(bgKey, "bgdkey");
		backgroundKey = k;
		paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}

	/**
	 * Both size getters look the bitmap up again on each call; subclasses divide the view size by
	 * these values to get their scale.
	 */
	protected final int getBackgroundWidth() {
		Bitmap b = resources.getBitmap(backgroundKey);
		return b.getWidth();
	}

	protected final int getBackgroundHeight() {
		Bitmap b = resources.getBitmap(backgroundKey);
		return b.getHeight();
	}

	public final void setBackgroundKey(String newKey) {
		backgroundKey = newKey;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Subclasses reuse and recolour this paint, so it is reset to opaque white before the
		// background is drawn.
		paint.setColor(0xffffffff);
		if (isInEditMode()) {
			canvas.drawBitmap(editBitmap, null, bounds, paint);
		} else {
			canvas.drawBitmap(resources.getBitmap(backgroundKey), null, bounds,
					paint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The drawing rectangle covers the whole view and is rebuilt on each size change.
		bounds = new Rect(0, 0, w, h);
	}

}
