package com.js.shiance.app.mycenter.integral.utils;

import com.js.shiance.app.mycenter.integral.data.LineData;
import com.js.shiance.app.mycenter.integral.data.LineDataSet;

/**
 * Interface that allows custom formatting of the maximum y-position of a line
 * in a filled line-chart.
 * 
 */
public interface FillFormatter {

	/**
	 * Returns the y-position of the highest filling-point of a LineDataSet.
	 */

	public float getFillLinePosition(LineDataSet dataSet, LineData data, float chartMaxY,
			float chartMinY);
}
