/*
 * Parses the message data into a LongTextRecord on the first getSettings call and returns that
 * cached record on later calls.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongTextRecord;

public final class TmcdSettingsMessage extends TmcdMessage {
	
	public TmcdSettingsMessage(final byte[] b) {
		super(b);
	}
	
	public final LongTextRecord getSettings() {
		if (this.settings == null) {
			this.settings = new LongTextRecord(getData());
		}
		return this.settings;		
	}
	
	private LongTextRecord settings = null;
	
}
