/*
 * List row that holds one LineChart. On first use, getView inflates list_item_linechart and caches
 * the chart in a ViewHolder tag. On every call, recycled or not, it hands the stored LineData to
 * the chart, so a reused row shows this item's data rather than the last one's. getItemType
 * reports TYPE_LINECHART.
 */
package com.js.shiance.app.mycenter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.integral.data.LineData;

/**
 * A list row that shows one line chart.
 */
public class LineChartItem extends ChartItem {

	public LineChartItem(LineData cd, Context c) {
		super(cd);
	}

	@Override
	public int getItemType() {
		return TYPE_LINECHART;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
			holder.chart = (LineChart) convertView.findViewById(R.id.chart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.chart.setData(mChartData);
		return convertView;
	}

	private static class ViewHolder {
		LineChart chart;
	}
}
