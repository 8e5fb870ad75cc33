/*
 * Hands the received buffer unchanged to TmcdMessage and parses nothing itself.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdSbarBusyStateMessage extends TmcdMessage {
	
	public TmcdSbarBusyStateMessage(final byte[] ack) {
		super(ack);
	}
	
}
