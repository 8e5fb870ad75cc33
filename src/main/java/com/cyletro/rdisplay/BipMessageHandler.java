/*
 * Turns raw frames from the host box into typed messages, acts on them, and announces this
 * display's state back to the host. onMessageReceived works in two passes: first, byte 2 (group)
 * and, for group 32, bytes 4 and 5 (subcommand) pick a message class. Second, bytes 2 and 3 plus
 * the subcommand pick a TmcdMessageHandler callback, a HardwareManager call, or just a log line.
 * An identify request (group 0, command 1) is answered with a built identification frame and
 * starts AnnounceTask, which sends state 2 every announceIntervalMs through sendStateAnnounce. A
 * request-init message (subcommand 257) stops that loop and sends state 1. The Handler, the
 * announce task and the announce frame are shared by all these paths.
 */
package com.cyletro.rdisplay;

import android.os.Handler;
import android.util.Log;

import com.cyletro.rdisplay.engine.messages.TmcdBuffer;
import com.cyletro.rdisplay.engine.messages.TmcdCountMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarBusyStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarConnectionStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdShortMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarMusicStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDataMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuSearchMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneBtProfMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneConnStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPhoneStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneInstancesMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneMissedCallMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuLayoutMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTitleMessage;
import com.cyletro.rdisplay.engine.messages.TmcdShortValueMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetBacklightLevelMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetGraphicThemeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetLanguageMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetLightModeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetRotationAngleMessage;
import com.cyletro.rdisplay.engine.messages.TmcdRequestBuilder;
import com.cyletro.rdisplay.engine.messages.TmcdDataMessage;
import com.cyletro.rdisplay.engine.messages.TmcdEmptyMessage;
import com.cyletro.rdisplay.engine.messages.TmcdRequestInitMessage;
import com.cyletro.rdisplay.engine.messages.TmcdException;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDevnameChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSettingsMessage;
import com.cyletro.rdisplay.engine.messages.TmcdResponseMessage;
import com.cyletro.rdisplay.engine.messages.TmcdConfigMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDigitsEnteredMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDigitsNewMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuSetlevelChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressStepMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressNextMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressResultMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallMuteMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallPrivateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallTimeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallDataUpdateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuPopupElapsedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusCodeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPassthroughMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuItemMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMultiFieldMessage;
import com.cyletro.rdisplay.util.ByteUtils;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.DisplayException;

public final class BipMessageHandler {
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * posted announce runs happen on that thread. AnnounceTask reposts itself through this field,
	 * which is why the field is package-private.
	 */
	Handler handler = new Handler();
	private WindowManager windowManager;
	private TmcdMessageHandler displayHandler;
	
	/**
	 * Both values are read once from the HardwareManager singleton when the class is initialised,
	 * and feed both the announce frame and the identification reply.
	 */
	private static final int ecuId;
	private static final int version;
	
	/**
	 * Built once in the constructor and reused for every announce; after construction only byte 8,
	 * the state id, is rewritten per send.
	 */
	private TmcdEmptyMessage stateAnnounceMessage;

	/**
	 * Static and not final; AnnounceTask reads it each time it reposts, so a change takes effect
	 * from the next repeat.
	 */
	static int announceIntervalMs;
	
	/**
	 * A single instance is kept because removeCallbacks only cancels posts of this same Runnable
	 * object.
	 */
	private Runnable announceTask = new AnnounceTask(this);
	
	static {
		ecuId = HardwareManager.getInstance().getEcuId();
		version = HardwareManager.getInstance().getDisplaySoftwareVersion();

		// delay between repeated READY_NEED_DATA announcements, in ms
		announceIntervalMs = 800;
	}
	
