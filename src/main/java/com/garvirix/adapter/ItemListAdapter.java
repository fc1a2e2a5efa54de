/*
 * Holds the item list and an inflater shared by the list adapters. Subclasses supply getView,
 * usually through imageRow or textRow, which reuse convertView when the list recycles a row.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旧版列表适配器的公共部分：持有列表，并提供两种行视图（图片加名称、单行文字）
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<T> list;

	public ItemListAdapter(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in the new list reference instead of copying it, then tells the view to redraw. A null
	 * list would make getCount throw.
	 */
	public void changeValues(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// Ids are just positions, so they shift whenever the list changes; hasStableIds keeps
		// BaseAdapter's false.
		return position;
	}

	/** search_item 行：图片和名称 */
	protected View imageRow(View convertView, ViewGroup parent, String name, String imageUrl) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, parent, false);
			vh = new ViewHolder();
			vh.mImage = (ImageView) convertView.findViewById(R.id.iv_search_item);
			vh.mName = (TextView) convertView.findViewById(R.id.tv_search_item);
			// The holder kept in the tag saves two findViewById calls each time this row is
			// reused.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mName.setText(name);
		// Runs on every bind, so a reused row gets the new item's image and not the one it showed
		// before.
		ImageLoader.getInstance().displayImage(imageUrl, vh.mImage);
		return convertView;
	}

	/** simple_list_item_1 行：一行文字 */
	protected View textRow(View convertView, ViewGroup parent, String text) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}
}
