/*
 * Hosts the secondary-display screens and the Bluetooth and connection dialogs in one activity.
 * onCreate inflates the layout, loads the strings, builds the state object for each panel and then
 * the panels, which share panelContext; onConfigurationChanged re-inflates the layout and rebinds
 * the same panels. onStart starts and binds BipService and registers for Bluetooth adapter
 * changes, and onResume maps the engine status to a panel and a dialog; onStop and onDestroy undo
 * these steps. Engine callbacks from MasterCallback are run on the UI thread. currentPanel,
 * bipService and the dialog fields are the state that these paths share.
 */
package com.cyletro.rdisplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.cyletro.rdisplay.engine.BipService;
import com.cyletro.rdisplay.engine.BluetoothManager;
import com.cyletro.rdisplay.engine.protocol.BipMaster;
import com.cyletro.rdisplay.engine.protocol.MasterCallback;
import com.cyletro.rdisplay.engine.menu.ExtendedRecord;
import com.cyletro.rdisplay.menu.A2dpPlayerMenu;
import com.cyletro.rdisplay.menu.BaseScreen;
import com.cyletro.rdisplay.menu.ContextMenuScreen;
import com.cyletro.rdisplay.menu.DialPadView;
import com.cyletro.rdisplay.menu.FastSearchView;
import com.cyletro.rdisplay.menu.FastSearchVuiView;
import com.cyletro.rdisplay.menu.ListMenuView;
import com.cyletro.rdisplay.menu.MemoPanel;
import com.cyletro.rdisplay.menu.PhoneCallScreen;
import com.cyletro.rdisplay.menu.SetLevelMenu;
import com.cyletro.rdisplay.menu.SmsMenuScreen;
import com.cyletro.rdisplay.menu.SplashScreen;
import com.cyletro.rdisplay.model.DisplayItem;
import com.cyletro.rdisplay.model.EntryGroup;
import com.cyletro.rdisplay.model.Frame;
import com.cyletro.rdisplay.model.Item;
import com.cyletro.rdisplay.model.Layout;
import com.cyletro.rdisplay.model.MemoEntry;
import com.cyletro.rdisplay.model.Option;
import com.cyletro.rdisplay.model.Page;
import com.cyletro.rdisplay.model.Setting;
import com.cyletro.rdisplay.model.SlotGroup;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.DisplayException;
import com.cyletro.rdisplay.util.PeriodicHandler;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.util.TimeUtils;

import java.util.Locale;
import java.util.Set;

/**
 * Implements MasterCallback, so the engine reports status changes and incoming data through
 * onStatusChanged and onMessageReceived.
 */
public class WindowManager extends Activity implements MasterCallback {
	private static final String MODULE = "rdisp.WindowManager";

	/**
	 * Ids passed to showDialog; onCreateDialog builds the dialog for each id on its first use and
	 * onPrepareDialog fills DIALOG_MESSAGE each time it is shown.
	 */
	private static final int DIALOG_BLUETOOTH_UNAVAILABLE = 1;
	static final int DIALOG_BLUETOOTH_INACTIVE = 2;
	static final int DIALOG_BLUETOOTH_ERROR = 3;
	private static final int DIALOG_INCOMPATIBLE = 4;
	private static final int DIALOG_MESSAGE = 5;

	/**
	 * Delay before hideProgressRunnable runs after setWaitingVisible(true).
	 */
	private static int progressHideDelayMs = 500;
	/**
	 * Delay between onResume and running resumeRunnable.
	 */
	private static int resumeRefreshDelayMs = 500;
	static int reconnectDelayMs = 2200;
	static int dialogTimeoutMs = 5000;

	String bluetoothTurningOnText;
	String bluetoothTurningOffText;
	private String awaitingConnectionText;
	String offlineModeText;
	String bluetoothActivateFailText;
	String tryAgainText;
	String busyText;
	private String updatingText;
	String bluetoothDeactivateFailText;

	/**
	 * Set in onPrepareDialog when the message dialog is prepared; dismissMessage acts only while
	 * it is true.
	 */
	boolean messageDialogShown = false;
	/**
	 * Records whether the last dismissMessage call postponed the message: dismissMessage(false)
	 * sets it true, and showMessage resets it to false.
	 */
	boolean messageDialogCancelled = false;
	BipCommunicator panelContext;
	/**
	 * Message shown by the next DIALOG_MESSAGE; onPrepareDialog reads its headers each time the
	 * dialog is prepared.
	 */
	private ExtendedRecord pendingMessage;
	/**
	 * Id of the platform alert title view, looked up once in onCreate. It stays 0 if the lookup
	 * fails, and onPrepareDialog skips the title listener in that case.
	 */
	private int alertTitleId = 0;

