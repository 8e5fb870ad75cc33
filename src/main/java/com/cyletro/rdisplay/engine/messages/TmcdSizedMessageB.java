package com.cyletro.rdisplay.engine.messages;

public final class TmcdSizedMessageB extends TmcdMessage {
	private final int fixedSize = 8;

	public TmcdSizedMessageB(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
