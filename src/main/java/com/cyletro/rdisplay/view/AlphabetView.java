/*
 * Draws letters as a grid of rows, four rows outside orientation 1 and six in it, spreading each
 * row's letters evenly across the width and greying out disabled letters. setAlphabet fills in the
 * letter count for each row; until it is called every count is zero, so only the background is
 * drawn. Letters are taken in order across the rows, so the row counts sum to the alphabet length.
 */
package com.cyletro.rdisplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;

import com.cyletro.rdisplay.SkinManager;
import com.cyletro.rdisplay.util.GraphicsUtils;

public class AlphabetView extends BaseLayout {

	private float letterSize;
	private String alphabet;
	private int groupSizes[];
	private boolean[] letterEnabled;

	/**
	 * Half-transparent grey used for disabled letters.
	 */
	private int disabledColor;

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		letterSize = 80;
		disabledColor = 0x80808080;
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		if (SkinManager.getOrientation() != 1) {
			groupSizes = new int[4];
		} else {
			groupSizes = new int[6];
		}
		alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		letterEnabled = new boolean[alphabet.length()];
		for (int i = 0; i < alphabet.length(); i++) {
			letterEnabled[i] = true;
		}
	}

	public final void setAlphabet(String newAlphabet, boolean[] letterEnabled) {
		// A non-empty alphabet needs a letterEnabled array of the same length; a null or empty
		// alphabet is stored as the empty string.
		if ((newAlphabet != null) && (newAlphabet.length() > 0) && ((letterEnabled == null) || (newAlphabet.length() != letterEnabled.length))){
			throw new IllegalArgumentException(
					"setAlphabet: alphabet and letterEnabled have to be of the same size!");
		}
		this.alphabet = newAlphabet != null ? newAlphabet : "";
		this.letterEnabled = letterEnabled;
		
		int groupsCount = groupSizes.length;
		// When 4 letters a row fit, rows are filled 4 at a time, the remainder goes into the next
		// row, and later rows get 0. For example, 10 letters in 6 rows gives 4,4,2,0,0,0.
		if (alphabet.length() < 4 * groupsCount) {
			int tmp = alphabet.length();
			for (int i = 0; i < groupsCount; i++) {
				if (tmp >= 4) {
					groupSizes[i] = 4;
					tmp -= 4;
				} else {
					if (tmp > 0) {
						groupSizes[i] = tmp;
						tmp -= tmp;
					} else {
						groupSizes[i] = 0;
					}
				}
			}
		} else {
			// When there are enough letters for more than four per row, they are split evenly and
			// the extra letters go to the last rows: 26 letters in 6 rows gives 4,4,4,4,5,5, and
			// in 4 rows gives 6,6,7,7.
			int groupSize = newAlphabet.length()/groupsCount;
			int leftLetters = newAlphabet.length()%groupsCount;
			
			for (int i = 0; i < groupsCount; i++) {
				groupSizes[i] = i < groupsCount - leftLetters ? groupSize : groupSize+1;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode()) {
			return;
		}

		paint.setColor(resources.getPrimaryColor());
		paint.setTypeface(resources.getTypeface());
		float sy = (float) getHeight() / (float) getBackgroundHeight();
		paint.setTextSize(sy * letterSize);
		
		int letterIdx = 0;
		int groupsCount = groupSizes.length;
		FontMetrics metrics = paint.getFontMetrics();
		float third = Math.abs(metrics.leading);
		// Row height is the view height, less the font leading at top and bottom, divided among
		// the rows. The baseline within a row comes from GraphicsUtils.centerTextBaseline.
		float groupSize = (getHeight() - 2 * third) / (groupsCount);
		int baseline = (int) GraphicsUtils.centerTextBaseline(
				(float) groupSize,
				metrics, true);
		for (int i = 0; i < groupsCount; i++) {
			int groupSizeLetters = groupSizes[i];
			// A row with zero letters gives an infinite float here, but its inner loop does not
			// run.
			float sizePerGroupLetter = (float)getWidth()/(float)groupSizeLetters;
			for (int j = 0; j < groupSizeLetters; j++) {
				String letter = alphabet.substring(letterIdx, letterIdx + 1);
				// Each letter sits at the centre of its cell: 4 letters across 480 pixels land at
				// 60, 180, 300 and 420.
				float x = sizePerGroupLetter * (float)j + sizePerGroupLetter/2;
				float y = i*groupSize + third + baseline;
				y = (int)y;
				x = (int)x;
				int color = letterEnabled[letterIdx] ? resources.getPrimaryColor() : disabledColor;
				paint.setColor(color);
				canvas.drawText(letter, x, y, paint);
				letterIdx++;
			}
		}
	}
	
}
