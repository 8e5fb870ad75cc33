package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.util.FontSizeType;
import com.cyletro.rdisplay.view.BuryImageView;

public final class SplashScreen extends BaseScreen {

	public SplashScreen(View rootView, BipCommunicator host) {
		super(rootView, host);
		setupViews();
	}

	private void setupViews() {
		BuryImageView splash = rootView.findViewById(R.id.ss_splash);
		splash.setScaleType(FontSizeType.SFT_BIGGER);
		splash.alignTop();
		splash.enableFixedSize();
	}

	/**
	 * Skips super.rebindViews, so this screen never looks up a bar or status view. It only re-applies
	 * the splash image settings.
	 */
	@Override
	public final void rebindViews() {
		setupViews();
	}

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage message)
	{
		// Do nothing for this.
	}

}
