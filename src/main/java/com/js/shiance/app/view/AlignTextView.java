/*
 * Turns on inter-word justification only on API 26 (Android O) and later; older versions keep the
 * normal start-aligned text.
 */
package com.js.shiance.app.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView
 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
