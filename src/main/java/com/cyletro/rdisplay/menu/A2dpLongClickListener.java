/*
 * Long-press counterpart of the player-menu tap handler. The volume view opens the volume
 * controls, and other views send their long-click code and button id through screen.host.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;

final class A2dpLongClickListener implements View.OnLongClickListener {
	
	final A2dpPlayerMenu screen;
	
	A2dpLongClickListener(A2dpPlayerMenu menu)
	{
		screen = menu;
	}
	
	@Override
	public final boolean onLongClick(View p_view) {
		if (p_view.getId() == R.id.a2dpVolume) {
			A2dpPlayerMenu.showVolumeControls(screen);
		} else {
			screen.host.sendUserAction(((MenuButtonSource) p_view).getLongClickCode(), ((MenuButtonSource) p_view).getButtonId());
		}
		// Returning true consumes every long press, so no ordinary click follows it.
		return true;
	}

}
