/*
 * Finishes the options activity whenever the dialog this listener is attached to is dismissed,
 * whether through a choice or by cancelling.
 */
package com.cyletro.rdisplay;

import android.content.DialogInterface;

import com.cyletro.rdisplay.util.DebugLog;

final class AutostartDismissListener implements DialogInterface.OnDismissListener {
	
	final OptionsActivity activity;

	AutostartDismissListener(OptionsActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		DebugLog.verbose("OptionsActivity", "Dialog autostart onDismiss!");				
		activity.finish();		
	}
}