	// State
	private Frame listState = null;
	/**
	 * Each panel gets its state object only when it is constructed, so a rebuilt layout reuses the
	 * same state through the existing panel.
	 */
	private Frame voiceListState = null;
	private SlotGroup mainMenuState = null;
	private EntryGroup dialPadState = null;
	private Page letterSearchState = null;
	private Item memoState = null;
	private MemoEntry setLevelState = null;
	private DisplayItem musicState = null;
	private Option voiceAlphabetState = null;
	private Layout smsState = null;
	private Setting callState = null;

	// Panels
	BaseScreen splashPanel;
	BaseScreen mainMenuPanel;
	BaseScreen listPanel;
	BaseScreen musicPanel;
	BaseScreen dialPadPanel;
	BaseScreen memoPanel;
	BaseScreen setLevelPanel;
	BaseScreen smsPanel;
	BaseScreen callPanel;
	BaseScreen voiceListPanel;
	BaseScreen letterSearchPanel;
	BaseScreen voiceAlphabetPanel;
	/**
	 * Panel whose root is currently visible; it stays null until the first setActivePanel call in
	 * setupPanels.
	 */
	BaseScreen currentPanel;

	// Dialogs
	private Dialog bluetoothUnavailableDialog = null;
	private Dialog bluetoothInactiveDialog = null;
	Dialog bluetoothErrorDialog = null;
	private Dialog incompatibleDialog = null;
	private ProgressDialog statusProgressDialog = null;
	ProgressDialog connectingDialog = null;
	ProgressDialog waitingDialog = null;

	/**
	 * Stays null while the service is not bound; every use below checks it for null or throws, as
	 * getBipMaster does.
	 */
	BipService bipService = null;
	BipMessageHandler messageHandler;
	/**
	 * Set true by onPrepareOptionsMenu and cleared when an item is chosen, so onOptionsMenuClosed
	 * refreshes the status only when the menu closed without a choice.
	 */
	private boolean optionsMenuOpen = false;
	boolean featureEnabled = true;
	/**
	 * Mirror the start/stop and resume/pause lifecycle so other classes in the package can read
	 * them.
	 */
	boolean started = false;
	boolean resumed = false;
	PeriodicHandler idleTimer = new PeriodicHandler();

	boolean resumeAfterCall = false;

	/**
	 * Registered for call-state events in onCreate and unregistered with LISTEN_NONE in onDestroy.
	 */
	private final CallStateListener phoneStateListener = new CallStateListener(this);

	private DialogInterface.OnClickListener dismissListener = new FinishDialogClickListener(this);
	DialogInterface.OnKeyListener dialogKeyListener = new MenuKeyListener(this);
	private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
	/**
	 * Used both to bind in onStart and to unbind in onDestroy. Both calls go through the
	 * application context because a binding must be released through the context that made it.
	 */
	private ServiceConnection bipServiceConnection = new BipServiceConnection(this);

	Handler mainHandler = new Handler();
	Runnable startupRunnable = new StateRefreshTask(this);

	/**
	 * Carries only hideProgressRunnable, so removing its callbacks cancels a pending hide without
	 * touching the other handlers.
	 */
	private Handler delayHandler = new Handler();
	private Runnable hideProgressRunnable = new ProgressDialogTask(this);
	Handler resumeHandler = new Handler();
	private Runnable resumeRunnable = new BluetoothWatchdogTask(this);

	public WindowManager() {
		super();

		DebugLog.debug(MODULE, "WindowManager constructor called!!!");
	}

