package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.util.DebugLog;

/**
 * Status bar of seven icons, in order battery, message, connect, bluetooth, music, speaker,
 * antenna. Each name is a prefix plus a state digit, looked up in the skin at draw time.
 */
public class BarView extends BaseLayout {

	private String iconsNames[];
	private Rect bounds3;
	private Paint paint3;

	public BarView(Context con, AttributeSet att) {
		super(con, att);

		iconsNames = new String[7];
		bounds3 = new Rect();
		iconsNames[0] = "battery0";
		iconsNames[1] = "message0";
		iconsNames[2] = "connect0";
		iconsNames[3] = "bluetooth0";
		iconsNames[4] = "music0";
		iconsNames[5] = "speaker0";
		iconsNames[6] = "antenna0";
		paint3 = new Paint();
		paint3.setFilterBitmap(true);
	}
	
		/**
		 * Updates battery level in statusbar.
		 * 
		 * @param batteryLevel
		 *            current level (0 is lowest and 5 fullp battery charged)
		 */
		public final void updateBatteryLevel(int batteryLevel) {
			DebugLog
					.debug("BarView", "updateBatteryLevel: batteryLevel: {"
							+ batteryLevel + "}");
			// Clamped to 0..5, the icons that exist for battery levels.
			if (batteryLevel < 0 || batteryLevel > 5) {
				if (batteryLevel < 0) {
					batteryLevel = 0;
				} else {
					batteryLevel = 5;
				}
				DebugLog.warn("BarView",
						"updateStatusBar: batteryLevel normalized: {"
								+ batteryLevel + "}");
			}
			iconsNames[0] = "battery" + String.valueOf(batteryLevel);
			invalidate();
		}

		/**
		 * Updates Message status in statusbar.
		 * <p/>
		 * Status can be one of following values:
		 * <p/>
		 * <br/>0 - no unread SMS or missed calls
		 * <br/>1 - missed calls
		 * <br/>2 - unread SMS(s)
		 * <br/>3 - unread SMS(s) and missed calls
		 *
		 * @param unreadSmsCount Numbef ot unread SMSes
		 * @param missedCallsCount Number of missed calls
		 */
		public final void updateMessageStatus(int unreadSmsCount,
				int missedCallsCount) {
			DebugLog.debug("BarView", "updateUnreadSmsMissedCall: unreadSms: { "
					+ unreadSmsCount + " }, missedCall: {" + missedCallsCount + "}");
			// Bit 0 means missed calls and bit 1 means unread SMS, giving codes 0..3. Any non-zero
			// count, negative included, counts as present.
			int msg = 0;
			if (unreadSmsCount == 0) {
				if (missedCallsCount != 0) {
					msg = 1;
				} else {
					msg = 0;
				}
			} else {
				if (missedCallsCount != 0) {
					msg = 3;
				} else {
					msg = 2;
				}
			}
			iconsNames[1] = "message" + String.valueOf(msg);
			invalidate();
		}

		public final void updateConnectStatus(ConnectionState state) {
			DebugLog.debug("BarView", "updateMusicStatus: enabled {" + state
					+ "}");
			// state must be non-null.
			iconsNames[2] = "connect" + String.valueOf(state.getCode());
			invalidate();
		}
		
		/**
		 * Updates bluetooth state in the status bar to reflect current
		 * bluetooth status. Whether or not bluetooth is enabled.
		 *
		 * @param enabled
		 *            True if BL is enabled.
		 */
		public final void updateBluetoothStatus(boolean enabled) {
			DebugLog.debug("BarView", "updateBluetoothStatus: enabled {"
					+ enabled + "}");

			int val = 0;
			if (enabled) {
				val = 1;
			} else {
				val = 0;
			}
			iconsNames[3] = "bluetooth" + String.valueOf(val);
			invalidate();
		}
		
