/*
 * Draws a button over the BaseLayout background, with an optional icon above the label, a one- or
 * two-line label, and an optional icon placed right after the label. Touch events toggle a pressed
 * flag. When no iconView is attached, the pressed flag paints a translucent overlay. When one is
 * attached, the flag instead switches that view's icon key between text and altText. The codes
 * stored by setCodes are read back through the MenuButtonSource getters, and all drawing sizes are
 * design values scaled by the view's height.
 */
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
import com.cyletro.rdisplay.util.GraphicsUtils;
import com.cyletro.rdisplay.util.TextSide;

/**
 * A standard button.
 * Can display a label and icons, with a pressed state controlled by
 * touch events.
 *
 */
public class Button extends BaseLayout implements MenuButtonSource {

	public Button(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Clears the will-not-draw flag so the framework calls onDraw for this view.
		this.setWillNotDraw(false);

		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		// Reads the top icon's lookup key from the layout XML attribute iconkey; if the attribute
		// is absent this yields null and no top icon is drawn.
		leftIconKey = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.cyletro.rdisplay", "iconkey"); 

		text = "";
		altText = "";

		iconView = null;
		iconBounds = new Rect();

		centerVertically = false;

		label = null;
		textSize = 54.0f;
		// The default colour is read once from the skin at construction; setTextColor replaces it.
		textColor = resources.getPrimaryColor();

		rightAligned = false;

		enabled = true;
		pressed = false;

		touchable = true;
	}

	/** {@inheritDoc} */
	@Override
	public final short getClickCode() {
		// Stays -1 until setCodes is called.
		return primaryCode;
	}

	public final void setTextSize(final float textSize) {
		this.textSize = textSize;
	}

	public final void setTextColor(final int textColor) {
		this.textColor = textColor;
	}

