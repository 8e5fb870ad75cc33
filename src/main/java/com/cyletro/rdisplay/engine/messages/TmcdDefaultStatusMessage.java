package com.cyletro.rdisplay.engine.messages;

public final class TmcdDefaultStatusMessage extends TmcdMessage {
	
	public TmcdDefaultStatusMessage() {
		super(new byte[] {});
		this.data[statusIndex] = 0x0;
	}
	
	private final int statusIndex = 8;
	
}
