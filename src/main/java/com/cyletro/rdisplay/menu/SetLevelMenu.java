/*
 * Drives a level-setting screen from a type-nine menu block. onMessage converts the block into the
 * shared MemoEntry: title, progress ratio, level text, icon keys, mirroring and menu mode.
 * updateViews copies that entry into the title, status, progress bar and buttons. The minus, plus
 * and right buttons report their codes to the host through the SetLevel listeners, while the left
 * button stays disabled. rebindViews finds the views and attaches listeners again, then redraws
 * from the stored entry, so recreated views need no new message.
 */
package com.cyletro.rdisplay.menu;

import android.content.res.Configuration;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.engine.menu.MenuBlock;
import com.cyletro.rdisplay.engine.menu.MenuTypeNineData;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.model.MemoEntry;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.MemoMode;
import com.cyletro.rdisplay.view.MemoStatus;
import com.cyletro.rdisplay.view.ProgressBarView;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Level-setting screen. When state.menuMode is 2 the screen is read-only: every button is off, and a
 * tap on the root view sends action 3.
 */
public final class SetLevelMenu extends BaseScreen implements View.OnClickListener {

	/** The boss of this info. */
	private MemoEntry state = null;

	// left and right button here have preserved the same semantic
	private Button minusButton;
	private Button plusButton;
	private Button leftButton;
	private Button rightButton;
	private ProgressBarView progress;
	private SimpleTextView titleView;
	private MemoStatus status;


	// Methods

	public SetLevelMenu(View rootView, BipCommunicator host, MemoEntry state) {
		super(rootView, host);
		this.state = state;
		// The constructor only finds the views; nothing is drawn from state until onMessage or
		// rebindViews calls updateViews.
		initViews();
	}

	private void initViews() {
		titleView = rootView.findViewById(R.id.setlevel_title);
		status = rootView.findViewById(R.id.setlevel_status);
		progress = rootView.findViewById(R.id.setlevel_progress);
		minusButton = rootView.findViewById(R.id.setlevel_minus);
		plusButton = rootView.findViewById(R.id.setlevel_plus);
		leftButton = rootView.findViewById(R.id.setlevel_btn_left);
		rightButton = rootView.findViewById(R.id.setlevel_btn_right);

		minusButton.setEnabled(true);
		minusButton.centerVertically();
		minusButton.setCodes((short) 34, (short) 35, 0);
		plusButton.setEnabled(true);
		plusButton.centerVertically();
		plusButton.setCodes((short) 32, (short) 33, 0);
		// The left button gets no codes and no listeners, and both branches of updateViews keep it
		// disabled.
		leftButton.setEnabled(false);
		rightButton.setEnabled(true);
		rightButton.centerVertically();
		rightButton.setCodes((short) 106, (short) 107, 0);

		// New listener instances are made on each call, so views that rebindViews finds again are
		// wired up as well.
		View.OnClickListener clickListener = new SetLevelClickListener(this);
		View.OnLongClickListener longClickListener = new SetLevelLongClickListener(this);
		for (Button b : new Button[] { minusButton, plusButton, rightButton }) {
			b.setOnClickListener(clickListener);
			b.setOnLongClickListener(longClickListener);
		}
		// Root-view clicks reach onClick below, which acts only in read-only mode.
		getRootView().setOnClickListener(this);
	}

	private void updateViews() {
		MemoEntry item = state;
		// Mode 2 is the read-only mode; it comes from the menu block flags stored in onMessage.
		if (item.menuMode == 2) {
			// disable all buttons and set the regular rightButton as it is - no action possible
			for (Button b: new Button[] { minusButton, plusButton, rightButton, leftButton }) {
				b.setEnabled(false);
				b.setTouchable(false);
			}
			rightButton.setLeftIconKey(null); // no icon
			rightButton.setBackgroundKey("memo_btn_right"); // no "active" state - just regular button here
		} else {
			// activate all buttons
			for (Button b: new Button[] { minusButton, plusButton, rightButton }) {
				b.setEnabled(true);
				b.setTouchable(true);
			}
			leftButton.setEnabled(false);
			leftButton.setTouchable(true);
			rightButton.setLeftIconKey("button_back_1"); // the BACK icon
			// Portrait and non-portrait layouts use different background keys for the active right
			// button.
			if (SkinManager.getOrientation() != Configuration.ORIENTATION_PORTRAIT) {
				rightButton.setBackgroundKey("memo_active1"); // "active"
			} else {
				rightButton.setBackgroundKey("memo_btn_right_active");
			}
		}
		// The icon keys set in onMessage are minus and plus for numeric levels, or the balance
		// keys for level types 64 and 32.
		minusButton.setLeftIconKey(item.first.key);
		plusButton.setLeftIconKey(item.second.key);
		titleView.setText(item.subtitle);
		status.setState(item.memoType);
		status.setTextSize(82.0f);
		status.setStatusText(item.levelText);
		progress.setMirrored(item.mirrored);
		// progress is the 0..1 ratio computed in onMessage, and it stays 0 when max is not above
		// min.
		progress.setProgress(item.progress);
		getRootView().invalidate();
	}

