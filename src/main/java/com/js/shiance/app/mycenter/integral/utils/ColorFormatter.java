package com.js.shiance.app.mycenter.integral.utils;

import com.js.shiance.app.mycenter.integral.data.Entry;

/**
 * Interface for formatting colors based on Entry values.
 * 
 */
public interface ColorFormatter {

	/**
	 * Called when drawing a DataSet to query the color for a specific Entry.
	 * This method should return a color for the given position.
	 */
	public int getColor(Entry entry, int position);
}
