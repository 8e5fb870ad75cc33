package com.cyletro.rdisplay.engine.messages;

public final class TmcdEmptyMessage extends TmcdMessage {
	
	public TmcdEmptyMessage() {
		super(frame(0x81, 0x8101, 19)); // state announce, answers the state request (0x0101)
	}
	
}
