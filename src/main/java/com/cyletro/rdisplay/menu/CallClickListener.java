/*
 * Routes clicks on the call panel. A first volume press opens the volume panel, an accept button
 * carrying click code 108 opens the features page, and every other click goes to the host.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;

final class CallClickListener implements View.OnClickListener {
    final PhoneCallScreen screen;
    CallClickListener(PhoneCallScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // While the volume panel is hidden, a volume press only reveals it; once the panel is
        // shown, volume presses fall through to the host.
        if (!screen.callData.volumeShown &&
                (v.getId() == R.id.call_volume_down || v.getId() == R.id.call_volume_up)) {
            screen.setVolumeShown(true);
        } else if (v.getId() == R.id.call_accept && ((MenuButtonSource)v).getClickCode() == 108) {
            screen.setFeaturesShown(true);
        } else {
            screen.host.sendUserAction(((MenuButtonSource) v).getClickCode(), ((MenuButtonSource) v).getButtonId());
        }
    }
}
