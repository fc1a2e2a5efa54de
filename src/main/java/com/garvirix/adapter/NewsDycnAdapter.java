/*
 * Draws each News in a two-line row, with the title in text1 and the summary in text2.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvirix.bean.News;

import java.util.List;

/**
 * 食安新闻列表：标题和摘要，读过的标题显示为灰色
 */
public class NewsDycnAdapter extends ItemListAdapter<News> {

	public NewsDycnAdapter(Context context, List<News> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		News news = list.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(news.getNewsTitle());
		// The color is set on every bind, in both branches, because a recycled row may still carry
		// the previous item's gray.
		title.setTextColor(news.isReaded() ? Color.GRAY : Color.BLACK);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(news.getNewsSummary());
		return convertView;
	}
}
