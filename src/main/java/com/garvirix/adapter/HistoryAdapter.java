/*
 * Shows each History as a single text row holding only its getName(), drawn through
 * ItemListAdapter.textRow.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.bean.History;

import java.util.List;

/**
 * 浏览历史列表：每行是 "商品名--日期"
 */
public class HistoryAdapter extends ItemListAdapter<History> {

	public HistoryAdapter(Context context, List<History> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indexes list directly by position, so list must be non-null and in step with getCount.
		return textRow(convertView, parent, list.get(position).getName());
	}
}
