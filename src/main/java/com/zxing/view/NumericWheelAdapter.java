package com.zxing.view;

/**
 * 从 min 到 max 的整数
 */
public class NumericWheelAdapter extends com.js.shiance.app.view.timepiker.NumericWheelAdapter {

	public NumericWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}
}
