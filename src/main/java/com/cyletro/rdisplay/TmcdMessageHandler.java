/*
 * Dispatches decoded TMCD messages from the host to the window's panels and to the shared
 * StatusBarData. A menu-type change picks a panel, feeds it the message, makes it active and
 * usually replies with a default-status ACK. Status-bar messages store their record in the shared
 * state and then prompt the current panel. A2DP, call and digit updates go straight to fixed
 * panels whichever panel is active. Light-mode and skin changes go through SkinManager and rebind
 * the current panel's views.
 */
package com.cyletro.rdisplay;

import com.cyletro.rdisplay.engine.menu.LongTextRecord;
import com.cyletro.rdisplay.engine.menu.MenuHeader;
import com.cyletro.rdisplay.engine.menu.MenuRecordLong;
import com.cyletro.rdisplay.engine.messages.TmcdConfigMessage;
import com.cyletro.rdisplay.engine.messages.TmcdCountMessage;
import com.cyletro.rdisplay.engine.messages.TmcdDefaultStatusMessage;
import com.cyletro.rdisplay.engine.messages.TmcdException;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallDataUpdateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuCallTimeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDataMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuDigitsEnteredMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuItemMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuLayoutMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressNextMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressResultMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressStepMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuSearchMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTitleMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMultiFieldMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPassthroughMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPhoneStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdResetMessage;
import com.cyletro.rdisplay.engine.messages.TmcdResponseMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarBusyStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneBtProfMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneConnStateMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSbarPhoneMissedCallMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetGraphicThemeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSetLightModeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdSettingsMessage;
import com.cyletro.rdisplay.engine.messages.TmcdShortMessage;
import com.cyletro.rdisplay.engine.messages.TmcdShortValueMessage;
import com.cyletro.rdisplay.engine.messages.TmcdRequestInitMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusCodeMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusMessage;
import com.cyletro.rdisplay.model.PhoneRole;
import com.cyletro.rdisplay.model.StatusBarData;
import com.cyletro.rdisplay.listener.AckListener;
import com.cyletro.rdisplay.listener.EngineEventListener;
import com.cyletro.rdisplay.listener.MessageListener;
import com.cyletro.rdisplay.listener.RecordListener;
import com.cyletro.rdisplay.listener.RefreshListener;
import com.cyletro.rdisplay.listener.ResultListener;
import com.cyletro.rdisplay.listener.StatusListener;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.DisplayException;

/**
 * Handles TMCD messages received.
 */

public final class TmcdMessageHandler
{
    private static final String TAG = "TmcdMessageHandler";
    private WindowManager window;
    /**
     * Singleton fetched once in the constructor. The status-bar and phone-name handlers write host
     * values into it before notifying the current panel.
     */
    private StatusBarData displayState;
    /**
     * Created once and reused: onSbarBusyState calls reset() on it before every send. It stays
     * null if the constructor's build throws.
     */
    private TmcdResetMessage busyStateAck;

    public TmcdMessageHandler(WindowManager window)
    {
        this.window = window;
        this.displayState = StatusBarData.getInstance();
        // A TmcdException from building the reset message is logged and not rethrown, so
        // construction always completes.
        try
        {
            busyStateAck = new TmcdResetMessage();
        }
        catch (TmcdException e)
        {
            DebugLog.error(TAG, "TmcdMessageHandler: " +
                    "InvalidMessageException occured: " + e.toString());
        }
    }

    // TMCD MESSAGE PROCESSING

    public static void handleOtherTmcdMessage()
    {
        // handle unknown messages received from the host
        DebugLog.warn(TAG, "onOtherTmcdMessage unimplemented behaviour");
    }

