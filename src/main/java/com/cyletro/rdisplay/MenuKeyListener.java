/*
 * Key listener for the activity's dialogs. Search and Back are consumed so they cannot close the
 * dialog, and Menu closes the dialogs and opens the options menu. Other keys return false and get
 * the dialog's default handling.
 */
package com.cyletro.rdisplay;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {

	final WindowManager activity;

	MenuKeyListener(WindowManager activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
			// true = keyEvent consumed and not propagated
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			activity.dismissAllDialogs();
			activity.openOptionsMenu();
			result = true;
		}
		return result;
	}

}
