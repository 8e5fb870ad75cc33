package com.cyletro.rdisplay.menu;

import android.content.res.Configuration;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.engine.menu.FlagRecord;
import com.cyletro.rdisplay.engine.menu.MenuBlock;
import com.cyletro.rdisplay.engine.menu.MenuTypeFifteenData;
import com.cyletro.rdisplay.engine.messages.TmcdMenuInfoMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuItemMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMultiFieldMessage;
import com.cyletro.rdisplay.engine.messages.TmcdPassthroughMessage;
import com.cyletro.rdisplay.engine.messages.TmcdStatusCodeMessage;
import com.cyletro.rdisplay.listener.EngineEventListener;
import com.cyletro.rdisplay.model.DisplayItem;
import com.cyletro.rdisplay.model.Line;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.FontSizeType;
import com.cyletro.rdisplay.util.PeriodicHandler;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.util.TickListener;
import com.cyletro.rdisplay.util.TimeScope;
import com.cyletro.rdisplay.util.TimeUtils;
import com.cyletro.rdisplay.view.A2DPInfoView;
import com.cyletro.rdisplay.view.BuryImageView;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.ProgressBarView;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * A2DP player screen. Progress and volume run from 0 to 1. Entries 0..7 of state.lines pair with
 * buttons[0..7].
 */
public final class A2dpPlayerMenu extends BaseScreen implements EngineEventListener, TickListener {

	private static final String TAG = "A2dpPlayer";

	// state fields

	/** This is the reference displayItem used to get different model properties.
	 * Fields used from this object:
	 * <ul>
	 * <li>String name - used as menu title
	 * <li>String label - ARTIST from multi field
	 * <li>String summary - TITLE from multi field
	 * </ul>
	 */
	private DisplayItem state = null;

	/**
	 * Fires onTick after the volume controls have been shown, which restores the player controls.
	 */
	PeriodicHandler hideTimer = new PeriodicHandler();

	/** Player controls, hidden while the volume controls are shown. */
	View playerControls;
	/** Volume controls. */
	View volumeControls;
	/** Music info text area. */
	A2DPInfoView musicInfo;
	/** Player icon overlay (over play button). */
	BuryImageView playOverlay;
	/** Player and volume buttons. */
	private Button[] buttons;
	/** A2DP menu title. */
	private SimpleTextView menuTitle;
	/** Volume level bar. */
	private ProgressBarView volumeLevel;

	// LISTENERS

	/** Buttons click listener. */
	private View.OnClickListener clickListener = new A2dpClickListener(this);

	private View.OnLongClickListener longClickListener = new A2dpLongClickListener(this);

	/** Volume buttons touch listener. */
	private View.OnTouchListener touchListener = new A2dpTouchListener(this);

	/** Music info touch listener. */
	private View.OnTouchListener infoTouchListener = new PanelTouchListener(this);


// METHODS

	public A2dpPlayerMenu(View rootView, BipCommunicator host, DisplayItem state) {
		super(rootView, host);
		this.state = state;
		hideTimer.setListener(this);
		initViews();
	}

	/** Hides the player controls, shows the volume controls and schedules hiding them again. */
	static void showVolumeControls(A2dpPlayerMenu menu) {
		menu.playOverlay.setVisibility(View.GONE);
		menu.playerControls.setVisibility(View.GONE);
		menu.volumeControls.setVisibility(View.VISIBLE);
		// Three seconds after the last call, onTick switches back to the player controls.
		menu.hideTimer.start(3000);
	}

	/**
	 * @param to whether playing is active
	 * @param playStatus status when playing is inactive (not paused) - this is play
	 * @param pauseStatus status when playing is active (not paused) - this is pause
	 */
	private void updatePlayPause(boolean to, int playStatus, int pauseStatus) {
		// Only entry 1, the play button, changes between play and pause.
		Line[] l = state.lines;
		if (to) {
			// visible - means playing active - we want to show pause!
			// ..so we show "pause" and tightly allocate pauseCode...
			l[1].text = "icon_a2dp_pause";
			l[1].suffix = "icon_a2dp_pause_highlighted";
			l[1].flags = pauseStatus;
		} else {
			// !visible - means playing paused - we want to show play!
			// ..so we show "play" and tightly allocate playCode...
			l[1].text = "icon_a2dp_play";
			l[1].suffix = "icon_a2dp_play_highlighted";
			l[1].flags = playStatus;
		}
		l[1].width = 104;
		l[1].height = 105;
		l[1].selected = false; // not long-clickable
	}

