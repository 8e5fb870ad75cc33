/*
 * Dialog click handler that turns Bluetooth off through the adapter held by the window's
 * bipService. It acts only when the adapter exists and reports STATE_ON. If disable() is accepted,
 * it clears the manager's failure count; if it is refused, it shows a short toast built from the
 * window's failure and retry texts.
 */
package com.cyletro.rdisplay;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Toast;
import com.cyletro.rdisplay.engine.BluetoothManager;

/**
 * When the dialog button is pressed, disables Bluetooth if it is on.
 */
final class BluetoothToggleClickListener implements DialogInterface.OnClickListener
{
    final WindowManager windowManager;

    BluetoothToggleClickListener(WindowManager windowManager)
    {
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BluetoothAdapter adapter = null;
        BluetoothManager manager = null;
        if (windowManager.bipService != null)
        {
            manager = windowManager.bipService.getBluetooth();
            adapter = manager.getAdapter();
        }
        if (adapter != null)
        {
            if (adapter.getState() == BluetoothAdapter.STATE_ON)
            {
                if (adapter.disable())
                {
                    // manager cannot be null here, because adapter is only assigned in the same
                    // branch that assigns manager.
                    manager.resetFailures();
                }
                else
                {
                    String text = "<big>" + windowManager.bluetoothDeactivateFailText +
                            " " + windowManager.tryAgainText + "</big>";

                    Toast toast = Toast.makeText(
                            windowManager,
                            Html.fromHtml(text),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }
}
