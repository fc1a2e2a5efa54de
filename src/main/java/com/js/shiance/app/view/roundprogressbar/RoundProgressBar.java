/*
 * Draws a ring-shaped progress meter: a full background circle, then an arc in the progress colour
 * running clockwise from twelve o'clock, then, optionally, the percentage as centred text.
 * Colours, stroke width, text size and max come from XML attributes, with size defaults scaled by
 * screen density. The setters change the progress or colours and redraw.
 */
package com.js.shiance.app.view.roundprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garvirix.ssdsss.R;

/**
 * 圆环进度条：底环颜色、进度颜色，中间可显示百分比
 */
public class RoundProgressBar extends View {
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private float max;
	private boolean textIsDisplayable;
	private float progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xffdddddd);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xff2a9be8);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 4 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xff333333);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_progressmax, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		a.recycle();
	}

	/** 进度；圆环最多画满一圈，文字显示实际百分比 */
	public void setProgress(float progress) {
		// Only negative values are clamped; a value above max is kept, so the text can show more
		// than 100%.
		this.progress = Math.max(0, progress);
		invalidate();
	}

	public void setCricleColor(int color) {
		roundColor = color;
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		roundProgressColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Pulling the radius in by half the stroke width keeps the ring's outer edge inside the
		// view.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The sweep is the capped fraction of a full turn: with max 100, progress 25 sweeps 90
		// degrees and progress 150 sweeps 360.
		canvas.drawArc(oval, -90, 360 * Math.min(progress, max) / max, false, paint);
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text uses the uncapped value, so progress 150 of 100 shows "150%". Subtracting
			// half of descent plus ascent centres the glyphs vertically on cy.
			String text = Math.round(progress * 100 / max) + "%";
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
