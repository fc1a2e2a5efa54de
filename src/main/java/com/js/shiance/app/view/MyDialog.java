/*
 * Dialog whose only addition is a constructor passing the given theme resource on to Dialog.
 */
package com.js.shiance.app.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框，内容由调用者setContentView
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
