/*
 * Carries a received byte buffer unchanged, adding no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdPassthroughMessage extends TmcdMessage {
	
	public TmcdPassthroughMessage(final byte[] buffer) {		
		super(buffer);		
	}
	
}
