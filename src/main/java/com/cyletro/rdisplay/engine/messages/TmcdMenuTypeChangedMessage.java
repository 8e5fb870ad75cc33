/*
 * Builds a MenuBlock from the whole message on first request and caches it. It logs when the
 * block's end offset differs from the body size, but returns the block either way.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.MenuBlock;

public final class TmcdMenuTypeChangedMessage extends TmcdMessage {

	MenuBlock menu = null;
	
	public TmcdMenuTypeChangedMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final MenuBlock getMenu() {
		if (menu == null) {
			menu = new MenuBlock(data);
			if (getBodySize() != menu.getEndOffset()) {
				Log.e(TmcdMenuTypeChangedMessage.class.getSimpleName(),
						"getTmcdMenu: (tmcd data size: " + Integer.toString(getBodySize()) + ") != (parsed data size: " + Integer.toString(menu.getEndOffset()) + ")");
			}
		}
		return menu;
	}
}
