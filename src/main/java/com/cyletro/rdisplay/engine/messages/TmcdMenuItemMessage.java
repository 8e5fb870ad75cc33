/*
 * Parses the message data into a FlagRecord on the first getItem call and returns that same cached
 * instance afterwards.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.FlagRecord;

public final class TmcdMenuItemMessage extends TmcdMessage {
	
	public TmcdMenuItemMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final FlagRecord getItem() {
		if (this.item == null) {
			this.item = new FlagRecord(getData());
		}
		return this.item;		
	}	
	
	private FlagRecord item = null;
	
}
