package com.cyletro.rdisplay.menu;

import android.view.View;

/**
 * OnLongClickListener for the fast search buttons.
 *
 */
final class FastSearchLongClickListener implements View.OnLongClickListener {
    
    /** Container instance. */
    private final FastSearchView owner;
    
    /**
     * Constructor.
     * 
     * @param container
     *            Container instance.
     */
    FastSearchLongClickListener(final FastSearchView container) {
        owner = container;
    }
    
    /**
     * Sends a user action with the values of the Button that was long-clicked through the owner's host.
     */
    @Override
    public boolean onLongClick(final View v) {
        owner.host.sendUserAction(((MenuButtonSource)v).getLongClickCode(), 
                                       ((MenuButtonSource)v).getButtonId());
        return true;
    }
}
