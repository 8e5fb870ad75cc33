/*
 * Passes the received message buffer unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdMenuCallMuteMessage extends TmcdMessage {
	private final int fixedSize = 8;

	public TmcdMenuCallMuteMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
