/*
 * Pairs the x labels with the data sets and works out the y range across all sets. getYMin and
 * getYMax skip sets with no entries, whose own min and max would be the Float.MAX_VALUE sentinels,
 * and fall back to 0 when every set is empty. LineChart then widens that range to take in zero.
 */
package com.js.shiance.app.mycenter.integral.data;

import java.util.ArrayList;

/**
 * What a line chart shows: the x labels and the lines drawn over them.
 */
public class LineData {

	private ArrayList<String> mXVals;
	private ArrayList<LineDataSet> mDataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> sets) {
		mXVals = xVals;
		mDataSets = sets;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return mDataSets;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (LineDataSet set : mDataSets) {
			if (set.getEntries().size() > 0) {
				min = Math.min(min, set.getYMin());
			}
		}
		return min == Float.MAX_VALUE ? 0f : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : mDataSets) {
			if (set.getEntries().size() > 0) {
				max = Math.max(max, set.getYMax());
			}
		}
		return max == -Float.MAX_VALUE ? 0f : max;
	}
}
