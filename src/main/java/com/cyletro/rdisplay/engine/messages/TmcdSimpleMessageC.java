package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageC extends TmcdMessage {
	public TmcdSimpleMessageC(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
