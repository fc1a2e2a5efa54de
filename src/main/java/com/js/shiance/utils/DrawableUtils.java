/*
 * Builds a new drawable on every call, so no two labels share one; the corner radius 8 and stroke
 * width 2 are in pixels, not dp.
 */
package com.js.shiance.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

	/** A rounded label background filled with fillColor and outlined in strokeColor. */
	public static GradientDrawable createGragientDrawable(int fillColor, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(8);
		drawable.setColor(fillColor);
		drawable.setStroke(2, strokeColor);
		return drawable;
	}
}
