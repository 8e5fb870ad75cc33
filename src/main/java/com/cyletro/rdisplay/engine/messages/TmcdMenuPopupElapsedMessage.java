/*
 * Hands the received bytes unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdMenuPopupElapsedMessage extends TmcdMessage {
	
	public TmcdMenuPopupElapsedMessage(final byte[] noop) {
		super(noop);
	}
	
}
