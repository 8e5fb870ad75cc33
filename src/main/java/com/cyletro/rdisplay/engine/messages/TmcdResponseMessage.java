/*
 * Wraps a response byte buffer without adding any parsing or fields.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdResponseMessage extends TmcdMessage {
	
	public TmcdResponseMessage(final byte[] data) {
		super(data);
	}
	
}