    /**
     * Sends the ACK for a handled menu message to the bip master. A failed send and both exception
     * types are only logged, so callers carry on whether or not the host got the ACK.
     */
    private void sendMenuConfirmation()
    {
        try
        {
            // A new default-status message is built for every ACK rather than reused like
            // busyStateAck.
            TmcdDefaultStatusMessage status = new TmcdDefaultStatusMessage();
            if (BipCommunicator.sendMessage(window.getBipMaster(), status.data))
            {
                DebugLog.debug(TAG, "send TmcdMenuConfirmationMessage (ACK) to host: success");
            }
            else
            {
                DebugLog.error(TAG, "send TmcdMenuConfirmationMessage (ACK) " +
                        "to host: failure");
            }
        }
        catch (TmcdException e)
        {
            DebugLog.error(TAG, "InvalidMessageException occured " +
                    "while sending confirmation to host");
        }
        catch (DisplayException e)
        {
            DebugLog.error(TAG, "BipServiceException occured: " +
                    e.toString());
        }
    }

    /**
     * Closes the popup when its time runs out. dismissMessage gets false here, whereas a click on
     * the window passes true.
     */
    public final void onMenuPopupElapsed()
    {
        DebugLog.verbose(TAG, "onTmcdMenuPopupElapsed BEGIN");
        window.dismissMessage(false);
        DebugLog.verbose(TAG, "onTmcdMenuPopupElapsed END");
    }

    public final void onMenuRedrawList(TmcdMenuRedrawListMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuRedrawList BEGIN");
        // Only panels implementing RecordListener take the redraw; any other panel only produces a
        // warning. The ACK is sent in both cases.
        if (window.currentPanel instanceof RecordListener)
        {
            RecordListener listener = (RecordListener) window.currentPanel;
            listener.receiveRecord(message);
        }
        else
        {
            DebugLog.warn(TAG, "onTmcdMenuRedrawList: " +
                    "unsupported message for window: " + window.currentPanel.toString());
        }
        sendMenuConfirmation();
        DebugLog.verbose(TAG, "onTmcdMenuRedrawList END");
    }

    /**
     * Goes to smsPanel whichever panel is active, and no ACK is sent.
     */
    public final void onMenuSmsScrollChar(TmcdCountMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuSmsScrollCharMessage, BEGIN");
        // The cast requires smsPanel to implement AckListener, or a ClassCastException is thrown.
        AckListener listener = (AckListener)window.smsPanel;
        listener.receiveAck(message);
        DebugLog.verbose(TAG, "onTmcdMenuSmsScrollCharMessage, END");
    }

    public final void onMenuTypeChanged(TmcdMenuTypeChangedMessage message)
    {
        // receive menu type
        DebugLog.verbose(TAG, "onTmcdMenuTypeChanged BEGIN");

        DebugLog.debug(TAG, "onTmcdMenuTypeChanged: menu type " + message.data[8]);

        // Byte 8 of the raw message is the menu type. Each panel case gives the message to the
        // panel before setActivePanel, so the panel holds the new menu data when it becomes
        // active. Every listed type except 11 sends the ACK, type 8 included, though it switches
        // no panel.
        switch (message.data[8])
        {
            case 1:
                window.splashPanel.onMessage(message);
                window.setActivePanel(window.splashPanel);
                sendMenuConfirmation();
                break;
            case 2:
                window.mainMenuPanel.onMessage(message);
                window.setActivePanel(window.mainMenuPanel);
                sendMenuConfirmation();
                break;
            // Types 3 and 4 each map to two panels. Menu flags 2 picks voiceListPanel here and
            // voiceAlphabetPanel in type 4.
            case 3:
                // The flags field comes from the parsed menu header, not from the raw bytes read
                // above. Example: type 3 with flags 2 shows voiceListPanel; type 3 with flags 0
                // shows listPanel.
                if (message.getMenu().flags == 2)
                {
                    window.voiceListPanel.onMessage(message);
                    window.setActivePanel(window.voiceListPanel);
                }
                else
                {
                    window.listPanel.onMessage(message);
                    window.setActivePanel(window.listPanel);
                }
                sendMenuConfirmation();
                break;
            case 4:
                if (message.getMenu().flags == 2)
                {
                    window.voiceAlphabetPanel.onMessage(message);
                    window.setActivePanel(window.voiceAlphabetPanel);
                }
                else
                {
                    window.letterSearchPanel.onMessage(message);
                    window.setActivePanel(window.letterSearchPanel);
                }
                sendMenuConfirmation();
                break;
            case 5:
                window.dialPadPanel.onMessage(message);
                window.setActivePanel(window.dialPadPanel);
                sendMenuConfirmation();
                break;
            case 6:
                window.smsPanel.onMessage(message);
                window.setActivePanel(window.smsPanel);
                sendMenuConfirmation();
                break;
            case 7:
                window.callPanel.onMessage(message);
                window.setActivePanel(window.callPanel);
                sendMenuConfirmation();
                break;
            case 8: // TMCD_MT_COLORS
                DebugLog.warn(TAG, "onTmcdMenuTypeChanged: " +
                        "TMCD_MT_COLORS - not implemented");
                sendMenuConfirmation();
                break;
            case 9:
                window.setLevelPanel.onMessage(message);
                window.setActivePanel(window.setLevelPanel);
                sendMenuConfirmation();
                break;
            case 10:

                // With screenOnEnabled set, the memo panel is not shown, yet the ACK is still
                // sent.
                HardwareManager handler = HardwareManager.getInstance();

                // screenOnEnabled is read from the HardwareManager singleton when the message
                // arrives, not cached here.
                if (!handler.screenOnEnabled)
                {
                    window.memoPanel.onMessage(message);
                    window.setActivePanel(window.memoPanel);
                }
                else
                {
                    DebugLog.info(TAG, "A method to disconnect or to show awaiting connection pop-up required");
                }
                sendMenuConfirmation();
                break;
            // Shows the box's popup message over the current panel: no panel switch and no ACK.
            case 11:
                window.showMessage(message.getMenu().typeElevenData);
                break;
            case 15:
                window.musicPanel.onMessage(message);
                window.setActivePanel(window.musicPanel);
                sendMenuConfirmation();
                break;
            // Unknown types are logged as errors and get no ACK, so the host receives no
            // confirmation for them.
            default:
                DebugLog.error(TAG, "onTmcdMenuTypeChanged: " +
                        "unknown menu type " + message.data[8]);
                break;
        }

        DebugLog.verbose(TAG, "onTmcdMenuTypeChanged END");
    }