	/**
	 * Builds a non-cancelable alert with one OK button and the shared key listener. The alert icon
	 * is added only when the platform drawable loads.
	 */
	private Dialog createAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener listener) {
		Dialog dialog;
		AlertDialog.Builder builder= new AlertDialog.Builder(this);

		Drawable drawable = loadDrawable(android.R.drawable.ic_dialog_alert);
		if (drawable != null) {
			builder.setIcon(drawable);
		}
		builder.setTitle(titleId);
		builder.setMessage(messageId);
		builder.setPositiveButton(android.R.string.ok, listener);
		dialog = builder.create();

		// Back and touches outside the dialog do not close it; only the OK listener or an explicit
		// dismiss does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(dialogKeyListener);

		return dialog;
	}

	/**
	 * Maps an engine status to a panel and dialog. Status 0 shows the unavailable dialog, 1 the
	 * inactive dialog, 2 the progress dialog, all on the splash panel. Status 3 shows the
	 * incompatible dialog only when the feature is off.
	 */
	final void onConnectionStatusChanged(int currentStatus, boolean fromResume) {
		// The value -1 stands for no previous status when the service is not bound, so a
		// non-resume call with no service always differs from the current status and is handled.
		int prevStatus = -1;
		if (bipService != null) {
			prevStatus = bipService.getStatusSnapshot().getPrevious();
		}

		if (fromResume) {
			DebugLog.debug(MODULE, "=========== CONNECTION STATUS REFRESH ===========");
			DebugLog.debug(MODULE, "connection status [current]: [" + BluetoothManager.describeConnectionState(currentStatus) + "]");
		} else {
			DebugLog.debug(MODULE, "=========== CONNECTION STATUS CHANGED ===========");
			DebugLog.debug(MODULE, "connection status [prev, current]: [" + BluetoothManager.describeConnectionState(prevStatus)
					+ ", " + BluetoothManager.describeConnectionState(currentStatus) + "]");
		}

		// A refresh always re-applies the status, while a change notification is ignored when the
		// status did not actually change. Dialogs are dismissed first so only the one for the new
		// status remains; for any value other than 0 to 3 the method only dismisses.
		if (fromResume || prevStatus != currentStatus) {
			dismissAllDialogs();
			switch (currentStatus) {
				case 0:
					setActivePanel(splashPanel);
					showDialog(DIALOG_BLUETOOTH_UNAVAILABLE);
					break;
				case 1:
					setActivePanel(splashPanel);
					showDialog(DIALOG_BLUETOOTH_INACTIVE);
					break;
				case 2:
					setActivePanel(splashPanel);
					showStatusProgress();
					break;
				case 3:
					// When the feature is enabled, status 3 leaves the current panel as it is and
					// shows no dialog.
					if (!featureEnabled) {
						showDialog(DIALOG_INCOMPATIBLE);
					}
					break;
			}
		}
	}

	/**
	 * Shows an indeterminate progress dialog with the message wrapped by TimeUtils.wrapInBig and
	 * rendered as HTML, and keeps it in connectingDialog so dismissAllDialogs can close it.
	 */
	final void showConnectingProgress(String msg) {
		connectingDialog = ProgressDialog.show(this, "", Html.fromHtml(TimeUtils.wrapInBig(msg)), true);
		connectingDialog.setOnKeyListener(dialogKeyListener);
	}

	static void notifyActivated() {
		DebugLog.info(MODULE, "secondary display activated");
	}

	static boolean isAirplaneModeOn(Context context) {
		// Reads the global airplane-mode setting and treats a missing value as 0, so the result is
		// false when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0;
	}

	/**
	 * Returns the engine status, except that an engine reporting 2 while the adapter is STATE_OFF
	 * is reported as 1. For example, engine 2 with the adapter off gives 1, which
	 * onConnectionStatusChanged turns into the inactive dialog instead of the progress dialog. If
	 * there is no adapter, the engine value is kept.
	 */
	static int getConnectionStatus(BipService service) {
		int currentStatus = service.getEngine().getStatus();

		// an active engine with the adapter switched off counts as inactive
		if (currentStatus == 2) {
			BluetoothAdapter adapter = service.getBluetooth().getAdapter();
			if (adapter != null) {
				if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
					currentStatus = 1;
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Returns null instead of throwing when the resource is missing, so callers can skip the icon.
	 */
	private Drawable loadDrawable(int id) {
		Drawable drawable;

		try {
			drawable = getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {
			drawable = null;
			DebugLog.error(MODULE, "android drawable not found, id: " + id + ", " + e.toString());
		}

		return drawable;
	}

	/**
	 * HardwareManager.screenOnEnabled is consumed here: the first call after it is set shows the
	 * updating text and clears the flag, and later calls show the awaiting-connection text.
	 */
	final void showStatusProgress() {
		String msg = awaitingConnectionText;
		if (HardwareManager.getInstance().screenOnEnabled) {
			msg = updatingText;
			HardwareManager.getInstance().screenOnEnabled = false;
		}
		statusProgressDialog = ProgressDialog.show(this, "", Html.fromHtml(TimeUtils.wrapInBig(msg)), true);
		statusProgressDialog.setOnKeyListener(dialogKeyListener);
	}

	/**
	 * The pending hide task is removed first so it cannot act after the dialogs are gone. Each
	 * dialog is closed only if it was created and is currently showing.
	 */
	final void dismissAllDialogs() {
		delayHandler.removeCallbacks(hideProgressRunnable);

		for (Dialog dialog : new Dialog[] { bluetoothUnavailableDialog, bluetoothInactiveDialog, bluetoothErrorDialog, incompatibleDialog,
				statusProgressDialog, connectingDialog, waitingDialog }) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Runs from onCreate and after every setContentView in onConfigurationChanged. Panels are
	 * built once and on later calls are rebound to the freshly inflated root views, so their state
	 * survives the re-inflation. The panel state objects and panelContext must already exist.
	 */
	private void setupPanels() {
		final View splashRoot = findViewById(R.id.include2);
		final View mainMenuRoot = findViewById(R.id.include1);
		final View listRoot = findViewById(R.id.include3);
		final View musicRoot = findViewById(R.id.include4);
		final View dialPadRoot = findViewById(R.id.include5);
		final View memoRoot = findViewById(R.id.include6);
		final View setLevelRoot = findViewById(R.id.include7);
		final View smsRoot = findViewById(R.id.include8);
		final View callRoot = findViewById(R.id.include9);
		final View letterSearchRoot = findViewById(R.id.include11);
		final View voiceAlphabetRoot = findViewById(R.id.include12);
		final View voiceListRoot = findViewById(R.id.include10);

		// All roots start hidden; the setActivePanel call at the end makes exactly one of them
		// visible again.
		dialPadRoot.setVisibility(View.INVISIBLE);
		mainMenuRoot.setVisibility(View.INVISIBLE);
		voiceListRoot.setVisibility(View.INVISIBLE);
		musicRoot.setVisibility(View.INVISIBLE);
		setLevelRoot.setVisibility(View.INVISIBLE);
		smsRoot.setVisibility(View.INVISIBLE);
		callRoot.setVisibility(View.INVISIBLE);
		listRoot.setVisibility(View.INVISIBLE);
		memoRoot.setVisibility(View.INVISIBLE);
		letterSearchRoot.setVisibility(View.INVISIBLE);
		voiceAlphabetRoot.setVisibility(View.INVISIBLE);
		splashRoot.setVisibility(View.INVISIBLE);

		// Each panel follows the same pattern: construct it on the first call, and on later calls
		// point it at the new root and rebind its child views.
		if (splashPanel == null) {
			splashPanel = new SplashScreen(splashRoot, panelContext);
		} else {
			splashPanel.setRootView(splashRoot);
			splashPanel.rebindViews();
		}

		if (mainMenuPanel == null) {
			mainMenuPanel = new ContextMenuScreen(mainMenuRoot, panelContext, mainMenuState);
		} else {
			mainMenuPanel.setRootView(mainMenuRoot);
			mainMenuPanel.rebindViews();
		}

		if (listPanel == null) {
			listPanel = new ListMenuView(listRoot, panelContext, listState, false);
		} else {
			listPanel.setRootView(listRoot);
			listPanel.rebindViews();
		}

		if (musicPanel == null) {
			musicPanel = new A2dpPlayerMenu(musicRoot, panelContext, musicState);
		} else {
			musicPanel.setRootView(musicRoot);
			musicPanel.rebindViews();
		}

		if (dialPadPanel == null) {
			dialPadPanel = new DialPadView(dialPadRoot, panelContext, dialPadState);
		} else {
			dialPadPanel.setRootView(dialPadRoot);
			dialPadPanel.rebindViews();
		}

		if (memoPanel == null) {
			memoPanel = new MemoPanel(memoRoot, panelContext, memoState);
		} else {
			memoPanel.setRootView(memoRoot);
			memoPanel.rebindViews();
		}

		if (setLevelPanel == null) {
			setLevelPanel = new SetLevelMenu(setLevelRoot, panelContext, setLevelState);
		} else {
			setLevelPanel.setRootView(setLevelRoot);
			setLevelPanel.rebindViews();
		}

		if (smsPanel == null) {
			smsPanel = new SmsMenuScreen(smsRoot, panelContext, smsState);
		} else {
			smsPanel.setRootView(smsRoot);
			smsPanel.rebindViews();
		}

		if (callPanel == null) {
			callPanel = new PhoneCallScreen(callRoot, panelContext, callState);
		} else {
			callPanel.setRootView(callRoot);
			callPanel.rebindViews();
		}

		if (voiceListPanel == null) {
			voiceListPanel = new ListMenuView(voiceListRoot, panelContext, voiceListState, true);
		} else {
			voiceListPanel.setRootView(voiceListRoot);
			voiceListPanel.rebindViews();
		}

		if (letterSearchPanel == null) {
			letterSearchPanel = new FastSearchView(letterSearchRoot, panelContext, letterSearchState);
		} else {
			letterSearchPanel.setRootView(letterSearchRoot);
			letterSearchPanel.rebindViews();
		}

		if (voiceAlphabetPanel == null) {
			voiceAlphabetPanel = new FastSearchVuiView(voiceAlphabetRoot, panelContext, voiceAlphabetState);
		} else {
			voiceAlphabetPanel.setRootView(voiceAlphabetRoot);
			voiceAlphabetPanel.rebindViews();
		}

		// Keeps the panel that was showing across a re-inflation. The splash panel is used only
		// before any panel was chosen.
		if (currentPanel != null) {
			setActivePanel(currentPanel);
		} else {
			setActivePanel(splashPanel);
		}
	}

	private Uri getUserManualUri() {
		// Builds base/android, adds the language code only when it is non-empty, and adds the
		// version name only when both are present. For language "de" and version name V the result
		// is base/android/de/V; if the version lookup fails, the result is base/android/de.
		String locale = Locale.getDefault().getLanguage();

		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(MODULE, "getUserManualUri, get version name exception: " + e.toString());
		}

		String uri = getString(R.string.user_manual_base_uri) + "/android";
		if (locale != null && locale.length() > 0) {
			uri += "/" + locale;
			if (version != null && version.length() > 0) {
				uri += "/" + version;
			}
		}

		DebugLog.verbose(MODULE, "getUserManualUri: " + uri);

		return Uri.parse(uri);
	}

	/**
	 * Returns "---" when the package lookup fails; the package is looked up by its literal name.
	 */
	private String getAppVersion() {
		String version = "---";
		try {
			version = getPackageManager().getPackageInfo("com.cyletro.rdisplay", 0).versionName;
		} catch (PackageManager.NameNotFoundException ignore) {
		}

		return version;
	}

	/**
	 * Logs this adapter's name and address and the names of bonded devices. A device's address is
	 * added only when its name starts with the "CC " prefix.
	 */
	private static void logBluetoothDevices() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		if (bt == null) {
			return;
		}
		DebugLog.info(MODULE, "this bt: " + bt.getName() + ", " + bt.getAddress());
		Set<BluetoothDevice> bonded = bt.getBondedDevices();
		if (bonded != null) {
			DebugLog.info(MODULE, "bonded devices:");
			for (BluetoothDevice device : bonded) {
				String name = device.getName();
				DebugLog.info(MODULE, "  - " + name + (name != null && name.startsWith("CC ") ? " - " + device.getAddress() : ""));
			}
		}
	}

	public final BipCommunicator getPanelContext() {
		return panelContext;
	}

	/**
	 * Engine callback; the status is handed to a DelayedCommand on the UI thread, since the
	 * dialogs and panels must be touched from that thread.
	 */
	@Override
	public final void onStatusChanged(int status) {
		runOnUiThread(new DelayedCommand(this, status));
	}

	/**
	 * The bitmap cache is cleared before each switch. The outgoing panel is hidden and receives
	 * state 0 with a flag that is true only when it is also the new panel; the incoming panel is
	 * shown and receives state 1. Re-selecting the current panel therefore hides it and shows it
	 * again, with 0 then 1. The panel argument must not be null.
	 */
	public final void setActivePanel(BaseScreen panel) {
		SkinManager.clearBitmapCache();
		if (currentPanel != null) {
			currentPanel.getRootView().setVisibility(View.INVISIBLE);
			currentPanel.onStateChanged(0, currentPanel == panel);
		}
		currentPanel = panel;
		currentPanel.getRootView().setVisibility(View.VISIBLE);
		currentPanel.onStateChanged(1, currentPanel == panel);
	}

	/**
	 * Stores the message before showDialog so that onPrepareDialog can read it when it fills the
	 * dialog.
	 */
	public final void showMessage(ExtendedRecord message) {
		messageDialogCancelled = false;
		pendingMessage = message;
		showDialog(DIALOG_MESSAGE);
	}

	/**
	 * Showing does not open a dialog here; it restarts the delay before hideProgressRunnable, and
	 * repeated calls keep pushing that delay back. Hiding cancels the pending task and dismisses
	 * waitingDialog if it exists.
	 */
	public final void setWaitingVisible(boolean show) {
		if (show) {
			delayHandler.removeCallbacks(hideProgressRunnable);
			delayHandler.postDelayed(hideProgressRunnable, progressHideDelayMs);
		} else {
			delayHandler.removeCallbacks(hideProgressRunnable);
			if (waitingDialog != null) {
				waitingDialog.dismiss();
			}
		}
	}

	/**
	 * Engine data is handed to a PendingDataRunnable on the UI thread.
	 */
	@Override
	public final void onMessageReceived(byte[] data) {
		runOnUiThread(new PendingDataRunnable(this, data));
	}

	public final void refreshUi() {
		runOnUiThread(new MoveToBackTask(this));
	}

	/**
	 * Passing false marks the message as postponed through messageDialogCancelled before the
	 * dialog is dismissed.
	 */
	public final void dismissMessage(boolean doNotPostpone) {
		if (messageDialogShown) {
			messageDialogCancelled = !doNotPostpone;
			this.dismissDialog(DIALOG_MESSAGE);
		}
	}

	@Override
	public final void onError() {
	}

	public final void setSecondaryEnabled(boolean enabled) {
		featureEnabled = enabled;
		// dismissDialog is called only when incompatibleDialog was created, since onCreateDialog
		// runs only for a dialog requested through showDialog.
		if (enabled) {
			if (incompatibleDialog != null) {
				this.dismissDialog(DIALOG_INCOMPATIBLE);
			}
		} else {
			// When the feature is disabled, the splash panel is shown beneath the incompatible
			// dialog.
			if (currentPanel != splashPanel) {
				setActivePanel(splashPanel);
			}
			showDialog(DIALOG_INCOMPATIBLE);
		}
	}

	/**
	 * Callers must handle DisplayException for the period before the service is bound or after
	 * onDestroy.
	 */
	public final BipMaster getBipMaster() throws DisplayException {
		if (bipService == null) {
			DebugLog.error(MODULE, "getBipMaster: ABNORMAL SITUATION, bipService is null!");
			throw new DisplayException("can not get bipMaster - bipService is null, is service running and bound?");
		}
		return bipService.getEngine();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.info(MODULE, "onConfigurationChanged");
		// Re-inflating the layout replaces every root view, so setupPanels must run next to rebind
		// the panels before they are used.
		setContentView(R.layout.application_layout);
		setupPanels();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugLog.info(MODULE, "--------------------- initialize ---------------------");
		DebugLog.info(MODULE, "ver: " + getAppVersion() + ", model: " + Build.MODEL + ", SDK: " + Build.VERSION.SDK_INT + ", debug: "
				+ ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));

		logBluetoothDevices();

		setContentView(R.layout.application_layout);

		Window window = getWindow();
		// Requests a 32-bit RGBA surface for the window.
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.format = PixelFormat.RGBA_8888;
		window.setAttributes(lp);

		// Text
		bluetoothTurningOnText = getString(R.string.progress_txt_bluetooth_turning_on);
		bluetoothTurningOffText = getString(R.string.progress_txt_bluetooth_turning_off);
		awaitingConnectionText = getString(R.string.progress_txt_awaiting_connection);
		offlineModeText = getString(R.string.toast_txt_offline_mode);
		bluetoothActivateFailText = getString(R.string.toast_txt_bluetooth_activate_fail);
		busyText = getString(R.string.progress_txt_busy);
		updatingText = getString(R.string.progress_txt_updating);
		bluetoothDeactivateFailText = getString(R.string.toast_txt_bluetooth_deactivate_fail);
		tryAgainText = getString(R.string.toast_txt_try_again);

		// Panel states
		listState = new Frame(3, 4);
		voiceListState = new Frame(0, 6);

		mainMenuState = new SlotGroup();
		dialPadState = new EntryGroup();
		letterSearchState = new Page();
		memoState = new Item();
		setLevelState = new MemoEntry();
		musicState = new DisplayItem();
		voiceAlphabetState = new Option();
		smsState = new Layout();
		callState = new Setting();

		// Context
		HardwareManager.getInstance().setActivity(this);
		messageHandler = new BipMessageHandler(this);
		panelContext = new BipCommunicator();

		// Panels
		setupPanels();

		// Looks up the platform's internal alert title view id; getIdentifier returns 0 when it is
		// not found.
		if (alertTitleId == 0) {
			alertTitleId = Resources.getSystem().getIdentifier("alertTitle", "id", "android");
		}

		// add PhoneStateListener
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/** Called once when dialog is created. */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		Drawable drawable;

		// Every created dialog except DIALOG_MESSAGE is stored in its field so dismissAllDialogs
		// can reach it.
		switch (id) {
		case DIALOG_BLUETOOTH_UNAVAILABLE:
			dialog = createAlertDialog(R.string.dialog_txt_bt_unavailable_short, R.string.dialog_txt_bt_unavailable, dismissListener);
			bluetoothUnavailableDialog = dialog;
			break;
		case DIALOG_BLUETOOTH_INACTIVE:
			builder = new AlertDialog.Builder(this);
			drawable = loadDrawable(android.R.drawable.ic_dialog_info);
			if (drawable != null) {
				builder.setIcon(drawable);
			}
			builder.setTitle(R.string.dialog_txt_bt_inactive);
			builder.setMessage(R.string.dialog_txt_bt_activate);
			// OK goes to RetryBluetoothEnableListener and No to the shared dismiss listener.
			builder.setPositiveButton(android.R.string.ok, new RetryBluetoothEnableListener(this));
			builder.setNegativeButton(android.R.string.no, dismissListener);
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(dialogKeyListener);
			bluetoothInactiveDialog = dialog;
			break;
		case DIALOG_BLUETOOTH_ERROR:
			builder = new AlertDialog.Builder(this);
			drawable = loadDrawable(android.R.drawable.ic_dialog_alert);
			if (drawable != null) {
				builder.setIcon(drawable);
			}
			builder.setTitle(R.string.dialog_txt_bt_error);
			builder.setMessage(R.string.dialog_txt_bt_deactivate);
			// OK goes to BluetoothToggleClickListener and No to the shared dismiss listener.
			builder.setPositiveButton(android.R.string.ok, new BluetoothToggleClickListener(this));
			builder.setNegativeButton(android.R.string.no, dismissListener);
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(dialogKeyListener);
			bluetoothErrorDialog = dialog;
			break;
		case DIALOG_INCOMPATIBLE:
			dialog = createAlertDialog(android.R.string.dialog_alert_title, R.string.box_app_not_compatible_update_request, dismissListener);
			incompatibleDialog = dialog;
			break;
		case DIALOG_MESSAGE:
			// The message dialog has no buttons. The back key cannot close it, but a touch outside
			// does, and either way of dismissing it runs DialogDismissListener. Its real title and
			// text are set in onPrepareDialog.
			builder = new AlertDialog.Builder(this);
			drawable = loadDrawable(android.R.drawable.ic_dialog_info);
			if (drawable != null) {
				builder.setIcon(drawable);
			}
			builder.setTitle("Title");
			builder.setMessage("Message");
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogDismissListener(this));
			break;
		}

		return dialog;
	}

	/**
	 * Initialize the contents of the options menu
	 * 
	 * @param menu
	 *            the options menu in which you place your menu items.
	 * @return true for the menu to be displayed; if you return false it will not be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		DebugLog.debug(MODULE, "onCreateOptionsMenu");

		getMenuInflater().inflate(R.menu.options_menu, menu);

		// If the info icon is missing, the item gets a plain "User manual" title instead.
		try {
			Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_info_details);
			menu.findItem(R.id.menu_item_user_manual).setIcon(icon);
		} catch (Resources.NotFoundException e) {
			DebugLog.error(MODULE, "android.R.drawable.ic_menu_info_details not found: " + e.toString());
			menu.findItem(R.id.menu_item_user_manual).setTitle("User manual");
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		DebugLog.info(MODULE, "onDestroy start");

		// Pending work is cancelled before the service is released so no queued task can run
		// against a destroyed activity.
		mainHandler.removeCallbacks(startupRunnable);
		delayHandler.removeCallbacks(hideProgressRunnable);
		messageHandler.stopAnnouncing();

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		// Detaches this activity from the service before unbinding, then nulls the reference so
		// later checks see an unbound state.
		if (bipService != null) {
			bipService.clearWindowManager();
			getApplicationContext().unbindService(bipServiceConnection);
			bipService = null;
		}

		SkinManager.clearBitmapCache();

		super.onDestroy();

		DebugLog.info(MODULE, "onDestroy end");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.verbose(MODULE, "onKeyDown, keyCode: " + keyCode);

		// The back key is consumed, so it never reaches the default handler that would finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Called when a menu item is selected. */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		Intent intent;

		DebugLog.debug(MODULE, "onOptionsItemSelected");

		switch (menuItem.getItemId()) {
		case R.id.menu_item_app_activation:
			// Clearing the flag keeps onOptionsMenuClosed from re-applying the status while
			// another activity is opening.
			optionsMenuOpen = false;
			intent = new Intent(WindowManager.this, OptionsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			break;
		case R.id.menu_item_user_manual:
			optionsMenuOpen = false;
			intent = new Intent(Intent.ACTION_VIEW, getUserManualUri());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(menuItem);
		}

		return result;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		DebugLog.debug(MODULE, "onOptionsMenuClosed");
		// When the menu was closed without a choice, the current status is re-applied as a
		// refresh, which dismisses the dialogs and shows the one for that status again.
		if (optionsMenuOpen) {
			if (bipService != null) {
				onConnectionStatusChanged(getConnectionStatus(bipService), true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		DebugLog.info(MODULE, "onPause");

		// Cancels the pending resumeRunnable so it cannot run while the activity is paused.
		resumed = false;
		idleTimer.start(2000);
		resumeHandler.removeCallbacks(resumeRunnable);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		final WindowClickListener clickListener;
		View dialogView;
		String msg;

		switch (id) {
		case DIALOG_MESSAGE:
			AlertDialog alertDialog = (AlertDialog) dialog;
			// The title comes from headerA. The message comes from headerB, formatted with the
			// screen-off timeout in whole minutes by integer division, so 90 seconds gives 1. A
			// trailing newline is always added, and a null result becomes just the newline.
			if (pendingMessage != null) {
				alertDialog.setTitle(RecordUtils.firstText(pendingMessage.headerA));
				msg = Presets.formatSleepMinutes(RecordUtils.firstText(pendingMessage.headerB), HardwareManager.getInstance()
						.getScreenOffTimeoutSeconds() / 60);
				alertDialog.setMessage(msg == null ? "\n" : msg + "\n");
			} else {
				alertDialog.setTitle("Title");
				alertDialog.setMessage("Message");
			}

			// Taps on the message, icon or title go to a WindowClickListener. Each view is set
			// only when it is found, and the title is set only when alertTitleId was resolved.
			clickListener = new WindowClickListener(this);
			dialogView = dialog.findViewById(android.R.id.message);
			if (dialogView != null) {
				dialogView.setOnClickListener(clickListener);
			}
			dialogView = dialog.findViewById(android.R.id.icon);
			if (dialogView != null) {
				dialogView.setOnClickListener(clickListener);
			}
			if (alertTitleId > 0) {
				dialogView = dialog.findViewById(alertTitleId);
				if (dialogView != null) {
					dialogView.setOnClickListener(clickListener);
				}
			}
			messageDialogShown = true;
			break;
		}
	}

	/**
	 * This is called right before the menu is shown, every time it is shown.
	 * 
	 * @param menu
	 *            The options menu as last shown or first initialized by onCreateOptionsMenu().
	 * @return You must return true for the menu to be displayed; if you return false it will not be shown.
	 * @see android.app.Activity#onCreateOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		DebugLog.debug(MODULE, "onPrepareOptionsMenu");

		// Marks the menu as open so onOptionsMenuClosed knows whether an item was chosen.
		optionsMenuOpen = true;

		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.info(MODULE, "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();

		DebugLog.info(MODULE, "onResume");

		resumed = true;
		// Refreshes the status only when the service is already bound; before that, no status is
		// applied here.
		if (bipService != null) {
			onConnectionStatusChanged(getConnectionStatus(bipService), true);
		}

		// Removing the callback first keeps only one resumeRunnable pending, even after several
		// quick resumes.
		resumeHandler.removeCallbacks(resumeRunnable);
		resumeHandler.postDelayed(resumeRunnable, resumeRefreshDelayMs);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.info(MODULE, "onStart");

		started = true;

		Intent serviceIntent = new Intent(this, BipService.class);

		DebugLog.verbose(MODULE, "onStart: startService begin");
		// The service is started before it is bound, because binding with flags 0 does not create
		// the service.
		startService(serviceIntent);
		DebugLog.verbose(MODULE, "onStart: startService end");

		// Binds only while no service reference is held, so a repeated start does not bind twice.
		if (bipService == null) {
			DebugLog.verbose(MODULE, "onStart: bindService begin");
			getApplicationContext().bindService(serviceIntent, bipServiceConnection, 0);
			DebugLog.verbose(MODULE, "onStart: bindService end");
		} else {
			bipService.getEngine().getStatus();
		}

		// Each registration here is matched by the unregisterReceiver call in onStop, which would
		// throw if the receiver were not registered.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bluetoothStateReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.info(MODULE, "onStop");

		started = false;

		if (bipService != null) {
			bipService.getEngine().getStatus();
		}

		unregisterReceiver(bluetoothStateReceiver);

		// Closes every tracked dialog when the activity leaves the screen; onResume shows the one
		// for the current status again.
		dismissAllDialogs();
	}
}
