/*
 * Relays a click on a menu button to the owning ListMenuView's host as a user action made of the
 * view's click code and button id; button id 15760 first sets screenOnEnabled on HardwareManager.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.HardwareManager;
import com.cyletro.rdisplay.util.DebugLog;

final class ItemClickListener implements View.OnClickListener {

	final ListMenuView listMenu;
	
	
	ItemClickListener(ListMenuView Item){
		listMenu= Item;
	}
	
	@Override
	public final void onClick(View view){ 
		if (((MenuButtonSource)view).getButtonId() == 15760) {
			HardwareManager.getInstance().screenOnEnabled = true;
			DebugLog.info("ListMenu", "------ UPDATE REQUEST WORKAROUND ------");
		}
		listMenu.host.sendUserAction(((MenuButtonSource)view).getClickCode(), ((MenuButtonSource)view).getButtonId());
	}
}
