/*
 * Reads the entered digits as a MenuText starting at offset 8 of the message data, caching it
 * after the first call; a mismatch between body size and parsed text size is logged, not thrown.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdMenuDigitsEnteredMessage extends TmcdMessage {
	
	public TmcdMenuDigitsEnteredMessage(final byte[] buffer) {
		super(buffer);
	}
	
	public final MenuText getDigits() {
		if (this.digits == null) {
			this.digits = new MenuText(getData(), 8);
			if (this.getBodySize() != this.digits.getSize())
				Log.e("TmcdMenuDigitsEntered", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(this.digits.getSize()) + ")");
		}
		return this.digits;		
	}
	
	MenuText digits = null;
}
