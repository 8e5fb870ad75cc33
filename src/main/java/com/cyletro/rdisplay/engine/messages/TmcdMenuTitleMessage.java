/*
 * The first getMenuRecord call parses the whole message into a LongPair; every later call returns
 * that cached one.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.LongPair;

public final class TmcdMenuTitleMessage extends TmcdMessage {

	LongPair menuRecord = null;

	
	public TmcdMenuTitleMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}

	public final LongPair getMenuRecord() {
		if (menuRecord == null) {
			menuRecord = new LongPair(data);
		}
		return menuRecord;
	}
	
}
