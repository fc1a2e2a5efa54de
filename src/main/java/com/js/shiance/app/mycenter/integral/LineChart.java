/*
 * Custom View that paints a LineData in onDraw; setData stores the data and calls invalidate so
 * the next frame redraws. Drawing makes three passes over one canvas: evenly spaced grid lines
 * with their values at the left edge, one label centred on each x column, then each data set. For
 * each set, a copy of its entries sorted by x index is joined by straight or cubic segments and
 * topped with circles and optional value text. The y range always starts at or below zero and
 * spans at least GRID_LINES units.
 */
package com.js.shiance.app.mycenter.integral;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.js.shiance.app.mycenter.integral.data.Entry;
import com.js.shiance.app.mycenter.integral.data.LineData;
import com.js.shiance.app.mycenter.integral.data.LineDataSet;
import com.js.shiance.app.mycenter.integral.utils.Utils;
import com.js.shiance.app.mycenter.integral.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Draws the lines of a LineData over its x labels: a grid with y values on the left, each line
 * through its points in x order, a circle on each point and, where asked, the value above it.
 */
public class LineChart extends View {

	/**
	 * The number of gaps between grid lines; the loop draws GRID_LINES + 1 lines, the lowest one
	 * at yMin.
	 */
	private static final int GRID_LINES = 4;

	private LineData mData;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGridPaint = new Paint();
	/**
	 * Prints values with grouping and no decimals; under DecimalFormat's default half-even
	 * rounding, 1234.6 prints as 1,235.
	 */
	private ValueFormatter mValueFormatter = new ValueFormatter() {
		private final DecimalFormat format = new DecimalFormat("###,###,##0");

		@Override
		public String getFormattedValue(float value) {
			return format.format(value);
		}
	};

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		Utils.init(context);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(Utils.convertDpToPixel(10f));
		mGridPaint.setColor(Color.LTGRAY);
	}

	public void setData(LineData data) {
		mData = data;
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fewer than two x labels would make stepX divide by zero, so nothing is drawn.
		if (mData == null || mData.getXVals() == null || mData.getXVals().size() < 2) {
			return;
		}
		float left = Utils.convertDpToPixel(32f);
		float right = getWidth() - Utils.convertDpToPixel(8f);
		float top = Utils.convertDpToPixel(16f);
		float bottom = getHeight() - Utils.convertDpToPixel(20f);
		// Example: values from 10 to 80 give yMin 0 and yMax 80, with grid values 0, 20, 40, 60
		// and 80. All-zero values, or no entries at all, give yMax 4, so yMax - yMin is never zero
		// and scaleY stays finite.
		float yMin = Math.min(0f, mData.getYMin());
		float yMax = Math.max(mData.getYMax(), yMin + GRID_LINES);
		// Example: five labels across 400 px of plot width give a stepX of 100, so x index 3 sits
		// 300 px right of left.
		float stepX = (right - left) / (mData.getXVals().size() - 1);
		float scaleY = (bottom - top) / (yMax - yMin);

		for (int i = 0; i <= GRID_LINES; i++) {
			float value = yMin + (yMax - yMin) * i / GRID_LINES;
			float y = bottom - (value - yMin) * scaleY;
			canvas.drawLine(left, y, right, y, mGridPaint);
			// Each value is drawn from x 0, in the left margin, with its baseline on its grid
			// line.
			canvas.drawText(mValueFormatter.getFormattedValue(value), 0, y, mTextPaint);
		}
		for (int i = 0; i < mData.getXVals().size(); i++) {
			String label = mData.getXVals().get(i);
			// Each label is centred on its column, with its baseline 4 dp above the view's bottom
			// edge.
			canvas.drawText(label, left + i * stepX - mTextPaint.measureText(label) / 2,
					getHeight() - Utils.convertDpToPixel(4f), mTextPaint);
		}
		for (LineDataSet set : mData.getDataSets()) {
			// Sorting a copy leaves the set's own entry order untouched while segments are drawn
			// from left to right.
			ArrayList<Entry> entries = new ArrayList<Entry>(set.getEntries());
			Collections.sort(entries, new Comparator<Entry>() {
				@Override
				public int compare(Entry a, Entry b) {
					return a.getXIndex() - b.getXIndex();
				}
			});
			mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
			// The previous point; it is read only from the second entry on, when i > 0.
			float px = 0, py = 0;
			for (int i = 0; i < entries.size(); i++) {
				float x = left + entries.get(i).getXIndex() * stepX;
				float y = bottom - (entries.get(i).getVal() - yMin) * scaleY;
				if (i > 0) {
					Path path = new Path();
					path.moveTo(px, py);
					if (set.isDrawCubicEnabled()) {
						// Both control points sit at the horizontal midpoint, one at the start
						// height and one at the end height, so the curve leaves and enters each
						// point horizontally.
						path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
					} else {
						path.lineTo(x, y);
					}
					// The segment ending at point i takes colour i; with two colours, segments
					// ending at odd points get the second colour and those ending at even points
					// the first.
					mLinePaint.setColor(set.getColor(i));
					canvas.drawPath(path, mLinePaint);
				}
				px = x;
				py = y;
			}
			// The paint is shared, so it switches to FILL for the circles and back to STROKE at
			// the end; without that reset, the next set's lines would be drawn filled.
			mLinePaint.setStyle(Paint.Style.FILL);
			mLinePaint.setColor(set.getCircleColor());
			for (Entry e : entries) {
				float x = left + e.getXIndex() * stepX;
				float y = bottom - (e.getVal() - yMin) * scaleY;
				// Circle size is a diameter in dp, so half of it converted to pixels is the
				// radius.
				canvas.drawCircle(x, y, Utils.convertDpToPixel(set.getCircleSize()) / 2, mLinePaint);
				if (set.isDrawValuesEnabled()) {
					String value = mValueFormatter.getFormattedValue(e.getVal());
					// The value text is centred on its point, with its baseline 6 dp above it.
					canvas.drawText(value, x - mTextPaint.measureText(value) / 2,
							y - Utils.convertDpToPixel(6f), mTextPaint);
				}
			}
			mLinePaint.setStyle(Paint.Style.STROKE);
		}
	}
}