    public final void onSbarBusyState(TmcdSbarBusyStateMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarBusyState BEGIN");
        DebugLog.verbose(TAG, "onTmcdSbarBusyState: " + message.data[8]);

        // Values 1 and 2 show the waiting indicator and send nothing. Value 0 hides it and sends
        // the reset message to the bip master. Any other value is ignored.
        switch (message.data[8])
        {
            case 1:
            case 2:
                window.setWaitingVisible(true);
                break;
            case 0:
                window.setWaitingVisible(false);
                try
                {
                    // The shared message is reset before each send, because the same instance
                    // serves every busy-state end.
                    busyStateAck.reset();
                    if (BipCommunicator.sendMessage(window.getBipMaster(), busyStateAck.data))
                    {
                        DebugLog.debug(TAG, "send SbarBusyStateAckMessage to host: success");
                    }
                    else
                    {
                        DebugLog.error(TAG, "send SbarBusyStateAckMessage to host: failure");
                    }
                }
                catch (DisplayException e)
                {
                    DebugLog.error(TAG, "Exception occured: " + e.toString());
                }
                break;
            default:
                break;
        }
        DebugLog.verbose(TAG, "onTmcdSbarBusyState END");
    }

    public final void onSbarMagicWordState(TmcdShortMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarMagicWordState BEGIN");
        DebugLog.verbose(TAG, "onTmcdSbarMagicWordState: " + message.getValue());

        // Any non-zero value marks the display ready: for example, 5 gives true and 0 gives false.
        displayState.setReady(message.getValue() != 0);
        // The redraw happens only if the current panel implements RefreshListener; other panels
        // keep their view until their next update.
        if (window.currentPanel instanceof RefreshListener)
        {
            RefreshListener listener = (RefreshListener) window.currentPanel;
            listener.refresh();
        }
        DebugLog.verbose(TAG, "onTmcdSbarMagicWordState END");
    }

