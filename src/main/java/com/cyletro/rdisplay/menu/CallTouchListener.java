/*
 * Counts finger lifts on the volume buttons and schedules a callback tagged with the new touch
 * sequence value.
 */
package com.cyletro.rdisplay.menu;

import android.view.MotionEvent;
import android.view.View;

import com.cyletro.rdisplay.util.CallbackScheduler;

final class CallTouchListener implements View.OnTouchListener
{
    final PhoneCallScreen screen;
    CallTouchListener(PhoneCallScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            CallbackScheduler.scheduleCallback(screen, ++screen.touchSequence);
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
