/*
 * Supplies wheel rows from a fixed array, one row per element. Each row is a centred TextView
 * showing the element's String.valueOf text, so a null element shows as "null". A TextView passed
 * in as convertView is reused; otherwise a new one is built. The item count is the array length,
 * and observers are held in a DataSetObservable through register and unregister.
 */
package com.js.shiance.app.view.addresspiker.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮adapter，每项是显示toString()的TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context context;
	private T[] items;
	private DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array gives no view rather than throwing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		// Any convertView that is not a TextView is ignored and a fresh TextView is created.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText(String.valueOf(items[index]));
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
