/*
 * Reads a progress step as an IntPairRecord at offset 8 of the message data and stores it in the
 * step field; a size mismatch against the body size is logged as an error without failing the
 * call.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.IntPairRecord;

public final class TmcdMenuProgressStepMessage extends TmcdMessage {
	
	public TmcdMenuProgressStepMessage(final byte[] b) {
		super(b);
	}
	
	// Parses the step anew on every call.
	public final IntPairRecord getStep() {
		this.step = new IntPairRecord(getData(), 8);
		if (this.getBodySize() != this.step.getSize())
			Log.e("TmcdMenuProgressStepMessage", "getTmcdMenu: (tmcd data size: " + Integer.toString(this.getBodySize()) + ") != (parsed data size: " + Integer.toString(this.step.getSize()) + ")");
		return this.step;		
	}
	
	IntPairRecord step;
	
}
