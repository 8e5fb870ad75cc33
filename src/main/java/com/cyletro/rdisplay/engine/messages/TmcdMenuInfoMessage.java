/*
 * Parses the message data into a FlagRecord on the first getInfo call and returns that same cached
 * instance afterwards.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.FlagRecord;

public final class TmcdMenuInfoMessage extends TmcdMessage {
	
	public TmcdMenuInfoMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final FlagRecord getInfo() {
		if (this.info == null) {
			this.info = new FlagRecord(getData());
		}
		return this.info;		
	}	
	
	private FlagRecord info = null;
	
}
