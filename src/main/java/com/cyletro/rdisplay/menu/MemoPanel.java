/*
 * Keeps a cached Item model up to date from TMCD menu messages and redraws the memo screen from
 * it. A menu-type-changed message rebuilds the whole model (title, state, texts, right-button
 * detail and progress), while the next, result and step messages each change one field. Every
 * handler ends with refreshViews, which copies the model into the views. initViews must run before
 * refreshViews because it looks the views up in rootView. rebindViews repeats both steps, so a
 * newly bound root view shows the cached state.
 */
package com.cyletro.rdisplay.menu;

import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.engine.menu.IntPairRecord;
import com.cyletro.rdisplay.engine.menu.MenuText;
import com.cyletro.rdisplay.engine.menu.MenuTypeTenData;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressNextMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressResultMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuProgressStepMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.ResultListener;
import com.cyletro.rdisplay.model.Item;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.MemoMode;
import com.cyletro.rdisplay.view.MemoStatus;
import com.cyletro.rdisplay.view.ProgressBarView;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Memo screen showing title, status, result, progress and its buttons.
 */
public final class MemoPanel extends BaseScreen implements ResultListener {

	private SimpleTextView titleView;
	private MemoStatus memoStatusView;
	private SimpleTextView resultView;
	private ProgressBarView progressBar;
	private Button rightButton;
	private Button leftButton;
	// uses for cache info.
	private Item model = null;

	/**
	 * The model and its detail object must be non-null, because every handler writes into
	 * model.detail or other model fields without checking.
	 */
	public MemoPanel(View view, BipCommunicator host, Item model) {
		super(view, host);
		this.model = model;
		initViews();
	}

	// initial views
	private void initViews() {
		titleView = (rootView
				.findViewById(R.id.memo_title));

		memoStatusView = (rootView
				.findViewById(R.id.memo_status));
		resultView = (rootView
				.findViewById(R.id.memo_result));
		progressBar = (rootView
				.findViewById(R.id.memo_progress));
		rightButton = (rootView
				.findViewById(R.id.memo_btn_right));
		leftButton = (rootView
				.findViewById(R.id.memo_btn_left));

		// Both buttons start disabled until an onMessage call with mode 1 sets detail.enabled.
		// Only the right button gets a click listener.
		rightButton.centerVertically();
		rightButton.setEnabled(false);
		leftButton.setEnabled(false);

		this.rightButton.setOnClickListener(new MemoButtonClickListener(this));
	}

	// refresh with new model
	private void refreshViews() {
		// The empty state uses text size 70 for status and result, and the play and record states
		// use 82.
		if (this.model.state == MemoMode.MEMO_EMPTY) {
			memoStatusView.setTextSize(70);
			resultView.setTextSize(70);
		} else {
			memoStatusView.setTextSize(82);
			resultView.setTextSize(82);
		}
		titleView.setText(this.model.title);

		memoStatusView.setState(this.model.state);
		memoStatusView.setStatusText(this.model.statusText);

		// When orientation is not 1, the result text goes on the left button's label and
		// resultView is left unchanged. When it is 1, the label is cleared and resultView shows
		// the text.
		if (SkinManager.getOrientation() != 1) {
			leftButton.setTextSize(70);
			leftButton.alignRight();
			leftButton.setLabel(this.model.resultText);
		} else {
			leftButton.setLabel(null);
			resultView.setText(this.model.resultText);
		}

		// The right button's icon, codes, enabled flag and background all come from model.detail,
		// which onMessage fills.
		rightButton.setLeftIconKey(this.model.detail.key);
		rightButton.setCodes(this.model.detail.width,
				this.model.detail.height,
				this.model.detail.flags);
		rightButton.setEnabled(this.model.detail.enabled);
		rightButton.setBackgroundKey(this.model.detail.text);

		this.progressBar.setProgress(this.model.progress);
		// Invalidating the root view makes the whole screen redraw with the new values.
		getRootView().invalidate();
	}

	@Override
	public final void rebindViews() {
		initViews();
		refreshViews();
	}

