/*
 * The first getMenuRecord call builds and caches a LongPair from the whole message. It logs when
 * the body size is not 8 bytes, yet returns the record regardless.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.LongPair;

public final class TmcdSbarPhoneConnStateMessage extends TmcdMessage {
	LongPair menuRecord = null;
	
	public TmcdSbarPhoneConnStateMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}
	
	public final LongPair getMenuRecord() {
		if (menuRecord == null) {
			menuRecord = new LongPair(data);
			if (getBodySize() != 8) {
				Log.e(TmcdSbarPhoneConnStateMessage.class.getSimpleName(),
						"getTmcdMenu: (tmcd data size: " + Integer.toString(getBodySize()) + ") != (parsed data size: " + Integer.toString(8) + ")");
			}
		}
		return menuRecord;
	}
}
