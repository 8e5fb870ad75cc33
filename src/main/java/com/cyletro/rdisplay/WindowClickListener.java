package com.cyletro.rdisplay;

import android.view.View;

/**
 * When the view is clicked, dismisses the message.
 */
final class WindowClickListener implements View.OnClickListener
{
    final WindowManager windowManager;

    WindowClickListener(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(View v)
    {
        // A click passes true, while the popup timeout in TmcdMessageHandler passes false.
        windowManager.dismissMessage(true);
    }
}
