/*
 * Vertical strip that draws # and A–Z in equal slots. A touch's Y picks a slot, which is
 * highlighted, reported to the listener and shown in the optional TextView; lifting the finger
 * hides that view. choose holds the highlighted slot, and -1 means none.
 */
package com.js.shiance.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：按住或滑过某个字母时回调该字母，并在setTextView给的TextView中显示它
 */
public class SideBar1 extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private TextView textDialog;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 sp converted with scaledDensity, so the letters follow the user's font-size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xff2a9be8 : 0xff666666);
			// Each letter's baseline sits one descent above the bottom of its slot. A height of
			// 540 gives 20 px slots, so A (i = 1) sits just above y = 40.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With height 540 and 27 letters, y = 65 gives 65 / 540 × 27 = 3.25, so slot 3, which is
		// C. Touches far enough past either end give an index outside 0 to 26 and change nothing.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(VISIBLE);
			}
		}
		invalidate();
		// Returning true consumes every event, including DOWN, so the view keeps getting MOVE and
		// UP.
		return true;
	}
}
