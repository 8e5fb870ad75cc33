/*
 * Drives a 15-button phone dial pad from a shared EntryGroup whose entries array is indexed 0 to
 * 14 in the same order as the buttons array. A menu-type message (onMessage) resets every button's
 * codes, icons and flags for the digits type, and a digits-entered status (receiveStatus) updates
 * the typed number and the call/OK and erase buttons. Both paths write only into
 * dialState.entries, dialState.label and minDigits. refreshViews then copies those records onto
 * the Button views. Clicks and long clicks go through the two dial listeners, which send each
 * button's own codes through the host.
 */
package com.cyletro.rdisplay.menu;

import android.graphics.Paint;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.engine.menu.MenuText;
import com.cyletro.rdisplay.engine.menu.PairRecord;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDigitsEnteredMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.StatusListener;
import com.cyletro.rdisplay.model.EntryGroup;
import com.cyletro.rdisplay.model.TextRecord;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.util.TextSide;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * View for a dialing menu.
 * 
 */
public final class DialPadView extends BaseScreen implements StatusListener {
    
    /** All dial pad buttons: digits, star, zero, hash, CALL/OK, BACKSPACE, BACK. */
    private Button[] buttons;
    
    /** Dialed number text container. */
    private SimpleTextView numberText;
    
    /** Backup of current data. */
    private EntryGroup dialState;
    
    /** Minimum number of digits for a call. */
    private int minDigits;
    
    /**
     * Constructor.
     * 
     * @param rootView
     *            Content view for the screen.
     * @param sender
     *            Message sender for sending userActionMessages.
     * @param dialState
     *            State of the dial pad entries.
     */
    public DialPadView(final View rootView, final BipCommunicator sender, 
                                                final EntryGroup dialState) {
        // Listeners are not attached here; they are bound only by onMessage or rebindViews, so
        // buttons stay inert until one of those runs.
        super(rootView, sender);
        // Default of one digit until a menu-type message supplies minDigitCount.
        this.minDigits = 1;
        this.dialState = null;
        this.dialState = dialState;
        // Looks up the views now so later messages can draw on them; nothing from the entries is
        // shown until refreshViews runs.
        initViews();
    }
        
    
    /**
     * Creates name of background image for the star and hash buttons.
     * 
     * @param buttonPosition
     *    Button position on the screen - 0 means left part,
     *    1 means middle part and 2 means right part of the
     *    screen.
     * @return Name of the background image.
     */
    private String keypadImageName(int buttonPosition) {
        // Worked cases: an orientation other than 1 with type 0 gives "keypadrow3"; orientation 1,
        // position 2 and type 1 gives "keypadright_noshadow".
        String first = "keypadrow3";
        // Only orientation 1 uses position-specific images.
        if (SkinManager.getOrientation() == 1) {
            if (buttonPosition == 0) {
                first = "keypadleft";
            } else if (buttonPosition == 1) {
                first = "keypadmiddle";
            } else {
                first = "keypadright";
            }
        }
        // Only digits type 1 gets the shadowless variant; every other type keeps the base name.
        switch (dialState.type) {
            case 1: {
                first = new StringBuilder(first).append("_noshadow").toString();
                break;
            }
            default:
                break;
        }
        return first;
    }
    
