/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSbarMusicStateMessage extends TmcdMessage {
	public TmcdSbarMusicStateMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