	@Override
	public final void onMessage(TmcdMenuTypeChangedMessage msg) {
		DebugLog.info("Memo", "TMCD_MT_PROGRESS_BAR");

		// getMenu() and typeTenData are used without null checks, and the same holds for leftItem
		// and rightItem below.
		MenuTypeTenData mtt = msg.getMenu().typeTenData;

		DebugLog.debug("Memo", "menuProgressBar.type " + (int) mtt.style);
		DebugLog.debug("Memo", "menuProgressBar.listName "
				+ RecordUtils.firstText(mtt.titleText));
		DebugLog.debug("Memo", "menuProgressBar.processed "
				+ RecordUtils.firstText(mtt.subtitleText));
		DebugLog.debug("Memo", "menuProgressBar.result "
				+ RecordUtils.firstText(mtt.footerText));
		DebugLog.debug("Memo", "menuProgressBar.btnProgressBar "
				+ mtt.leftItem);
		DebugLog.debug("Memo", "menuProgressBar.btnCancel "
				+ mtt.rightItem);
		DebugLog.debug("Memo", "menuProgressBar.cancelEnabled "
				+ (int) mtt.mode);

		this.model.title = RecordUtils.firstText(mtt.titleText);
		// type 6 is playback, type 5 is recording, anything else is empty
		this.model.state = (mtt.style == 6 ? MemoMode.MEMO_PLAY : (mtt.style == 5 ? MemoMode.MEMO_RECORD : MemoMode.MEMO_EMPTY));
		this.model.statusText = RecordUtils.firstText(mtt.subtitleText);
		this.model.resultText = RecordUtils.firstText(mtt.footerText);
		// In mode 1 the right button is enabled. The empty state gets the back icon with flags
		// taken from rightItem.id, and the play and record states get the stop icon with flags 0.
		// Any other mode disables the button and sets its codes to -1.
		if (mtt.mode == 1) {
			if (this.model.state == MemoMode.MEMO_EMPTY) {
				this.model.detail.key = "button_back_1";
				this.model.detail.width = 104;
				this.model.detail.height = 105;
				this.model.detail.flags = mtt.rightItem.id;
				this.model.detail.text = "memo_btn_right_active";
			} else {
				this.model.detail.width = 106;
				this.model.detail.height = 107;
				this.model.detail.flags = 0x0;
				this.model.detail.key = "button_stop_1";
				this.model.detail.text = "memo_btn_right_active";
			}
			this.model.detail.enabled = true;
		} else {
			// This clears the icon at once, and refreshViews then sets it again from detail.key.
			this.rightButton.setLeftIconKey(null);
			this.model.detail.width = -1;
			this.model.detail.height = -1;
			this.model.detail.flags = -1;
			this.model.detail.enabled = false;
			this.model.detail.text = "memo_btn_right";
			this.model.detail.key = "a_empty";
		}

		// If leftItem carries no int pair, the progress resets to 0 rather than keeping its old
		// value.
		IntPairRecord progress = mtt.leftItem.intPairItem;
		if (progress != null) {
			// The stored progress is the ratio step/max; for example, step 3 of max 12 gives 0.25. A
			// max of zero or less yields 0 instead of dividing by it.
			this.model.progress = progress.max > 0 ? progress.step
					/ (progress.max * 1.0F) : 0;

			DebugLog.debug("Memo", "btnProgress.max " + progress.max);
			DebugLog.debug("Memo", "btnProgress.step " + progress.step);
		} else {
			this.model.progress = 0.0F;
		}

		// update views
		refreshViews();
	}

	@Override
	public final void receiveProgressNext(TmcdMenuProgressNextMessage msg) {

		// A null message still causes a refresh, which redraws the unchanged model.
		if (msg != null) {
			MenuText ts = msg.getProgress();
			this.model.statusText = RecordUtils.firstText(ts);

			DebugLog.debug("Memo", "onTmcdMenuProgressNext, memoStatus: "
					+ this.model.statusText);
		}
		refreshViews();
	}

	@Override
	public final void receiveProgressResult(TmcdMenuProgressResultMessage msg) {
		if (msg != null) {
			MenuText ts = msg.getResult();
			this.model.resultText = RecordUtils.firstText(ts);
			DebugLog.debug("Memo", "onTmcdMenuProgressResult, memoResult: "
					+ this.model.resultText);
		}
		refreshViews();
	}

	@Override
	public final void receiveProgressStep(TmcdMenuProgressStepMessage msg) {
		if (msg != null) {
			IntPairRecord ipr = msg.getStep();
			if (ipr != null) {
				// This uses the same ratio as onMessage, so step 2 of max 8 gives 0.25 and a max
				// of 0 leaves 0.
				float value = 0;
				if (ipr.max > 0) {
					value = ipr.step / (ipr.max * 1.0f);
				}

				this.progressBar.setProgress(value);
				// Storing the value in the model keeps it when refreshViews runs below and after a
				// later rebindViews.
				this.model.progress = value;
				DebugLog.debug("Memo", "btnProgress.max " + ipr.max);
				DebugLog.debug("Memo", "btnProgress.step " + ipr.step);
			}
		}
		refreshViews();
	}
}
