/*
 * Subclass of the time picker's WheelView that overrides the base hooks for item count and item
 * text to read from a WheelViewAdapter. It also reports value changes to a listener list of its
 * own.
 */
package com.js.shiance.app.view.addresspiker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.js.shiance.app.view.addresspiker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址滚轮：数据来自WheelViewAdapter，滚动与对齐同时间滚轮
 */
public class WheelView extends com.js.shiance.app.view.timepiker.WheelView {
	private WheelViewAdapter viewAdapter;
	private View itemView;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// itemView is the recycled view passed back to the adapter. It is dropped when the adapter
		// changes, so a view from the old adapter is never reused.
		itemView = null;
		adapterChanged();
	}

	@Override
	protected int getItemsCount() {
		// With no adapter the wheel has zero items.
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected String getItemText(int index) {
		// One view is reused for every index. The text is read from it only when the adapter
		// returns a TextView; otherwise null is returned.
		itemView = viewAdapter.getItem(index, itemView, null);
		return itemView instanceof TextView ? ((TextView) itemView).getText().toString() : null;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		// The base class's listeners run first, then the ones added here, in the order they were
		// added.
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
