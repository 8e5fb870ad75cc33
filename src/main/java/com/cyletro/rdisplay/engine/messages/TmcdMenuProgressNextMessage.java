/*
 * Reads the progress text as a MenuText at offset 8 of the message data, caching it on the first
 * call; when the body size disagrees with the parsed size, an error is logged and the text is
 * still returned.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdMenuProgressNextMessage extends TmcdMessage {
	
	public TmcdMenuProgressNextMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final MenuText getProgress() {
		if (this.progress == null) {
			this.progress = new MenuText(getData(), 8);
			if (this.getBodySize() != this.progress.getSize())
				Log.e("TmcdMenuProgressNextMessage", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(this.progress.getSize()) + ")");
		}
		return this.progress;		
	}
	
	MenuText progress;
	
}
