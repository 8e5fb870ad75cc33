/*
 * Shared base for the menu screens: it holds the root view and the host communicator, finds the
 * bar and status views inside the root view, and fills them from the StatusBarData singleton.
 * Subclasses handle menu messages in onMessage. receiveStatus and updateStatus do nothing until
 * rebindViews, initBar or initStatus has found their views. After setRootView, the views from the
 * old root stay bound until rebindViews runs again.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.model.PhoneRole;
import com.cyletro.rdisplay.model.StatusBarData;
import com.cyletro.rdisplay.view.BarView;
import com.cyletro.rdisplay.view.ConnectionState;
import com.cyletro.rdisplay.view.StatusView;

public abstract class BaseScreen {

	protected View rootView;
	
	protected BipCommunicator host;
	protected SkinManager settings = SkinManager.getInstance();
	private BarView barView = null;
	private StatusBarData phoneState = StatusBarData.getInstance();
	protected StatusView statusView = null;

	public BaseScreen(View rootView, BipCommunicator host)
	{
		this.rootView = rootView;
		this.host = host;
	}
	
	public void onShow() {}
	public abstract void onMessage(TmcdMenuTypeChangedMessage message);
	public void onStateChanged(int state, boolean updated) {}

	public void rebindViews() {
		initBar();
		initStatus();		
	}
	
	public final void setRootView(View p_rootView)
	{
		this.rootView = p_rootView;
	}

	/**
	 * Copies one phone role's battery, call volume, antenna and message indicators into the bar,
	 * then derives the connection, Bluetooth and music icons from the profile bits. Example:
	 * profiles 0x02 gives DISCONNECTED but turns Bluetooth and music on. Profiles 0x01 gives
	 * MULTIPHONE or SINGLEPHONE, depending on isDualPhoneConnected.
	 */
	public final void receiveStatus(PhoneRole role) {

		if (barView == null)	
			return;
		
		// bit flags of the profiles the phone is connected with
		short profiles = phoneState.getBtProfiles(role);

		barView.updateBatteryLevel(phoneState.getBatteryLevel(role));
		barView.updateSpeakerLevel(phoneState.getCallVolume(role));
		barView.updateAntennaLevel(phoneState.getAntennaLevel(role));
		barView.updateMessageStatus(phoneState.getUnreadSms(role), phoneState.getMissedCall(role));

		// Only bits 1 and 4 count as a phone connection. Bits 2, 8 and 0x10 alone still light the
		// Bluetooth icon below.
		if ((profiles & 1) != 0 || (profiles & 4) != 0) {
			if (true == phoneState.isDualPhoneConnected())
				barView.updateConnectStatus(ConnectionState.MULTIPHONE);
			else
				barView.updateConnectStatus(ConnectionState.SINGLEPHONE);				
		} else {
			barView.updateConnectStatus(ConnectionState.DISCONNECTED);
		}

		if ((profiles & 8) != 0 || (profiles & 0x10) != 0 || (profiles & 1) != 0 || (profiles & 2) != 0 || (profiles & 4) != 0)
			barView.updateBluetoothStatus(true);
		else
			barView.updateBluetoothStatus(false);

		if ((profiles & 2) != 0 || (profiles & 4) != 0)
			barView.updateMusicStatus(true);
		else
			barView.updateMusicStatus(false);
	}

	protected final void initBar() {
		barView = rootView.findViewById(R.id.barView);   
	}
	
	protected final void initStatus() {
		statusView = rootView.findViewById(R.id.statusView);
	}
	
	/**
	 * Writes the master phone's texts to the single line and the secondary phone's texts to the
	 * dual line.
	 */
	public final void updateStatus() {
		if (statusView == null)
			return;
		
		String connState = phoneState.getDisplayProvider(PhoneRole.PR_MASTER);
		String devName = phoneState.getPhoneName(PhoneRole.PR_MASTER);
				
		// Falls back to the device name when the master phone name is empty.
		if (devName.length() <= 0)
			devName = phoneState.getDeviceName();
		
		statusView.setSingleLineTexts(connState, devName);

		String callState = phoneState.getDisplayProvider(PhoneRole.PR_SECONDARY);
		String callName = phoneState.getPhoneName(PhoneRole.PR_SECONDARY);
		
		// The secondary texts are passed together with isDualPhoneConnected, so StatusView
		// receives both the names and the dual-connection flag.
		statusView.setDualLineTexts(callState, callName, phoneState.isDualPhoneConnected());
	}
	
	/**
	 * barView is used without a null check, so initBar must already have found a bar view in the
	 * current root.
	 */
	public final void invalidateBar()
	{
		barView.invalidate();
	}
	
	public final View getRootView()
	{
		return rootView;
	}

}
