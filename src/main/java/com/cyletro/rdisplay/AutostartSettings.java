/*
 * Keeps one in-memory flag that says whether the app should activate on connection, and persists
 * it as a single text line in a private internal-storage file. A lazily created singleton holds
 * the flag. load reads the file at most once per instance, and save rewrites the file from the
 * current value. The file holds lines of the form "activateOnConnection: true" or
 * "activateOnConnection: false", which save produces and load parses. Callers change the flag
 * through the setter and must call save themselves for the change to survive a restart.
 */
package com.cyletro.rdisplay;

import android.content.Context;

import com.cyletro.rdisplay.util.DebugLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AutostartSettings {
    
	//------------------------------------------------------------------------------------------------------------------------------
	// Attributes
	//------------------------------------------------------------------------------------------------------------------------------
	private boolean loaded;
	/**
	 * Defaults to false, and keeps that value when the file is missing or holds no valid line.
	 */
	private boolean activateOnConnection;
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AutostartSettings instance = null;
	
	private AutostartSettings() {
		loaded = false;
		activateOnConnection = false;
	}
	
	public static AutostartSettings getInstance() {
		if (instance == null) {
            instance = new AutostartSettings();
        }
		return instance;
	}
	
	public final void load(Context context) {
		
		//------------------------------------------------------------------------------------------------------------------------------
		// Only load configuration from internal storage if it is not already loaded
		//------------------------------------------------------------------------------------------------------------------------------
		if (loaded == false) {
			
			DataInputStream in = null;
			FileInputStream fis = null;
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Open the file stream for input
			//------------------------------------------------------------------------------------------------------------------------------
			try {
				fis = context.openFileInput("cc9060_rdisplay_cfg");
			} catch (FileNotFoundException e) {
				// A missing file is a normal first-run case, so it is logged only at debug level.
				// The flag keeps its default, and loaded is set so the file is not looked for
				// again.
				DebugLog.debug("AppConfig", "File not found: cc9060_rdisplay_cfg");
				loaded = true;
				return;
			}
			
			try {
				
				//------------------------------------------------------------------------------------------------------------------------------
				// Open data stream for reading
				//------------------------------------------------------------------------------------------------------------------------------
				in = new DataInputStream(fis);
				
				//------------------------------------------------------------------------------------------------------------------------------
				// Create buffered reader to read lines
				//------------------------------------------------------------------------------------------------------------------------------
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line;
				
				//------------------------------------------------------------------------------------------------------------------------------
				// Loop through all available lines and set the config tags
				//------------------------------------------------------------------------------------------------------------------------------
				while ((line = br.readLine()) != null) {
					
					//------------------------------------------------------------------------------------------------------------------------------
					// Did the tag indicate to set activateOnConnection?
					//------------------------------------------------------------------------------------------------------------------------------
					if (line.startsWith("activateOnConnection: ")) {
						
						// 22 is the length of the prefix "activateOnConnection: " (20 letters plus
						// the colon and space). For the line "activateOnConnection: true " the
						// value becomes "true" after trim. Lines with any other prefix are
						// skipped, and if the tag appears more than once the last valid value
						// wins.
						String value = line.substring(22).trim();
						if (value.equals("true")) {
							activateOnConnection = true;
						} else if (value.equals("false")) {
							activateOnConnection = false;
						} else {
							// An unrecognized value leaves the flag at whatever it held before
							// this line.
							DebugLog.error("AppConfig", "Unrecognized value '" + value + "' for tag 'activateOnConnection: '");
						}
						
					}
					
				}
				
			} catch (IOException ex) {
				// A read error keeps any value parsed before it. Because loaded is still set
				// below, that partial result stands until the process restarts.
				DebugLog.error("AppConfig", "readFromInternalStorage, could not read file: cc9060_rdisplay_cfg, " + 
						"IOException: " + ex.toString());
			} finally {
				
				//------------------------------------------------------------------------------------------------------------------------------
				// Close the input stream
				//------------------------------------------------------------------------------------------------------------------------------
				try {

					// Closing the DataInputStream also closes the FileInputStream it wraps, so fis
					// needs no separate close. in is still null only if the wrapping step never
					// ran.
					if(in != null) {
						in.close();
					}

				} catch (IOException ex) {
					DebugLog.error("AppConfig", "readFromInternalStorage, could not close stream: " +
							ex.toString());
				}
					
			}
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Set loaded flag to true to indicate that the configuration has been loaded
			//------------------------------------------------------------------------------------------------------------------------------
			loaded = true;
			
		}
		
	}
	
	/**
	 * @param activateOnConnection the activateOnConnection to set
	 */
	public final void setActivateOnConnection(boolean activateOnConnection) {
		// Changes only the in-memory value; save must follow to persist it.
		this.activateOnConnection = activateOnConnection;
	}
	
	/**
	 * Opening with MODE_PRIVATE replaces any previous content, so afterwards the file holds just
	 * the one line for the current flag. The loaded flag is not touched, so a later load would
	 * read back exactly what was written.
	 */
	public final void save(Context context) {
		
		FileOutputStream fos = null;
		
		try {
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Open or create a file output stream
			//------------------------------------------------------------------------------------------------------------------------------
			fos = context.openFileOutput("cc9060_rdisplay_cfg", Context.MODE_PRIVATE);
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Write line to file output stream
			//------------------------------------------------------------------------------------------------------------------------------
			fos.write(new StringBuilder("activateOnConnection: ").append(activateOnConnection == true ? "true" :
									  "false").append("\n").toString().getBytes());
			
		} catch (IOException ex) {
			DebugLog.error("AppConfig", "writeToInternalStorage, could not write file: cc9060_rdisplay_cfg, " + 
					           "IOException: " + ex.toString());
		} finally {
			
			//------------------------------------------------------------------------------------------------------------------------------
			// Close the output stream
			//------------------------------------------------------------------------------------------------------------------------------
			try {

				// fos stays null when openFileOutput itself failed, and then there is nothing to
				// close.
				if(fos != null) {
					fos.close();
				}

			} catch (IOException ex) {
				DebugLog.error("AppConfig", "writeToInternalStorage, could not close stream: " +
						ex.toString());
			}
				
		}
		
	}
	
	/**
	 * @return the activateOnConnection
	 */
	public final boolean isActivateOnConnection() {
		return activateOnConnection;
	}
	
}
