/*
 * Shows a date picker dialog built from a caller-supplied layout that holds year, month and day
 * wheels and two buttons. showDateTimePicker starts the wheels at today. setDays rebuilds the day
 * wheel whenever the year or month wheel moves, so its length fits that month. Wheel indexes are
 * offsets: the year index is the year minus START_YEAR, and month and day indexes are one less
 * than the shown value.
 */
package com.garvirix.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garvirix.ssdsss.R;
import com.zxing.view.NumericWheelAdapter;
import com.zxing.view.OnWheelChangedListener;
import com.zxing.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 用 time_layout 的年、月、日滚轮选一个日期，确定后把 "yyyy-MM-dd" 交给回调
 */
public class Time1 {

	/**
	 * Inclusive bounds of the year wheel; years outside them cannot be picked.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private Context context;
	private View view;
	private TiemI callback;
	private WheelView wv_year, wv_month, wv_day;

	public Time1(Context context, View timeLayoutView, TiemI callback) {
		this.context = context;
		this.view = timeLayoutView;
		this.callback = callback;
	}

	public void showDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// Today's year as an offset, e.g. 2014 - 1900 = 114.
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// Calendar.MONTH is zero-based, so it is already the wheel index: May is 4 and shows as 5.
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// Must run before setCurrentItem below, since the day wheel has no adapter until setDays
		// gives it one.
		setDays();
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		final Dialog dialog = new Dialog(context);
		dialog.setTitle("请选择日期");
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Indexes turn back into values: year 114, month 4 and day 19 give 2014-05-20.
				// Locale.US keeps the digits ASCII.
				callback.getdata(String.format(Locale.US, "%d-%02d-%02d",
						wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1,
						wv_day.getCurrentItem() + 1));
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The given layout view itself becomes the dialog content.
		dialog.setContentView(view);
		dialog.show();
	}

	// 日滚轮的天数随所选的年和月变化
	private void setDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 of the chosen month; the month index goes straight in as Calendar's zero-based
		// month.
		c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Keeps the day in range. With day 31 (index 30) selected and February 2015 chosen, max is
		// 28, so the wheel moves to index 27, the 28th; an index below max is left as is.
		if (day >= max) {
			wv_day.setCurrentItem(max - 1);
		}
	}
}
