/*
 * Parses the message data into a HeaderRecord on the first getMenu call and caches it; if the
 * parsed record's end offset differs from the body size, an error is logged but the record is
 * still returned.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.HeaderRecord;

public final class TmcdMenuCallDataUpdateMessage extends TmcdMessage {
	
	public TmcdMenuCallDataUpdateMessage(final byte[] b) {
		super(b);
	}
	
	public final HeaderRecord getMenu() {
		if (menu == null) {
			this.menu = new HeaderRecord(getData());
			if (getBodySize() != this.menu.getEndOffset())
				Log.e("TmcdMenuCallDataUpdateMessage", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(this.menu.getEndOffset()) + ")");
		}
		return this.menu;		
	}
	
	private HeaderRecord menu = null;
	
}