	public final void setIconView(final BuryImageView iconView) {
		this.iconView = iconView;		
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final void setTexts(final String text, final String altText) {
		this.text = text;
		this.altText = altText;

		if (iconView != null) {
			// Brings the attached icon view in line with the current pressed state straight away,
			// instead of waiting for the next touch event.
			iconView.setIconKey(pressed ? this.altText : this.text);
		}
	}

	public final void setAltText(final String altText) {
		// Keeps the current primary text and replaces only the pressed-state text.
		setTexts(text, altText);
	}

	public final void setCodes(final short primaryCode, 
							   final short secondaryCode, final int statusCode) {

		// The primary code is reported for a click, the secondary code for a long click, and the
		// status code as the button id.
		this.primaryCode = primaryCode;
		this.secondaryCode = secondaryCode;
		this.statusCode = statusCode;
	}

	public final void setTouchable(final boolean touchable) {
		// When false, onTouchEvent returns false without touching the pressed state, so the event
		// is not consumed here.
		this.touchable = touchable;
	}

	/** {@inheritDoc} */
	@Override
	public final short getLongClickCode() {
		return secondaryCode;
	}

	/**
	 * Sets the key used to look up the main icon of the button, drawn above the label.
	 * @param leftIconKey the lookup key string
	 */
	public final void setLeftIconKey(final String leftIconKey) {
		this.leftIconKey = leftIconKey;
	}

	/** {@inheritDoc} */
	@Override
	public final int getButtonId() {
		return statusCode;
	}

	/**
	 * Sets the key used to look up an icon drawn right after the label.
	 * @param rightIconKey the lookup key string
	 */
	public final void setRightIconKey(final String rightIconKey) {
		this.rightIconKey = rightIconKey;
	}

	public final void alignRight() {
		// Only chooses which side ellipsizeText trims when the label has to be shortened; the
		// label itself is still drawn centred.
		rightAligned = true;
	}

	public final void centerVertically() {
		// Makes the top icon sit in the middle of the full height instead of at the fixed offset
		// from the top.
		centerVertically = true;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		if (!isInEditMode()) {
			this.paint.setTypeface(resources.getTypeface());

			// Ratio of the actual height to the background bitmap height; every design size is
			// multiplied by it. For example, a background height of 100 and a view height of 150
			// give yScale 1.5 and a divider of 15.
			float yScale = (float) getHeight() / getBackgroundHeight();

			int width = getWidth();
			int divider = (int)(10.0f * yScale);
			Bitmap icon;

			// Bottom edge of the top icon. It stays -1 when an iconView suppresses that icon, and
			// the label's top is then divider - 1.
			int iconLimit = -1;

			// The overlay is only painted without an iconView, because with one the pressed state
			// is shown through the icon key swap.
			if (pressed && iconView == null) {
				canvas.drawColor(1291845631);
				paint.setColor(-1);
			}

			if (leftIconKey != null) {
				icon = resources.getBitmap(leftIconKey);
			}
			else {
				icon = null;
			}

			// Example with yScale 1: a width of 200 and an icon 80 wide give an indent of 60 and
			// horizontal bounds 60..140.
			if (icon != null && iconView == null){
				int iconWidth = (int)(icon.getWidth() * yScale);
				int iconHeight = (int)(icon.getHeight() * yScale);
				int centeredIconIndent = (getWidth() - iconWidth) / 2;
				int iconTop;

				if (centerVertically) {
					iconTop = (getHeight() - iconHeight) / 2;
				}
				else {
					// Fixed offset of 31 design units from the top, scaled like the other sizes.
					iconTop = (int)(31.0f * yScale);
				}

				iconBounds.set(centeredIconIndent, iconTop, 
							   iconWidth + centeredIconIndent, iconTop + iconHeight);
				canvas.drawBitmap(icon, null, iconBounds, paint);	
				iconLimit = iconTop + iconHeight;
			}
			
			// texts[0] is the first line and texts[1] the second; the default is a single line
			// holding the whole label.
			String[] texts = {label, ""};
			float textBottom = 0;
			boolean hasSecondaryText = false;
			if (label != null && label.length() > 0) {
				int textHeight = getHeight();

				paint.setColor(textColor);
				paint.setTextSize(textSize * yScale);

				Paint.FontMetrics fm = paint.getFontMetrics();
				// Baseline centred in the full height; it is kept when no top icon was resolved.
				textBottom = GraphicsUtils.centerTextBaseline(textHeight, fm, false);

				if (icon != null) {
					// The label starts one divider below the top icon.
					int textTop = iconLimit + divider;
					
					if(SkinManager.getOrientation() == 1){
						
						String str = label;
						float measuredSize = (float)getWidth();
						
						// This logic splits up a label into two lines as necessary.
						String bigger = str;
				        Paint p = paint;
				        String[] wrappedLines = {"", ""};
				        // Words are placed greedily: each word, with its leading space, joins the
				        // first line if it is narrower than the width still left, and is otherwise
				        // appended to the second line.
				        if(p.measureText(bigger) < measuredSize) {
				          wrappedLines[0] = bigger;
				        } else {
				          String[] words = bigger.split(" ");
				          float availWidth = measuredSize;
				          for (int x = 0; x < words.length; x++) {
				            String curWord = words[x];
				            String output = x == 0 ? curWord : " "+curWord;
				            float outputWidth = p.measureText(output);
				            if(outputWidth < availWidth) {
				              wrappedLines[0] = wrappedLines[0]+output;
				              availWidth -= outputWidth;
				            } else { 
				            	wrappedLines[1] = wrappedLines[1]+output;
				            }
				          }
				          if(wrappedLines[1].length() > 0){
				        	  wrappedLines[1] = wrappedLines[1].substring(1);
				          }
				          if(wrappedLines[1] != "" && p.measureText(wrappedLines[1]) > measuredSize) {
				        	  // A second line still wider than the view is cut with an ellipsis on
				        	  // the right.
				        	  wrappedLines[1] = GraphicsUtils.ellipsizeText(
				        			  wrappedLines[1], (int)measuredSize, p, TextSide.SIDE_RIGHT, null);
				          }
				        }
				        
				        texts = wrappedLines;
				        if(texts[1].length() > 0){
				        	hasSecondaryText = true;
				        }
					}
					else if(paint.measureText(label) > width){
						texts[0] =  GraphicsUtils.ellipsizeText(texts[0], width, paint, TextSide.SIDE_RIGHT, null);
					}
					// Space below the icon. It is halved for two lines so the first baseline is
					// centred in the upper half; for example, a height of 150 and textTop 100 give
					// 50, then 25.
					int targetHeight = textHeight - textTop;
					if(hasSecondaryText){
						targetHeight = targetHeight / 2;
					} 
					// Shifts the centred baseline down to the text area and lifts it by half the
					// font leading.
					textBottom = (int)GraphicsUtils.centerTextBaseline(targetHeight, fm, false) + textTop - paint.getFontMetrics().leading / 2;

				}

				if(rightIconKey != null){
					icon = resources.getBitmap(rightIconKey);
				} else {
					icon = null;
				}
				
				// The label and right icon are centred as a group. For a width of 200, an icon 40
				// wide and text 100 wide, the text is centred at 80 (spanning 30..130) and the
				// icon starts at (100 + 160) / 2 = 130.
				if(icon != null) {
					int textWidth = width;
					int imageWidth = (int)(icon.getWidth() * yScale);
					int imageHeight = (int)(icon.getHeight() * yScale);
					
					int imageDrawWidth = textWidth - imageWidth / 1;

					String capped = texts[0];
		
					float textWidthCapped = paint.measureText(capped);
		
					if (textWidthCapped > imageDrawWidth) {
						TextSide alignment = rightAligned ? TextSide.SIDE_RIGHT : TextSide.SIDE_LEFT;
						capped = GraphicsUtils.ellipsizeText(
								texts[0], imageDrawWidth, paint, alignment, null);
						textWidthCapped = paint.measureText(capped);
					}
		
					canvas.drawText(capped, (width - imageWidth) / 2, 
									(int)textBottom, paint);
							
					int imageDrawX = (int)((textWidthCapped + (width - imageWidth)) / 2f);
					// The right icon is centred in the full height, independent of the label
					// baseline.
					int imageDrawY = (getHeight() - imageHeight) / 2; 
		
					int imgWidth = (int)(icon.getWidth() * yScale);
					int imgHeight = (int)(icon.getHeight() * yScale);
		
					iconBounds.set(imageDrawX, imageDrawY, 
							   imgWidth + imageDrawX, imgHeight + imageDrawY);
					canvas.drawBitmap(icon, null, iconBounds, paint);
				} else {
					String capped = texts[0];
					if(paint.measureText(capped) > width){
						TextSide alignment = rightAligned ? TextSide.SIDE_RIGHT : TextSide.SIDE_LEFT;
						capped = GraphicsUtils.ellipsizeText(capped, width, paint, alignment, null);	
					}
					canvas.drawText(capped, width / 2, (int)textBottom, paint);
				}

				if(hasSecondaryText){
					if(paint.measureText(texts[1]) > width){
						texts[1] = GraphicsUtils.ellipsizeText(texts[1], width, paint, TextSide.SIDE_RIGHT, null);
					}
					// The second baseline sits one ascent plus descent below the first.
					canvas.drawText(texts[1], width / 2, 
							(int)textBottom + Math.abs(fm.ascent) + Math.abs(fm.descent), paint);
				}
			}
		}		
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
	    boolean result = false;
		if (touchable) {
			if (!enabled) {
			    result = true;
			}
			else {
				// Only DOWN and UP change the flag; other actions leave it as it is but still
				// trigger a redraw and reach the superclass.
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						pressed = true;
						break;
					case MotionEvent.ACTION_UP:
						pressed = false;
						break;
				}
				this.invalidate();

				if (iconView != null) {
					iconView.setIconKey(pressed ? altText : text);
					iconView.invalidate();
				}

				// The superclass result is returned only on this path; a disabled but touchable
				// button consumes the event without passing it on.
				result = super.onTouchEvent(event);
			}
		}
		return result;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
		// Clears the press so a button disabled mid-touch is not drawn as pressed on its next
		// draw.
		pressed = false;
	}

	private String text;
	private String altText;
	private String leftIconKey;
	private String rightIconKey;
	private BuryImageView iconView;
	private boolean centerVertically;
	private boolean rightAligned;

	private String label;
	private int textColor;
	private float textSize;

	private boolean enabled;
	private boolean touchable;
	private boolean pressed;

	private short primaryCode = -1;
	private short secondaryCode = -1;
	private int statusCode = -1;

	/**
	 * Reused for every bitmap drawn, so onDraw creates no Rect.
	 */
	private Rect iconBounds;
}
