/*
 * Shows each Search result as an image-and-name row through imageRow. The constructor takes an
 * ArrayList, but the base class stores it as a List.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.bean.Search;

import java.util.ArrayList;

/**
 * 搜索结果列表：商品图片和名称
 */
public class SearchAdapter extends ItemListAdapter<Search> {

	public SearchAdapter(Context context, ArrayList<Search> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Search search = list.get(position);
		return imageRow(convertView, parent, search.getName(), search.getImageUrl());
	}
}
