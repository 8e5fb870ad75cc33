package com.cyletro.rdisplay.menu;

import android.view.View;

final class ContextMenuLongClickListener implements View.OnLongClickListener
{
	final ContextMenuScreen screen;
	
	ContextMenuLongClickListener(ContextMenuScreen p_screen)
	{
		screen = p_screen;
	}
	
	@Override
	public final boolean onLongClick(View v)
	{
		// Code 104 is sent with the top item's id only while the service exposes a handle. The
		// status view's pressed look is cleared either way, and the press is always consumed.
		Object handle = null;
		if (screen.host != null && screen.host.getBipService() != null)
			handle = screen.host.getBipService().getEngine();
		
		if (handle != null)
			screen.host.sendUserAction((short) 104, screen.menuData.topItem.id);
			
		if (v == screen.statusView)
		{
			screen.statusView.clearPressed();
		}
		
		return true;
	}
}
