/*
 * Wraps the SimpleTextView text into lines no wider than 95% of the view, breaking at the last
 * space or tab where possible and mid-word otherwise. It draws the lines as a vertically centred
 * block, aligned by the paint's text alignment.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that wraps its text over several lines.
 *
 */
public class MultiLineTextView extends SimpleTextView {

	public MultiLineTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		hidden = true;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			if (text != null) {
				float yScale = (float) getHeight() / getBackgroundHeight();

				paint.setColor(textColor);
				paint.setTextSize(textSize * yScale);

				// Line spacing equals the scaled text size.
				int lineHeight = (int)(textSize * yScale);

				float[] widths = new float[text.length()];
				paint.getTextWidths(text, widths);

				// Keeps a 5% margin; a width of 400 gives a wrap width of 380.
				int wrapWidth = getWidth() - (int)(getWidth() * 0.05f);

				List<String> lines = new ArrayList<String>();

				int index = 0, lastSpace = 0, start = 0;
				float currentWidth = 0;

				while (index < text.length()) {
					char c = text.charAt(index);
					if (c == ' ' || c == '\t') {
						lastSpace = index;
					}

					currentWidth += widths[index];
					if (currentWidth > wrapWidth) {
						// Breaks at the last space or tab inside the current line and skips that
						// character. The space check runs before the width check, so an
						// overflowing space can itself be the break point.
						if (lastSpace > start) {
							lines.add(text.substring(start, lastSpace));
							index = lastSpace + 1;
						}
						else {
							// Take at least one character so the loop always advances.
							if (index == start) {
								++index;
							}
							lines.add(text.substring(start, index));
						}
						// In a mid-word break the overflowing character is not consumed, so it is
						// measured again as the first character of the next line.
						start = index;
						currentWidth = 0;
					}
					else {
						++index;
					}
				}

				// The remainder is always added as the last line, even when it is empty.
				lines.add(text.substring(start, text.length()));

				int drawHeight = (lines.size() - 1) * lineHeight;
				int startHeight = (getHeight() - drawHeight) / 2;

				switch (paint.getTextAlign()) {
				case LEFT:
				case RIGHT:
					for (int i = 0; i < lines.size(); ++i) {
						canvas.drawText(lines.get(i), (int)(getWidth() * (paint.getTextAlign() == Paint.Align.RIGHT ? 0.975f : 0.025f)), 
										i * lineHeight + startHeight, paint);
					}
					break;
				case CENTER:
					for (int i = 0; i < lines.size(); ++i) {
						canvas.drawText(lines.get(i), getWidth() / 2, 
										i * lineHeight + startHeight, paint);
					}	
					break;
				}
			}
		}
	}	
}
