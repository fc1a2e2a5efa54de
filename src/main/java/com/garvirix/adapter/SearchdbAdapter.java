/*
 * Shows each OldSearch as one text row holding its getNameString(), drawn through
 * ItemListAdapter.textRow.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.bean.OldSearch;

import java.util.ArrayList;

/**
 * 历史搜索列表：每行是 "关键字--日期"
 */
public class SearchdbAdapter extends ItemListAdapter<OldSearch> {

	public SearchdbAdapter(Context context, ArrayList<OldSearch> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Whatever getNameString returns is shown as is, because the adapter adds no formatting.
		return textRow(convertView, parent, list.get(position).getNameString());
	}
}
