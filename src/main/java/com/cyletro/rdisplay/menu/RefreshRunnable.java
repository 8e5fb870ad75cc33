/*
 * Flashes the call status button while a type 0 or 1 call has a status label. On each run it
 * alternates between the caller text with its location icon and the plain call icon, then reposts
 * itself.
 */
package com.cyletro.rdisplay.menu;

import com.cyletro.rdisplay.util.DebugLog;

final class RefreshRunnable implements Runnable {
    private final PhoneCallScreen screen;
    RefreshRunnable(PhoneCallScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        DebugLog.verbose("PhoneCall", "onCallRefreshTimer");
        
        // flashOn is true when updateScreen schedules this, so the first run switches to the icon
        // frame.
        screen.flashOn = !screen.flashOn;
        if (screen.flashOn) {
             screen.callStatusButton.setLabel(screen.callerText);
             screen.callStatusButton.setLeftIconKey(null);
             screen.callStatusButton.setRightIconKey(PhoneCallScreen.labelForPhoneType(screen.phoneLocation));
             screen.callStatusButton.setBackgroundKey("call_lower_noshadow");
        } else {
            screen.callStatusButton.setLabel("");
            screen.callStatusButton.setLeftIconKey(screen.callIcon);
            screen.callStatusButton.setRightIconKey(null);
            screen.callStatusButton.setBackgroundKey("call_lower");
        }
        
        screen.getRootView().invalidate();
        
        // Reposting keeps the flash going every refreshIntervalMs until removeCallbacks on the
        // screen's handler stops it.
        screen.handler.postDelayed(this, PhoneCallScreen.refreshIntervalMs);
    }
}
