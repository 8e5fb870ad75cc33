package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageB extends TmcdMessage {
	public TmcdSimpleMessageB(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
