/*
 * Forwards a click to the host as a user action that carries the clicked view's click code and
 * button id.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

final class SetLevelClickListener implements View.OnClickListener {

	final SetLevelMenu menu;

	SetLevelClickListener(SetLevelMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// The clicked view has to implement MenuButtonSource, or the cast throws
		// ClassCastException.
		menu.host.sendUserAction(
				((MenuButtonSource)v).getClickCode(),
				((MenuButtonSource)v).getButtonId());
	}

}
