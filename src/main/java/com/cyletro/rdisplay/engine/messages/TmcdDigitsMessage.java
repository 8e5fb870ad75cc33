package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdDigitsMessage extends TmcdMessage {
	
	public TmcdDigitsMessage(final byte[] digits) {		
		super(digits);		
	}
	
	MenuText digits = null;
	
}
