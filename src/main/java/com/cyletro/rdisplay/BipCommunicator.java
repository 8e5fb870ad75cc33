/*
 * Sends protocol messages to the host through the engine of an injected BipService, retrying
 * failed sends. While the service is null, the two instance send methods build nothing and send
 * nothing. Each message is built as an object whose byte array is handed to the static
 * sendMessage, which makes up to three attempts.
 */
package com.cyletro.rdisplay;

import com.cyletro.rdisplay.engine.BipService;
import com.cyletro.rdisplay.engine.protocol.BipException;
import com.cyletro.rdisplay.engine.protocol.BipMaster;
import com.cyletro.rdisplay.engine.messages.TmcdBlankMessage;
import com.cyletro.rdisplay.engine.messages.TmcdException;
import com.cyletro.rdisplay.engine.messages.TmcdSetStateMessage;
import com.cyletro.rdisplay.util.DebugLog;

public final class BipCommunicator {

	private BipService bipService = null;	
	
	/**
	 * Stops at the first attempt that does not throw BipException and returns true. After three
	 * failed attempts it logs an error and returns false. Other exception types from the master
	 * are not caught here.
	 */
	public static boolean sendMessage(BipMaster master, byte[] message) {
		
		boolean messageSent = false;
        
        for (int i = 0; i < 3; i++) {
        	
        	try {
        		master.sendMessage(message);
        		messageSent = true;
        		break;
        	} catch (BipException ex) {
        		DebugLog.error("BipCommunicator", "sendMessage(), MessageNotSentException: " + ex.toString());
				DebugLog.verbose("BipCommunicator", "sendMessage(), Trying to send message to host again...");
        	}
        	
        }
    	
		if (messageSent == false) {
			DebugLog.error("BipCommunicator", "sendMessage(), FATAL ERROR, could not send message to host!");
		}
		
		return messageSent;
        
	}
	
	public final BipService getBipService() {
		return bipService;
	}

	public final void setBipService(BipService bipService) {
		this.bipService = bipService;
	}
	
	public final void sendUserAction(short userInputKey, int buttonId) {
		
		try {
				
			// Without a service there is no engine to send through, so the user action is dropped
			// without a log entry.
			if (bipService != null) {
				
				TmcdSetStateMessage m = new TmcdSetStateMessage(userInputKey, buttonId);
				
				if (BipCommunicator.sendMessage(bipService.getEngine(), m.data) == true) {
					DebugLog.debug("BipCommunicator", "sent user action message to host: success, userKey=" + userInputKey + ", " + 
						"buttonId=" + buttonId);
				} else {
					DebugLog.error("BipCommunicator", "sent user action message to host: failure");
				}
				
			}
					
		} catch (TmcdException ex) {
			// A TmcdException thrown while building the message is logged, and nothing is sent.
			DebugLog.error("BipCommunicator", "InvalidMessageException: " + ex.toString());
		}
		
	}
	
	public final void sendPopupDeactivated() {
		
		try {
			
			if (bipService != null) {
				
				TmcdBlankMessage m = new TmcdBlankMessage();
				
				if (BipCommunicator.sendMessage(bipService.getEngine(), m.data) == true) {
					DebugLog.debug("BipCommunicator", "send popup deactivated message to host: success");
				} else {
					DebugLog.error("BipCommunicator", "send popup deactivated message to host: failure");
				}
				
			}
					
		} catch (TmcdException ex) {
			DebugLog.error("BipCommunicator", "InvalidMessageException: " + ex.toString());
		}
		
	}	
	
}
