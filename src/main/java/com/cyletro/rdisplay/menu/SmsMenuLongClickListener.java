/*
 * Long-press version of the SMS tap handler: the scroll buttons still just page the content, while
 * other buttons send their long-click code and button id.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;

final class SmsMenuLongClickListener implements View.OnLongClickListener {
	
	final SmsMenuScreen screen;
	
	SmsMenuLongClickListener(SmsMenuScreen p_screen)
	{
		screen = p_screen;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		if (v.getId() == R.id.sms_scrollup)
		{
			screen.contentView.previousPage();
		}
		else if (v.getId() == R.id.sms_scrolldown)
		{
			screen.contentView.nextPage();
		}
		else
		{
			screen.host.sendUserAction(((MenuButtonSource) v).getLongClickCode(), ((MenuButtonSource) v).getButtonId());
		}
		// Always consumes the long press, so no click follows it.
		return true;
	}
}
