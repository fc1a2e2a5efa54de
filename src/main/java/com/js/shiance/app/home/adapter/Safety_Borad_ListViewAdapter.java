/*
 * Feeds a ListView with ranked product names. Each row is an inflated inflate_safety_borad_item
 * whose text is the 1-based rank followed by the ProductList name.
 */
package com.js.shiance.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.billboard.bean.ProductList;

import java.util.ArrayList;

/**
 * Rows of one ranking: the product names in rank order.
 */
public class Safety_Borad_ListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * May be null; getCount then reports 0, so no rows are drawn.
	 */
	private ArrayList<ProductList> listData;

	public Safety_Borad_ListViewAdapter(Context context, ArrayList<ProductList> listData) {
		mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only its text is reset below.
			convertView = View.inflate(mContext, R.layout.inflate_safety_borad_item, null);
		}
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_inflate_saftey_borad_item_type);
		// Position 0 shows "1. " and the name; a null name prints as null.
		tv_type.setText((position + 1) + ". " + listData.get(position).getName());
		return convertView;
	}
}
