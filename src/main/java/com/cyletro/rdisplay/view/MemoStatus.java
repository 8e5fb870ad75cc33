/*
 * Draws the memo status over the BaseLayout background: an icon chosen by the play or record state
 * near the left edge, and one centred line of status text. Callers set the state, text and size;
 * the values take effect at the next draw. Only MEMO_PLAY and MEMO_RECORD map to a bitmap, so any
 * other state, such as the initial MEMO_EMPTY, shows text only.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.TextSide;

/**
 * The memo status view.
 * Shows the memo play/record state as an icon and a line of text.
 *
 */
public class MemoStatus extends BaseLayout {

	public MemoStatus(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		state = MemoMode.MEMO_EMPTY;
		text = "";
		textSize = 70.0f;

		iconBounds = new Rect();
	}

	public final void setTextSize(final float textSize) {
		this.textSize = textSize;
	}

	public final void setState(final MemoMode state) {
		this.state = state;
	}

	public final void setStatusText(final String statusText) {
		this.text = statusText;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			paint.setColor(resources.getPrimaryColor());
			paint.setTypeface(resources.getTypeface());

			// Icon size follows the height ratio while its left offset follows the width ratio.
			// For example, a background 400 wide shown 800 wide puts the icon 64 pixels in.
			float yScale = (float) getHeight() / getBackgroundHeight();
			float xScale = (float) getWidth() / getBackgroundWidth();
			Bitmap bitmap = null;

			switch (state) {
				case MEMO_PLAY:
					bitmap = resources.getBitmap("playrecorderstatus");
					break;
				case MEMO_RECORD:
					bitmap = resources.getBitmap("recrecorderstatus");
					break;
			}

			if (bitmap != null) {
				int iconWidth = (int)(bitmap.getWidth() * yScale);
				int iconHeight = (int)(bitmap.getHeight() * yScale);
				int iconStartX = (int)(32 * xScale);
				int iconStartY = (getHeight() - iconHeight) / 2;

				iconBounds.set(iconStartX, iconStartY, iconWidth + iconStartX, 
								iconHeight + iconStartY);

				canvas.drawBitmap(bitmap, null, iconBounds, paint);
			}

			if (text != null && text.length() > 0) {
				paint.setTextSize(textSize * yScale);
				int baseline = (int)GraphicsUtils.centerTextBaseline(
						getHeight(), paint.getFontMetrics(), true);

				// The text is trimmed on the right to the full view width and then drawn centred,
				// since the paint is centre-aligned.
				String capped = GraphicsUtils.ellipsizeText(text, getWidth(), paint, 
						TextSide.SIDE_RIGHT, null);
				canvas.drawText(capped, getWidth() / 2, baseline, paint);
			}
		}
	}

	private MemoMode state;
	private String text;
	private float textSize;

	private Rect iconBounds;
}
