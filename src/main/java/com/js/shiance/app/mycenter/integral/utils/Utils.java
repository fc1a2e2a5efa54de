/*
 * Keeps one context's display metrics in a static field so chart code can turn dp into pixels
 * without a context.
 */
package com.js.shiance.app.mycenter.integral.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density for the chart, taken once from a context.
 */
public abstract class Utils {

	private static DisplayMetrics mMetrics;

	public static void init(Context context) {
		mMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Before init runs, returns dp unchanged; afterwards 10 dp at density 2.0 gives 20 px.
	 */
	public static float convertDpToPixel(float dp) {
		if (mMetrics == null) {
			return dp;
		}
		return dp * mMetrics.density;
	}
}
