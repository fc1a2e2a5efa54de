/*
 * Lists KnowItem entries in the platform's two-line row and reuses the recycled view when one is
 * given.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvirix.bean.KnowItem;

import java.util.List;

/**
 * 知识百科列表：检测项目名称和简介
 */
public class FoodZhishiAdapter extends ItemListAdapter<KnowItem> {

	public FoodZhishiAdapter(Context context, List<KnowItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_2 supplies text1 for getKeyWork and text2 for getBriefing. Both
			// views are looked up again on each call, since no holder is kept.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		KnowItem item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getKeyWork());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getBriefing());
		return convertView;
	}
}
