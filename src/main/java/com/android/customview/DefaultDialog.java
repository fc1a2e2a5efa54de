/*
 * Passes the context and theme straight to AlertDialog's protected constructor and adds no
 * behavior of its own.
 */
package com.android.customview;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog that DefaultDialogBuilder fills: an AlertDialog in the given theme.
 */
public class DefaultDialog extends AlertDialog {

	public DefaultDialog(Context context, int style) {
		super(context, style);
	}
}
