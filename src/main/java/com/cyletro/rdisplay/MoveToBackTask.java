/*
 * Runnable that sends the activity's whole task to the background; toBack is always true, so this
 * works even when the activity is not the task root.
 */
package com.cyletro.rdisplay;

final class MoveToBackTask implements Runnable {

	final WindowManager activity;
	final boolean toBack;

	MoveToBackTask(WindowManager activity) {
		this.activity = activity;
		this.toBack = true;
	}

	@Override
	public void run() {
		activity.moveTaskToBack(toBack);
	}

}