    /**
     * Updates the dialed number text display, and Call/Ok and Backspace buttons. If minimum
     * digit count is not reached, call button is disabled. If no digits are entered, the
     * backspace button is disabled.
     * 
     * @param dialNumber
	 *            dialed number
     */
    private void updateDigits(final MenuText dialNumber) {
        boolean callEnabled;
        boolean clearEnabled;
        final TextRecord[] entries = dialState.entries;
        
        // texts[0] is read whenever texts is non-null, so a non-null array must have at least one
        // slot; a null array and a null first text both show an empty number.
        if (dialNumber.texts != null && dialNumber.texts[0] != null) {
            DebugLog.debug("DialPad", "TMCD_MENU_DIGITS_ENTERED = " + dialNumber.texts[0]);
            dialState.label = dialNumber.texts[0];
        } else {
        	DebugLog.debug("DialPad", "TMCD_MENU_DIGITS_ENTERED = " + "\"\"");
        	dialState.label = "";
        }
        
        // Worked example with minDigits 3: "12" gives callEnabled false and clearEnabled true,
        // "123" enables both, and a missing number disables both. With minDigits 0 an empty
        // non-null string still enables the call.
        callEnabled = (dialNumber.texts != null
                && dialNumber.texts[0] != null
                && dialNumber.texts[0].length() >= minDigits);
        clearEnabled = (dialNumber.texts != null
                && dialNumber.texts[0] != null
                && dialNumber.texts[0].length() > 0);        
        
        // Type 0 shows the green call button, type 1 the OK button.
        switch (dialState.type) {
            case 0:
            case 1: {
                String okButtonBackground = (callEnabled) ? "controlleft"
                            : "controlleft_inactive";            
                // Picks green call for type 0 and OK for type 1, each ending in _1 when the call
                // is allowed and _0 otherwise.
                String okButtonSkinKey = (dialState.type == 0)
                        ? (callEnabled)
                                ? "button_greencall_1"
                                : "button_greencall_0"
                      : (callEnabled)
                            ? "button_ok_1"
                            : "button_ok_0";             
                // refreshViews turns text into the button's background alt text, key into its left
                // icon and selected into setEnabled, so these writes set both the look and the
                // clickability of call/OK.
                entries[12].text = okButtonBackground;
                entries[12].key = okButtonSkinKey;
                entries[12].selected = callEnabled;
                
                String clearButtonBackground = (clearEnabled)
                            ? "controlmiddle" : "controlmiddle_inactive";                                   
                String clearButtonSkinKey = (clearEnabled)
                            ? "button_clear_1" : "button_clear_0";
                // The erase button follows clearEnabled the same way, so it is disabled whenever
                // no digit has been entered.
                entries[13].text = clearButtonBackground;
                entries[13].key = clearButtonSkinKey;
                entries[13].selected = clearEnabled;
                break;
            }
            // For any other digits type, entries 12 and 13 keep what onMessage set, and only the
            // label changes.
            default:
                break;
        }        
        // Redraws from the updated entries; the number shown is the dialState.label set above.
        refreshViews();
    }
    
    
	/**
	 * Finds and initializes Views from the ContentView.
	 */
	private void initViews() {
        // The index order here is the contract with dialState.entries: 0-8 are the digits one to
        // nine, 9 star, 10 zero, 11 hash, 12 call/OK, 13 erase, 14 back.
        buttons = new Button[15];
        buttons[0] = rootView.findViewById(R.id.dp_bt_digit1);
        buttons[1] = rootView.findViewById(R.id.dp_bt_digit2);
        buttons[2] = rootView.findViewById(R.id.dp_bt_digit3);
        buttons[3] = rootView.findViewById(R.id.dp_bt_digit4);
        buttons[4] = rootView.findViewById(R.id.dp_bt_digit5);
        buttons[5] = rootView.findViewById(R.id.dp_bt_digit6);
        buttons[6] = rootView.findViewById(R.id.dp_bt_digit7);
        buttons[7] = rootView.findViewById(R.id.dp_bt_digit8);
        buttons[8] = rootView.findViewById(R.id.dp_bt_digit9);
        buttons[9] = rootView.findViewById(R.id.dp_bt_digitstar);
        buttons[10] = rootView.findViewById(R.id.dp_bt_digit0);
        buttons[11] = rootView.findViewById(R.id.dp_bt_digithash);
        buttons[12] = rootView.findViewById(R.id.dp_bt_dial);
        buttons[13] = rootView.findViewById(R.id.dp_bt_erasedigit); 
        buttons[14] = rootView.findViewById(R.id.dp_bt_back); 
        
        numberText = rootView.findViewById(R.id.dp_number);
        // rebindViews runs initViews again, so this text setup and the vertical centring below are
        // reapplied to whatever views findViewById returns at that time.
        numberText.setSide(TextSide.SIDE_LEFT);
        numberText.setTextAlign(Paint.Align.RIGHT);
        numberText.useDefaultPadding();
        
        for (int i = 0; i < buttons.length; i++) {
       		buttons[i].centerVertically(); 
       }
    }
	
