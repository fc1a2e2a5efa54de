package com.js.shiance.app.mycenter.integral.utils;

/**
 * Interface that allows custom formatting of all value float that are shown in
 * the chart.
 * 
 */
public interface ValueFormatter {

	/**
	 * returns a string containing a formatted float value
	 */
	public String getFormattedValue(float value);
}
