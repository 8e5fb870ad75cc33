package com.cyletro.rdisplay.engine.messages;

public final class TmcdNoOpMessage extends TmcdMessage {
	
	public TmcdNoOpMessage(final byte[] noop) {
		super(noop);
	}
	
}
