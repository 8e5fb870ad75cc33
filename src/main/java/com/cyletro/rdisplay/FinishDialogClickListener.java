package com.cyletro.rdisplay;

import android.content.DialogInterface;

/**
 * When the dialog button is pressed, finishes the activity.
 */
final class FinishDialogClickListener implements DialogInterface.OnClickListener
{
    final WindowManager windowManager;

    FinishDialogClickListener(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    /**
     * Every button ends the activity the same way; which is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        windowManager.finish();
    }
}
