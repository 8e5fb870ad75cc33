/*
 * Handles a choice in the autostart dialog: item 0 turns activate-on-connection on, item 1 turns
 * it off, and the dialog is then refreshed and dismissed.
 */
package com.cyletro.rdisplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.cyletro.rdisplay.util.DebugLog;

final class AutostartClickListener implements DialogInterface.OnClickListener {
	
	final OptionsActivity activity;

	AutostartClickListener(OptionsActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		DebugLog.verbose("OptionsActivity", "Dialog autostart clicked item: " + item);				
		switch (item) {
		case 0:
			// Saves only when the value actually changes, so choosing the setting already in force
			// writes nothing.
			if(!AutostartSettings.getInstance().isActivateOnConnection()) {
				AutostartSettings.getInstance().setActivateOnConnection(true);				
				AutostartSettings.getInstance().save(activity);
			}
			break;
		case 1:
			if(AutostartSettings.getInstance().isActivateOnConnection()) {
				AutostartSettings.getInstance().setActivateOnConnection(false);				
				AutostartSettings.getInstance().save(activity);
			}
			break;
		}			
		// Any other item index changes no setting but still reaches the refresh and dismissal
		// below.
		AlertDialog dlg = (AlertDialog)dialog;
		ListView lw = dlg.getListView();
		if(lw != null)
			lw.invalidate();
				
		activity.dismissDialog(1);
	}
}