	private void initViews() {
		playerControls = rootView.findViewById(R.id.a2dpPlayerControls);
		volumeControls = rootView.findViewById(R.id.a2dpVolumeControls);

		// Index order is fixed: 0 prev, 1 play, 2 next, 3 volume, 4 stop, 5 back, 6 volume minus,
		// 7 volume plus. refreshViews and onMessage rely on it, and state.lines needs at least
		// eight entries.
		buttons = new Button[8];
		buttons[0] = rootView.findViewById(R.id.a2dpPrev);
		buttons[1] = rootView.findViewById(R.id.a2dpPlay);
		buttons[2] = rootView.findViewById(R.id.a2dpNext);
		buttons[3] = rootView.findViewById(R.id.a2dpVolume);
		buttons[4] = rootView.findViewById(R.id.a2dpStop);
		buttons[5] = rootView.findViewById(R.id.a2dpBack);
		buttons[6] = rootView.findViewById(R.id.a2dpVolMinus);
		buttons[7] = rootView.findViewById(R.id.a2dpVolPlus);

		playOverlay = rootView.findViewById(R.id.a2dpPlayOverlay);
		playOverlay.setScaleType(FontSizeType.SFT_SMALLER);
		buttons[1].centerVertically();
		// The overlay is the play button's icon view, so the play/pause icon draws over it.
		buttons[1].setIconView(playOverlay);

		volumeLevel = rootView.findViewById(R.id.a2dpVolumeLevel);
		int activityOrientation = SkinManager.getOrientation();
		int offset = (activityOrientation != Configuration.ORIENTATION_PORTRAIT) ? 83 : 107;
		volumeLevel.setOffset(offset);
		volumeLevel.setProgress(0.0f);

		menuTitle = rootView.findViewById(R.id.a2dpMenutitle);

		musicInfo = rootView.findViewById(R.id.a2dpMusicInfo);

		// hide the "empty" rectangles
		for (int id : new int[] {
				R.id.a2dpLayer2Empty1,
				R.id.a2dpLayer2Empty2,
				R.id.a2dpLayer2Empty3,
				R.id.a2dpLayer2Empty4 }) {
			rootView.findViewById(id).setVisibility(View.INVISIBLE);
		}

		// A missing button is only logged here.
		for(Button b: buttons) {
			if (b != null) {
				b.setOnClickListener(clickListener);
				b.setOnLongClickListener(longClickListener);
			}
			else {
				DebugLog.warn(TAG, "unable to connect listener");
			}
		}

		// Only the two volume buttons get the touch listener.
		buttons[6].setOnTouchListener(touchListener);
		buttons[7].setOnTouchListener(touchListener);

		musicInfo.setOnTouchListener(infoTouchListener);

	}

	final void showControls() {
		playOverlay.setVisibility(View.VISIBLE);
		playerControls.setVisibility(View.VISIBLE);
		volumeControls.setVisibility(View.GONE);
		// Stopping the timer keeps a pending tick from firing after the controls are already
		// restored.
		hideTimer.stop();
	}

