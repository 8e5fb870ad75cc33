package com.cyletro.rdisplay.util;

/**
 * Despite the name, stored bytes never wrap around. They occupy data[start .. start+count) and new
 * bytes are written only after them.
 */
public final class ByteRingBuffer {
	public final byte[] data;
	public int start = 0;
	public int count = 0;
	
	public ByteRingBuffer(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException();
		}
		data = new byte[size];
	}
	
	public void clear() {
		start = 0;
		count = 0;
	}
	
	/**
	 * Counts only the free space after the stored bytes. Space before start is never reused until
	 * clear().
	 */
	public int remaining() {
		return data.length - (start + count);
	}
	
	public int end() {
		return start + count;
	}
	
	/**
	 * Appends bytes. Throws exception when there is no room to put new bytes in
	 * or when fewer than maxLength bytes are given.
	 * @param bytes Bytes to append.
	 * @param maxLength Number of bytes to append.
	 */
	public void append(byte[] bytes, int maxLength) {
		// Null or empty input, or a non-positive length, is ignored instead of thrown.
		if (bytes == null || bytes.length <= 0 || maxLength <= 0) {
			return;
		}
		
		if (remaining() >= maxLength &&
			bytes.length >= maxLength) {
			
			int end = end();
			
			for (int i = 0; i < maxLength; i++) {
				data[end + i] = bytes[i];
			}
			
			count += maxLength;
		}
		else {
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		
		buff.append("size: " + data.length + ", first: " + start + ", count: " + count + " ");
		byte[] dump = null;
		if (count > 0) {
			dump = new byte[count];
			for (int i = 0; i < count; i++) {
				dump[i] = data[start + i];
			}
		}
		buff.append(ByteFormat.format(dump));
		
		return buff.toString();
	}
}