	public BipMessageHandler(WindowManager windowManager) {
		this.windowManager = windowManager;
		this.displayHandler = new TmcdMessageHandler(windowManager);
		try {
			this.stateAnnounceMessage = new TmcdEmptyMessage();
			
			// Constant bytes written once here; nothing else in this class changes them.
			this.stateAnnounceMessage.data[9] = (byte) 0x20;
			this.stateAnnounceMessage.data[10] = (byte) 0x43;
			this.stateAnnounceMessage.data[23] = (byte) 0x04;
			this.stateAnnounceMessage.data[24] = (byte) 0x08;
			this.stateAnnounceMessage.data[25] = (byte) 0x20;
			this.stateAnnounceMessage.data[26] = (byte) 0x43;
			
			// software version, digits encoded as BCD
			this.stateAnnounceMessage.data[15] = 0;
			this.stateAnnounceMessage.data[16] = 0;
			// Version as four BCD digits, two per byte. For version 1234, 1234 / 100 = 12 gives (1
			// << 4) | 2 = 0x12 here, and 1234 % 100 = 34 gives 0x34 in byte 18. Values from 0 to
			// 9999 fit this layout.
			this.stateAnnounceMessage.data[17] = (byte) ((((byte) (version / 100)) / 10 << 4) | (((byte) (version / 100)) % 10));
			this.stateAnnounceMessage.data[18] = (byte) (((version % 100) / 10 << 4) | ((version % 100) % 10));
			
			// ecuId is stored big-endian: 0x0A0B0C0D becomes 0x0A, 0x0B, 0x0C, 0x0D, with each
			// cast keeping the low 8 bits of the shifted value.
			this.stateAnnounceMessage.data[19] = (byte) (ecuId >> 24);
			this.stateAnnounceMessage.data[20] = (byte) (ecuId >> 16);
			this.stateAnnounceMessage.data[21] = (byte) (ecuId >> 8);
			this.stateAnnounceMessage.data[22] = (byte) (ecuId & 0xFF);
			
			this.stateAnnounceMessage.data[11] = (byte) 4;
			this.stateAnnounceMessage.data[12] = (byte) 6;
		} catch (TmcdException e) {
			// A failure while building the frame is only logged; the handler is still created.
			DebugLog.error("BipMessageHandler", "BipMessageHandler: InvalidMessageException occured: " + e.toString());
		}
	}
	
	/**
	 * Removes pending posts of the announce task. The task only reposts itself when it runs, so
	 * this ends the repeating chain until an identify request posts it again.
	 */
	public void stopAnnouncing() {
		handler.removeCallbacks(announceTask);
	}
	
	/**
	 * Sends the shared announce frame with stateId in byte 8, but only while the bip master
	 * reports status 3; otherwise nothing is sent. Callers pass 2 from AnnounceTask and 1 after
	 * request-init. A failed send is only logged, with no retry here beyond AnnounceTask repeating
	 * state 2. A DisplayException from reading the status or from sending is caught and logged.
	 */
	public void sendStateAnnounce(int stateId) {
		try {
			if (windowManager.getBipMaster().getStatus() == 3) {
				stateAnnounceMessage.data[8] = (byte) stateId;
				
				// The same frame object goes out each time, so byte 8 always holds the most recent
				// stateId written.
				if (BipCommunicator.sendMessage(windowManager.getBipMaster(), stateAnnounceMessage.data)) {
					DebugLog.debug("BipMessageHandler", "send StateAnnounceMessage to host: success");
				} else {
					DebugLog.error("BipMessageHandler", "send StateAnnounceMessage to host: failure");
				}
			} else {
				DebugLog.debug("BipMessageHandler", "send StateAnnounceMessage to host: skipped - not connected!");
			}
		} catch (DisplayException e) {
			DebugLog.error("BipMessageHandler", "Exception occured: " + e.toString());
		}
	}
	
