package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageE extends TmcdMessage {
	public TmcdSimpleMessageE(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
