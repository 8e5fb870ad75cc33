/*
 * Creates a LongPair over the whole message the first time getMenuRecord runs, and reuses it after
 * that.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongPair;

public final class TmcdMenuSearchMessage extends TmcdMessage {

	LongPair menuRecord = null;
	
	public TmcdMenuSearchMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final LongPair getMenuRecord() {
		if (menuRecord == null) {
			menuRecord = new LongPair(data);
		}
		return menuRecord;
	}
}
