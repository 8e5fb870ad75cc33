package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.util.ByteUtils;

public class TmcdMessage extends TmcdBuffer  {
	
	public TmcdMessage(byte[] msgBuffer) {
		super(msgBuffer);
		int numberOfBytesFollowingBodyLength = getBodySize() + 8;
		if (msgBuffer.length != numberOfBytesFollowingBodyLength) {
			Log.e(TmcdMessage.class.getSimpleName(),
					"TmcdMessage: unexpected tmcd data size");
		}
	}
	

	// tmcd body size: 2 bytes big endian at offset 6 and 7
	public final int getBodySize() {
		return ByteUtils.packInt((byte) 0,
				(byte) 0,
				data[6],
				data[6 + 1]);
	}
}
