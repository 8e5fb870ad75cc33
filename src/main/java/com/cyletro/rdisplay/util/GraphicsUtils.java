/*
 * Text layout and colour helpers built on Android Paint and Bitmap: centring a baseline, shrinking
 * a font size to a width, truncating text with a marker at either end, splitting text over two
 * lines and recolouring a bitmap through HSL. splitTextInTwo calls ellipsizeText with "-" as the
 * marker to find how much of the text fits on one line.
 */
package com.cyletro.rdisplay.util;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Graphics related utility methods.
 */
public final class GraphicsUtils {
	/**
	 * Returns baseline of a text in a page of 'pageHeight' size positioned in the vertical center.
	 */
	public static float centerTextBaseline(float pageHeight, Paint.FontMetrics fm, boolean includeLeading) {
		// Android reports ascent as negative, hence abs; pageHeight 100, ascent 30 and descent 10
		// give (100-40)/2+30 = 60, or 62 with a leading of 4.
		float baseline = 0;
		float ascent = Math.abs(fm.ascent);
		float descent = Math.abs(fm.descent);
		float leading;
		
		if (includeLeading) {
			leading = Math.abs(fm.leading);
			
			baseline = ((pageHeight - (ascent + descent + leading)) / 2) + ascent + leading;
		}
		else {
			baseline = ((pageHeight - (ascent + descent)) / 2) + ascent;
		}
		
		return baseline;
	}
	
	public static float fitTextSize(String text, float baseSize, float boxWidth, Paint paint) {
		float fitSize = baseSize;
		float textWidth = paint.measureText(text);
		
		// Assumes text width scales linearly with size: width 300 in a 200 box at size 20 gives
		// 20/1.5 = 13.3.
		if (textWidth <= boxWidth) {
			// don't shrink
			fitSize = baseSize;
		}
		else {
			// shrink down only
			fitSize = baseSize / (textWidth / boxWidth);
		}
		
		return fitSize;
	}
	
	public static Bitmap adjustBitmapHsl(Bitmap bitmap, float h, float s, float l) {
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int[] pixels = new int[imageWidth * imageHeight];
		bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		int size = pixels.length;
		
		int i, src, dest, alpha, c, red, green, blue;
		float r, g, b, max, min, chroma, min_h, hue, sum, l2, s2, chroma2, x2, r2, g2, b2, m2; 
		dest = 0;
		src = 0;
		// Each run of equal pixels is converted only once; because src and dest start at 0,
		// leading 0x00000000 pixels stay 0 without conversion.
		for (i = 0; i < size; i++) {
			if (pixels[i] == src) {
				// same color as the previous pixel, reuse its result
				pixels[i] = dest;
				continue;
			}
			
			src = pixels[i];
			
			r2=g2=b2=0;
			
			// save alpha channel
			alpha = src & 0xFF000000;
			
			// bring components down to the range 0-1.0
			r = ((src >> 16) & 0xff) / 255.0f;
			g = ((src >> 8) & 0xff) / 255.0f;
			b = (src & 0xff) / 255.0f;

		    max = Math.max(Math.max(r, g), b);
		    min = Math.min(Math.min(r, g), b);
		    chroma = max - min;

		    sum = max + min;
		    l2 = 0.5f * sum;
		    
		    if (chroma == 0)
		        s2 = 0; // S
		    else {
		        s2 = chroma / (1 - Math.abs(2 * l2 - 1)); // S
		    }
		    // The pixel's saturation is multiplied by s, and its lightness by l only when l is
		    // below 0.95.
		    s2 *= s;
		    
		    if (l < 0.95f) {
		    	l2 *= l;
		    }
		    
		    chroma2 = (1 - Math.abs(2 * l2 - 1)) * s2;
		    
		    // reduce hue sector into the range 0-2
		    min_h = h / 60;
		    // The original hue is discarded and every pixel takes hue h; for h in [0,360) this
		    // reduces h/60 modulo 2, so h 150 gives 2.5 and then 0.5.
		    if (min_h >= 4) {
		    	hue = min_h - 4;
		    }
		    else if (min_h >= 2) {
		    	hue = min_h - 2;
		    }
		    else {
		    	hue = min_h;
		    }
		    x2 = chroma2 * (1 - Math.abs(hue - 1));

		    // The sector is chosen from the unreduced min_h: h 150 falls in 2-3, so green takes
		    // the full chroma and blue takes x2.
		    if (min_h < 1) {
		        r2 = chroma2;
		        g2 = x2;
		    } else if (min_h < 2) {
		        r2 = x2;
		        g2 = chroma2;
		    } else if (min_h < 3) {
		        g2 = chroma2;
		        b2 = x2;
		    } else if (min_h < 4) {
		        g2 = x2;
		        b2 = chroma2;
		    } else if (min_h < 5) {
		        b2 = chroma2;
		        r2 = x2;
		    } else {
		        b2 = x2;
		        r2 = chroma2;
		    }

		    m2 = l2 - 0.5f * chroma2;
		    red = (int) ((r2 + m2) * 255.0f + 0.5f);
		    green = (int) ((g2 + m2) * 255.0f + 0.5f);
		    blue = (int) ((b2 + m2) * 255.0f + 0.5f);
		    
		    if (red<0) {
		    	red=0;
		    }
		    else if(red>255) {
		    	red=255;
		    }
		    if(green<0) {
		    	green=0;
		    }
		    else if(green>255) {
		    	green=255;
		    }
		    if(blue<0) {
		    	blue=0;
		    }
		    else if(blue>255) {
		    	blue=255;
		    }
		    
		    c = 0;
		    c |= alpha;
		    c |= (red << 16);
		    c |= (green << 8);
		    c |= blue;
		    
		    pixels[i] = c;
		    dest = pixels[i];
		}
		
		return Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
	}
	