	/**
	 * Frames shorter than 4 bytes are rejected because both passes read byte 2 (group) and byte 3
	 * (command); group 32 additionally needs 6 bytes for the subcommand. A TmcdException from
	 * building or reading a message drops the frame after logging. Other exceptions, such as a
	 * failed cast, reach the caller.
	 */
	public void onMessageReceived(byte[] data) {
		DebugLog.verbose("BipMessageHandler", "onMessageReceived");
		if (data == null || data.length < 4) {
			DebugLog.error("BipMessageHandler", "onMessageReceived: invalid message: " + ((data == null) ? "null" :
				"length=" + data.length));
		} else {
			TmcdBuffer msg;
			try {
				// First pass: choose the wrapper class. Bytes are signed in Java, so case labels
				// on a byte must lie in -128..127.
				switch (data[2]) {
					case 0:
						msg = new TmcdBuffer(data);
						break;
					case 32: {
						// Group 32 frames need bytes 4 and 5 for the subcommand; shorter ones are
						// logged and dropped.
						if (data.length < 6) {
							DebugLog.error("BipMessageHandler", "onMessageReceived: invalid message: length=" + data.length);
							return;
						}
						// Two zero high bytes followed by bytes 4 and 5 give the subcommand
						// matched below. Each case picks the class the second pass will cast to,
						// so the two switches must stay in step.
						int subCommand = ByteUtils.packInt((byte) 0x00, (byte) 0x00, data[4], data[5]);
						switch (subCommand) {
							case 257:
								msg = new TmcdRequestInitMessage(data);
								break;
							case 513:
								msg = new TmcdSetGraphicThemeMessage(data);
								break;
							case 514:
								msg = new TmcdSetLightModeMessage(data);
								break;
							case 515:
								msg = new TmcdSetBacklightLevelMessage(data);
								break;
							case 516:
								msg = new TmcdSetLanguageMessage(data);
								break;
							case 517:
								msg = new TmcdDataMessage(data);
								break;
							case 519:
								msg = new TmcdSetRotationAngleMessage(data);
								break;
							case 772:
								msg = new TmcdSbarConnectionStateMessage(data);
								break;
							case 776:
								msg = new TmcdShortValueMessage(data);
								break;
							case 777:
								msg = new TmcdSbarBusyStateMessage(data);
								break;
							case 778:
								msg = new TmcdShortMessage(data);
								break;
							case 800:
								msg = new TmcdSbarMusicStateMessage(data);
								break;
							case 848:
								msg = new TmcdPhoneStateMessage(data);
								break;
							case 849:
								msg = new TmcdMenuSearchMessage(data);
								break;
							case 850:
								msg = new TmcdMenuTitleMessage(data);
								break;
							case 851:
								msg = new TmcdMenuDataMessage(data);
								break;
							case 852:
								msg = new TmcdSbarPhoneConnStateMessage(data);
								break;
							case 853:
								msg = new TmcdSbarPhoneBtProfMessage(data);
								break;
							case 854:
								msg = new TmcdMenuLayoutMessage(data);
								break;
							case 855:
								msg = new TmcdSbarPhoneMissedCallMessage(data);
								break;
							case 880:
								msg = new TmcdSbarPhoneInstancesMessage(data);
								break;
							case 1297:
								msg = new TmcdMenuTypeChangedMessage(data);
								break;
							case 1552:
								msg = new TmcdMenuDevnameChangedMessage(data);
								break;
							case 1556:
								msg = new TmcdSettingsMessage(data);
								break;
							case 1557:
								msg = new TmcdResponseMessage(data);
								break;
							// Two subcommands share TmcdConfigMessage. The second pass routes 1558
							// under command 5 and 1555 under command 6, both to
							// onMenuPhnNameChanged.
							case 1555:
							case 1558:
								msg = new TmcdConfigMessage(data);
								break;
							case 1570:
								msg = new TmcdStatusInfoMessage(data);
								break;
							case 1600:
								msg = new TmcdMenuRedrawListMessage(data);
								break;
							case 1616:
								msg = new TmcdMenuDigitsEnteredMessage(data);
								break;
							case 1617:
								msg = new TmcdMenuDigitsNewMessage(data);
								break;
							case 1633:
								msg = new TmcdCountMessage(data);
								break;
							case 1648:
								msg = new TmcdMenuSetlevelChangedMessage(data);
								break;
							case 1664:
								msg = new TmcdMenuProgressStepMessage(data);
								break;
							case 1665:
								msg = new TmcdMenuProgressNextMessage(data);
								break;
							case 1666:
								msg = new TmcdMenuProgressResultMessage(data);
								break;
							case 1683:
								msg = new TmcdMenuCallMuteMessage(data);
								break;
							case 1684:
								msg = new TmcdMenuCallPrivateMessage(data);
								break;
							case 1685:
								msg = new TmcdMenuCallTimeMessage(data);
								break;
							case 1686:
								msg = new TmcdMenuCallDataUpdateMessage(data);
								break;
							case 1792:
								msg = new TmcdMenuPopupElapsedMessage(data);
								break;
							case 1824:
								msg = new TmcdStatusCodeMessage(data);
								break;
							case 1825:
								msg = new TmcdPassthroughMessage(data);
								break;
							case 1826:
								msg = new TmcdMenuItemMessage(data);
								break;
							case 1827:
								msg = new TmcdMenuInfoMessage(data);
								break;
							case 1828:
								msg = new TmcdMultiFieldMessage(data);
								break;
							case 34065:
								msg = new TmcdSetStateMessage(data);
								break;
							// An unknown subcommand still yields a generic TmcdMessage, so the
							// second pass can hand it to handleOtherTmcdMessage instead of failing
							// a cast.
							default:
								Log.e("TmcdMessage",
										"Unknown tmcd subcommand: " + Integer.toHexString(subCommand));
								msg = new TmcdMessage(data);
								break;
						}
						break;
					}
					// Group 16 and unknown groups are wrapped as plain buffers only to be logged.
					// The second pass has no case for them, so they are logged a second time as
					// unknown main command groups.
					case 16:
						Log.e("", "CMD_GROUP_ID_UPDATE - probably ECU wrong initialized");
						msg = new TmcdBuffer(data);
						break;
					default:
						Log.e("", "Unknown main command group: " + Integer.toHexString(data[2]));
						msg = new TmcdBuffer(data);
						break;
				}
			
				// Second pass: routes by group and command, read back from the wrapped message's
				// data.
				switch (msg.data[2]) {
					case 0:
						switch (msg.data[3]) {
							// -1 is the signed value of the byte 0xFF.
							case -1:
								DebugLog.verbose("BipMessageHandler", "ping msg from box");
								break;
							// Identify request: reply with an identification frame, then (re)start
							// announcing. The post follows the try block, so announcing starts
							// even when the reply failed or threw.
							case 1:
								DebugLog.verbose("BipMessageHandler", "onMsgCnfgIdentifyEcu BEGIN");
								
								try {
									TmcdRequestBuilder requestBuilder = new TmcdRequestBuilder();
									
									// All fields are set before build(), and the builder's data
									// after build() is what gets sent.
									requestBuilder.setName("BL7062".getBytes());				
							    	// Unlike the announce frame, which carries all four bytes of
							    	// ecuId, the identification carries two of them, taken at
							    	// extractByteFromInt indexes 1 then 0.
							    	requestBuilder.setEcuId(new byte[] {
							    			ByteUtils.extractByteFromInt(ecuId, 1),
							    			ByteUtils.extractByteFromInt(ecuId, 0)
							    	});			    	
									requestBuilder.resetVersion();
									requestBuilder.setSoftwareVersion(version);
									requestBuilder.resetTimeout();
									requestBuilder.build();
									
									if (BipCommunicator.sendMessage(windowManager.getBipMaster(), requestBuilder.data)) {
										DebugLog.debug("BipMessageHandler", "send EcuIdentificationMessage to host: success");
									} else {
										DebugLog.error("BipMessageHandler", "send EcuIdentificationMessage to host: failure");
									}
								} catch (TmcdException e) {
									DebugLog.error("BipMessageHandler", "onMessageReceived, exception occured: " + e.toString());
								} catch (DisplayException e) {
									DebugLog.error("BipMessageHandler", "onMessageReceived, exception occured: " + e.toString());
								}
								
								// Removing before posting keeps a single announce chain when
								// identify arrives repeatedly. Without it, each request would add
								// another self-reposting task and multiply the announce rate.
								handler.removeCallbacks(announceTask);
								handler.post(announceTask);
								
								DebugLog.verbose("BipMessageHandler", "onMsgCnfgIdentifyEcu END");
								break;
							default:
								DebugLog.warn("BipMessageHandler", "onOtherBipMessage unimplemented behaviour");
								break;
						}
						break;
					case 32:
						switch (msg.data[3]) {
							case 1:
								// The cast relies on the first pass having built group 32 frames
								// as TmcdMessage types. Each cast to a specific class below must
								// match the class the first pass chose for that subcommand,
								// because a ClassCastException is not caught here.
								TmcdMessage tmcdMsg = (TmcdMessage) msg;
								
								switch (tmcdMsg.getSubCommand()) {
									case 257:
										DebugLog.verbose("BipMessageHandler", "onTmcdRequestInit BEGIN");
										
										// Request init: hides the waiting view, lets the display
										// handler apply the init data, stops the state-2 loop,
										// then reports state 1.
										windowManager.setWaitingVisible(false);
										
										this.displayHandler.onStateRequestInit((TmcdRequestInitMessage) tmcdMsg);
										
										// stop the repeated READY_NEED_DATA announcements
										handler.removeCallbacks(this.announceTask);
										
										DebugLog.verbose("BipMessageHandler", "sending announce msg READY_STATE");
										// Stopping first matters: a still-pending announce would
										// otherwise send state 2 after this state 1 and keep
										// reposting.
										sendStateAnnounce(1);
										
										DebugLog.verbose("BipMessageHandler", "onTmcdRequestInit END");
										break;
									default:
										this.displayHandler.handleOtherTmcdMessage();
										break;
								}
								break;
							
							case 2:
								tmcdMsg = (TmcdMessage) msg;

								switch (tmcdMsg.getSubCommand()) {
									case 513:
										this.displayHandler.onSetGraphicTheme((TmcdSetGraphicThemeMessage) tmcdMsg);
										break;
									case 514:
										this.displayHandler.onSetLightMode((TmcdSetLightModeMessage) tmcdMsg);
										break;
									case 515: {
										TmcdSetBacklightLevelMessage backlightMsg = (TmcdSetBacklightLevelMessage) tmcdMsg;
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetBacklightLevel BEGIN");
										try {
											// Byte 8 is signed, so levels above 127 arrive
											// negative; for example, 0xC8 becomes -56.0f.
											HardwareManager.getInstance().setBrightness((float) backlightMsg.data[8]);
										} catch (TmcdException e) {
											DebugLog.error("TmcdMessageHandler", "InvalidMessageException occured: " + e.toString());
										}
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetBacklightLevel END");
										break;
									}
									case 516:
										// Subcommands 516 and 519 are parsed in the first pass but
										// only logged here.
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetLanguage: Ignored!!!");
										break;
									case 519:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetRotationAngle: Ignored!!!");
										break;
									case 517: {
										TmcdDataMessage sleepModeMsg = (TmcdDataMessage) tmcdMsg;
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetSleepModeRequest BEGIN");
										// The raw byte 8 is passed unchanged to setSleepMode.
										HardwareManager.getInstance().setSleepMode(sleepModeMsg.data[8]);
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSetSleepModeRequest END");
										break;
									}
									case 880:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSbarPhoneInstances: Ignored!!!");
										break;
									default:
										this.displayHandler.handleOtherTmcdMessage();
										break;
								}
								break;
							case 3:
								tmcdMsg = (TmcdMessage) msg;

								switch (tmcdMsg.getSubCommand()) {
									case 772:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSbarConnectionState: Ignored!!!");
										break;
									case 776:
										this.displayHandler.onSbarVuiState((TmcdShortValueMessage) tmcdMsg);
										break;
									case 777:
										this.displayHandler.onSbarBusyState((TmcdSbarBusyStateMessage) tmcdMsg);
										break;
									// Light mode is accepted under command 3 as well as command 2,
									// using the same callback.
									case 514:
										this.displayHandler.onSetLightMode((TmcdSetLightModeMessage) tmcdMsg);
										break;
									case 778:
										this.displayHandler.onSbarMagicWordState((TmcdShortMessage) tmcdMsg);
										break;
									default:
										this.displayHandler.handleOtherTmcdMessage();
										break;
								}
								break;
							case 5:
								tmcdMsg = (TmcdMessage) msg;

								switch (tmcdMsg.getSubCommand()) {
									case 800:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdSbarMusicState: Ignored!!!");
										break;
									case 848:
										this.displayHandler.onSbarPhoneData((TmcdPhoneStateMessage) tmcdMsg);
										break;
									case 849:
										this.displayHandler.onSbarPhoneBatLevel((TmcdMenuSearchMessage) tmcdMsg);
										break;
									case 850:
										this.displayHandler.onSbarPhoneVolLevel((TmcdMenuTitleMessage) tmcdMsg);
										break;
									case 855:
										this.displayHandler.onSbarPhoneMissedCall((TmcdSbarPhoneMissedCallMessage) tmcdMsg);
										break;
									case 851:
										this.displayHandler.onSbarPhoneAntLevel((TmcdMenuDataMessage) tmcdMsg);
										break;
									case 852:
										this.displayHandler.onSbarPhoneConnState((TmcdSbarPhoneConnStateMessage) tmcdMsg);
										break;
									case 853:
										this.displayHandler.onSbarPhoneBtProfile((TmcdSbarPhoneBtProfMessage) tmcdMsg);
										break;
									case 854:
										this.displayHandler.onSbarPhoneUnreadSms((TmcdMenuLayoutMessage) tmcdMsg);
										break;
									case 1297:
										this.displayHandler.onMenuTypeChanged((TmcdMenuTypeChangedMessage) tmcdMsg);
										break;
									case 1552:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdMenuDevnameChanged: Ignored!!!");
										break;
									case 1556:
										this.displayHandler.onMenuPhnConnameChanged((TmcdSettingsMessage) tmcdMsg);
										break;
									case 1558:
										this.displayHandler.onMenuPhnNameChanged((TmcdConfigMessage) tmcdMsg);
										break;
									case 1570:
										this.displayHandler.onMenuPhnProviderChanged((TmcdStatusInfoMessage) tmcdMsg);
										break;
									case 1616:
										this.displayHandler.onMenuDigitsEntered((TmcdMenuDigitsEnteredMessage) tmcdMsg);
										break;
									case 1633:
										this.displayHandler.onMenuSmsScrollChar((TmcdCountMessage) tmcdMsg);
										break;
									case 1617:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdMenuDigitsNew: Ignored!!!");
										break;
									case 1648:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdMenuSetlevelChanged: Ignored!!!");
										break;

									case 1664:
										this.displayHandler.onMenuProgressStep((TmcdMenuProgressStepMessage) tmcdMsg);
										break;
									case 1665:
										this.displayHandler.onMenuProgressNext((TmcdMenuProgressNextMessage) tmcdMsg);
										break;
									case 1666:
										this.displayHandler.onMenuProgressResult((TmcdMenuProgressResultMessage) tmcdMsg);
										break;
									case 1557:
										this.displayHandler.onMenuCallVolChanged((TmcdResponseMessage) tmcdMsg);
										break;
									case 1683:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdMenuCallMute: Ignored!!!");
										break;
									case 1684:
										DebugLog.verbose("TmcdMessageHandler", "onTmcdMenuCallPrivate: Ignored!!!");
										break;
									case 1685:
										this.displayHandler.onMenuCallTime((TmcdMenuCallTimeMessage) tmcdMsg);
										break;
									case 1686:
										this.displayHandler.onMenuCallDataUpdate((TmcdMenuCallDataUpdateMessage) tmcdMsg);
										break;
									case 1792:
										// The popup-elapsed callback takes no message data.
										this.displayHandler.onMenuPopupElapsed();
										break;
									case 1824:
										this.displayHandler.onMenuA2dpVolume((TmcdStatusCodeMessage) tmcdMsg);
										break;
									case 1825:
										this.displayHandler.onMenuA2dpState((TmcdPassthroughMessage) tmcdMsg);
										break;
									case 1826:
										this.displayHandler.onMenuA2dpTotalTime((TmcdMenuItemMessage) tmcdMsg);
										break;
									case 1827:
										this.displayHandler.onMenuA2dpCurrentTime((TmcdMenuInfoMessage) tmcdMsg);
										break;
									case 1828:
										this.displayHandler.onMenuA2dpSongChange((TmcdMultiFieldMessage) tmcdMsg);
										break;
									case 1600:
										this.displayHandler.onMenuRedrawList((TmcdMenuRedrawListMessage) tmcdMsg);
										break;
									default:
										this.displayHandler.handleOtherTmcdMessage();
										break;
								}
								break;
							case 6: {
								tmcdMsg = (TmcdMessage) msg;

								switch (tmcdMsg.getSubCommand()) {
									case 1555:
										this.displayHandler.onMenuPhnNameChanged((TmcdConfigMessage) tmcdMsg);
										break;
									default:
										this.displayHandler.handleOtherTmcdMessage();
										break;
								}
								break;
							}
							// Integer.toHexString sign-extends a negative byte, so 0x80 logs as
							// ffffff80.
							default:
								DebugLog.error("BipMessageHandler", "processTmcdMsg: unknown main command id: 0x"
										+ Integer.toHexString(msg.data[3]));
								break;
						}
						break;
					default:
						DebugLog.error("BipMessageHandler", "processBipMessage: unknown main command group: 0x"
								+ Integer.toHexString(msg.data[2]));
						break;
				}
			} catch (TmcdException e) {
				DebugLog.error("BipMessageHandler", "InvalidMessageException occured: " + e.toString());
			}
		}
	}
}
