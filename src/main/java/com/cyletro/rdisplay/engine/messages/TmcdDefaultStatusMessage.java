package com.cyletro.rdisplay.engine.messages;

public final class TmcdDefaultStatusMessage extends TmcdMessage {
	
	public TmcdDefaultStatusMessage() {
		super(frame(0x85, 0x8511, 1)); // menu confirmation, answers the menu type change (0x0511)
		this.data[statusIndex] = 0x0;
	}
	
	private final int statusIndex = 8;
	
}
