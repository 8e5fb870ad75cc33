/*
 * Handles player-menu taps: the volume view opens the volume controls, and any other view must be
 * a MenuButtonSource, whose click code and button id are sent through screen.host.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;

final class A2dpClickListener implements View.OnClickListener {
	
	final A2dpPlayerMenu screen;
	
	A2dpClickListener(A2dpPlayerMenu menu)
	{
		screen = menu;
	}

	@Override
	public final void onClick(View p_view)
	{
		if (p_view.getId() == R.id.a2dpVolume) {
			A2dpPlayerMenu.showVolumeControls(screen);
		} else {
			screen.host.sendUserAction(((MenuButtonSource) p_view).getClickCode(), ((MenuButtonSource) p_view).getButtonId());
		}
	}
}
