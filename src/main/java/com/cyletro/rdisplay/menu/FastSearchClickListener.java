package com.cyletro.rdisplay.menu;

import android.view.View;

/**
 * OnClickListener for the fast search buttons.
 *
 */
final class FastSearchClickListener implements View.OnClickListener {
    
    /** Container instance. */
    private final FastSearchView owner;
    
    /**
     * Constructor.
     * 
     * @param container
     *            Container instance.
     */
    FastSearchClickListener(final FastSearchView container) {
        owner = container;
    }
    
    /**
     * Sends a user action with the values of the Button that was pressed through the owner's host.
     */
    @Override
    public void onClick(final View v) {
        owner.host.sendUserAction(((MenuButtonSource)v).getClickCode(), 
                                       ((MenuButtonSource)v).getButtonId());
    }
}
