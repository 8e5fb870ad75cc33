/*
 * Passes the received bytes unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdMenuDevnameChangedMessage extends TmcdMessage {
	
	public TmcdMenuDevnameChangedMessage(final byte[] data) {
		super(data);
	}
	
}
