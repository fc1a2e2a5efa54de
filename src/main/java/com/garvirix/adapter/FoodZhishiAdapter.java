package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.bean.KnowItem;

import java.util.List;

/**
 * 知识百科列表：检测项目名称和简介
 */
public class FoodZhishiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KnowItem> list;

	public FoodZhishiAdapter(Context context, List<KnowItem> list) {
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
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		KnowItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getKeyWork());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getBriefing());
		return convertView;
	}
}
