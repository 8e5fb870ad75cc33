/*
 * Handles taps on the SMS screen. Scroll up and scroll down page the content view directly without
 * contacting the host. Any other view must be a MenuButtonSource and sends its click code and
 * button id.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;

final class SmsMenuClickListener implements View.OnClickListener {

	final SmsMenuScreen screen;
	
	SmsMenuClickListener(SmsMenuScreen p_screen)
	{
		screen = p_screen;
	}
	
	@Override
	public final void onClick(View v)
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
			screen.host.sendUserAction(((MenuButtonSource) v).getClickCode(), ((MenuButtonSource) v).getButtonId());
		}
	}

}
