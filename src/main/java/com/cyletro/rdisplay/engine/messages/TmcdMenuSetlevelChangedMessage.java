/*
 * Passes the received message unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdMenuSetlevelChangedMessage extends TmcdMessage {
	
	public TmcdMenuSetlevelChangedMessage(final byte[] message) {
		super(message);
	}
	
}
