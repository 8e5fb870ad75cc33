/*
 * Codes a button view reports to the host: a click code, a long-click code and its button id.
 */
package com.cyletro.rdisplay.menu;

public interface MenuButtonSource {

	short getClickCode();
	short getLongClickCode();
	int getButtonId();

}
