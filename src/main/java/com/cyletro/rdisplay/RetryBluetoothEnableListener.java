/*
 * Dialog click handler that tries to turn Bluetooth on through the window's bipService adapter
 * when the adapter reports STATE_OFF. If enable() is refused, it shows a short toast, prefixed
 * with the offline-mode text when airplane mode is on. It then reschedules the window's
 * startupRunnable on mainHandler after reconnectDelayMs.
 */
package com.cyletro.rdisplay;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Toast;

/**
 * When Enable Bluetooth dialog pressed.
 */
final class RetryBluetoothEnableListener implements
  DialogInterface.OnClickListener
{
    final WindowManager windowManager;

    RetryBluetoothEnableListener(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BluetoothAdapter adapter = null;
        if (windowManager.bipService != null)
        {
            adapter = windowManager.bipService.getBluetooth().getAdapter();
        }
        if (adapter != null)
        {
            if (adapter.getState() == BluetoothAdapter.STATE_OFF)
            {
                if (adapter.enable())
                {
                    // OK
                }
                else
                {
                    String text = "<big>";
                    // The two texts are joined with an HTML break because the whole string goes
                    // through Html.fromHtml.
                    if (WindowManager.isAirplaneModeOn(windowManager))
                    {
                        text += (windowManager.offlineModeText +
                            "<br>" + windowManager.bluetoothActivateFailText);
                    }
                    else
                    {
                        text += windowManager.bluetoothActivateFailText;
                    }
                    text += "</big>";

                    Toast toast = Toast.makeText(
                            windowManager,
                            Html.fromHtml(text),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    // Any pending startupRunnable is removed first, so repeated failed clicks
                    // leave at most one delayed run queued.
                    windowManager.mainHandler.removeCallbacks(windowManager.startupRunnable);
                    windowManager.mainHandler.postDelayed(windowManager.startupRunnable, WindowManager.reconnectDelayMs);
                }
            }
        }
    }
}