	private void refreshViews() {
		Line[] l = state.lines;

		menuTitle.setText(state.listName);

		musicInfo.setArtist(state.artist);
		musicInfo.setTitle(state.title);
		musicInfo.setAlbum(state.album);
		float progressRatio = state.progress;
		// Values outside 0..1 are replaced by 0, not by the nearer bound.
		if ( (progressRatio < 0.0) || (progressRatio > 1.0) ) {
			// clamp value
			progressRatio = 0.0f;
		}
		musicInfo.setProgress(progressRatio);
		String timeString = state.currentTimeText;
		// When the current time exceeds the total, the left text reads "00:00"; for example kind
		// 200 with state 180.
		if (state.currentTime > state.totalTime) {
			timeString = "00:00"; // reset the indicator
		}
		musicInfo.setLeftText(timeString);
		musicInfo.setRightText(state.totalTimeText);
		// set buttons parameters
		for (int i = 0; i < buttons.length; i++) {
			boolean longClickable = l[i].selected;
			buttons[i].setLongClickable(longClickable);
			buttons[i].setCodes(l[i].width, l[i].height, l[i].flags);
			// Button 1 takes its icon names from updatePlayPause; the others use a plain iconKey.
			if (i == 1) {
				// play (A) - dynamic control
				buttons[1].setTexts(l[1].text, l[1].suffix);
			} else {
				buttons[i].setLeftIconKey(l[i].key);
			}
		}
		volumeLevel.setProgress(state.volume);
		getRootView().invalidate();
	}

	// =========== abstracts
	@Override
	public final void rebindViews() {
		// Views are looked up again, so the fields point at the current root view's children.
		initViews();
		refreshViews();
	}

