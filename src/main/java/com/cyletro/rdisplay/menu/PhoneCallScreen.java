/*
 * Presents an active phone call: caller rows, a status button, volume, accept and cancel buttons,
 * and a paged features list. Call state, caller, time and volume messages update the shared
 * Setting object callData, and updateScreen then redraws every widget from it. Because the state
 * lives in callData, the open panel and page survive rebindViews. The listener classes in this
 * package call back into showMenu, setFeaturesShown and setVolumeShown and send button codes
 * through host. A RefreshRunnable posted on handler flashes the status label, and volume touches
 * are filtered through touchSequence and onTimeout.
 */
package com.cyletro.rdisplay.menu;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.HeaderRecord;
import com.cyletro.rdisplay.engine.menu.ItemRecordFive;
import com.cyletro.rdisplay.engine.menu.MenuItem;
import com.cyletro.rdisplay.engine.menu.MenuRecord;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallDataUpdateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallTimeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdResponseMessage;
import com.cyletro.rdisplay.listener.MessageListener;
import com.cyletro.rdisplay.model.PhoneRole;
import com.cyletro.rdisplay.model.Setting;
import com.cyletro.rdisplay.model.StatusBarData;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.util.TimeUtils;
import com.cyletro.rdisplay.util.TimeoutListener;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.ListItem;
import com.cyletro.rdisplay.view.ProgressBarView;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Handles the features in screen that appears on active phone call.
 */
