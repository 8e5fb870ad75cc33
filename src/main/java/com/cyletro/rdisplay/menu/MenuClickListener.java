/*
 * Drives the features page. Back closes it, the scroll buttons move callData.featureOffset one
 * page of four with wrap-around and redraw, and any other view sends its codes to the host.
 */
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
        if (v.getId() == R.id.lm_bt_back) {
            screen.setFeaturesShown(false);
        } else if (v.getId() == R.id.lm_bt_scrolldown) {
            
            // Moving past the end wraps to the first page: with 10 features the offset goes 0, 4,
            // 8, then 12 becomes 0.
            screen.callData.featureOffset += 4;
            if (screen.callData.featureOffset >= screen.callData.callMenu.features.length) {
                screen.callData.featureOffset = 0;
            }
            
            screen.showMenu(
                    RecordUtils.firstText(screen.callData.callMenu.header),
                    screen.callData.callMenu.features);
            
            screen.getRootView().invalidate();
        } else if (v.getId() == R.id.lm_bt_scrollup) {
            
            screen.callData.featureOffset -= 4;
            if (screen.callData.featureOffset < 0) {
                // Going back from the first page jumps to the start of the last page. With 10
                // features that is 10 - 10 % 4 = 8, with 8 features it is 8 - 4 = 4, and four or
                // fewer features give 0.
                screen.callData.featureOffset =
                    (screen.callData.callMenu == null
                    || screen.callData.callMenu.features == null
                    || screen.callData.callMenu.features.length <= 4) ? 0 :
                        (screen.callData.callMenu.features.length % 4) == 0 ?
                                (screen.callData.callMenu.features.length - 4) :
                                    (screen.callData.callMenu.features.length - screen.callData.callMenu.features.length % 4);
            }
            
            screen.showMenu(
                    RecordUtils.firstText(screen.callData.callMenu.header),
                    screen.callData.callMenu.features);
            
            screen.getRootView().invalidate();
        } else {
            // Feature rows and other views pass their click code and button id to the host.
            screen.host.sendUserAction(((MenuButtonSource) v).getClickCode(), ((MenuButtonSource) v).getButtonId());
        }
    }
}
