/*
 * Lists past searches for a ListView. getView reuses rows through a ViewHolder kept in the row's
 * tag, sets the text, and installs a click listener that hands the row's HistorySearch to the
 * subclass's search_item. The list is held by reference, so changes made to it elsewhere show only
 * after notifyData or notifyDataSetChanged.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.search.bean.HistorySearch;

import java.util.List;

/**
 * Subclasses supply search_item, which runs when a history row is tapped. The row text is the
 * entry's getId value, or blank when that is empty.
 */
public abstract class SearchHistoryAdapter extends BaseAdapter {
	private List<HistorySearch> historyList;
	private Context mContext;

	/**
	 * historyList must be non-null here too, because getCount calls size on it.
	 */
	public SearchHistoryAdapter(Context mContext, List<HistorySearch> historyList) {
		this.historyList = historyList;
		this.mContext = mContext;
	}

	/**
	 * The list is kept by reference and must be non-null, since getCount reads its size.
	 */
	public void notifyData(List<HistorySearch> historyList) {
		this.historyList = historyList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the row's two child views, so a recycled row needs no findViewById.
	 */
	class ViewHolder {
		TextView tv_history_name;
		LinearLayout ll_item_search;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_search_history, null);
			viewHolder.tv_history_name = (TextView) convertView.findViewById(R.id.tv_item_search_history);
			viewHolder.ll_item_search = (LinearLayout) convertView.findViewById(R.id.ll_item_search);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// final so that the click listener below can capture it.
		final HistorySearch historySearch = historyList.get(position);
		// A null entry leaves the text the recycled row showed before, and tapping it passes null
		// to search_item.
		if (historySearch != null) {
			if(!TextUtils.isEmpty(historySearch.getId())){
				viewHolder.tv_history_name.setText(historySearch.getId());
			}else {
				viewHolder.tv_history_name.setText("");
			}
		}
		// The listener is replaced on every bind so a recycled row searches for the entry now at
		// its position.
		viewHolder.ll_item_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_item(historySearch);
				
			}
		});
		return convertView;
	}

	/**
	 * Receives the entry captured when the row was last bound.
	 */
	public abstract void search_item(HistorySearch historySearch);
}
