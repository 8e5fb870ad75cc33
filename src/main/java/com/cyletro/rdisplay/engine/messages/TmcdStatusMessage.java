package com.cyletro.rdisplay.engine.messages;

public final class TmcdStatusMessage extends TmcdMessage {

	public TmcdStatusMessage(final byte type) {
		super(new byte[] {});		
		data[this.statusIndex] = type;
	}
	
	private final int statusIndex = 8;
	
}
