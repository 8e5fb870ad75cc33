package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageD extends TmcdMessage {
	public TmcdSimpleMessageD(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
