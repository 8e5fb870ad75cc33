package com.cyletro.rdisplay.engine.messages;

public final class TmcdRawMessage extends TmcdMessage {
	
	public TmcdRawMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
