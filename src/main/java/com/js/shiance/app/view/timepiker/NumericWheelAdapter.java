/*
 * Supplies the integers from minValue to maxValue as wheel text, computing each one on demand from
 * its index.
 */
package com.js.shiance.app.view.timepiker;

import com.js.shiance.app.view.addresspiker.WheelAdapter;

/**
 * 从min到max（含）的整数滚轮数据
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 items, and index 0 is "1".
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		// The width in characters of the longer end, so a minus sign counts: -5 to 9 gives 2.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
