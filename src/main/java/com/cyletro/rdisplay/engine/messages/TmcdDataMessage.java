/*
 * Wraps a byte buffer as a message without adding any parsing.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdDataMessage extends TmcdMessage {
	
	public TmcdDataMessage(final byte[] buffer) {
		super(buffer);
	}

}
