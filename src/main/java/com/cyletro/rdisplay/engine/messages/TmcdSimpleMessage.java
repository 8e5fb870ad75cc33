package com.cyletro.rdisplay.engine.messages;

public final class TmcdSimpleMessage extends TmcdMessage {
	
	public TmcdSimpleMessage(final byte[] message) {
		super(message);
	}
	
}
