/*
 * Offers two parses of the same body at offset 8, either as a menu list or as a fast-search table.
 * Each is built on first request, cached, and checked against the body size in the header.
 */
package com.cyletro.rdisplay.engine.messages;

import android.util.Log;
import com.cyletro.rdisplay.engine.menu.FastSearchTable;
import com.cyletro.rdisplay.engine.menu.MenuListData;

public final class TmcdMenuRedrawListMessage extends TmcdMessage {

	FastSearchTable fastSearch = null;

	MenuListData menuList = null;

	public TmcdMenuRedrawListMessage(byte[] data) {
		super(data);
	}
	// =================================================================================
	// public methods
	// =================================================================================

	public final MenuListData getMenuList() {
		if (menuList == null) {
			menuList = new MenuListData(data, 8);
			// A size mismatch is only logged; the parsed list is still cached and returned.
			if (getBodySize() != menuList.getEndOffset()) {
				Log.e(TmcdMenuRedrawListMessage.class.getSimpleName(),
						"getMenuListData: (tmcd data size: " + Integer.toString(getBodySize()) + ") != (parsed data size: " + Integer.toString(menuList.getEndOffset()) + ")");
			}
		}
		return menuList;
	}

	public final FastSearchTable getFastSearch() {
		if (fastSearch == null) {
			// The two caches are independent, so calling both getters parses the same bytes twice,
			// once under each layout.
			fastSearch = new FastSearchTable(data, 8);
			if (getBodySize() != fastSearch.getEndOffset()) {
				Log.e(TmcdMenuRedrawListMessage.class.getSimpleName(),
						"getMenuFastSearch: (tmcd data size: " + Integer.toString(getBodySize()) + ") != (parsed data size: " + Integer.toString(fastSearch.getEndOffset()) + ")");
			}
		}
		return fastSearch;
	}
}
