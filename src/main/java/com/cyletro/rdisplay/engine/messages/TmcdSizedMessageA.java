package com.cyletro.rdisplay.engine.messages;

public final class TmcdSizedMessageA extends TmcdMessage {
	private final int fixedSize = 8;

	public TmcdSizedMessageA(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
