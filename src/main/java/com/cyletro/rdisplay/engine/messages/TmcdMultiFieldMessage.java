/*
 * Splits the buffer at construction into three back-to-back MenuText fields starting at offset 8.
 */
package com.cyletro.rdisplay.engine.messages;

import com.cyletro.rdisplay.engine.menu.MenuText;

public final class TmcdMultiFieldMessage extends TmcdMessage {
	
	public MenuText header = null;
	public MenuText body = null;
	public MenuText trailer = null;
	
	public TmcdMultiFieldMessage(final byte[] buffer) {
		super(buffer);
		this.header = new MenuText(buffer, 8);
		// A 5-byte header puts the body at offset 13.
		int pos = 8 + this.header.getSize();
		this.body = new MenuText(buffer, pos);
		pos += this.body.getSize();
		this.trailer = new MenuText(buffer, pos);
	}
	
}
