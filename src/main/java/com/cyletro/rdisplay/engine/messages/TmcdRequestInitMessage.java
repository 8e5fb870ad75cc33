/*
 * Parses the body into a MenuHeader on the first getMenu call and returns that same header
 * afterward, logging an error when the body is not 47 bytes long.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.MenuHeader;

public final class TmcdRequestInitMessage extends TmcdMessage {
	
	public TmcdRequestInitMessage(final byte[] mdata) {
		super(mdata);
	}
	
	public final MenuHeader getMenu() {
		if (this.menu == null) {
			
			this.menu = new MenuHeader(getData());
			// The parsed menu header always spans 47 bytes.
			if (getBodySize() != 47)
				Log.e("", "tmcd data size != parsed data size");
		}
		return this.menu;		
	}
	
	private MenuHeader menu = null;
	
}
