package com.cyletro.rdisplay.engine.menu;

import android.util.Log;

import com.cyletro.rdisplay.util.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * Parse the menu text string portion of a menu record
 *
 */
public final class MenuText {
	private int size = 0;
	private byte colorIndex = (byte)0;
	private byte alignment = (byte)0;
	private short offsetX = (short)0;
	private byte marginLeft = (byte)0;
	private byte marginTop = (byte)0;
	private short lookupIndex = (short)0;
	private byte iconIndex = (byte)0;
	private byte textCount = (byte)0;
	private byte specialCount = (byte)0;
	public String[] texts = null;
	
	/**
	 * Create a MenuText object and parse the data
	 * @param data Buffer containing the text record
	 * @param menuIndex Index of the first byte of the text record
	 */
	public MenuText(byte[] data, int menuIndex) {
		int offset = menuIndex;

		colorIndex = data[offset+0];
		alignment = data[offset+1];
		offsetX = ByteUtils.packShort(data[offset+2], data[offset+2+1]);
		marginLeft = data[offset+4];
		marginTop = data[offset+5];

		lookupIndex = ByteUtils.packShort(data[offset+6], data[offset+6+1]);
		if (lookupIndex != -1) {
			Log.w("TmcdMenuText", "getStaticFields: unexpected itemLookupIndex - probably 0 memset'ed TmcdMenuText");
		}

		iconIndex = data[offset+8];
		textCount = data[offset+9];
        specialCount = data[offset + 10];

		if (specialCount != (byte)0) {
			Log.e("TmcdMenuText", "getStaticFields: unexpected specialTextCount");
        }

		offset += 11; //advance beyond the fields described above

		// Inline texts follow only when no lookup index is given
		if (this.lookupIndex == -1) {
			offset += this.readTexts(data, offset);
		}

		size = offset - menuIndex;
	}

	private int readTexts(byte[] data, int startMenuIndex) {
		byte[] textBuffer;
		int textBeginIndex = startMenuIndex;

		if (textCount == 0) {
			textCount += 1;
		}

		texts = new String[textCount];

		int i = 0;
		while (i < textCount) {
			int textEndIndex = textBeginIndex;

			while(true) {
				if (data[textEndIndex++] == 0) {
					if (textEndIndex - textBeginIndex > 1) {
						textBuffer = new byte[textEndIndex - textBeginIndex - 1];

						//String data doesn't contain NUL-terminator
						int j = 0;
						while(textBeginIndex < textEndIndex - 1) {
							textBuffer[j] = data[textBeginIndex];
							textBeginIndex += 1;
							j += 1;
						}
						
						try {
							texts[i] = new String(textBuffer, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							Log.e("TmcdMenuText", "getTexts: " + e.toString());
						}
					} else {
						Log.w("TmcdMenuText", "getTexts: endIndex - beginIndex <= 1");
					}

					break;
				}
			}
			
			i += 1;
			textBeginIndex = textEndIndex;
		}

		return textBeginIndex - startMenuIndex;
	}

	public final int getSize() {
		return size;
	}
}
