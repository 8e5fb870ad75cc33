/*
 * Starts BipService whenever this receiver fires, which its log message ties to the boot-completed
 * broadcast; the intent's action is not checked.
 */
package com.cyletro.rdisplay.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyletro.rdisplay.util.DebugLog;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.info("BootUpReceiver", "RECEIVED BOOT_COMPLETED!!!");
        final Intent serviceIntent = new Intent(context, BipService.class);
        context.startService(serviceIntent);
    }
}
