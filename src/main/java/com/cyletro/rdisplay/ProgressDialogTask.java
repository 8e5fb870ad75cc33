/*
 * Runnable that shows the activity's busy text, wrapped by TimeUtils.wrapInBig, in an untitled
 * indeterminate progress dialog and attaches the shared dialog key listener. It creates a dialog
 * only when none is stored or the stored one is hidden, so repeated posts do not stack dialogs.
 */
package com.cyletro.rdisplay;

import android.app.ProgressDialog;
import android.text.Html;

import com.cyletro.rdisplay.util.TimeUtils;

final class ProgressDialogTask implements Runnable {

	final WindowManager activity;

	ProgressDialogTask(WindowManager activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.waitingDialog == null || !activity.waitingDialog.isShowing()) {
			String text = TimeUtils.wrapInBig(activity.busyText);
			activity.waitingDialog = ProgressDialog.show(
					activity,
					"", // title
					Html.fromHtml(text),
					true); // indeterminate
			activity.waitingDialog.setOnKeyListener(activity.dialogKeyListener);
		}
	}

}
