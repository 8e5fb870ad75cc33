/*
 * Handler for the phone call screen. A message whose what is 0 hides the volume controls if they
 * are shown, and all other message codes are ignored.
 */
package com.cyletro.rdisplay.menu;

import android.os.Handler;
import android.os.Message;

final class MenuMessageHandler extends Handler {

	final PhoneCallScreen menu;

	MenuMessageHandler(PhoneCallScreen menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (menu.callData.volumeShown) {
				menu.setVolumeShown(false);
			}
		}
	}

}
