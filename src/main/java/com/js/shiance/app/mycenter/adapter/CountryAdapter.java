/*
 * Binds a list of Country to item_choosecountry_country rows and reuses recycled rows through a
 * ViewHolder kept in the view's tag. For each row, getView asks getPositionForSection for the
 * first row with the same leading letter and shows the letter header only when that row is the
 * current one. Headers therefore come out right only when the list is grouped by sortLetters.
 * notifyData replaces the whole list and asks for a redraw.
 */
package com.js.shiance.app.mycenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.addresspiker.bean.Country;

import java.util.List;

/**
 * The country list of Activity_ChooseCountry, sorted by letter; the first row of each letter shows
 * the letter above it.
 */
public class CountryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Country> list;

	public CountryAdapter(Context context, List<Country> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * Keeps the passed reference rather than a copy, so later changes to that list show up on the
	 * next redraw.
	 */
	public void notifyData(List<Country> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_choosecountry_country, null);
			holder = new ViewHolder();
			holder.contactitem_catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			holder.tv_item_country = (TextView) convertView.findViewById(R.id.tv_item_country);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Country country = list.get(position);
		String letter = country.getSortLetters();
		// Example: with the letters A, A, B, rows 0 and 2 show a header and row 1 hides it.
		// charAt(0) is called here without the null and length check that getPositionForSection
		// makes, so every country needs a non-empty sortLetters.
		if (position == getPositionForSection(letter.charAt(0))) {
			holder.contactitem_catalog.setVisibility(View.VISIBLE);
			holder.contactitem_catalog.setText(letter);
		} else {
			holder.contactitem_catalog.setVisibility(View.GONE);
		}
		holder.tv_item_country.setText(country.getName());
		return convertView;
	}

	/**
	 * The first row whose letter starts with section, or -1.
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan on every call, so each getView can cost one full pass over the
		// list.
		for (int i = 0; i < getCount(); i++) {
			String letter = list.get(i).getSortLetters();
			if (letter != null && letter.length() > 0 && letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView contactitem_catalog;
		TextView tv_item_country;
	}
}