public final class PhoneCallScreen
    extends BaseScreen
    implements MessageListener, TimeoutListener 
{
    private static final String LOG_TAG = "PhoneCall";

    /**
     * Delay between status-button flashes, shared by every instance and read again by
     * RefreshRunnable each time it reposts itself.
     */
    static int refreshIntervalMs = 2200;
    
    public PhoneCallScreen(View rootView, BipCommunicator host, Setting callData) {
        super(rootView, host);
        // callData must be set before bindViews, which reads its panel flags and redraws from it.
        this.callData = callData;
        initBar();
        bindViews();
    }

    /**
     * Maps a phone location type to the key of its icon.
     */
    static String labelForPhoneType(byte locationType) {
        // Each known type is a single bit, so a combined value such as 3 falls to default and the
        // null result is passed on as the right icon key.
        switch (locationType) {
        case 1:
            return "phone_mobile";
        case 2:
            return "phone_home";
        case 4:
            return "phone_office";
        case 8:
            return "phone_general";
        case 16:
            return "phone_sim";
        default:
            return null;
        }
    }
    
    /**
     * Prefers the record-five hint or action text and uses the entry's own label text only when
     * that result is empty; updateScreen labels the check-box caller rows with it.
     */
    private static String itemLabel(MenuItem entry) {
        String buttonText = RecordUtils.firstNonEmptyText(entry.recordFive.hintText, entry.recordFive.actionText);
        if (buttonText.length() <= 0)
            buttonText = RecordUtils.firstText(entry.labelText);
        return buttonText;
    }
    
	/**
	 * Shows a page of up to four entries starting at callData.featureOffset. The array must not be
	 * null. Four or fewer entries fit on one page, so both scroll buttons are then greyed out and
	 * disabled.
	 */
	void showMenu(String pageTitle, MenuItem menuItems[]) {
	    
	    // Set up the screen title
	    menuTitle.setText(pageTitle);
	    
        // Set up the first three buttons
        // Turn next and previous buttons off if there are too few items 
	    if (menuItems.length <= 4) {
            scrollButtons[0].setBackgroundKey("controlleft_inactive");
            scrollButtons[0].setLeftIconKey("button_arrowup_0");
            scrollButtons[0].setEnabled(false);
            scrollButtons[1].setBackgroundKey("controlmiddle_inactive");
            scrollButtons[1].setLeftIconKey("button_arrowdown_0");
            scrollButtons[1].setEnabled(false);
        } else {
            scrollButtons[0].setBackgroundKey("controlleft");
            scrollButtons[0].setLeftIconKey("button_arrowup_1");
            scrollButtons[0].setEnabled(true);
            scrollButtons[1].setBackgroundKey("controlmiddle");
            scrollButtons[1].setLeftIconKey("button_arrowdown_1");
            scrollButtons[1].setEnabled(true);
        }
	    // Only the back button accepts long clicks.
	    scrollButtons[0].setLongClickable(false);
	    scrollButtons[1].setLongClickable(false);
	    scrollButtons[2].setLeftIconKey("button_back_1");
	    scrollButtons[2].setEnabled(true);
	    scrollButtons[2].setLongClickable(true);
	    
	    // One new listener per redraw is shared by the three scroll buttons and the feature rows
	    // of this page.
	    MenuClickListener listener = new MenuClickListener(this);
	    for (Button btn : scrollButtons) {
	        btn.centerVertically();
	        btn.setOnClickListener(listener);
	    }
	    
	    // Rows map to entries offset through offset + 3. With 6 features and offset 4, rows 0 and
	    // 1 show entries 4 and 5 and rows 2 and 3 are cleared.
	    for (int i = callData.featureOffset; i < callData.featureOffset + 4; ++i) {
	        int ix = i - callData.featureOffset;
	        if (i < menuItems.length) {
                // subKind 1 is a plain text row and 2 a check box whose two flags both come from
                // listItem.value; other kinds only log a warning but still get codes and the
                // listener.
                switch (menuItems[i].subKind)
                {
                case 1:
                    this.menuItems[ix].setTextEntry(true, RecordUtils.firstText(menuItems[i].labelText));
                    break;
                case 2:
                    byte checkboxType = menuItems[i].listItem.value;
                    this.menuItems[ix].setCheckBoxEntry(RecordUtils.isTypeNotZeroOrOne(checkboxType), RecordUtils.isTypeOneOrThree(checkboxType),
                            RecordUtils.firstText(menuItems[i].labelText));
                    break;
                default:
                    DebugLog.warn(LOG_TAG, "Unsupported MenuButtonType " + menuItems[i].subKind);
                    break;
                }
                // Every row gets code 104 twice, with the entry's id as the third value.
                this.menuItems[ix].setCodes((short) 104, (short) 104, menuItems[i].id);
                this.menuItems[ix].setOnClickListener(listener);
            } else {
                this.menuItems[ix].clear();
            }
        }
    }
    
    // =======================================================
    // state machiner 
    
    private void setCallStatusVisible(boolean enabled) {
        // The flag is always stored, but the views change only while the volume panel is hidden;
        // setVolumeShown(false) applies the stored value later.
        callData.callStatusVisible = enabled;
        if (!callData.volumeShown) {
            if (enabled) {
                callStatusButton.setVisibility(View.VISIBLE);
                caller2Item.setVisibility(View.GONE);
            } else {
                callStatusButton.setVisibility(View.GONE);
                caller2Item.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * The flag is stored in callData so that bindViews restores the same panel after rebindViews.
     */
    final void setFeaturesShown(boolean show) {
        callData.featuresShown = show;
        if (show) {
            // INVISIBLE rather than GONE keeps each panel's layout space, so switching panels does
            // not reflow the screen.
            callRoot.setVisibility(View.INVISIBLE);
            callFeatures.setVisibility(View.VISIBLE);
        } else {
            callRoot.setVisibility(View.VISIBLE);
            callFeatures.setVisibility(View.INVISIBLE);
        }
        updateScreen();
    }
    
    /**
     * While the volume panel is up, both the status button and the second caller row are hidden.
     * On close they come back as callData.callStatusVisible says.
     */
    final void setVolumeShown(boolean show) {
        callData.volumeShown = show;
        if (show) {
            callStatusButton.setVisibility(View.GONE);
            caller2Item.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.VISIBLE);
        } else {
            if (callData.callStatusVisible) {
                callStatusButton.setVisibility(View.VISIBLE);
                caller2Item.setVisibility(View.GONE);
            } else {
                callStatusButton.setVisibility(View.GONE);
                caller2Item.setVisibility(View.VISIBLE);
            }
            volumeLayout.setVisibility(View.GONE);
        }
        updateScreen();
    }

    /**
     * Looks up every view and reapplies the saved panel state. It runs from the constructor and
     * from rebindViews, attaching new listeners each time.
     */
    private void bindViews() {
        // Listeners are created fresh on each bind. The caller rows and the four call buttons
        // share one click listener, and only the volume buttons get the touch listener that drives
        // touchSequence.
        CallClickListener callListener = new CallClickListener(this);
        CallTouchListener callTouchListener = new CallTouchListener(this);
        
        menuTitle = rootView.findViewById(R.id.lm_menutitle);
        // Four rows match the page size of four that showMenu and MenuClickListener step by.
        menuItems = new ListItem[4];
        menuItems[0] = rootView.findViewById(R.id.lm_bt_listitem00);
        menuItems[1] = rootView.findViewById(R.id.lm_bt_listitem01);
        menuItems[2] = rootView.findViewById(R.id.lm_bt_listitem02);
        menuItems[3] = rootView.findViewById(R.id.lm_bt_listitem03);

        // showMenu and its enabling logic index these buttons in the order up, down, back.
        scrollButtons = new Button[3];
        scrollButtons[0] = rootView.findViewById(R.id.lm_bt_scrollup);
        scrollButtons[1] = rootView.findViewById(R.id.lm_bt_scrolldown);
        scrollButtons[2] = rootView.findViewById(R.id.lm_bt_back);
        
        callRoot = rootView.findViewById(R.id.call_root);
        callFeatures = rootView.findViewById(R.id.call_features);
        volumeDownButton = rootView.findViewById(R.id.call_volume_down);
        volumeDownButton.setOnClickListener(callListener);
        volumeDownButton.setOnTouchListener(callTouchListener);
        volumeDownButton.centerVertically();
        volumeUpButton =rootView.findViewById(R.id.call_volume_up);
        volumeUpButton.setOnClickListener(callListener);
        volumeUpButton.setOnTouchListener(callTouchListener);
        volumeUpButton.centerVertically();
        acceptButton = rootView.findViewById(R.id.call_accept);
        acceptButton.setOnClickListener(callListener);
        acceptButton.centerVertically();
        cancelButton = rootView.findViewById(R.id.call_cancel);
        cancelButton.setOnClickListener(callListener);
        cancelButton.centerVertically();
        volumeLayout = rootView.findViewById(R.id.call_volume_layout);
        volumeBar = rootView.findViewById(R.id.call_volume);
        caller1Item = rootView.findViewById(R.id.call_caller1);
        caller2Item = rootView.findViewById(R.id.call_caller2);
        callStatusButton = rootView.findViewById(R.id.call_callstatus);
        caller1Item.setOnClickListener(callListener);
        caller2Item.setOnClickListener(callListener);
        // The status button only displays text and icons; it takes no clicks.
        callStatusButton.setEnabled(false);
        
        // Order matters: setVolumeShown(false) reads callStatusVisible to choose between the
        // status button and the second caller row, so that flag is applied first. The last two
        // calls each run updateScreen.
        setCallStatusVisible(callData.callStatusVisible);
        setVolumeShown(callData.volumeShown);
        setFeaturesShown(callData.featuresShown);
    }
    

    private void updateScreen() {
        
        // Nothing is drawn until the first call state message has set callMenu.
        if (callData.callMenu == null) {
            DebugLog.debug(LOG_TAG, "updateScreenView: phoneCallData.menuCallState is null, return");
            return;
        }
                
        MenuRecord phoneCallState = callData.callMenu;
        DebugLog.debug(LOG_TAG, phoneCallState.toString());
        
        if (phoneCallState.calls != null) {
            for (MenuItem item : phoneCallState.calls) {
                DebugLog.debug(LOG_TAG, "mnuBtnsCall " + RecordUtils.firstText(item.labelText) + ", " + item.id);
            }
        }   
        if (phoneCallState.features != null) {
            for (MenuItem item : phoneCallState.features) {
                DebugLog.debug(LOG_TAG, "mnuBtnsFeats " + RecordUtils.firstText(item.labelText) + ", " + item.id);
            }
        }
        
        super.receiveStatus(PhoneRole.PR_MASTER);
        
        // Volume buttons
        volumeDownButton.setEnabled(true);
        volumeDownButton.setCodes((short) 34, (short) 35, 0);
        volumeUpButton.setEnabled(true);
        volumeUpButton.setCodes((short) 32, (short) 33, 0);
        
        
        // Accept button brings up the features menu when clicked.
        // Long click can do something different
        acceptButton.setLeftIconKey("button_more_1");
        // These are the default accept codes; 108 is the value CallClickListener tests to open the
        // features page instead of sending an action.
        acceptButton.setCodes((short) 108, 
                (short) 109,
                0);
        
        if (phoneCallState.callCount > 0) {
            // Only first-call codes 0 and 3 can turn accept into a call action; with any other
            // code it stays the features button.
            switch (phoneCallState.calls[0].recordFive.code) {
            case 0:
            case 3:
                // Bit 0x10 is tested before bit 8, so when both are set the button shows the
                // conference icon and carries 16; the third code is always the bit that matched.
                if ((phoneCallState.availableFeatures & 0x10) != 0) {
                    DebugLog.verbose(LOG_TAG, "updateMoreAccept: TMCD_MCF_REPLACEACTIVE");
                    
                    acceptButton.setLeftIconKey("button_conference");
                    acceptButton.setCodes((short) 104, (short) 104, 16);
                } else if ((phoneCallState.availableFeatures & 8) != 0) {
                    DebugLog.verbose(LOG_TAG, "updateMoreAccept: TMCD_MCF_ACCEPTINCOMMING");
                    
                    acceptButton.setLeftIconKey("button_greencallbig_1");
                    acceptButton.setCodes((short) 104, (short) 104, 8);
                }
                
                break;
                
                
            default:
                break;
            }
        }
        
        // Cancel button ends the call
        cancelButton.setLeftIconKey("button_redcallbig_1");
        cancelButton.setEnabled(true);
        // With no calls the cancel codes are not rewritten and keep whatever an earlier update
        // set.
        if (phoneCallState.callCount > 0) {
            int cancelCode;
            // Codes 0, 1 and 3 give 32, codes 4 and 5 give 1, and any other code gives 1 with two
            // or more calls and 2 with one call.
            switch (phoneCallState.calls[0].recordFive.code) {
            case 0:
            case 1:
            case 3:
                cancelCode = 32; 
                break;
            case 4:
            case 5:
                cancelCode = 1; 
                break;
            default:
                cancelCode = (phoneCallState.callCount >= 2) ? 1 : 2;
            }
            cancelButton.setCodes((short) 104, (short) 104, cancelCode);
        }
        
        // Display volume bar
        volumeBar.setProgress((float)callData.volume / (float)MAX_VOLUME);
        
        // Caller ID items
        if (phoneCallState.callCount > 0) {
            // Both caller rows show phone2 only when the handle's phone index equals the secondary
            // role code, otherwise phone1.
            String hands = StatusBarData.getInstance().findPhoneIndex(phoneCallState.phoneHandle) == PhoneRole.PR_SECONDARY.getCode() ?
                    "phone2" : "phone1";
            caller1Item.setIconKey(hands);
            caller2Item.setIconKey(hands);
            final short type = phoneCallState.calls[0].recordFive.code;
            switch (type) {
            case 0: // incoming call
            case 1: // outgoing call
                // Text choice: the hint text if present; otherwise the action text moves into the
                // row and the status label is cleared; otherwise the call's label text. An empty
                // hint with action text "Mobile" gives row text "Mobile" and no status label.
                String buttonText = RecordUtils.firstText(phoneCallState.calls[0].recordFive.hintText);
                String callStateLabel = RecordUtils.firstText(phoneCallState.calls[0].recordFive.actionText);
                if (buttonText.length() <= 0) {
                    if (callStateLabel.length() <= 0) {
                        buttonText = RecordUtils.firstText(phoneCallState.calls[0].labelText);
                    } else {
                        buttonText = callStateLabel;
                        callStateLabel = "";
                    }
                }
                caller1Item.setTextAlign(Paint.Align.CENTER);
                caller1Item.setTextEntry(false, buttonText);
                // callIcon and callerText are kept so that RefreshRunnable can alternate between
                // them.
                callIcon = (type == 0) ? "icon_incoming_1" : "icon_outgoing_1";
                callerText = callStateLabel;
                callStatusButton.centerVertically();
                callStatusButton.setTextSize(70.0F);
                // A label longer than one character starts flashing. The button first shows the
                // label and location icon, and the pending runnable is removed before reposting so
                // that only one chain runs.
                if ((callStateLabel.length() > 1)) {
                    // Saved for the label frame that RefreshRunnable redraws.
                    phoneLocation = phoneCallState.calls[0].recordFive.flag;
                    callStatusButton.setLabel(callStateLabel);
                    callStatusButton.setLeftIconKey(null);
                    callStatusButton.setRightIconKey(labelForPhoneType(phoneLocation));
                    callStatusButton.setBackgroundKey("call_lower_noshadow");
                    flashOn = true;
                    
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, refreshIntervalMs);
                } else {
                    callStatusButton.setLabel("");
                    callStatusButton.setLeftIconKey(callIcon);
                    callStatusButton.setRightIconKey(null);
                    callStatusButton.setBackgroundKey("call_lower");
                }
                setCallStatusVisible(true);
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                // These call codes stop any status flash before drawing check-box caller rows.
                handler.removeCallbacks(refreshRunnable);

                caller1Item.setTextAlign(Paint.Align.CENTER);
                boolean new1 = false;
                int menuCallMessage = 0;
                
                // Codes 4 and 5 check the first caller and uncheck the second, while 2 and 6 do
                // the reverse. Two or more calls send 64; a single call sends 256 for codes 4 and
                // 5 or 512 for codes 2 and 6.
                if ((type != 2) && (type != 6))
                {
                    new1 = true;
                    if (phoneCallState.callCount >= 2) {
                        menuCallMessage = 64;
                    } else { 
                        menuCallMessage = 256;
                    }
                } else {
                    if (phoneCallState.callCount >= 2) {
                        menuCallMessage = 64;
                    } else {
                        menuCallMessage = 512;
                    }
                }
                
                caller1Item.setCheckBoxEntry(true, new1, itemLabel(phoneCallState.calls[0]));
                caller1Item.setCodes((short) 104, (short) 104, menuCallMessage);
                 
                if (phoneCallState.callCount >= 2) {
                    caller2Item.setTextAlign(Paint.Align.CENTER);
                    caller2Item.setCheckBoxEntry(true, !new1, itemLabel(phoneCallState.calls[1]));
                    caller2Item.setCodes((short) 104, (short) 104, menuCallMessage);
                    
                    // Hide the call status button when two callers are shown collectively
                    setCallStatusVisible(false);
                } else { 
                    setCallStatusVisible(true);
                }
                // Larger text is used because here the status button shows the running call time
                // from callData.callTime.
                callStatusButton.setTextSize(82.0F);
                callStatusButton.setLabel(callData.callTime);
                callStatusButton.setLeftIconKey(null);
                callStatusButton.setRightIconKey(null);
                callStatusButton.setBackgroundKey("call_lower_noshadow");
                break;
            }
        }
        
        // Menu title and items
        String pageTitle = RecordUtils.firstText(phoneCallState.header);
        // showMenu reads features.length, so this path expects the call state to carry a features
        // array.
        showMenu(pageTitle, phoneCallState.features);
        getRootView().invalidate();
    }
        
    @Override
    public final void rebindViews() {
        // Repeats the constructor's setup on the newly bound views, then redraws from the saved
        // callData.
        initBar();
        bindViews();
        updateScreen();
    }
    
    /**
     * volatile makes each increment visible to any thread that reads it; onTimeout compares it
     * with the id a callback carries.
     */
    volatile byte touchSequence = 0;
    Setting callData = null;
    
    // The timeout carries the touch sequence it was scheduled with; if the
    // sequence has changed since, the volume has been adjusted again and the
    // update is skipped.
    @Override
    public final void onTimeout(int timeoutId) {
        DebugLog.debug(LOG_TAG, "notifyTimeout: " + touchSequence + "," + timeoutId);
        if (touchSequence == timeoutId) {
            // Work is handed to timeoutHandler as message 0 rather than done in this callback.
            timeoutHandler.sendEmptyMessage(0);
        }
    }

    private Handler timeoutHandler = new MenuMessageHandler(this);

    // = State Machiner ======================================================

    boolean flashOn = true;
    String callIcon = null;
    String callerText = "";
    byte phoneLocation = 0;

    /**
     * A Handler built with no Looper argument uses the constructing thread's looper, so the
     * refresh runs on that thread.
     */
    Handler handler = new Handler();
    private Runnable refreshRunnable = new RefreshRunnable(this);
    
    @Override
    public final void onStateChanged(int secondsOn, boolean pulseOn) {
        // Only pulse off together with zero seconds stops the flash; any other state change leaves
        // it running.
        if (!pulseOn && secondsOn == 0) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    // =======================================================================
    // Widgets
    
    Button callStatusButton;
    
    private View callRoot;
    private View callFeatures;
    private Button volumeDownButton;
    private Button volumeUpButton;
    private Button acceptButton;
    private Button cancelButton;
    private View volumeLayout;
    /**
     * Full scale for volumeBar.
     */
    private static final int MAX_VOLUME = 15;
    private ProgressBarView volumeBar;
    private ListItem caller1Item;
    private ListItem caller2Item;
    private SimpleTextView menuTitle;
    private ListItem [] menuItems;
    private Button[] scrollButtons;

    // =======================================================================
    // Message handlers
    
    /**
     * Handles TMCD_MT_CALL_STATE.
     */
    @Override
    public final void onMessage(TmcdMenuTypeChangedMessage msg) {
        DebugLog.debug(LOG_TAG, "TMCD_MT_CALL_STATE");
        
        // Stops any flash left from the previous call state before its fields are replaced.
        handler.removeCallbacks(refreshRunnable);

        // Call data for state machine
        callData.callMenu = msg.getMenu().typeSevenData;
        // A new feature list always starts at its first page.
        callData.featureOffset = 0;
        // The volume starts from the call state; receiveCallVolume overrides it later.
        callData.volume = callData.callMenu.volume;

        // - Print
        
        DebugLog.debug(LOG_TAG, "menuCallType " + callData.callMenu.callType);
        DebugLog.debug(LOG_TAG, "callsNumber  " + callData.callMenu.callCount);
        DebugLog.debug(LOG_TAG, "availFeats   " + callData.callMenu.availableFeatures);
        DebugLog.debug(LOG_TAG, "muteState    " + callData.callMenu.muteState);
        DebugLog.debug(LOG_TAG, "privModeState" + callData.callMenu.privateModeState);
        DebugLog.debug(LOG_TAG, "volume       " + callData.callMenu.volume);
        DebugLog.debug(LOG_TAG, "featuresCnt  " + callData.callMenu.featureCount);
        DebugLog.debug(LOG_TAG, "privModeIdx  " + callData.callMenu.privateModeIndex);
        DebugLog.debug(LOG_TAG, "muteStateIdx " + callData.callMenu.muteStateIndex);
        DebugLog.debug(LOG_TAG, "phoneHandler " + callData.callMenu.phoneHandle);
        if (callData.callMenu.callCount > 0) {
            ItemRecordFive item = callData.callMenu.calls[0].recordFive;
            if (item != null) {
                DebugLog.debug(LOG_TAG, "menuPhbLoc   " + item.flag);
            }
        }

        // Closes both panels, and each of these calls redraws; updateScreen at the end redraws
        // again after the call time is reset.
        setFeaturesShown(false);
        setVolumeShown(false);
        
        // Call types 1 and 4 restart the displayed call time at 00:00; other types keep the last
        // time.
        switch (callData.callMenu.callType) {
        case 1:
        case 4:
            callData.callTime = "00:00";
            break;
        }
        
        updateScreen();
    }
    
    
    /**
     * Handles a call data update.
     */
    @Override
    public final void receiveCallData(TmcdMenuCallDataUpdateMessage msg) {
        // Replaces the caller list only, so callMenu must already be set by a call state message.
        // Callers beyond the third stay null, and the feature page is not reset.
        HeaderRecord header = msg.getMenu();
        DebugLog.verbose(LOG_TAG, "menuCallType: " + header.callType);
        DebugLog.verbose(LOG_TAG, "callsNumber:  " + header.callCount);
        DebugLog.verbose(LOG_TAG, "mnuBtnCall0:  " + header.firstCall.id);
        DebugLog.verbose(LOG_TAG, "mnuBtnCall1:  " + header.secondCall.id);
        DebugLog.verbose(LOG_TAG, "mnuBtnCall2:  " + header.thirdCall.id);
        DebugLog.verbose(LOG_TAG, "phoneHandler: " + header.phoneHandle);
        
        callData.callMenu.callType  = header.callType; // menuCallType
        callData.callMenu.callCount = (short)header.callCount; // callsNumber
        // The array is sized exactly to callCount, so with zero calls updateScreen skips every
        // caller branch.
        callData.callMenu.calls = new MenuItem[header.callCount];
        if (header.callCount > 0) {
            callData.callMenu.calls[0] = header.firstCall;
        }
        if (header.callCount > 1) {
            callData.callMenu.calls[1] = header.secondCall;
        }
        if (header.callCount > 2) {
            callData.callMenu.calls[2] = header.thirdCall;
        }
        callData.callMenu.phoneHandle = header.phoneHandle;
        
        updateScreen();
    }

    /**
     * Handles a call time update.
     */
    @Override
    public final void receiveCallTime(TmcdMenuCallTimeMessage msg) {
        // Only the formatted text is stored; updateScreen shows it on the status button for call
        // codes 2, 4, 5 and 6.
        callData.callTime =  TimeUtils.formatSpan(msg.getTimeData());
        updateScreen();
    }


    /**
     * Handles a call volume update.
     */
    @Override
    public final void receiveCallVolume(TmcdResponseMessage msg) {
        // The volume comes from byte index 8 of the response and is drawn against MAX_VOLUME.
        callData.volume = msg.data[8];
        updateScreen();
    }
}
