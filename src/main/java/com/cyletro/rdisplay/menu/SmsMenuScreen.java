/*
 * Shows one SMS with a title button, a paged text view for the body, and scroll-up, scroll-down
 * and back buttons. onMessage writes the second item's label and the note text into the Layout's
 * header and footer, and applyState paints them. rebindViews finds the views again and repaints
 * from that same Layout. The content view reports its page index through receiveIndex, which
 * enables or greys out the scroll buttons. receiveAck moves the text to the character index given
 * in a count message.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.MenuItem;
import com.cyletro.rdisplay.engine.menu.MenuTypeSixData;
import com.cyletro.rdisplay.engine.messages.TmcdCountMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.AckListener;
import com.cyletro.rdisplay.listener.IndexListener;
import com.cyletro.rdisplay.model.Layout;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.PagedTextView;

public final class SmsMenuScreen extends BaseScreen implements IndexListener, AckListener {

	/**
	 * Passed in by the caller. The header holds the title button's state and the footer holds the
	 * content view's state, so both survive a rebind.
	 */
	private Layout menuModel = null;
	private Button titleButton;
	private Button[] navButtons;
	PagedTextView contentView;

	public SmsMenuScreen(View rootView, BipCommunicator host, Layout state) {
		super(rootView, host);

		menuModel = state;

		setupViews();
	}

	/**
	 * Runs again on every rebindViews, so views and listeners always come from the current rootView.
	 */
	private void setupViews() {

		titleButton = rootView.findViewById(R.id.sms_menutitle);
		contentView = rootView.findViewById(R.id.sms_content);
		contentView.setPageListener(this);
		
		navButtons = new Button[3];
		navButtons[0] = rootView.findViewById(R.id.sms_scrollup);
		navButtons[1] = rootView.findViewById(R.id.sms_scrolldown);
		navButtons[2] = rootView.findViewById(R.id.sms_back);
		
		// The listeners page the content view directly for the scroll ids, so the codes set on
		// these two buttons are never sent.
		navButtons[0].centerVertically();
		navButtons[0].setCodes((short) 100, (short) 101, 0);
		navButtons[1].centerVertically();
		navButtons[1].setCodes((short) 102, (short) 103, 0);
		navButtons[2].setLeftIconKey("button_back_1");
		navButtons[2].setEnabled(true);
		navButtons[2].centerVertically();
		navButtons[2].setCodes((short) 106, (short) 107, 0);

		SmsMenuClickListener handler = new SmsMenuClickListener(this);
		SmsMenuLongClickListener lhandler = new SmsMenuLongClickListener(this);
		// Title and content get taps only, while the three navigation buttons also get long
		// presses.
		titleButton.setOnClickListener(handler);
		contentView.setOnClickListener(handler);
		for (Button child: navButtons) {
			child.setOnClickListener(handler);
			child.setOnLongClickListener(lhandler);
		}
	}
	
	/**
	 * Copies the header into the title button and the footer into the content view. The footer's
	 * width, height and flags go to setSpacing rather than setCodes.
	 */
	private void applyState() {
		titleButton.setLabel(menuModel.header.label);
		titleButton.setEnabled(menuModel.header.selected);
		titleButton.setCodes(menuModel.header.width, menuModel.header.height, menuModel.header.flags);
		contentView.setText(menuModel.footer.label);
		contentView.setEnabled(menuModel.footer.selected);
		contentView.setSpacing(menuModel.footer.width, menuModel.footer.height, menuModel.footer.flags);
		getRootView().invalidate();
	}

	/**
	 * Does not call super.rebindViews, so no bar or status view is looked up for this screen.
	 */
	@Override
	public final void rebindViews() {
		setupViews();
		applyState();
	}

	/**
	 * An index of 1 or below disables both scroll buttons and uses their inactive backgrounds and
	 * _0 icons; any higher index enables both. Example: receiveIndex(1) greys them, while
	 * receiveIndex(2) activates them.
	 */
	@Override
	public final void receiveIndex(int i) {
		if (i <= 1) {
			navButtons[0].setBackgroundKey("controlleft_inactive");
			navButtons[0].setLeftIconKey("button_arrowup_0");
			navButtons[0].setEnabled(false);

			navButtons[1].setBackgroundKey("controlmiddle_inactive");
			navButtons[1].setLeftIconKey("button_arrowdown_0");
			navButtons[1].setEnabled(false);
		} else {
			navButtons[0].setBackgroundKey("controlleft");
			navButtons[0].setLeftIconKey("button_arrowup_1");
			navButtons[0].setEnabled(true);
			
			navButtons[1].setBackgroundKey("controlmiddle");
			navButtons[1].setLeftIconKey("button_arrowdown_1");
			navButtons[1].setEnabled(true);
		}
		// Clears the long-clickable state that setOnLongClickListener turned on in setupViews, so
		// after the first index update these two buttons respond only to taps.
		navButtons[0].setLongClickable(false);
		navButtons[1].setLongClickable(false);
		navButtons[0].invalidate();
		navButtons[1].invalidate();
	}

	@Override
	public final void receiveAck(TmcdCountMessage message) {
		DebugLog.debug("SmsMenu", "SMS char index " + message.getCount());
		contentView.goToCharIndex(message.getCount());
	}

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage message)
	{
		DebugLog.info("SmsMenu", "TMCD_MT_SMS_CONTENT");
		MenuTypeSixData sms = message.getMenu().typeSixData;

		DebugLog.debug("SmsMenu", "sms.subject " + RecordUtils.firstText(sms.titleText));
		DebugLog.debug("SmsMenu", "sms.senderName " + RecordUtils.firstText(sms.subtitleText));
		DebugLog.debug("SmsMenu", "sms.senderNumber " + RecordUtils.firstText(sms.descText));
		DebugLog.debug("SmsMenu", "sms.smsContent " + RecordUtils.firstText(sms.noteText));
		DebugLog.debug("SmsMenu", "sms.smsContent length " + RecordUtils.firstText(sms.noteText).length());
		DebugLog.debug("SmsMenu", "btnSmsHeader " + RecordUtils.firstText(sms.firstItem.labelText));
		DebugLog.debug("SmsMenu", "btnDialSender " + RecordUtils.firstText(sms.secondItem.labelText));
		DebugLog.debug("SmsMenu", "btnPlaySms " + sms.thirdItem);
		DebugLog.debug("SmsMenu", "buttonCnt " + (int) sms.itemCount);

		DebugLog.debug("SmsMenu", "otherButtons");
		if (sms.items != null) {
			for (MenuItem others : sms.items) {
				DebugLog.debug("SmsMenu", "otherButton " + RecordUtils.firstText(others.labelText));
			}
		}
		
		// The title button gets the second item's label with fixed codes 64 and 65. The content
		// view gets the note text, spacing 104 and 105, and the third item's id.
		menuModel.header.label = RecordUtils.firstText(sms.secondItem.labelText);
		menuModel.header.selected = true;
		menuModel.header.width = 64;
		menuModel.header.height = 65;
		menuModel.header.flags = 0;

		menuModel.footer.label = RecordUtils.firstText(sms.noteText);
		menuModel.footer.selected = true;
		menuModel.footer.width = 104;
		menuModel.footer.height = 105;
		menuModel.footer.flags = sms.thirdItem.id;
		
		// Repaints through the same path that rebindViews uses.
		applyState();
	}
}
