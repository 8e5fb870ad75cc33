package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageF extends TmcdMessage {
	public TmcdSimpleMessageF(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
