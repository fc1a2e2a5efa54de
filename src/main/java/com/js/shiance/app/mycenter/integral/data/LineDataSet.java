/*
 * One line's entries plus the drawing settings LineChart reads: line width, circle size, circle
 * colour, segment colours, and flags for cubic curves and value labels. The defaults give a 1 dp
 * line, 3 dp circles, one colour for every segment, straight segments and visible values. The
 * setters only store values and do not redraw anything.
 */
package com.js.shiance.app.mycenter.integral.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a chart: its points and how it is drawn. Widths and sizes are in dp.
 */
public class LineDataSet {

	private ArrayList<Entry> mEntries;
	private String mLabel;
	private float mLineWidth = 1f;
	private float mCircleSize = 3f;
	private int mCircleColor = Color.rgb(140, 234, 255);
	private int mHighLightColor = Color.rgb(255, 187, 115);
	private List<Integer> mColors;
	private boolean mDrawCubic;
	private boolean mDrawValues = true;
	private boolean mHighlightEnabled = true;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		// A null list becomes an empty one; otherwise the caller's list is kept rather than
		// copied, so later changes to it show up here.
		mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
		mLabel = label;
		mColors = new ArrayList<Integer>();
		mColors.add(Color.rgb(140, 234, 255));
	}

	public ArrayList<Entry> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	/**
	 * Returns Float.MAX_VALUE for an empty set, and getYMax returns -Float.MAX_VALUE; LineData
	 * checks for empty sets before using either.
	 */
	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (Entry e : mEntries) {
			min = Math.min(min, e.getVal());
		}
		return min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (Entry e : mEntries) {
			max = Math.max(max, e.getVal());
		}
		return max;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	/**
	 * Replaces the list outright, which drops the default colour.
	 */
	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	/** The colour of the segment that ends at point index. */
	public int getColor(int index) {
		// Colours repeat by modulo, so with three colours index 4 uses colour 1. The list must not
		// be empty, because an int modulo by zero throws ArithmeticException.
		return mColors.get(index % mColors.size());
	}

	public void setDrawCubic(boolean enabled) {
		mDrawCubic = enabled;
	}

	public boolean isDrawCubicEnabled() {
		return mDrawCubic;
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}
}
