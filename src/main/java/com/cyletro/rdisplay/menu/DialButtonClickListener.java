package com.cyletro.rdisplay.menu;

import android.view.View;

/**
 * OnClickListener for the dial pad buttons.
 *
 */
final class DialButtonClickListener implements View.OnClickListener {
    
    /** Container instance. */
    private final DialPadView owner;
    
    /**
     * Constructor.
     * 
     * @param container
     *            Container instance.
     */
    DialButtonClickListener(final DialPadView container) {
        owner = container;
    }
    
    /**
     * Sends a user action with the values of the Button that was pressed through the owner's host.
     */
    @Override
    public void onClick(final View v) {
        // Every view this listener is attached to must implement MenuButtonSource, or the cast
        // throws ClassCastException.
        owner.host.sendUserAction(((MenuButtonSource)v).getClickCode(), 
                                       ((MenuButtonSource)v).getButtonId());
    }
}
