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
	// bytes 4 and 5: the subcommand, big endian
	public final int getSubCommand() {
		return ByteUtils.packInt((byte) 0, (byte) 0, data[4], data[5]);
	}

	// the whole message; parsers read the body from byte 8
	public final byte[] getData() {
		return data;
	}

	// an outgoing message of group 0x20 with a zeroed body of bodySize bytes
	static byte[] frame(int command, int subCommand, int bodySize) {
		byte[] frame = new byte[8 + bodySize];
		frame[2] = 0x20;
		frame[3] = (byte) command;
		frame[4] = ByteUtils.extractByteFromInt(subCommand, 1);
		frame[5] = ByteUtils.extractByteFromInt(subCommand, 0);
		frame[6] = ByteUtils.extractByteFromInt(bodySize, 1);
		frame[7] = ByteUtils.extractByteFromInt(bodySize, 0);
		return frame;
	}
}
