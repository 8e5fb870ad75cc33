/*
 * Parses the message data into a LongTextRecord on the first getStatus call, caching it so later
 * calls return the same instance.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongTextRecord;

public final class TmcdStatusInfoMessage extends TmcdMessage {
	
	public TmcdStatusInfoMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final LongTextRecord getStatus() {
		if (this.status == null) {
			this.status = new LongTextRecord(getData());
		}
		return this.status;		
	}
	
	private LongTextRecord status = null;
	
}
