/*
 * Main context screen with four navigation buttons and a status view. onMessage stores the
 * incoming type-two menu data and copies its texts into StatusBarData. It then fills the four
 * SlotRecords in buttonStates from the menu items and pushes them to the buttons. refresh and
 * rebindViews redraw from those same slots. setMenuLayout, and so onShow, read menuData without a
 * null check, so onMessage must have delivered data first.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.MenuTypeTwoData;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.RefreshListener;
import com.cyletro.rdisplay.model.PhoneRole;
import com.cyletro.rdisplay.model.SlotGroup;
import com.cyletro.rdisplay.model.SlotRecord;
import com.cyletro.rdisplay.model.StatusBarData;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.FontSizeType;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.BuryImageView;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.StatusView;

public final class ContextMenuScreen extends BaseScreen implements RefreshListener {

	/**
	 * Passed in by the caller rather than created here. It holds each button's icon key, label and
	 * codes, so a rebind can reapply them to freshly found buttons.
	 */
	SlotGroup buttonStates = null;
	MenuTypeTwoData menuData = null;

	private StatusBarData state = StatusBarData.getInstance();
	private Button[] navButtons;
	
	public ContextMenuScreen(View rootView, BipCommunicator host, SlotGroup buttons) {
		super(rootView, host);

		buttonStates = buttons;
		
		initBar();
		initStatus();
		initViews();
	}

	/**
	 * Fills the slots for the given connection state and pushes them to the buttons. In any state
	 * other than 4, slots 0 and 1 keep their earlier contents. Slots 2 and 3 are rewritten every
	 * time, and slot 2's icon depends on isReady. Width, height and flags later go to
	 * Button.setCodes.
	 */
	private void setMenuLayout(int connectionState) {
		SlotRecord[] slots = buttonStates.slots;
		switch (connectionState) {
			// only in this state the dial and phonebook buttons are refilled
			case 4:
				slots[0].text = "mainmenudialnumber";
				slots[0].name = menuData.titleItem.labelText.texts[0];
				slots[0].width = 104;
				slots[0].height = 105;
				slots[0].flags = menuData.titleItem.id;
				slots[1].text = "mainmenuphonebook";
				slots[1].name = menuData.subtitleItem.labelText.texts[0];
				slots[1].width = 104;
				slots[1].height = 105;
				slots[1].flags = menuData.subtitleItem.id;
				break;
		}

		slots[2].text = state.isReady() ? "mainmenuvoicedialmagic" : "mainmenuvoicedial";
		slots[2].name = menuData.leftItem.labelText.texts[0];
		slots[2].width = 104;
		slots[2].height = 105;
		slots[2].flags = menuData.leftItem.id;

		slots[3].text = "mainmenumore";
		slots[3].name = menuData.rightItem.labelText.texts[0];
		slots[3].width = 104;
		slots[3].height = 105;
		slots[3].flags = menuData.rightItem.id;

		updateButtons();
	}
	
	/**
	 * Looks up the views in the current rootView and wires the listeners; it runs from the
	 * constructor and again on each rebindViews. The buttons get taps only, and the status view
	 * gets long presses only.
	 */
	private void initViews() {
		BuryImageView dayNight = rootView.findViewById(R.id.context_day_night_switch);
		dayNight.enableFixedSize();
		dayNight.setScaleType(FontSizeType.SFT_BIGGER);
		
		statusView = rootView.findViewById(R.id.statusView);
		statusView.setSwitchView(dayNight);

		// Array index matches slot index in updateButtons: 00, 01, 10 and 11 map to slots 0 to 3.
		navButtons = new Button[4];
		navButtons[0] = rootView.findViewById(R.id.menuButton00);
		navButtons[1] = rootView.findViewById(R.id.menuButton01);
		navButtons[2] = rootView.findViewById(R.id.menuButton10);
		navButtons[3] = rootView.findViewById(R.id.menuButton11);

		for (int x = 0; x < navButtons.length; x++) {
			navButtons[x].setTextSize(42f);
			navButtons[x].setTextColor(settings.getPrimaryColor());
		}

		ContextMenuClickListener handler = new ContextMenuClickListener(this);
		ContextMenuLongClickListener statusHandler = new ContextMenuLongClickListener(this);

		for (int x = 0; x < navButtons.length; x++) {
			navButtons[x].setOnClickListener(handler);
		}
		
		statusView.setOnLongClickListener(statusHandler);
	}

	/**
	 * Copies each slot's icon key, label and codes onto the button with the same index, so it
	 * needs at least four slots.
	 */
	private void updateButtons() 
	{
		SlotRecord[] slots = buttonStates.slots;
		
		navButtons[0].setLeftIconKey(slots[0].text);
		navButtons[0].setLabel(slots[0].name);
		navButtons[0].setCodes(slots[0].width, slots[0].height, slots[0].flags);
		
		navButtons[1].setLeftIconKey(slots[1].text);
		navButtons[1].setLabel(slots[1].name);				
		navButtons[1].setCodes(slots[1].width, slots[1].height, slots[1].flags);

		navButtons[2].setLeftIconKey(slots[2].text);
		navButtons[2].setLabel(slots[2].name);				
		navButtons[2].setCodes(slots[2].width, slots[2].height, slots[2].flags);

		navButtons[3].setLeftIconKey(slots[3].text);
		navButtons[3].setLabel(slots[3].name);				
		navButtons[3].setCodes(slots[3].width, slots[3].height, slots[3].flags);
	}

	private void refreshPhone()
	{
		super.receiveStatus(PhoneRole.PR_MASTER);
		super.invalidateBar();
	}

	/**
	 * Full redraw in order: the bar for the master phone, the status texts, the buttons from the
	 * stored slots, then the root view.
	 */
	private void refreshAll()
	{
		refreshPhone();
		super.updateStatus();
		updateButtons();
		getRootView().invalidate();
	}

	/**
	 * After the base class rebinds the bar and status view, initViews replaces the buttons with
	 * those in the new root, so refreshAll can repaint them from the stored slots.
	 */
	@Override
	public final void rebindViews() {
		super.rebindViews();
		initViews();
		refreshAll();
	}

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage message)
	{
		DebugLog.info("ContextMenu", "TMCD_MT_MAIN_SCREEN");
		MenuTypeTwoData t2 = message.getMenu().typeTwoData;
		// Must be stored before setMenuLayout runs at the end, because setMenuLayout reads its
		// items.
		menuData = t2;
		
		refreshPhone();

		// Each text is copied only when present, so a missing field leaves the previous value in
		// StatusBarData.
		if (t2.labelText != null) {
			state.setDeviceName(RecordUtils.firstText(t2.labelText));
		}

		if (t2.valueText != null) {
			state.setMasterProviderName(RecordUtils.firstText(t2.valueText));
		}

		if (t2.hintText != null) {
			state.setMasterConnStateName(RecordUtils.firstText(t2.hintText));
		}

		if (t2.actionText != null) {
			state.setMasterPhoneName(RecordUtils.firstText(t2.actionText));
		}

		// Runs after the StatusBarData updates above, so the status view shows the new names.
		super.updateStatus();
		this.setMenuLayout(this.state.getConnectionState(PhoneRole.PR_MASTER));		
	}

	/**
	 * Changes only slot 2's icon, based on isReady, then redraws everything. It never reads
	 * menuData, so it also works before any menu message has arrived.
	 */
	@Override
	public final void refresh() {
		DebugLog.verbose("ContextMenu", "onTmcdSbarMagicWordState, magic active: " + state.isReady());
		
		buttonStates.slots[2].text = state.isReady() ? "mainmenuvoicedialmagic" : "mainmenuvoicedial";
		refreshAll();
	}

	@Override
	public final void onShow() {
		// Rebuilds the layout for the current master connection state; this reads menuData, so a
		// prior onMessage is needed.
		this.setMenuLayout(this.state.getConnectionState(PhoneRole.PR_MASTER));		
	}
}
