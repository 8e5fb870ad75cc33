/*
 * While the volume controls are visible, touches on the music info view are consumed and a finger
 * lift calls showControls. Any other touch passes through unconsumed.
 */
package com.cyletro.rdisplay.menu;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	
	final A2dpPlayerMenu screen;
	
	PanelTouchListener(A2dpPlayerMenu menu)
	{
		screen = menu;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if (v == screen.musicInfo && screen.volumeControls.getVisibility() == View.VISIBLE) {
			consumed = true;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				screen.showControls();
			}
		}
		return consumed;
	}
}
