/*
 * Activity whose only content is a single-choice dialog for turning automatic app activation on or
 * off. The dialog is shown through Android's managed-dialog API each time the activity starts and
 * is dismissed again when it stops. onCreateDialog builds it with the current choice taken from
 * AutostartSettings. What happens on a selection or on dismissal is left to the two listener
 * objects attached to the dialog.
 */
package com.cyletro.rdisplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyletro.rdisplay.util.DebugLog;

public class OptionsActivity extends Activity {
    
	/**
	 * Set when the dialog is first created and never cleared; onStop uses it to know whether
	 * dialog 1 exists.
	 */
	private Dialog activeDialog = null;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		// Reapplying the options layout after the default handling lets resources chosen for the
		// new configuration take effect.
		super.onConfigurationChanged(newConfig);
	
		//------------------------------------------------------------------------------------------------------------------------------
		// Set new layout corresponding to the current configuration
		//------------------------------------------------------------------------------------------------------------------------------
		setContentView(R.layout.options);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
		
		DebugLog.verbose("OptionsActivity", "onCreate");
        
        //------------------------------------------------------------------------------------------------------------------------------
		// Set the layout of the activity
		//------------------------------------------------------------------------------------------------------------------------------
        setContentView(R.layout.options);
        
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
	
		// Only id 1 is handled; any other id returns null.
		switch(id) {
		
		case 1:
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Create the choice options of auto-activation
			//------------------------------------------------------------------------------------------------------------------------------
			CharSequence[] choiceOptions = new CharSequence[] {getString(R.string.menu_txt_enabled), 
			        										   getString(R.string.menu_txt_disabled)};
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Determine the choice for the dialog
			//------------------------------------------------------------------------------------------------------------------------------
			int choice = 0;
			// Index 0 is the enabled entry and index 1 the disabled entry, matching the order of
			// choiceOptions. For example, a stored true preselects entry 0.
			if(AutostartSettings.getInstance().isActivateOnConnection() == true) {
				choice = 0;
			} else {
				choice = 1;
			}
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Create the alert dialog builder
			//------------------------------------------------------------------------------------------------------------------------------
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.menu_txt_automatic_app_activation));
			builder.setSingleChoiceItems(choiceOptions, choice, new AutostartClickListener(this));
			dialog = builder.create();
			dialog.setOnDismissListener(new AutostartDismissListener(this));
			
			// With the managed-dialog API, onCreateDialog runs only the first time showDialog is
			// called for an id. The preselected choice therefore reflects the setting at that
			// moment, and later starts reuse the same dialog.
			activeDialog = dialog;
			
			break;
			
		}
	
		//------------------------------------------------------------------------------------------------------------------------------
		// Return the new dialog instance
		//------------------------------------------------------------------------------------------------------------------------------
		return dialog;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		DebugLog.verbose("OptionsActivity", "onDestroy");
	        
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
    protected void onRestart() {
    	
    	super.onRestart();
    	
    	DebugLog.verbose("OptionsActivity", "onRestart");
        
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
    protected void onStart() {
    	
    	super.onStart();
    	
    	DebugLog.verbose("OptionsActivity", "onStart");
    	
    	// Runs on every start, including after onRestart, so the dialog reappears whenever the
    	// activity becomes visible.
    	showDialog(1);
        
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
    protected void onStop() {
    	
    	super.onStop();
    	
    	DebugLog.verbose("OptionsActivity", "onStop");
        
    	// dismissDialog throws if no dialog with that id was ever created, so the call is guarded
    	// by activeDialog.
    	if(activeDialog != null) {
    		dismissDialog(1);
    	}
    	
    }
    
}
