/*
 * Passes the received buffer unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSetGraphicThemeMessage extends TmcdMessage {
	public TmcdSetGraphicThemeMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