	public static String ellipsizeText(String src, int pageWidth, Paint p, TextSide side, String ellipsis) {
		String outText;
		
		if (src == null) {
			return "";
		}
		
		if (pageWidth >= p.measureText(src)) {
			return src;
		}
		
		if (ellipsis == null) {
			ellipsis = "...";
		}
		
		int maxSrcChars = p.breakText(src, (side == TextSide.SIDE_RIGHT), pageWidth, null);
		
		float ellipsisWidth;
		float totalWidth;
		float[] cachedWidths;
		int i;
		ellipsisWidth = p.measureText(ellipsis);
		totalWidth = ellipsisWidth;
		if (side == TextSide.SIDE_RIGHT) {
			// cut trailing chars
			outText = src.substring(0, maxSrcChars);
			cachedWidths = new float[outText.length()];
			p.getTextWidths(outText, cachedWidths);
			
			// i ends as the number of kept characters: with pageWidth 50, an ellipsis 9 wide and
			// characters 10 wide, the totals run 19, 29, 39, 49, 59, so the loop stops at i 4.
			for (i = 0; i < outText.length(); i++) {
				totalWidth += cachedWidths[i];
				if (totalWidth > pageWidth) {
					break;
				}
			}
			
			outText = outText.substring(0, i) + ellipsis;
		}
		else {
			// cut leading chars
			outText = src.substring(src.length() - maxSrcChars);
			cachedWidths = new float[outText.length()];
			p.getTextWidths(outText, cachedWidths);
			
			// Walks backwards; i stops on the first character that overflows, so substring(i + 1)
			// keeps only the characters after it, or all of them when i reaches -1.
			for (i = outText.length() - 1; i >= 0; i--) {
				totalWidth += cachedWidths[i];
				if (totalWidth > pageWidth) {
					break;
				}
			}
			
			outText = ellipsis + outText.substring(i + 1);
		}
		
		return outText;
	}
	
	public static String[] splitTextInTwo(String text, Paint p, int pageWidth) {
		String[] parts;
		String firstWithHyphen;
		String first;
		int lastSp;
		
		firstWithHyphen = GraphicsUtils.ellipsizeText(text, pageWidth, p, TextSide.SIDE_RIGHT, "-");
		if (firstWithHyphen.equals(text)) {
			parts = new String[1];
			
			parts[0] = firstWithHyphen;
		}
		else {
			first = firstWithHyphen.substring(0, firstWithHyphen.length() - 1);
			lastSp = first.lastIndexOf(' ');
			
			// Breaks at the last space of the fitting part and drops that space: "hello world
			// again" fitting as "hello world ag" gives "hello world" and "again"; with no space
			// past index 0 the word is cut where it stopped fitting.
			if (lastSp > 0) {
				parts = new String[2];
				parts[0] = first.substring(0, lastSp);
				parts[1] = text.substring(lastSp + 1, text.length());
			}
			else {
				parts = new String[2];
				parts[0] = first;
				parts[1] = text.substring(first.length(), text.length());
			}
		}
		
		return parts;
	}
}
