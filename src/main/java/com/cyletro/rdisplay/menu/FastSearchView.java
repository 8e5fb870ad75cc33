/*
 * Shows a fast-search screen with eight letter keys plus OK, scroll-down and back buttons, driven
 * by a shared Page. A menu-type message (typeFourData) and a redraw-list message both pass a
 * FastSearchTable to populateLetters. It writes the letters into searchState.rows and the
 * control-button state into searchState.headers, then refreshViews copies that state onto the
 * views. initViews gives the control buttons fixed codes, and one click listener and one
 * long-click listener, created in the constructor, send each button's codes through the host.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.FastSearchTable;
import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.RecordListener;
import com.cyletro.rdisplay.model.Page;
import com.cyletro.rdisplay.model.TextRecord;
import com.cyletro.rdisplay.model.ValueRecord;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Controller for fast search menu screen.
 * 
 */
public final class FastSearchView extends BaseScreen implements RecordListener {

    /** Buttons for letters search. */
    private Button[] letterButtons;

    /** Searched text container. */
    private SimpleTextView searchText;

    private Button okButton;

    private Button scrollDownButton;

    private Button backButton;

    /**
     * rows must hold at least eight letter records and headers three control records (0 OK, 1
     * scroll-down, 2 back); populateLetters and refreshViews index them directly.
     */
    private Page searchState;
    
    /**
     * Shared by every button; letter keys get only this click listener, while the three control
     * buttons get both listeners.
     */
    private View.OnClickListener letterClickListener;

    private View.OnLongClickListener letterLongClickListener;

    /**
     * Constructor.
     * 
     * @param rootView
     *            Content view for the screen.
     * @param sender
     *            Message sender for sending userActionMessages.
     * @param searchState
     *            State of the letter and control buttons.
     */
    public FastSearchView(final View rootView, final BipCommunicator sender, 
                                          final Page searchState) {
        super(rootView, sender);
        letterButtons = null;
        searchText = null;
        okButton = null;
        scrollDownButton = null;
        backButton = null;
        this.searchState = null;
        // The listeners must exist before initViews, because initViews ends by calling
        // bindListeners with them.
        letterClickListener = new FastSearchClickListener(this);
        letterLongClickListener = new FastSearchLongClickListener(this);
        this.searchState = searchState;
        initViews();
    }

    /**
     * Populates the searchState with pre-processed data.
     * 
     * This method takes pre-processed screen info, prepares it for displaying
     * on the screen and updates the state of this view.
     * 
     * @param table
     *            Available letters and searched text.
     */
    private void populateLetters(final FastSearchTable table) {
        final ValueRecord[] letterEntries = searchState.rows;
        final TextRecord[] basicButtonEntries = searchState.headers;

        int i = 0;
        
        // Fills as many letters as every source allows: the smallest of itemCount, rows length,
        // title length, offsets length and keys length. For title "ABC" with itemCount 3, letters
        // 0-2 become "A", "B" and "C", and slots 3-7 are blanked below.
        for (i = 0; i < table.itemCount
                && i < letterEntries.length
                && i < table.title.length()
                && i < table.offsets.length
                && i < table.keys.length; i++) {
            letterEntries[i].label = table.title.substring(i, i+1);
            letterEntries[i].width = 104;
            letterEntries[i].height = 104;
            letterEntries[i].flags = table.offsets[i];
            // Letters that pass the flag test are enabled and drawn in the primary colour from
            // settings; refreshViews uses position as the text colour.
            if (RecordUtils.isFlagOneFourOr16(table.keys[i])) {
                letterEntries[i].selected = true;
                letterEntries[i].position = settings.getPrimaryColor();
            } else {
                letterEntries[i].selected = false;
                // Semi-transparent grey for unavailable letters.
                letterEntries[i].position = -2139062144;
            }
        }


        // Blanks and disables the remaining slots up to eight; their codes and colour stay as they
        // were.
        for (; i < 8; i++) {
            letterEntries[i].label = "";
            letterEntries[i].selected = false;
        }

        searchState.title = RecordUtils.firstText(table.header);

        // Non-empty search text activates OK and switches scroll-down to "controlmiddle_c" with
        // long-click on; empty text reverts both.
        if (searchState.title.length() > 0) {
            basicButtonEntries[0].selected = true;
            basicButtonEntries[0].text = 
                      "controlleft";
            basicButtonEntries[0].key = 
                      "button_ok_1";
            basicButtonEntries[1].text =
                    "controlmiddle_c";
            basicButtonEntries[1].enabled = true;
        } else {
            searchState.title = "";
            basicButtonEntries[0].text =
            		"controlleft_inactive";
            basicButtonEntries[0].selected = false;
            basicButtonEntries[0].key = 
                "button_ok_0";
            basicButtonEntries[1].text =
            		"controlmiddle";
            basicButtonEntries[1].enabled = false;
        }

        // Whatever the text, OK is never long-clickable and back always is.
        basicButtonEntries[0].enabled = false;
        basicButtonEntries[2].enabled = true;
        refreshViews();
    }

