/*
 * Each time a finger lifts, restarts the player screen's hide timer with 3000, without consuming
 * the touch.
 */
package com.cyletro.rdisplay.menu;

import android.view.MotionEvent;
import android.view.View;

final class A2dpTouchListener implements View.OnTouchListener {
	
	final A2dpPlayerMenu screen;
	
	A2dpTouchListener(A2dpPlayerMenu menu)
	{
		screen = menu;
	}
	
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			screen.hideTimer.start(3000);
		}
		// Returning false lets the click and long-click listeners still receive the event.
		return false;
	}
}
