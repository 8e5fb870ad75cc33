/*
 * Passes the received buffer unchanged to TmcdMessage, with no parsing of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSbarPhoneInstancesMessage extends TmcdMessage {
	
	public TmcdSbarPhoneInstancesMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
}