    /**
     * Finds and initializes Views from the ContentView.
     */
    private void initViews() {
        letterButtons = new Button[8];
        letterButtons[0] = rootView.findViewById(R.id.fst_bt_letter1);
        letterButtons[1] = rootView.findViewById(R.id.fst_bt_letter2);
        letterButtons[2] = rootView.findViewById(R.id.fst_bt_letter3);
        letterButtons[3] = rootView.findViewById(R.id.fst_bt_letter4);
        letterButtons[4] = rootView.findViewById(R.id.fst_bt_letter5);
        letterButtons[5] = rootView.findViewById(R.id.fst_bt_letter6);
        letterButtons[6] = rootView.findViewById(R.id.fst_bt_letter7);
        letterButtons[7] = rootView.findViewById(R.id.fst_bt_letter8);

        // Letter keys get large text and no icon; their codes come later from the row records in
        // refreshViews.
        for (int i = 0; i < 8; i++) {
        	letterButtons[i].setTextSize(80F);
        	letterButtons[i].setLeftIconKey(null);
        }
        searchText = rootView.findViewById(R.id.fst_textsearch);
        okButton = rootView.findViewById(R.id.fst_bt_ok);
        okButton.centerVertically();
        // The control buttons' codes are fixed here rather than taken from searchState, so
        // refreshViews never changes them.
        okButton.setCodes(
            (short) 64, 
            (short) 65, 
            0);
        
        scrollDownButton = rootView.findViewById(R.id.fst_bt_scrolldown);
        scrollDownButton.centerVertically();
        scrollDownButton.setCodes(
            (short) 102, 
            (short) 103, 
            0);
        backButton = rootView.findViewById(R.id.fst_bt_back);
        backButton.centerVertically();
        backButton.setCodes(
            (short) 106, 
            (short) 107, 
            0);
        // Binding here means the buttons respond as soon as the view is built, before any message
        // arrives.
        bindListeners();
    }
    
    
    /**
     * Refreshes views on the screen.
     */
    private void refreshViews() {
        final ValueRecord letterEntries[] = searchState.rows;
        final TextRecord basicButtonEntries[] = searchState.headers;

        searchText.setText(searchState.title);

        okButton.setAltText(basicButtonEntries[0].text);
        okButton.setLeftIconKey(basicButtonEntries[0].key);
        okButton.setEnabled(basicButtonEntries[0].selected);
        
        // Scroll-down only gets its background here; this class never calls setEnabled on
        // scroll-down or back.
        scrollDownButton.setAltText(basicButtonEntries[1].text);

        for (int i = 0; i < 8; i++) {
        	letterButtons[i].setLabel(letterEntries[i].label);
        	letterButtons[i].setEnabled(letterEntries[i].selected);
        	letterButtons[i].setTextColor(letterEntries[i].position);
        	letterButtons[i].setCodes(letterEntries[i].width, 
                                               letterEntries[i].height, 
                                               letterEntries[i].flags);
        }

        // headers[i].enabled controls long-click only, while headers[0].selected controls whether
        // OK is enabled.
        okButton.setLongClickable(basicButtonEntries[0].enabled);
        scrollDownButton.setLongClickable(basicButtonEntries[1].enabled);        
        backButton.setLongClickable(basicButtonEntries[2].enabled);

        getRootView().invalidate();
    }

    /**
     * Attaches listeners to the letter buttons.
     */
    private void bindListeners() {
        for (int i = 0; i < 8; i++) {
            letterButtons[i].setOnClickListener(letterClickListener);
        }
        
        final Button[] basicButtons = {okButton, scrollDownButton, backButton};
        
        for (final Button tmpButton : basicButtons) {
            tmpButton.setOnClickListener(letterClickListener);
            tmpButton.setOnLongClickListener(letterLongClickListener);
        }
    }
    
    
    /**
     * Performs a complete refresh of the screen.
     */            
    @Override
    public void rebindViews() {
        // initViews already attaches the listeners, so this call sets the same instances again
        // before the redraw.
        initViews();
        bindListeners();
        refreshViews();
    }
    
    @Override
    public void receiveRecord(final TmcdMenuRedrawListMessage redrawListMessage) {
        DebugLog.info("FastSearch", "TMCD_MENU_REDRAW_LIST");
        // Redraw-list and menu-type messages share populateLetters and differ only in where the
        // table comes from.
        populateLetters(redrawListMessage.getFastSearch());
    }

    @Override
    public void onMessage(final TmcdMenuTypeChangedMessage menuTypeChangedMessage) {
        DebugLog.info("FastSearch", "TMCD_MT_FAST_SEARCH");
        populateLetters(menuTypeChangedMessage.getMenu().typeFourData);
    }
}
