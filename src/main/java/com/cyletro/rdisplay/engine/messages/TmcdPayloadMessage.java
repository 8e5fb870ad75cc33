package com.cyletro.rdisplay.engine.messages;

public final class TmcdPayloadMessage extends TmcdMessage {
	
	public TmcdPayloadMessage(final byte[] data) {
		super(data);
	}
	
}
