package com.cyletro.rdisplay.engine.messages;

public final class TmcdEmptyMessage extends TmcdMessage {
	
	public TmcdEmptyMessage() {
		super(new byte[] {});
	}
	
}
