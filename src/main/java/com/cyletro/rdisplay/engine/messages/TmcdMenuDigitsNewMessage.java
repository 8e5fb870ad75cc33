/*
 * Passes the received bytes to TmcdMessage; nothing in this class assigns the digits field, which
 * starts null.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdMenuDigitsNewMessage extends TmcdMessage {
	
	public TmcdMenuDigitsNewMessage(final byte[] digits) {		
		super(digits);		
	}
	
	MenuText digits = null;
	
}
