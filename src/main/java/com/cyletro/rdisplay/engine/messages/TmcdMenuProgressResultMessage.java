/*
 * Reads the result text as a MenuText at offset 8 of the message data, caching it on the first
 * call; a body size that differs from the parsed size is logged and the text still returned.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdMenuProgressResultMessage extends TmcdMessage {
	
	public TmcdMenuProgressResultMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final MenuText getResult() {
		if (this.result == null) {
			this.result = new MenuText(getData(), 8);
			if (this.getBodySize() != this.result.getSize())
				Log.e("TmcdMenuProgressResultMessage", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(this.result.getSize()) + ")");
		}
		return this.result;		
	}
	
	MenuText result;
	
}
