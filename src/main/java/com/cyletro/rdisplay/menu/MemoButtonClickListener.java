/*
 * Forwards clicks to the panel's host by casting the clicked view to MenuButtonSource, so the
 * listener suits only views that implement it.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

// forwards the right button's codes to the host
final class MemoButtonClickListener implements View.OnClickListener {

	final MemoPanel panel;

	MemoButtonClickListener(MemoPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.host
				.sendUserAction(((MenuButtonSource) v).getClickCode(),
						((MenuButtonSource) v).getButtonId());
	}
}
