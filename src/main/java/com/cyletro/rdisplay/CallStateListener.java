/*
 * Watches telephony call state to remember whether the app's window manager activity was in use
 * when a call went off-hook. On one device model it brings that activity back after the call ends.
 * The resumeAfterCall flag lives on the window manager; here it is set when a call goes off-hook
 * and cleared on ringing and on hangup.
 */
package com.cyletro.rdisplay;

import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;

import com.cyletro.rdisplay.util.DebugLog;

final class CallStateListener extends PhoneStateListener {

    final WindowManager windowManager;
    
    CallStateListener(WindowManager windowManager) {
        super();
        this.windowManager = windowManager;
    }
    
    /**
     * Delegates to the single-argument constructor; the byte value is not stored.
     */
    CallStateListener(WindowManager windowManager, byte ignored) {
        this(windowManager);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.telephony.PhoneStateListener#onCallStateChanged(int,
     * java.lang.String)
     */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        String fs;
        boolean bs;
        switch (state) {
        // The cases follow TelephonyManager's idle (0), ringing (1) and off-hook (2) constants.
        case 0:
            fs = new StringBuilder("Call state: hangup").toString();
            DebugLog.info("rdisp.WindowManager", fs);
            // The activity is restarted only on the device model checked here, and only if the
            // flag was set and the activity is not currently resumed. It uses an explicit intent
            // with the window manager as the Context. The flag is cleared afterwards on every
            // hangup.
            if (Build.MODEL.equals("XT615") && windowManager.resumeAfterCall && !windowManager.resumed) {
                fs = new StringBuilder("Resume app in XT615").toString();
                DebugLog.info("rdisp.WindowManager", fs);
                Intent resumeIntent = new Intent(windowManager,
                        WindowManager.class);
                windowManager.startActivity(resumeIntent);
            }
            windowManager.resumeAfterCall = false;
            break;
        case 1:
            fs = new StringBuilder("Call state: incomming").toString();
            DebugLog.info("rdisp.WindowManager", fs);
            windowManager.resumeAfterCall = false;
            break;
        case 2:
            fs = new StringBuilder("Call state: outgoing").toString();
            DebugLog.info("rdisp.WindowManager", fs);
            // The app counts as in use if the activity is resumed or its idle timer is still
            // running.
            bs = windowManager.resumed || windowManager.idleTimer.isActive();
            windowManager.resumeAfterCall = bs;
            break;
        default:
            break;
        }
    }
}
