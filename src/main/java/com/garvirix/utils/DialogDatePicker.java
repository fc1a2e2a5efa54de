/*
 * Hands an inflated time_layout and a TiemI callback to Time1. The date that Time1 passes to
 * getdata replaces the text of the bound EditText.
 */
package com.garvirix.utils;

import android.app.Activity;
import android.widget.EditText;

import com.garvirix.ssdsss.R;

/**
 * 选择日期并把 "yyyy-MM-dd" 写入输入框
 */
public class DialogDatePicker {

	private Activity activity;
	private EditText editText;

	public DialogDatePicker(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void showDateTimePicker() {
		new Time1(activity, activity.getLayoutInflater().inflate(R.layout.time_layout, null),
				new TiemI() {
					public void getdata(String date) {
						editText.setText(date);
					}
				}).showDateTimePicker();
	}
}
