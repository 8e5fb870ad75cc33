/*
 * Sends a long press on a menu button through the owning ListMenuView's host as the view's
 * long-click code and button id, with the same screenOnEnabled step for id 15760. It returns true
 * so Android treats the press as handled and no ordinary click follows.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.HardwareManager;
import com.cyletro.rdisplay.util.DebugLog;

final class ItemLongClickListener implements View.OnLongClickListener {
	
	final ListMenuView listMenu;
	
	ItemLongClickListener(ListMenuView Item){
		listMenu= Item;
	}
	
	@Override
	public final boolean onLongClick(View view) { 
		if  (((MenuButtonSource)view).getButtonId() == 15760) {
			HardwareManager.getInstance().screenOnEnabled = true;
			DebugLog.info("ListMenu", "------ UPDATE REQUEST WORKAROUND ------");
	}
		listMenu.host.sendUserAction(((MenuButtonSource)view).getLongClickCode(), ((MenuButtonSource)view).getButtonId());	
		return true; 
	}
}
