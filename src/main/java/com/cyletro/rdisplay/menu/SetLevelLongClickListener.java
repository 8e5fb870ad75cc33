/*
 * Forwards a long click to the host as a user action with the view's long-click code and button
 * id.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

final class SetLevelLongClickListener implements View.OnLongClickListener {

	final SetLevelMenu menu;

	SetLevelLongClickListener(SetLevelMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onLongClick(View v) {
		menu.host.sendUserAction(
				((MenuButtonSource)v).getLongClickCode(),
				((MenuButtonSource)v).getButtonId());
		// Returning true consumes the long press, so no ordinary click is delivered after it.
		return true;
	}

}
