/*
 * Builds a LongPair from the whole byte array on the first getMenuRecord call, then returns that
 * same object.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongPair;

public final class TmcdMenuDataMessage extends TmcdMessage {

	LongPair menuRecord = null;

	
	public TmcdMenuDataMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final LongPair getMenuRecord() {
		if (menuRecord == null) {
			menuRecord = new LongPair(data);
		}
		return menuRecord;
	}
}
