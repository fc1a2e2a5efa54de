/*
 * Adapter over HistoryList rows that overrides getContentView, declared by BaseAdapterShowNoMore.
 * Each row shows the product name and the view time, formatted from epoch milliseconds. Recycled
 * rows are reused through a ViewHolder kept in the view's tag. notifyData replaces the list
 * reference and asks for a redraw.
 */
package com.js.shiance.app.mycenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.history.bean.HistoryList;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per browsed product: its name and when it was viewed (userTime, epoch milliseconds).
 */
public class HistoryListViewAdapter extends BaseAdapterShowNoMore {

	private Context mContext;
	private List<HistoryList> listData;

	public HistoryListViewAdapter(Context ctx, List<HistoryList> listData) {
		super(ctx);
		this.mContext = ctx;
		this.listData = listData;
	}

	public void notifyData(List<HistoryList> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_history_item, null);
			holder.tv_history_name = (TextView) convertView.findViewById(R.id.tv_history_name);
			holder.tv_history_time = (TextView) convertView.findViewById(R.id.tv_history_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryList item = listData.get(position);
		holder.tv_history_name.setText(item.getProductName());
		String time = item.getUserTime();
		// A null or empty time clears the text, so a recycled row never keeps the previous item's
		// time.
		if (!TextUtils.isEmpty(time)) {
			// A new formatter is built per row, using the device's default time zone and locale.
			// userTime must be a decimal count of milliseconds, because Long.parseLong throws
			// NumberFormatException on any other text.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			holder.tv_history_time.setText(dateFormat.format(new Date(Long.parseLong(time))));
		} else {
			holder.tv_history_time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_history_name;
		TextView tv_history_time;
	}
}