	/**
	 * Attaches listeners to all buttons.
	 */
	private void bindListeners() {
        // One click listener and one long-click listener serve all 15 buttons. They cast the
        // pressed view to MenuButtonSource and send that button's own codes and id, so every
        // Button here must implement that interface.
        final DialButtonClickListener listener = new DialButtonClickListener(this);
		final DialButtonLongClickListener longListener = new DialButtonLongClickListener(this);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(listener);
            buttons[i].setOnLongClickListener(longListener);
        }
	}
	
    /**
	 * Updates views on the screen.
	 */

	private void refreshViews() {
        final TextRecord[] entries = dialState.entries;
        
        // Digit keys 0-8 only get their long-click state and codes; their enabled state and icons
        // are never set here, unlike indices 9-14.
        int[] numberButtonsIds = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        int[] otherButtonsIds = {9, 10, 11, 12, 13, 14};
        
        numberText.setText(dialState.label);
        for (final int tmpId : numberButtonsIds) {
        	buttons[tmpId].setLongClickable(entries[tmpId].enabled);
        	buttons[tmpId].setCodes(entries[tmpId].width,
                                    entries[tmpId].height,
                                    entries[tmpId].flags);
        }
        for (final int tmpId : otherButtonsIds) {
        	// In the entries, selected decides whether the button is enabled, while enabled only
        	// decides whether it is long-clickable.
        	buttons[tmpId].setEnabled(entries[tmpId].selected);
        	buttons[tmpId].setLongClickable(entries[tmpId].enabled);
        	buttons[tmpId].setLeftIconKey(entries[tmpId].key);
            buttons[tmpId].setCodes(entries[tmpId].width,
                                    entries[tmpId].height,
                                    entries[tmpId].flags);
            // Only call/OK and erase take their background from the entry text. Star and hash get
            // a computed name instead: the left part for star and the right part for hash.
            if (tmpId == 12 || tmpId == 13) {
                buttons[tmpId].setAltText(entries[tmpId].text);
            }
            if (tmpId == 9) {
                buttons[tmpId].setAltText(keypadImageName(0));
            }
            if (tmpId == 11) {
                buttons[tmpId].setAltText(keypadImageName(2));
            }
        }
        
        // The whole root is invalidated once, after every button has changed.
        getRootView().invalidate();
    }
    
	/**
	 * Perform complete refresh of the screen.
	 */
	@Override
	public void rebindViews() {
		// Order matters. The views are looked up first, refreshViews then draws the stored entries
		// onto them, and only then are listeners attached to those same button instances.
		initViews();
		refreshViews();
		bindListeners();
	}
	
    @Override
    public void onMessage(final TmcdMenuTypeChangedMessage tmcdMenuTypeChangedMessage) {
        DebugLog.info("DialPad", "TMCD_MT_DIAL_NUMBER");
        // typeFiveData carries the dial settings: digitsType picks the button layout below, and
        // minDigitCount becomes the call threshold used by updateDigits.
        final PairRecord dialData = tmcdMenuTypeChangedMessage.getMenu().typeFiveData;
        final TextRecord[] entries = dialState.entries;
        DebugLog.debug("DialPad", "dialData.enteredDigits " 
                       + RecordUtils.firstText(dialData.enteredDigits));
        DebugLog.debug("DialPad", "dialData.newDigits " 
                       + RecordUtils.firstText(dialData.newDigits));
        DebugLog.debug("DialPad", "dialData.minDigitCount " 
                       + dialData.minDigitCount);
        DebugLog.debug("DialPad", "dialData.maxDigitCount " 
                       + dialData.maxDigitCount);
        DebugLog.debug("DialPad", "dialData.menuDigitsType " 
                       + dialData.digitsType);
        dialState.type = dialData.digitsType;
        minDigits = dialData.minDigitCount;
       
        // Digit keys one to nine get fixed code pairs, from width 130/height 131 up to width
        // 146/height 147, rising by 2 per key, and long-click is off. refreshViews passes width
        // and height as the first two arguments to setCodes.
        entries[0].height = 131;
    	entries[0].width = 130;
    	entries[0].flags = 0;
    	entries[0].enabled = false;
    
    	entries[1].width = 132;
    	entries[1].height = 133;
    	entries[1].flags = 0;
    	entries[1].enabled = false;
    
    	entries[2].width = 134;
    	entries[2].height = 135;
    	entries[2].flags = 0;
    	entries[2].enabled = false;
    
    	entries[3].width = 136;
    	entries[3].height = 137;
    	entries[3].flags = 0;
    	entries[3].enabled = false;
    
    	entries[4].width = 138;
    	entries[4].height = 139;
    	entries[4].flags = 0;
    	entries[4].enabled = false;
    
    	entries[5].width = 140;
    	entries[5].height = 141;
    	entries[5].flags = 0;
    	entries[5].enabled = false;
    
    	entries[6].width = 142;
    	entries[6].height = 143;
    	entries[6].flags = 0;
    	entries[6].enabled = false;
    
    	entries[7].width = 144;
    	entries[7].height = 145;
    	entries[7].flags = 0;
    	entries[7].enabled = false;
    
    	entries[8].width = 146;
    	entries[8].height = 147;
    	entries[8].flags = 0;
    	entries[8].enabled = false;
    	
        // Type 0 layout: star and zero (shown as "digit_0_plus") are enabled and long-clickable,
        // hash is enabled but not long-clickable, call starts inactive, erase starts disabled but
        // long-clickable, and back is fully active.
        if (dialData.digitsType == 0) {
                entries[9].key = "digit_12";
                entries[9].width = 148;
                entries[9].height = 156;
                entries[9].flags = 0;
                entries[9].selected = true;
                entries[9].enabled = true;
                
                entries[10].key = "digit_0_plus";
                entries[10].width = 128;
                entries[10].height = 150;
                entries[10].flags = 0;
                entries[10].selected = true;
                entries[10].enabled = true;
                
                entries[11].key = "digit_11";
                entries[11].width = 152;
                entries[11].height = 153;
                entries[11].flags = 0;
                entries[11].selected = true;
                entries[11].enabled = false;
                
                entries[12].text = "controlleft_inactive";
                entries[12].key = "button_greencall_0";
                entries[12].width = 64;
                entries[12].height = 64;
                entries[12].flags = 0;
                entries[12].selected = false;
                entries[12].enabled = false;
                
                entries[13].text = "controlmiddle_inactive";
                entries[13].key = "button_clear_0";
                entries[13].width = 154;
                entries[13].height = 155;
                entries[13].flags = 0;
                entries[13].selected = false;
                entries[13].enabled = true;

                entries[14].key = "button_back_1";
                entries[14].width = 106;
                entries[14].height = 107;
                entries[14].flags = 0;
                entries[14].selected = true;
                entries[14].enabled = true;
        } else {
                // Any non-zero type: with type 1, star and hash show "digit_empty" and are
                // disabled; other types show "digit_10"/"digit_11" and stay enabled. In this
                // branch zero is never long-clickable.
                final boolean useXmlBackground = (dialData.digitsType == 1);
                
                entries[10].key = "digit_0";
                entries[10].width = 128;
                entries[10].height = 129;
                entries[10].flags = 0;
                entries[10].selected = true;
                entries[10].enabled = false;
                
                entries[9].key = (useXmlBackground)
                        ? "digit_empty" : "digit_10";
                entries[9].width = 148;
                entries[9].height = 149;
                entries[9].flags = 0;
                entries[9].selected = !useXmlBackground;
                entries[9].enabled = false;
                
                entries[11].key = (useXmlBackground)
                        ? "digit_empty" : "digit_11";
                entries[11].width = 152;
                entries[11].height = 153;
                entries[11].flags = 0;
                entries[11].selected = !useXmlBackground;
                entries[11].enabled = false;
                
                // For types other than 1, call and erase get a null icon key. updateDigits leaves
                // every type except 0 and 1 alone, so those two buttons then stay disabled with
                // their inactive backgrounds.
                entries[12].text = "controlleft_inactive";
                entries[12].key = (useXmlBackground)
                ? "button_ok_0" : null;
                entries[12].width = 64;
                entries[12].height = 64;
                entries[12].flags = 0;
                entries[12].selected = false;
                entries[12].enabled = false;
                
                entries[13].text = "controlmiddle_inactive";
                entries[13].key = (useXmlBackground)
                ? "button_clear_0" : null;
                entries[13].width = 154;
                entries[13].height = 155;
                entries[13].flags = 0;
                entries[13].selected = false;
                entries[13].enabled = false;
                
                entries[14].key = "button_back_1";
                entries[14].width = 106;
                entries[14].height = 107;
                entries[14].flags = 0;
                entries[14].selected = true;
                entries[14].enabled = true;
        }
        // Runs on every menu-type message with new listener instances, which also binds the
        // buttons the first time.
        bindListeners();
        // enteredDigits seeds the label. updateDigits overwrites the entry 12/13
        // icons and enabled states set above for types 0 and 1.
        updateDigits(dialData.enteredDigits);
    }
    
    @Override
    public void receiveStatus(final TmcdMenuDigitsEnteredMessage dialData) {
        // A digits-entered status only changes the label and entries 12/13 through updateDigits.
        // The layout and minDigits from the last menu-type message stay as they were.
        updateDigits(dialData.getDigits());
    }
    
}
