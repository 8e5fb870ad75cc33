package com.cyletro.rdisplay.engine.messages;

public final class TmcdStatusMessage extends TmcdMessage {

	public TmcdStatusMessage(final byte type) {
		super(frame(0x82, 0x8202, 1)); // light-mode report, answers the light-mode request (0x0202)
		data[this.statusIndex] = type;
	}
	
	private final int statusIndex = 8;
	
}