	// =========== EventListener methods

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage message) {
		DebugLog.info(TAG, "TMCD_MT_A2DP_MUSIC");
		MenuBlock menu = message.getMenu();
		MenuTypeFifteenData a2dpData = menu.typeFifteenData;
		// dump menu data
		DebugLog.debug(TAG, "a2dpData");
		DebugLog.debug(TAG, "a2dpData.listName " + a2dpData.titleText.texts[0]);
		DebugLog.debug(TAG, "a2dpData.songTitle " + a2dpData.subtitleText.texts[0]);
		DebugLog.debug(TAG, "a2dpData.songAlbum " + a2dpData.bodyText.texts[0]);
		DebugLog.debug(TAG, "a2dpData.songArtist " + a2dpData.footerText.texts[0]);
		DebugLog.debug(TAG, "a2dpData.btnPlay " + a2dpData.playButton);
		DebugLog.debug(TAG, "a2dpData.btnPause " + a2dpData.pauseButton);
		DebugLog.debug(TAG, "a2dpData.btnStop " + a2dpData.stopButton);
		DebugLog.debug(TAG, "a2dpData.btnPrevSong " + a2dpData.prevSongButton);
		DebugLog.debug(TAG, "a2dpData.btnNextSong " + a2dpData.nextSongButton);
		DebugLog.debug(TAG, "a2dpData.musicState " + (int) a2dpData.musicState);
		DebugLog.debug(TAG, "a2dpData.maxTime " + (int) a2dpData.maxMinutes + ":" + (int) a2dpData.maxSeconds);
		DebugLog.debug(TAG, "a2dpData.curTime " + (int) a2dpData.currentMinutes + ":" + (int) a2dpData.currentSeconds);
		DebugLog.debug(TAG, "a2dpData.volumeLevel " + (int) a2dpData.volumeLevel);
		// fill in app state
		Line[] l = state.lines;
		// name, label, summary, detail
		state.listName     = RecordUtils.firstText(a2dpData.titleText);
		state.artist    = RecordUtils.firstText(a2dpData.footerText);  //ARTIST
		state.title   = RecordUtils.firstText(a2dpData.subtitleText); // TITLE
		state.album = RecordUtils.firstText(a2dpData.bodyText);  // ALBUM
		// current and total time (reused 'state' and 'kind' fields for that)
		state.currentTime = TimeUtils.toSeconds(a2dpData.currentHours, a2dpData.currentMinutes, a2dpData.currentSeconds);  //currentTime
		state.totalTime =  TimeUtils.toSeconds(a2dpData.maxHours, a2dpData.maxMinutes, a2dpData.maxSeconds);  // maxTime
		// A total of 0 would divide by zero. With 90 s played of 360 s, progress is 0.25.
		if (state.totalTime > 0) {
			state.progress = state.currentTime * 1.0f / state.totalTime;    // update progress
			state.currentTimeText = TimeUtils.formatPlayTime(a2dpData, TimeScope.CURRENT);
			state.totalTimeText = TimeUtils.formatPlayTime(a2dpData, TimeScope.TOTAL);  // maxTime
		} else {
			state.progress = 0.0f;
			state.currentTimeText = "";  // currentTime
			state.totalTimeText = "";
		}
		// buttons
		state.playButtonId = a2dpData.playButton.id; // play
		state.pauseButtonId   = a2dpData.pauseButton.id; // pause
		l[0].key = "a2dp_prev_1"; l[0].width = 104; l[0].height = 105; l[0].flags = a2dpData.prevSongButton.id; l[0].selected = false;
		// Any non-zero style counts as playing, which shows the pause icon.
		state.playing = (a2dpData.musicState != 0);
		updatePlayPause(state.playing, state.playButtonId, state.pauseButtonId);
		l[2].key = "a2dp_next_1"; l[2].width = 104; l[2].height = 105; l[2].flags = a2dpData.nextSongButton.id; l[2].selected = false;
		l[3].key = "a2dp_volume_1"; l[3].selected = false;
		l[4].key = "a2dp_stop_1"; l[4].width = 104; l[4].height = 105; l[4].flags = a2dpData.stopButton.id; l[4].selected = false;
		l[5].key = "button_back_1"; l[5].width = 106; l[5].height = 107; l[5].flags = 0; l[5].selected = true;
		l[6].key = "button_minus_1"; l[6].width = 34; l[6].height = 35; l[6].flags = 0; l[6].selected = false;
		l[7].key = "button_plus_1"; l[7].width = 32; l[7].height = 33; l[7].flags = 0; l[7].selected = false;
		// Volume arrives on a 0..15 scale: gap 6 gives 0.4 and gap 15 gives 1.0.
		state.volume = a2dpData.volumeLevel / 15f;
		// Leaves volume mode and stops its timer before the new state is drawn.
		showControls(); // restore controls state after "volume" mode
		refreshViews();
		refreshViews();
	}

	@Override
	public final void receiveCurrentTime(TmcdMenuInfoMessage message) {
		// currentTimeInfo
		FlagRecord a2dpData = message.getInfo();
		state.currentTimeText = TimeUtils.formatClock(a2dpData);
		state.currentTime = TimeUtils.toSeconds(a2dpData.valueA, a2dpData.valueB, a2dpData.valueC);
		// Until a total is known, progress keeps its previous value.
		if (state.totalTime > 0) {
			state.progress =  state.currentTime * 1.000f / state.totalTime;
		}
		refreshViews();
	}

	@Override
	public final void receiveSongChange(TmcdMultiFieldMessage message) {
		state.artist = RecordUtils.firstText(message.trailer);
		state.title   = RecordUtils.firstText(message.header);
		state.album = RecordUtils.firstText(message.body);
		refreshViews();
	}

	@Override
	public final void receiveState(TmcdPassthroughMessage message) {
		DebugLog.debug(TAG, "a2dpState " + (int) message.data[8]);
		// Needs at least nine bytes of data; a non-zero byte 8 means playing.
		state.playing = message.data[8] != 0;
		updatePlayPause(state.playing, state.playButtonId, state.pauseButtonId);
		refreshViews();
	}

	@Override
	public final void receiveTotalTime(TmcdMenuItemMessage message) {
		// totalTimeInfo
		FlagRecord a2dpData = message.getItem();
		state.totalTimeText = TimeUtils.formatClock(a2dpData);
		// Progress is recomputed against the new total with the last known current time.
		state.totalTime = TimeUtils.toSeconds(a2dpData.valueA, a2dpData.valueB, a2dpData.valueC);
		if (state.totalTime > 0) {
			state.progress =  state.currentTime * 1.000f / state.totalTime;
		}
		refreshViews();
	}

	@Override
	public final void receiveVolume(TmcdStatusCodeMessage message) {
		// volumeLevel
		DebugLog.debug(TAG, "A2dp volume " + (int) message.getStatusCode());
		// Same 0..15 scale as onMessage; only the volume bar is updated.
		state.volume = message.getStatusCode() / 15f;
		volumeLevel.setProgress(state.volume);
		getRootView().invalidate();
	}

	//-----TickListener impl-------
	@Override
	public void onTick() {
		showControls();
	}

}
