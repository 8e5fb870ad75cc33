/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdMenuCallPrivateMessage extends TmcdMessage {
	private final int fixedSize = 8;

	public TmcdMenuCallPrivateMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
