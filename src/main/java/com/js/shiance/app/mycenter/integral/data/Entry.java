/*
 * Immutable point: its value and x index are set once in the constructor and only read after that,
 * by LineData, LineDataSet and LineChart.
 */
package com.js.shiance.app.mycenter.integral.data;

/**
 * One point of a line: its value and the index of its x label.
 */
public class Entry {

	private float mVal;
	private int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}
}
