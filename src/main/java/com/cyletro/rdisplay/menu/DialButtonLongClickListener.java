package com.cyletro.rdisplay.menu;

import android.view.View;

/**
 * OnLongClickListener for the dial pad buttons.
 *
 */
final class DialButtonLongClickListener implements View.OnLongClickListener {
    
    /** Container instance. */
    private final DialPadView owner;
    
    /**
     * Constructor.
     * 
     * @param container
     *            Container instance.
     */
    DialButtonLongClickListener(final DialPadView container) {
        owner = container;
    }
    
    /**
     * Sends a user action with the values of the Button that was long-clicked through the owner's host.
     */
    @Override
    public boolean onLongClick(final View v) {
        // Every view attached must implement MenuButtonSource, or the cast throws
        // ClassCastException.
        owner.host.sendUserAction(((MenuButtonSource)v).getLongClickCode(), 
                                       ((MenuButtonSource)v).getButtonId());
        // Returning true consumes the long-click, so Android does not also deliver a click.
        return true;
    }
}
