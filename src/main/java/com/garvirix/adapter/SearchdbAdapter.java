package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.bean.OldSearch;

import java.util.ArrayList;

/**
 * 历史搜索列表：每行是 "关键字--日期"
 */
public class SearchdbAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OldSearch> list;

	public SearchdbAdapter(Context context, ArrayList<OldSearch> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getNameString());
		return convertView;
	}
}
