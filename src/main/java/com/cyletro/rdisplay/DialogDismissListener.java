package com.cyletro.rdisplay;

import android.content.DialogInterface;
import com.cyletro.rdisplay.util.DebugLog;

/**
 * When the message dialog is dismissed without having been cancelled, sends
 * PopupDeactivatedMessage to host, then notifies the WindowManager.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final WindowManager windowManager;

    DialogDismissListener(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        DebugLog.verbose("rdisp.WindowManager", "DIALOG onDismiss, id=5");

        // A cancelled dialog skips the host notice. The WindowManager is informed of the dismiss
        // in both cases.
        if (!this.windowManager.messageDialogCancelled)
        {
            // inform the host that the popup was closed
            DebugLog.verbose("rdisp.WindowManager", "DIALOG onDismiss, sendPopupDeactivatedMessage()");
            this.windowManager.panelContext.sendPopupDeactivated();
        }

        windowManager.messageDialogShown = false;
    }
}
