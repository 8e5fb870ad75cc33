/*
 * Builds a MenuRecordLong from the whole message on the first getState call and returns that same
 * object afterwards.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.MenuRecordLong;

public final class TmcdPhoneStateMessage extends TmcdMessage {

	public TmcdPhoneStateMessage(byte[] msgBuffer) {
		super(msgBuffer);
	}

	private MenuRecordLong state = null;

	public final MenuRecordLong getState() {
		if (state == null) {
			state = new MenuRecordLong(data);
		}
		return state;
	}	
}
