/*
 * Runnable that, when run, forwards a connection status to the window manager. For status 3 it
 * first enables the secondary display and calls the static notifyActivated, so both happen before
 * onConnectionStatusChanged sees that status. Every other status is forwarded directly.
 */
package com.cyletro.rdisplay;

final class DelayedCommand implements Runnable {

	final WindowManager windowManager;
	final int status;
	
	DelayedCommand(WindowManager windowManager, int status) {
		super();
		
		this.windowManager = windowManager;
		this.status = status;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		
		//------------------------------------------------------------------------------------------------------------------------------
		// Status 3: enable the secondary display and notify the window manager
		//------------------------------------------------------------------------------------------------------------------------------
		if(status == 3) {
			
			windowManager.setSecondaryEnabled(true);
			
			WindowManager.notifyActivated();
		
		}
		
		//------------------------------------------------------------------------------------------------------------------------------
		// Pass the status on to the window manager
		//------------------------------------------------------------------------------------------------------------------------------
		windowManager.onConnectionStatusChanged(status, false);
		
	}
	
}
