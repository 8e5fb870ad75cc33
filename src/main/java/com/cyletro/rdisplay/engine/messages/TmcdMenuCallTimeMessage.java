/*
 * Parses the message data into a StatusRecord on the first getTimeData call and caches it; a body
 * size other than 8 bytes is only logged as an error, and the parsed record is returned
 * regardless.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.StatusRecord;

public final class TmcdMenuCallTimeMessage extends TmcdMessage {
	
	public TmcdMenuCallTimeMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final StatusRecord getTimeData() {
		if (this.timeData == null) {
			this.timeData = new StatusRecord(getData());
			// The parsed time data always spans 8 bytes.
			if (this.getBodySize() != 8)
				Log.e("TmcdMenuCallTimeMessage", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(8) + ")");
		}
		return this.timeData;		
	}
	
	StatusRecord timeData = null;
	
}
