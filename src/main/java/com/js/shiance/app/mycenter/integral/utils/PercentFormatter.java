/*
 * Formats a float with grouping separators and exactly one decimal digit, then appends " %"; for
 * example 1234.56 becomes "1,234.6 %" in an English locale.
 */
package com.js.shiance.app.mycenter.integral.utils;

import java.text.DecimalFormat;

/**
 * Special pre-formatter for Values that are used for drawing percentage value.
 * 
 */
public class PercentFormatter implements ValueFormatter {

	protected DecimalFormat mFormat;

	public PercentFormatter() {
		mFormat = new DecimalFormat("###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
