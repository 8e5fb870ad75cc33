package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.util.RecordUtils;

final class MenuClickListener implements View.OnClickListener {
    final PhoneCallScreen screen;
    MenuClickListener(PhoneCallScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Back hides the features panel without sending anything.
        if (v.getId() == R.id.lm_bt_back) {
            screen.setFeaturesShown(false);
        } else if (v.getId() == R.id.lm_bt_scrolldown) {
            
            // Moves one page of four forward and wraps to the first page once past the end. For
            // example, with 6 entries, 4 goes to 0.
            screen.callData.priority += 4;
            if (screen.callData.priority >= screen.callData.owner.features.length) {
                screen.callData.priority = 0;
            }
            
            screen.showMenu(
                    RecordUtils.firstText(screen.callData.owner.header),
                    screen.callData.owner.features);
            
            screen.getRootView().invalidate();
        } else if (v.getId() == R.id.lm_bt_scrollup) {
            
            screen.callData.priority -= 4;
            if (screen.callData.priority < 0) {
                // From the first page, jumps to the start of the last page: 10 entries give 8, 8
                // entries give 4, and four or fewer give 0.
                screen.callData.priority =
                    (screen.callData.owner == null
                    || screen.callData.owner.features == null
                    || screen.callData.owner.features.length <= 4) ? 0 :
                        (screen.callData.owner.features.length % 4) == 0 ?
                                (screen.callData.owner.features.length - 4) :
                                    (screen.callData.owner.features.length - screen.callData.owner.features.length % 4);
            }
            
            screen.showMenu(
                    RecordUtils.firstText(screen.callData.owner.header),
                    screen.callData.owner.features);
            
            screen.getRootView().invalidate();
        } else {
            screen.host.sendUserAction(((MenuButtonSource) v).getClickCode(), ((MenuButtonSource) v).getButtonId());
        }
    }
}
