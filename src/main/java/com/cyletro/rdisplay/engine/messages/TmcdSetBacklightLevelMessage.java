/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSetBacklightLevelMessage extends TmcdMessage {
	public TmcdSetBacklightLevelMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