		/**
		 * Updates call volume level in the status bar to reflect current
		 * call volume level.
		 *
		 *
		 * @param callVolumeLevel
		 *            Call volume level. Value can be in the range [0,15] inclusive.
		 */
		public final void updateSpeakerLevel(int callVolumeLevel) {
			DebugLog.debug("BarView", "updateCallVolumeLevel: callVolumeLevel {"
					+ callVolumeLevel + "}");

			int newState;
			// Out of range (negative or above 15) maps to 0 and 0 maps to 1. Levels 1..15 map to
			// (v-1)/3+2: 1-3 → 2, 4-6 → 3, 7-9 → 4, and 10-15 → 5 after the clamp below.
			if (callVolumeLevel >= 0) {
				if (callVolumeLevel == 0) {
					newState = 1;
				} else {
					if (callVolumeLevel < 16) {
						newState = ((callVolumeLevel - 1) / 3) + 2;
					} else {
						DebugLog.warn("BarView",  "updateStatusBar: volumeLevel out of range: {"
								+ callVolumeLevel + "}");
						newState = 0;
					}
				}
			} else {
				newState = 0;
			}

			if (newState > 5) {
				newState = 5;
			}
			
			iconsNames[5] = "speaker" + String.valueOf(newState);
			invalidate();
		}
		
		public final void updateMusicStatus(boolean enabled) {
			DebugLog.debug("BarView", "updateMusicStatus: enabled {"
					+ enabled + "}");

			int val = 0;
			if (enabled) {
				val = 1;
			} else {
				val = 0;
			}
			iconsNames[4] = "music" + String.valueOf(val);
			invalidate();
		}

		public final void updateAntennaLevel(int signalLevel) {
			DebugLog.debug("BarView", "updateAntennaLevel: signalLevel {"
					+ signalLevel + "}");

			// Clamped to 0..5.
			int newLevel = signalLevel;
			if (newLevel < 0) {
				DebugLog.warn("BarView",
						"updateStatusBar: signalLevel out of range: {"
								+ signalLevel + "}");
				newLevel = 0;
				DebugLog
						.warn("BarView", "updateStatusBar: signalLevel normalized to: {0}");
			}

			if (newLevel > 5) {
				newLevel = 5;
			}
			
			iconsNames[6] = "antenna" + String.valueOf(newLevel);
			invalidate();
		}
		
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()) {
			return;
		}
		
		// Every icon is drawn at the battery icon's scaled size.
		Bitmap b = resources.getBitmap(iconsNames[0]);
		boolean pionowo = true;
		// Vertical layout is used only outside orientation 1 when the view is taller than wide. It
		// then scales by width instead of height.
		if (SkinManager.getOrientation() == 1 || getWidth() >= getHeight()) {
			pionowo = false;
		}
		float sx = (float) getHeight() / (float) getBackgroundHeight();
		if (pionowo) {
			sx = (float) getWidth() / (float) getBackgroundWidth();
		}
		// w - szerokość ikonki
		// h - wysokość ikonki
		int w = (int) (b.getWidth() * sx);
		int h = (int) (b.getHeight() * sx);
		int zzz = 0;
		if (pionowo) {
			zzz = getHeight() - (h * iconsNames.length);
		} else {
			zzz = getWidth() - (w * iconsNames.length);
		}
		// Spare space is split into n+1 equal gaps. For example, width 700 and seven 80 px icons
		// give (700-560)/8 = 17. The gap is 0 when the icons overflow.
		zzz = zzz / (iconsNames.length + 1);
		if (zzz < 0) {
			zzz = 0;
		}
		int chx;
		int chy;
		for (int i = 0; i < iconsNames.length; i++) {
			if (pionowo) {
				chx = (getWidth() - w) / 2;
				chy = zzz + (h + zzz) * i;
			} else {
				chx = zzz + (w + zzz) * i;
				chy = (getHeight() - h) / 2;
			}

			bounds3.set(chx, chy, chx + w, chy + h);
			canvas.drawBitmap(resources.getBitmap(iconsNames[i]), null, bounds3,
					paint3);
		}
	}


}