    public final void onSbarPhoneAntLevel(TmcdMenuDataMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneAntLev BEGIN");
        // The order is store, then notify, so the panel sees the new antenna record when
        // receiveStatus runs. The battery, profile, missed-call, unread-SMS and volume handlers
        // below follow the same order.
        displayState.setAntennaLevel(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneAntLev END");
    }

    public final void onSbarPhoneBatLevel(TmcdMenuSearchMessage message)
    {
        // level of battery charge
        DebugLog.verbose(TAG, "onTmcdSbarPhoneBatLev BEGIN");
        displayState.setBatteryLevel(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneBatLev END");
    }

    public final void onSbarPhoneBtProfile(TmcdSbarPhoneBtProfMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneBtProf BEGIN");
        displayState.setBtProfiles(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneBtProf END");
    }

    public final void onSbarPhoneConnState(TmcdSbarPhoneConnStateMessage message)
    {
        // message for current connection status
        DebugLog.verbose(TAG, "onTmcdSbarPhoneConnState BEGIN");
        displayState.setConnectionState(message.getMenuRecord());
        // Unlike the other status-bar handlers, a connection-state change re-shows the panel
        // through onShow instead of calling receiveStatus.
        window.currentPanel.onShow();
        DebugLog.verbose(TAG, "onTmcdSbarPhoneConnState END");
    }

    public final void onSbarPhoneData(TmcdPhoneStateMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneData BEGIN");
        MenuRecordLong record = message.getState();
        // The whole phone-info record is applied in one call, so the panel then gets
        // receiveStatus, updateStatus and onShow in turn.
        displayState.updateFromPhoneInfo(record);
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        window.currentPanel.updateStatus();
        window.currentPanel.onShow();
        DebugLog.verbose(TAG, "onTmcdSbarPhoneData END");
    }

    public final void onSbarPhoneMissedCall(TmcdSbarPhoneMissedCallMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneMissedCall BEGIN");
        displayState.setMissedCall(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneMissedCall END");
    }

    public final void onSbarPhoneUnreadSms(TmcdMenuLayoutMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneUnreadSms BEGIN");
        displayState.setUnreadSms(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneUnreadSms END");
    }

    public final void onSbarPhoneVolLevel(TmcdMenuTitleMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarPhoneVolLev BEGIN");
        displayState.setCallVolume(message.getMenuRecord());
        window.currentPanel.receiveStatus(PhoneRole.PR_MASTER);
        DebugLog.verbose(TAG, "onTmcdSbarPhoneVolLev END");
    }

    public final void onSbarVuiState(TmcdShortValueMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSbarVuiState BEGIN, state: " + message.getValue());

        // The mode is stored with no panel notification, unlike the other status-bar handlers.
        displayState.setMode(message.getValue());
        DebugLog.verbose(TAG, "onTmcdSbarVuiState END");
    }

    public final void onSetGraphicTheme(TmcdSetGraphicThemeMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSetGraphicTheme BEGIN");

        DebugLog.verbose(TAG, "setColorTheme to: " + message.data[9]);


        // This message carries the skin value in byte 9, not byte 8 as the other handlers read.
        SkinManager.getInstance().setSkin(message.data[9]);


        // The current panel rebinds its views after the skin is set, so it picks up the new skin.
        window.currentPanel.rebindViews();

        DebugLog.verbose(TAG, "onTmcdSetGraphicTheme END");
    }


    public final void onSetLightMode(TmcdSetLightModeMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdSetLightMode BEGIN, value: " + message.data[8]);


        boolean isNightMode;
        // Value 1 selects night; 3 flips the current mode and reports it to the host; any other
        // value selects day. Example: with night mode on, value 3 gives false and sends a status
        // of 0.
        switch((int)message.data[8])
        {
            case 1:
                isNightMode = true;
                break;
            case 3:
                // toggle night/day and report the new mode to the host
                isNightMode = !SkinManager.getInstance().isNightMode();

                BipCommunicator comm = window.getPanelContext();
                try
                {
                    // This report goes to the engine of the panel context's bip service, not to
                    // the bip master that receives the menu ACKs. A TmcdException is logged, and
                    // the new mode is still applied below.
                    BipCommunicator.sendMessage(comm.getBipService().getEngine(),
                            new TmcdStatusMessage((byte) (isNightMode ? 1 : 0)).data);
                }
                catch (TmcdException e)
                {
                    DebugLog.error(TAG, "send TmcdStatusMessage (light mode) failed: " + e.toString());
                }

                break;
            default:
                isNightMode = false;
        }

        // update primary display
        if (isNightMode != SkinManager.getInstance().isNightMode())
        {
            SkinManager.getInstance().setNightMode(isNightMode);

            window.currentPanel.rebindViews();
        }

        DebugLog.verbose(TAG, "onTmcdSetLightMode END");
    }

    /**
     * Applies the initial state from header fields. Payload decides secondary support; brightness,
     * screen lock and skin are applied as given. A lightMode above 0 means night mode. tcColour is
     * only logged.
     */
    public final void onStateRequestInit(TmcdRequestInitMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdStateRequestInit BEGIN");

        MenuHeader menuHeader = message.getMenu();

        // Secondary support is switched on only if the box payload passes the version
        // compatibility check; otherwise it is switched off.
        boolean secondaryEnabled = VersionCompatibility.isAppCompatibleWithBox(menuHeader.payload);
        window.setSecondaryEnabled(secondaryEnabled);

        // brightness is widened to float as is; no scaling is applied here.
        float brightness = menuHeader.brightness;

        // Brightness and screen lock are pushed to the HardwareManager singleton before any skin
        // settings.
        HardwareManager.getInstance().setBrightness(brightness);

        HardwareManager.getInstance().updateScreenLock(menuHeader.screenLock);

        boolean isNightMode = menuHeader.lightMode > 0;

        DebugLog.verbose(TAG, "setLightMode  to: " + (isNightMode ? "night" : "day"));

        DebugLog.verbose(TAG, "setColorTheme to: " + menuHeader.skin);

        // Night mode is set before the skin. Unlike onSetLightMode and onSetGraphicTheme, no panel
        // rebind follows here.
        SkinManager.getInstance().setNightMode(isNightMode);
        SkinManager.getInstance().setSkin(menuHeader.skin);


        DebugLog.verbose(TAG, "deviceInit.tcColour: " + menuHeader.tcColour + " not implemented");


        DebugLog.verbose(TAG, "onTmcdStateRequestInit END");
    }

    /**
     * A2DP updates always go to musicPanel, whichever panel is active, and no ACK is sent.
     */
    public final void onMenuA2dpCurrentTime(TmcdMenuInfoMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuA2dpCurrentTime BEGIN");
        ((EngineEventListener)window.musicPanel).receiveCurrentTime(message);
        DebugLog.verbose(TAG, "onTmcdMenuA2dpCurrentTime END");
    }
    /**
     * Like the other A2DP handlers, the cast requires musicPanel to implement EngineEventListener.
     */
    public final void onMenuA2dpSongChange(TmcdMultiFieldMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuA2dpSongChange BEGIN");
        ((EngineEventListener)window.musicPanel).receiveSongChange(message);
        DebugLog.verbose(TAG, "onTmcdMenuA2dpSongChange END");
    }
    public final void onMenuA2dpState(TmcdPassthroughMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuA2dpState BEGIN");
        ((EngineEventListener)window.musicPanel).receiveState(message);
        DebugLog.verbose(TAG, "onTmcdMenuA2dpState END");
    }

    public final void onMenuA2dpTotalTime(TmcdMenuItemMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuA2dpTotalTime BEGIN");
        ((EngineEventListener)window.musicPanel).receiveTotalTime(message);
        DebugLog.verbose(TAG, "onTmcdMenuA2dpTotalTime END");
    }

    public final void onMenuA2dpVolume(TmcdStatusCodeMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuA2dpVolume BEGIN");
        ((EngineEventListener)window.musicPanel).receiveVolume(message);
        DebugLog.verbose(TAG, "onTmcdMenuA2dpVolume END");
    }

    /**
     * Call updates always go to callPanel regardless of the active panel.
     */
    public final void onMenuCallDataUpdate(TmcdMenuCallDataUpdateMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuCallDataUpate BEGIN");
        ((MessageListener)window.callPanel).receiveCallData(message);
        DebugLog.verbose(TAG, "onTmcdMenuCallDataUpate END");
    }

    /**
     * As with the other call handlers, the cast requires callPanel to implement MessageListener.
     */
    public final void onMenuCallTime(TmcdMenuCallTimeMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuCallTime BEGIN");
        ((MessageListener)window.callPanel).receiveCallTime(message);
        DebugLog.verbose(TAG, "onTmcdMenuCallTime END");
    }

    public final void onMenuCallVolChanged(TmcdResponseMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuCallvolChanged BEGIN");
        ((MessageListener)window.callPanel).receiveCallVolume(message);
        DebugLog.verbose(TAG, "onTmcdMenuCallvolChanged END");
    }

    /**
     * Entered digits go to dialPadPanel regardless of the active panel.
     */
    public final void onMenuDigitsEntered(TmcdMenuDigitsEnteredMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuDigitsEntered BEGIN");
        ((StatusListener)window.dialPadPanel).receiveStatus(message);
        DebugLog.verbose(TAG, "onTmcdMenuDigitsEntered END");
    }

    public final void onMenuPhnConnameChanged(TmcdSettingsMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuPhnConnameChanged BEGIN");
        LongTextRecord value = message.getSettings();
        // The name arrives as a long text record. After storing it, the panel only gets
        // updateStatus, not receiveStatus.
        displayState.setConnectionStateName(value);
        window.currentPanel.updateStatus();
        DebugLog.verbose(TAG, "onTmcdMenuPhnConnameChanged END");
    }

    /**
     * Phone-name and provider changes follow the same store-then-updateStatus pattern as the
     * connection-state name.
     */
    public final void onMenuPhnNameChanged(TmcdConfigMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuPhnNameChanged BEGIN");
        LongTextRecord value = message.getConfig();
        displayState.setPhoneName(value);
        window.currentPanel.updateStatus();
        DebugLog.verbose(TAG, "onTmcdMenuPhnNameChanged END");
    }

    public final void onMenuPhnProviderChanged(TmcdStatusInfoMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuPhnProviderChanged BEGIN");
        displayState.setProviderName(message.getStatus());
        window.currentPanel.updateStatus();
        DebugLog.verbose(TAG, "onTmcdMenuPhnProviderChanged END");
    }

    public final void onMenuProgressNext(TmcdMenuProgressNextMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuProgressNext BEGIN");
        // Progress messages reach only panels implementing ResultListener; others log a warning.
        // Unlike a redraw, neither branch sends an ACK.
        if (window.currentPanel instanceof ResultListener)
        {
            ResultListener listener = (ResultListener)window.currentPanel;
            listener.receiveProgressNext(message);
        }
        else
        {
            DebugLog.warn(TAG, "onTmcdMenuProgressNext: " +
              "unsupported message for window: " + window.currentPanel.toString());
        }
        DebugLog.verbose(TAG, "onTmcdMenuProgressNext END");
    }

    public final void onMenuProgressResult(TmcdMenuProgressResultMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuProgressResult BEGIN");
        // Same ResultListener check as onMenuProgressNext, for the result message; no ACK is sent.
        if (window.currentPanel instanceof ResultListener)
        {
            ResultListener listener = (ResultListener)window.currentPanel;
            listener.receiveProgressResult(message);
        }
        else
        {
            DebugLog.warn(TAG, "onTmcdMenuProgressResult: " +
              "unsupported message for window: " + window.currentPanel.toString());
        }
        DebugLog.verbose(TAG, "onTmcdMenuProgressResult END");
    }

    public final void onMenuProgressStep(TmcdMenuProgressStepMessage message)
    {
        DebugLog.verbose(TAG, "onTmcdMenuProgressStep BEGIN");
        // Same ResultListener check as the other two progress handlers, for the step message; no
        // ACK is sent.
        if (window.currentPanel instanceof ResultListener)
        {
            ResultListener listener = (ResultListener)window.currentPanel;
            listener.receiveProgressStep(message);
        }
        else
        {
            DebugLog.warn(TAG, "onTmcdMenuProgressStep: " +
              "unsupported message for window: " + window.currentPanel.toString());
        }
        DebugLog.verbose(TAG, "onTmcdMenuProgressStep END");
    }
}
