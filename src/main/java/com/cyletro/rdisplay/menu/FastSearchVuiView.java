/*
 * Shows the voice-driven fast-search screen: an AlphabetView of letters with per-letter
 * availability flags, plus a line of searched text, both kept in the shared Option. Redraw-list
 * and menu-type messages pass a FastSearchTable to updateAlphabet, which fills the Option, and
 * refreshViews pushes that state to the views. The screen has no buttons; a click anywhere on the
 * root view sends one fixed user action.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.FastSearchTable;
import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.RecordListener;
import com.cyletro.rdisplay.model.Option;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.AlphabetView;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Controller for VUI active-screen menu screen.
 * 
 */
public final class FastSearchVuiView extends BaseScreen 
                                     implements View.OnClickListener, RecordListener {
    
    /** Searched alphabetView letters container. */
    private AlphabetView alphabetView;
    
    /** Searched text container. */
    private SimpleTextView searchText;
    
    /**
     * value holds the letters, index their count, flags their availability and name the searched
     * text.
     */
    private Option searchState;
    
	/**
	 * Constructor.
	 * 
	 * @param rootView
	 *            Content view for the screen.
	 * @param sender
	 *            Message sender for sending userActionMessages.
	 * @param searchState
	 *            State of the alphabet and searched text.
	 */
    public FastSearchVuiView(final View rootView, final BipCommunicator sender, 
                                             final Option searchState) {
        super(rootView, sender);
        searchText = null;
        alphabetView = null;
        this.searchState = null;
        this.searchState = searchState;
        
        initViews();
    }
    
    /**
     * Updates view with pre-processed data.
     * 
     * This method takes pre-processed screen info, prepares it
     * for display and updates the state of this view.
     */
    private void updateAlphabet(final FastSearchTable table) {
        
        // With no title the alphabet is cleared and flags become null, which setAlphabet then
        // receives as is; index keeps its previous count.
        if (table.title == null) {
            searchState.value = "";
            searchState.flags = null;
        } else {
            searchState.index = table.title.length(); 
            searchState.value = table.title;

            DebugLog.verbose("FastSearchVui", "Alphabet letters count: "
                                     + searchState.index);
            DebugLog.verbose("FastSearchVui", "Alphabet letters: "
                                     + searchState.value);
            // Flags are sized to the title, so if keys is shorter the remaining letters stay
            // false. For example, title "ABCD" with two keys gives flags for A and B from the
            // test, and false for C and D.
            searchState.flags = new boolean[searchState.index];

            for (int i = 0; i < searchState.index && i < table.keys.length; i++) {
                if (RecordUtils.isFlagOneFourOr16(table.keys[i])) {
                    searchState.flags[i] = true;
                } else {
                    searchState.flags[i] = false;
                }
            }
        }
        // The searched text comes from the header in both branches.
        searchState.name = RecordUtils.firstText(table.header);
        refreshViews();
    }
    
    /**
     * Finds and initializes Views from the ContentView.
     */
    private void initViews() {
        searchText = rootView.findViewById(R.id.fsv_textsearch);
        alphabetView = rootView.findViewById(R.id.fsv_alphabet);
        // The whole root view is the click target, and rebindViews sets it again.
        getRootView().setOnClickListener(this);
    }
    
    /**
     * Updates views on the screen.
     */
    private void refreshViews() {
        alphabetView.setAlphabet(searchState.value, searchState.flags);
        searchText.setText(searchState.name);
        getRootView().invalidate();
    }
    
    /**
     * Performs a complete refresh of the screen.
     */   
    @Override
    public void rebindViews() {
        initViews();
        refreshViews();
    }
    
    @Override
    public void receiveRecord(final TmcdMenuRedrawListMessage redrawListMessage) {
        DebugLog.info("FastSearchVui", "TMCD_MENU_REDRAW_LIST");
        updateAlphabet(redrawListMessage.getFastSearch());
    }

    @Override
    public void onMessage(final TmcdMenuTypeChangedMessage menuTypeChangedMessage) {
        DebugLog.info("FastSearchVui", "TMCD_MT_FAST_SEARCH");
      updateAlphabet(menuTypeChangedMessage.getMenu().typeFourData);
    }
 
    @Override
    public void onClick(View v) {
    	// Every click sends code 3 with button id 0, whatever part of the screen was tapped.
    	final short clickCode = (short) 3;
    	final int buttonId = 0;
    	host.sendUserAction(clickCode, buttonId);
    	DebugLog.debug("FastSearchVui", "sendUserActionMessage: sent message with button id = " + buttonId);
    }
}
