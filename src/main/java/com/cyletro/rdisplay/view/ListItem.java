package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.menu.MenuButtonSource;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.util.TextSide;

/**
 * A single list entry.
 * Can display many kinds of list items, including check boxes, radio buttons,
 * Bluetooth entries with status icons, and text.
 *
 */
public class ListItem extends BaseLayout implements MenuButtonSource {

	public ListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);

		paint.setTextAlign(Paint.Align.LEFT);

		// reset clears only the content fields. touchable, highlighted, iconKey and the codes keep
		// their values across entry changes.
		reset();

		touchable = true;
		highlighted = false;
	}

	/** {@inheritDoc} */
	@Override
	public final short getClickCode() {
		return primaryCode;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final void setTextAlign(final Paint.Align align) {
		paint.setTextAlign(align);
	}

	public final void setIconKey(final String iconKey) {
		this.iconKey = iconKey;
	}

	public final void setCodes(final short primaryCode, 
							   final short secondaryCode, final int statusCode) {

		this.primaryCode = primaryCode;
		this.secondaryCode = secondaryCode;
		this.statusCode = statusCode;
	}

	public final void setChecked(final boolean checked) {
		this.checked = checked;
	}

	public final void setBluetoothEntry(final boolean selectable, 
							final long deviceId, final String deviceName) {
		// Every entry setter resets first, so checked, index, subText and deviceId never carry
		// over from a previous entry. setIndex must therefore be called after the entry setter.
		reset();

		this.type = LiteralType.LIT_BT_ENTRY;
		this.selectable = selectable;
		this.deviceId = deviceId;
		this.text = deviceName;
	}

	public final void setTextEntry(final boolean selectable, final String text) {
		reset();

		this.type = LiteralType.LIT_TEXT;
		this.selectable = selectable;
		this.text = text;
	}

	
	public final void setDoubleLineText(final boolean selectable,
			final String text, final String subText,int type) {
		reset();
		
		this.type = LiteralType.LIT_DOUBLE_LINE_TEXT;
		// The type argument is stored as mode; mode 1 adds a check box image.
		this.mode = type;
		this.selectable = selectable;
		this.text = text;
		this.subText = subText;
	}

	public final void setCheckBoxEntry(final boolean selectable, 
									   final boolean checked, final String text) {
		reset();

		this.type = LiteralType.LIT_CHECK_BOX;
		this.selectable = selectable;
		this.checked = checked;
		this.text = text;
	}

	/** {@inheritDoc} */
	@Override
	public final short getLongClickCode() {
		return secondaryCode;
	}

	public final void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
	}

	public final void setRadioButtonEntry(final boolean selectable, 
										  final boolean selected, final String text) {
		reset();

		this.type = LiteralType.LIT_RADIO_BUTTON;
		this.selectable = selectable;
		this.checked = selected;
		this.text = text;
	}

	/** {@inheritDoc} */
	@Override
	public final int getButtonId() {
		return statusCode;
	}

	public final void clear() {
		reset();
	}

	public final void disableTouch() {
		touchable = false;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {

			paint.setTypeface(resources.getTypeface());

			if (type != LiteralType.LIT_EMPTY) {

				if (selectable) {
					if (!pressed) {
						paint.setColor(highlighted ? 
								resources.getSecondaryColor(): resources.getPrimaryColor());
					} else {
						canvas.drawColor(1291845631);
						paint.setColor(-1);
					}
				} else {
					paint.setColor(iconKey == null ? 
							SkinManager.getOverlayColor() : resources.getPrimaryColor());
				}

				int width = getWidth();
				int textDrawX = 0;
				// Margin of 2.5% of the width; for example, 400 gives 10. Each icon drawn at the
				// start advances the text by its width plus another margin.
				int initialIndent = (int)(width * 0.025);
				int indentX = initialIndent;

				int rightEnd = width - indentX;

				Bitmap bitmap;

				if (iconKey != null) {
					bitmap = resources.getBitmap(iconKey);

					if (bitmap != null) {
						int iconWidth = drawIcon(bitmap, false, indentX, canvas);
						indentX = indentX + iconWidth + initialIndent;
					}
				}
				
				String listButtonName = null;
				
				switch(type){
					case LIT_RADIO_BUTTON:
						listButtonName = checked ?
								"radiobutton1" : "radiobutton0";
						break;
					case LIT_CHECK_BOX: 
						listButtonName = checked ?
								"checkbutton1" : "checkbutton0";
						break;
					case LIT_DOUBLE_LINE_TEXT:
						if(mode == 1) {
							listButtonName = checked ?
									"checkbutton1" : "checkbutton0";
						} 			
						break;
					default:
						break;
				}
				
				// Draw the check/radio button to the left/start.
				if (listButtonName != null && listButtonName.length() > 0) {
					// In night mode a checked item draws the unchecked image first and the checked
					// image over it. The unchecked name is built by replacing the final character
					// with "0", so image names must follow that pattern.
					if (SkinManager.isNightMode() && checked) {
						// In night mode the unchecked image is drawn beneath the checked one.
						String unchecked = listButtonName.substring(0, listButtonName.length() - 1) + "0";
						Bitmap ubitmap = resources.getBitmap(unchecked);
						drawIcon(ubitmap, false, indentX, canvas);
					}
					Bitmap iconBitmap = resources.getBitmap(listButtonName);
					int iconWidth = drawIcon(iconBitmap, false, indentX, canvas);
					indentX = indentX + iconWidth + initialIndent;
				}

				// Draw the bluetooth icons, if applicable, to the right/end of the field.
				if (type == LiteralType.LIT_BT_ENTRY) {
					// The status icons are aligned to the full width, not to rightEnd. The text
					// area then shrinks by their width plus one indent.
					int iconsWidth = drawIcons(getWidth(), canvas);
					rightEnd = rightEnd - iconsWidth - initialIndent;
				}

				float yRatio = (float) getHeight() / super.getBackgroundHeight();
				textDrawX = indentX;
				
				int lineHeight = getHeight() / 2;

				if (type == LiteralType.LIT_DOUBLE_LINE_TEXT) {

					if (index >= 0) {
						// The index prefix is drawn with the paint's current text size, before
						// titleSize is applied, and is centered on the full height.
						int iBase = (int)GraphicsUtils.centerTextBaseline(
								getHeight(), paint.getFontMetrics(), true);
						
						String indexStr = Integer.toString(index) + "  ";

						canvas.drawText(indexStr, indentX, iBase, paint);

						float length = paint.measureText(indexStr);

						textDrawX = (int)(indentX + length);
					}
					
					paint.setTextSize(titleSize * yRatio);

					// The title is centered in the top half and the subtitle in the bottom half.
					int drawY = (int)GraphicsUtils.centerTextBaseline(
							lineHeight, paint.getFontMetrics(), true);

					this.drawText(text, textDrawX, rightEnd, drawY, canvas, paint, true);

					paint.setTextSize(subtitleSize * yRatio);

					drawY = lineHeight + (int)GraphicsUtils.centerTextBaseline(
							lineHeight, paint.getFontMetrics(), false);

					drawText(subText, textDrawX, rightEnd, drawY, canvas, paint, true);
				}
				else {
					String capped = text;

					if (index >= 0) {
						capped = Integer.toString(index) + "  " + capped;
					}

					Paint textPaint = paint;

					if (capped != null && capped.length() > 0) {

						int buttonWidth = rightEnd - textDrawX;
						int textBaseline = getHeight();

						float yFontRatio = (float) getHeight() / super.getBackgroundHeight();
						textPaint.setTextSize(textSize * yFontRatio);
						float measuredSize = textPaint.measureText(capped);

						// Text that fits is drawn at textSize across the full height. Otherwise it
						// switches to wrappedTextSize and splits into at most two half-height
						// lines. Only the second line is ellipsized.
						if(measuredSize < buttonWidth) {
							int drawY =  (int)GraphicsUtils.centerTextBaseline(
									textBaseline, textPaint.getFontMetrics(), true);
							drawText(capped, textDrawX, rightEnd, drawY, canvas, textPaint, false);
						}
						else {
							textPaint.setTextSize(wrappedTextSize * yFontRatio);
							Paint.FontMetrics fm = textPaint.getFontMetrics();
							String[] result = GraphicsUtils.splitTextInTwo(capped, textPaint, buttonWidth);
							if(result.length == 1){
								int drawY =  (int)GraphicsUtils.centerTextBaseline(
										textBaseline, fm, true);
								drawText(capped, textDrawX, rightEnd, drawY, canvas, textPaint, false);
							}
							else {
								int lineHeight2 = getHeight() / 2;

								String capped2 = result[1];
								capped2 = GraphicsUtils.ellipsizeText(capped2, buttonWidth, 
									textPaint, TextSide.SIDE_RIGHT, null);
								int i = (int)GraphicsUtils.centerTextBaseline(lineHeight2, fm, true);
								drawText(result[0], textDrawX, rightEnd, i, canvas, textPaint, false);								
								i = lineHeight2 + (int)GraphicsUtils.centerTextBaseline(lineHeight2, fm, false);
								drawText(capped2, textDrawX, rightEnd, i, canvas, textPaint, false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the text passed in as {@code text} using the given boundaries
	 * and paint, optionally truncating as necessary to fit within those margins.
	 * @param text the text to draw
	 * @param leftBound the left side of the screen for the text to appear
	 * @param rightBound the right side of the screen for the text to end
	 * @param baseline the baseline at which the text should be drawn
	 * @param canvas the canvas to draw the text on
	 * @param paint the paint/font to use when drawing the text
	 * @param ellipsize if true, truncate text that does not fit in the boundaries
	 */
	private void drawText(String text, final int leftBound, final int rightBound,
							final int baseline, final Canvas canvas,
							final Paint paint, final boolean ellipsize) {
		if (text != null) {
			if (ellipsize) {
				text = GraphicsUtils.ellipsizeText(text, rightBound - leftBound, paint,
						TextSide.SIDE_RIGHT, null);
			}
			switch (paint.getTextAlign()) {
			// LEFT and RIGHT both use leftBound as the x position.
			case LEFT:
			case RIGHT:
				canvas.drawText(text, leftBound, baseline, paint);
				break;
			case CENTER:
				float length = paint.measureText(text);

				// If the text is wider than the span between equal margins, it starts at
				// leftBound. Otherwise it is centered on the whole view.
				if (length > this.getWidth() - leftBound * 2) {
					canvas.drawText(text, length / 2 + leftBound, baseline, paint);
				}
				else {
					canvas.drawText(text, this.getWidth() / 2, baseline, paint);
				}
				break;
			}
		}
	}

	/**
	 * Draws the current Bluetooth status icons, right-aligned to the given x.
	 * @param rightEnd the right-hand boundary of the icons
	 * @param canvas the canvas to draw the icons on
	 * @return the width of all the icons
	 */
	private int drawIcons(final int rightEnd, final Canvas canvas) {
		Bitmap[] icons = null;

		// The first icon is drawn rightmost and the second to its left, with no gap between them.
		// A null icon takes no space.
		Bitmap icon1 = RecordUtils.isFlagOneFourOr16(deviceId) ?
				resources.getBitmap("connect1") : (RecordUtils.isFlagEight(deviceId)) ?
						resources.getBitmap("headset") : null;

		Bitmap icon2 = RecordUtils.isFlagTwoOrFour(deviceId) ?
				resources.getBitmap("music1") : 
					null;
		icons = new Bitmap[]{icon1, icon2};
		
		int width = 0, currentEnd = rightEnd;

		for (int i = 0; i < icons.length; ++i) {
			Bitmap current = icons[i];

			if (current != null) {
				int iconWidth = drawIcon(current, true, currentEnd, canvas);
				currentEnd -= iconWidth;
				width += iconWidth;
			}
		}

		return width;
	}

	/**
	 * Draws a single icon, vertically centered, at the given x.
	 * @param icon the icon to draw
	 * @param alignRight true if {@code startX} is the right edge of the icon
	 * @param startX the origin of the icon (if alignRight is true,
	 * 				 this is the right edge)
	 * @param canvas the canvas to draw on
	 * @return the width drawn, or 0 if the icon is null
	 */
	private int drawIcon(final Bitmap icon, final boolean alignRight, 
						  final int startX, final Canvas canvas) {
		int width;

		// A null icon is logged and reports width 0, so callers add only their margin.
		if (icon == null) {
			DebugLog.warn("ListItem", "drawIcon: icon is null! Not drawing!");
			width = 0; 
		}
		else {
			// The top padding is computed at design size and then scaled, which keeps the icon
			// centered. For example, background 100, icon 60 and view 150 give padding 30 and
			// height 90, spanning 30 to 120.
			int iconPaddingFromTop = (super.getBackgroundHeight() - icon.getHeight()) / 2;
			float maxHeightPercentage = (float)getHeight() / super.getBackgroundHeight();
			width = (int)(icon.getWidth() * maxHeightPercentage);
			int iconHeight = (int)(icon.getHeight() * maxHeightPercentage);

			int iconClipY = (int)(iconPaddingFromTop * maxHeightPercentage);

			if (alignRight) {
				iconBounds.set(startX - width, iconClipY, startX, iconClipY + iconHeight);
			}
			else {
				iconBounds.set(startX, iconClipY, startX + width, iconClipY + iconHeight);
			}

			canvas.drawBitmap(icon, null, iconBounds, paint);
		}

		return width;
	}

	/** Resets all the parameters to their default values. */
	private void reset() {
		type = LiteralType.LIT_EMPTY;
		mode = 0;
		index = -1;

		selectable = false;
		checked = false;
		pressed = false;

		deviceId = 0L;

		text = "";
		subText = "";
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
	    // A touchable item consumes every event, even when not selectable. The result from super
	    // is ignored.
	    boolean result = true;
	    
		if (touchable) {
			if (selectable && type != LiteralType.LIT_EMPTY) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						pressed = true;
						break;
					case MotionEvent.ACTION_UP:
						pressed = false;
						break;
					// ACTION_OUTSIDE and ACTION_CANCEL also clear the press.
					case MotionEvent.ACTION_OUTSIDE:
					case MotionEvent.ACTION_CANCEL:
						pressed = false;
						break;
				} 

				invalidate();

				super.onTouchEvent(event);
			}
		} else {
		    result = false;
		}
		return result;
	}

	private LiteralType type;
	private int mode;
	private String iconKey = null;
	
	private String text;

	private String subText;

	private boolean selectable;
	private boolean touchable;
	private boolean checked;
	private boolean pressed;
	private boolean highlighted;

	private long deviceId;

	private int index;

	private short primaryCode = -1;
	private short secondaryCode = -1;
	private int statusCode = -1;

	/**
	 * These sizes are in background-height units and are scaled by the height ratio when drawn.
	 */
	private float titleSize = 58.0f;
	private float subtitleSize = 58.0f;
	private float wrappedTextSize = 58.0f;
	private float textSize = 70.0f;

	private Rect iconBounds = new Rect();
}
