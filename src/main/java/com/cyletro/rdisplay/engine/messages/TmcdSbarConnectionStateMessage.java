/*
 * Passes the received buffer unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSbarConnectionStateMessage extends TmcdMessage {
	public TmcdSbarConnectionStateMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
