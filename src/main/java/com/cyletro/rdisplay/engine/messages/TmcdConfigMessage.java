/*
 * Wraps a received byte buffer and parses its data into a LongTextRecord on the first getConfig
 * call, caching that record for later calls.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongTextRecord;

public final class TmcdConfigMessage extends TmcdMessage {
	
	public TmcdConfigMessage(final byte[] data) {
		super(data);
	}

	public final LongTextRecord getConfig() {
		if (this.config == null) {
			this.config = new LongTextRecord(getData());
		}
		return this.config;		
	}
	
	private LongTextRecord config = null;

}
