package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageA extends TmcdMessage {
	public TmcdSimpleMessageA(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
