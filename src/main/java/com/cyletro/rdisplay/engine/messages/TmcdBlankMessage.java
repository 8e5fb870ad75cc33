package com.cyletro.rdisplay.engine.messages;

public final class TmcdBlankMessage extends TmcdMessage {

	public TmcdBlankMessage() {
		super(frame(0x85, 0x8700, 0)); // popup deactivated, answers the popup message (0x0700)
	}
	
}
