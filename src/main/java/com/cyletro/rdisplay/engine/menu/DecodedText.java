/*
 * Pairs a decoded string with the number of input bytes it consumed.
 */
package com.cyletro.rdisplay.engine.menu;

final class DecodedText {
	public String text;
	public int consumed;
	
	public DecodedText(String text, int consumed) {
		this.text = "";
		this.consumed = 0;
		this.text = text;
		this.consumed = consumed;
	}
}
