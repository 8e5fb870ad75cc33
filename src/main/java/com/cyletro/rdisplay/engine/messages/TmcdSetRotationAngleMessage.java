/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSetRotationAngleMessage extends TmcdMessage {
	
	public TmcdSetRotationAngleMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
