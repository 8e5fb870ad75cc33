package com.cyletro.rdisplay.engine.messages;

public final class TmcdAckMessage extends TmcdMessage {
	
	public TmcdAckMessage(final byte[] ack) {
		super(ack);
	}
	
}
