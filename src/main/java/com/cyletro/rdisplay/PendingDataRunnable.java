/*
 * Runnable that hands one received byte array to the window's message handler, or drops it if
 * featureEnabled is false when it runs.
 */
package com.cyletro.rdisplay;

/**
 * Runnable that forwards received data for processing.
 */
final class PendingDataRunnable implements Runnable
{
    final WindowManager windowManager;
    final byte[] data;

    PendingDataRunnable(WindowManager windowManager, byte[] data)
    {
        this.windowManager = windowManager;
        this.data = data;
    }
    @Override
    public void run()
    {
        if (windowManager.featureEnabled)
        {
            windowManager.messageHandler.onMessageReceived(data);
        }
    }
}