	// abstracts

	@Override
	public final void rebindViews() {
		// initViews must run first so updateViews writes into the views that were just found, not
		// into stale references.
		initViews();
		updateViews();
	}

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage message) {
		DebugLog.info("SetLevelMenu", "TMCD_MT_SET_LEVEL");
		MenuBlock menu = message.getMenu();
		DebugLog.verbose("SetLevelMenu", "Menu mode: " + (int) menu.flags);
		// menuMode is stored before updateViews, which reads it to choose between read-only and
		// normal buttons; onClick also reads it.
		state.menuMode = menu.flags;
		MenuTypeNineData menuSetLevel = menu.typeNineData;
		// dump menu data to log
		DebugLog.debug("SetLevelMenu", "menuSetLevel.menuLevelType " + (int) menuSetLevel.levelType);
		DebugLog.debug("SetLevelMenu", "menuSetLevel.currentValue " + (int) menuSetLevel.currentValue);
		DebugLog.debug("SetLevelMenu", "menuSetLevel.minValue " + (int) menuSetLevel.minValue);
		DebugLog.debug("SetLevelMenu", "menuSetLevel.maxValue " + (int) menuSetLevel.maxValue);
		DebugLog.debug("SetLevelMenu", "menuSetLevel.listName " + RecordUtils.firstText(menuSetLevel.headerText));
		DebugLog.debug("SetLevelMenu", "menuSetLevel.typeName " + RecordUtils.firstText(menuSetLevel.bodyText));
		int level = 0;
		String name;
		String listName = RecordUtils.firstText(menuSetLevel.headerText);
		String typeName = RecordUtils.firstText(menuSetLevel.bodyText);
		// The header text is the title; the body text is used only when the header is empty.
		if (listName.length() > 0) {
			name = listName;
		} else {
			name = typeName;
		}
		state.subtitle = name;
		// When max is not above min, progress is 0. For min 10, max 20 and current 15, progress is 0.5.
		int weightBase = menuSetLevel.maxValue - menuSetLevel.minValue;
		state.progress = (weightBase > 0) ? ( (menuSetLevel.currentValue - menuSetLevel.minValue) * 1.0f / weightBase ) : 0; //setLevel
		String levelName = "";
		// levelType picks the display. (byte)128, which is -128 as a signed byte, shows the value
		// in tenths. Types 64 and 32 show balance icons with no text. Any other type shows the
		// plain integer.
		switch (menuSetLevel.levelType) {
		case (byte)128: // incr/decr levelControl.
			// The value is in tenths: currentValue 37 shows as "3.7".
			level = menuSetLevel.currentValue / 10;
			levelName = Integer.toString(level) + "." + Integer.toString(menuSetLevel.currentValue % 10);
			state.first.key = "button_minus_1";
			state.second.key = "button_plus_1";
			state.mirrored = false;
			break;
		case (byte)64:
		case (byte)32:
			// Only type 64 sets level 1, so it gets the button_balance_l_1 key for the first
			// button and type 32 gets button_balance_f_1.
			if (menuSetLevel.levelType == (byte)64) {
				level = 1;
			}
			levelName = (level == 1) ? "button_balance_l_1" : "button_balance_f_1";
			state.first.key = levelName;
			state.second.key = "button_balance_r_1";
			// The balance types are the only case that sets the progress bar to mirrored.
			state.mirrored = true;
			// levelName only held the icon key here; it is cleared so balance screens show no
			// level text.
			levelName =  "";
			break;
		default:
			// always incr/decr levelControl - level
			levelName = Integer.toString(menuSetLevel.currentValue);
			state.first.key = "button_minus_1";
			state.second.key = "button_plus_1";
			state.mirrored = false;
			break;
		}
		// The status mode is reset to MEMO_EMPTY on every menu message, whatever the level type.
		state.memoType = MemoMode.MEMO_EMPTY;
		 state.levelText = levelName;
		updateViews();
	}

	@Override
	public final void onClick(View v) {
		// Clicks on the root view outside read-only mode are ignored, so only the buttons send
		// actions then.
		if (state.menuMode == 2) {
			host.sendUserAction( (short) 3, 0);
			DebugLog.info("SetLevelMenu", "sendUserActionMessage: sent message with button id = 0");
		}
	}

}
