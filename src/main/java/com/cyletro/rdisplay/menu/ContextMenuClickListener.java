package com.cyletro.rdisplay.menu;

import android.view.View;

final class ContextMenuClickListener implements View.OnClickListener {
	
	final ContextMenuScreen screen;
	
	ContextMenuClickListener(ContextMenuScreen p_screen)
	{
		screen = p_screen;
	}
	
	@Override
	public final void onClick(View v) {
		// Every view given this handler must implement MenuButtonSource, or the cast fails.
		screen.host.sendUserAction(((MenuButtonSource) v).getClickCode(), ((MenuButtonSource) v).getButtonId());
	}

}
