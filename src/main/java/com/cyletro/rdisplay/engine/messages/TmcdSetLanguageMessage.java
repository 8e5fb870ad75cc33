/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSetLanguageMessage extends TmcdMessage {
	public TmcdSetLanguageMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
