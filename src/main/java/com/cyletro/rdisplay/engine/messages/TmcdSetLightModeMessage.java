/*
 * Passes the received buffer unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSetLightModeMessage extends TmcdMessage {
	public TmcdSetLightModeMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
