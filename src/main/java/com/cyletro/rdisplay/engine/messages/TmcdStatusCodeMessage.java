/*
 * Returns byte 8 of the data sign-extended, so 0xFF reads as -1.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdStatusCodeMessage extends TmcdMessage {
	
	public TmcdStatusCodeMessage(final byte[] b) {
		super(b);
	}
	
	public final short getStatusCode() {
		return this.data[8];
	}
	
}
