/*
 * Base class for list rows that each draw a chart. Subclasses report their row type through
 * getItemType and build or recycle their view in getView from the LineData given to the
 * constructor.
 */
package com.js.shiance.app.mycenter.integral;

import android.content.Context;
import android.view.View;

import com.js.shiance.app.mycenter.integral.data.LineData;

/**
 * One row of the chart list. getItemType is the row's view type, from 0 to 2.
 */
public abstract class ChartItem {

	protected static final int TYPE_BARCHART = 0;
	protected static final int TYPE_LINECHART = 1;
	protected static final int TYPE_PIECHART = 2;

	/**
	 * Held by reference; LineChartItem passes this same object to its chart on every getView call.
	 */
	protected LineData mChartData;

	public ChartItem(LineData cd) {
		this.mChartData = cd;
	}

	public abstract int getItemType();

	public abstract View getView(int position, View convertView, Context c);
}
