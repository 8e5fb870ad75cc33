/*
 * Parses a fast-search table at a caller-given offset: four two-byte numbers, a header text, one
 * key byte per item, one two-byte offset per item, and a UTF-8 title decoded into a Java string.
 * The constructor runs the readers in that order. Each one starts where the previous one ended and
 * returns how many bytes it used, and their sum becomes the end offset relative to the start.
 * itemCount is read first because it sizes both arrays and sets how many title characters are
 * decoded.
 */
package com.cyletro.rdisplay.engine.menu;

import android.util.Log;
import com.cyletro.rdisplay.util.ByteUtils;

public final class FastSearchTable {
	
	// =================================================================================
	// members
	// =================================================================================

	public int pageSize;
	public MenuText header;

	public int left;
	public int top;
	public int itemCount;
	public short[] keys;
	public int[] offsets;

	public String title;

	// =================================================================================
	// local members
	// =================================================================================
	private int endOffset;
	private boolean initialized;
	
	// =================================================================================
	// creation
	// =================================================================================
	
	public FastSearchTable(byte[] data, int offset) {

		if (!initialized) {
			left      = 0;
			top       = 0;
			itemCount = 0;
			pageSize  = 0;
			header    = null;
			endOffset = -1;
			initialized = true;
		}

		left      = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 0], data[offset + 1]);
		top       = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 2], data[offset + 3]);
		itemCount = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 4], data[offset + 5]);
		pageSize  = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + 6], data[offset + 7]);
		header = new MenuText(data, offset + 8);
		
		// Example: a 4-byte header puts the keys at start+12; with three items the offsets begin
		// at start+15 and the title at start+21.
		int size = header.getSize() + 8;
		size += readKeys(data, offset + size);
		size += readOffsets(data, offset + size);
		size += readTitle(data, offset + size);

		endOffset = size;
	}

	private int readKeys(byte[] data, int offset) {
		keys = new short[itemCount];
		for (int i = 0; i < itemCount; i++) {
			keys[i] = (short)data[offset + i];
		}
		return itemCount;
	}

	private int readOffsets(byte[] data, int offset) {
		offsets = new int[itemCount];
		for (int i = 0; i < itemCount; i++) {
			offsets[i] = ByteUtils.packInt((byte) 0, (byte) 0, data[offset + i*2], data[offset + i*2 + 1]);
		}
		return itemCount*2;
	}

	// titles are encoded in UTF-8, this function converts from UTF-8 to UTF-16
	private int readTitle(byte[] data, int offset) {
		// The title may run to the end of the message, so all remaining bytes are copied and the
		// decoder reports how many it used.
		byte[] buffer = new byte[data.length - offset];
		for (int i = offset, j = 0; i < data.length; i++, j++) { 
			buffer[j] = data[i];
		}
		
		DecodedText result = decodeUtf8(buffer, itemCount);
		title = result.text;
		return result.consumed;
	}
	
	/**
	 * Decodes one-, two- and three-byte sequences into single chars and writes '?' for anything
	 * else. It stops after count chars or at the end of the buffer, and an empty buffer gives an
	 * empty string with zero consumed. Example: bytes 0xC3 0xA9 give (0x03 << 6) | 0x29 = 0xE9.
	 */
	private DecodedText decodeUtf8(byte[] data, int count) {
		int index = 0;
		StringBuffer buffer = new StringBuffer(data.length);
		int i = 0;
		try {
			// at least one character is decoded, even for a count of zero
			do {
				if (index >= data.length) {
					break;
				}
				char c = 0;
				if ((data[index] & 0xFF) < 0x80) {
					c = (char)(data[index++]);
				} else if ((data[index] & 0xE0) == 0xC0) {
					c = (char)(((data[index] & 0x1F) << 6) 
							 |  (data[index + 1] & 0x3F));
					index += 2;
				} else if ((data[index] & 0xF0) == 0xE0) {
					c = (char)(((data[index] & 0x0F) << 12)
						     | ((data[index + 1] & 0x3F) << 6)
						     |  (data[index + 2] & 0x3F));
					index += 3;
				} else {
					// a four-byte sequence or a stray continuation byte is skipped whole
					index += ((data[index] & 0xF8) == 0xF0) ? 4 : 1;
					c = '?';
				}

				buffer.append(c);
			} while (++i < count);
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("TmcdMenuFastSearch", "utf8ToU16 error: " + e.toString());
		}
		return new DecodedText(buffer.toString(), index);
	}

	public final int getEndOffset() {
		return endOffset;
	}

	
}
