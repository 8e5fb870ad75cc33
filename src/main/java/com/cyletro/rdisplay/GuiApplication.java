/*
 * Application subclass whose onCreate prepares shared singletons before any activity starts. It
 * loads the autostart setting from storage, creates the status bar data instance, initializes the
 * skin manager and hands this Application to the hardware manager. onConfigurationChanged only
 * logs after the default handling.
 */
package com.cyletro.rdisplay;

import android.app.Application;
import android.content.res.Configuration;

import com.cyletro.rdisplay.model.StatusBarData;
import com.cyletro.rdisplay.util.DebugLog;

public class GuiApplication extends Application {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		DebugLog.info("GuiApplication", "onConfigurationChanged");
		
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		DebugLog.info("GuiApplication", "onCreate");

     	//------------------------------------------------------------------------------------------------------------------------------
     	// Load the configuration of the application
     	//------------------------------------------------------------------------------------------------------------------------------
		AutostartSettings.getInstance().load(this);
     	
		//------------------------------------------------------------------------------------------------------------------------------
		// Initialize statusbar data
		//------------------------------------------------------------------------------------------------------------------------------
		StatusBarData.getInstance();
		
		// Any exception from the skin or hardware setup is logged and startup continues. If skin
		// initialization throws, the hardware manager never receives the Application.
		try {
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Get the SkinManager instance and initialize it
			//------------------------------------------------------------------------------------------------------------------------------
			SkinManager skinmanager = SkinManager.getInstance(); 
			skinmanager.initialize(this);
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Initialize the HardwareManager singleton
			//------------------------------------------------------------------------------------------------------------------------------
			HardwareManager hwManager = HardwareManager.getInstance();
			hwManager.setApplication(this);
			
		} catch (Exception e) {
			DebugLog.error("GuiApplication", "Skin load error: " + e.getMessage());
		}
		
	}
	
}
