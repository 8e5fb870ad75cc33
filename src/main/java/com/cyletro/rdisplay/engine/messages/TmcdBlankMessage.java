package com.cyletro.rdisplay.engine.messages;

public final class TmcdBlankMessage extends TmcdMessage {

	public TmcdBlankMessage() {
		super(new byte[] {});		
	}
	
}
