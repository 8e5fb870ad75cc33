package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessageG extends TmcdMessage {
	
	public TmcdSimpleMessageG(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
