/*
 * A picker wheel that draws the adapter's text around a centre row and moves between items by
 * touch. A GestureDetector feeds drags into doScroll and starts Scroller flings, which flingStep
 * replays on each animation frame. doScroll turns pixel movement into whole item steps, keeps the
 * remainder in scrollingOffset, and notifies the change listeners whenever currentItem moves. When
 * a drag ends without a fling, or when a fling finishes, justify snaps to the nearest item. Cyclic
 * wheels wrap indices modulo the item count; other wheels stop at the first and last items.
 */
package com.js.shiance.app.view.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.js.shiance.app.view.addresspiker.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：拖动或快速滑动切换当前项，停下时对齐到最近的一项；当前项改变时通知监听
 */
public class WheelView extends View {
	private static final int ITEM_COLOR = 0xff888888;
	private static final int VALUE_COLOR = 0xff111111;
	private static final int LINE_COLOR = 0xff2a9be8;

	/** 文字大小（像素） */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private boolean isCyclic;
	private String label;
	private int currentItem;
	private int visibleItems = 5;
	/** 当前项相对中心的偏移（像素），向下为正 */
	private int scrollingOffset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * The Scroller's Y at the previous fling step. Flings start at 0, so each step scrolls by the
	 * difference from this value.
	 */
	private int lastScrollY;

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				// When a non-cyclic wheel reaches an end, the fling is stopped at once instead of
				// running on at the boundary.
				boolean atEnd = doScroll(y - lastScrollY);
				lastScrollY = y;
				if (atEnd) {
					scroller.forceFinished(true);
				}
			}
			if (scroller.isFinished()) {
				justify();
			} else {
				postOnAnimation(this);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text is 20 scaled pixels high, and getItemHeight makes each row twice that.
		TEXT_SIZE = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling and its pending frame callback, so the wheel holds
				// still under the finger.
				scroller.forceFinished(true);
				removeCallbacks(flingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one, so it is negated:
				// dragging down gives a positive delta and moves toward earlier items.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7ffffff, 0x7ffffff);
				postOnAnimation(flingStep);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		adapterChanged();
	}

	/** 数据换了：当前项落到新的范围内，重新布局 */
	protected void adapterChanged() {
		int count = getItemsCount();
		// A current item now out of range is clamped to the last item, or to 0 when the wheel is
		// empty; the listeners are not told.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	protected int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	protected String getItemText(int index) {
		return adapter.getItem(index);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时，循环的滚轮取模，不循环的滚轮不变
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps cyclic indices: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	/** 按像素滚动；每滚过一项的高度，当前项移动一项。不循环的滚轮到头时返回true */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows step and the remainder stays
		// in scrollingOffset. Example: with row height 80 at item 3, delta +100 gives steps 1,
		// item 2 and offset 20; delta -100 gives steps -1, item 4 and offset -20.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At either end the steps are cut to the rows actually available, so the offset keeps
			// only the leftover.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		boolean atEnd = false;
		// Pulling a non-cyclic wheel past its first or last item discards the offset and reports
		// the end. For example, at item 0 a delta of +30 leaves offset 0 and returns true.
		if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			atEnd = true;
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, pos);
		}
		invalidate();
		return atEnd;
	}

	/** 停下时对齐到最近的一项 */
	private void justify() {
		int half = getItemHeight() / 2;
		// Past half a row, the wheel scrolls the rest of the way so doScroll steps one item.
		// Example: with row 80 and offset 50, doScroll(30) reaches 80, steps back one item, and
		// leaves offset 0.
		if (scrollingOffset > half) {
			doScroll(getItemHeight() - scrollingOffset);
		} else if (scrollingOffset < -half) {
			doScroll(-getItemHeight() - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops parents such as scroll views from taking over a gesture that starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Snaps only when no fling is running; a running fling calls justify itself when it
		// finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int maxLength = adapter != null ? adapter.getMaximumLength() : 0;
		int count = getItemsCount();
		for (int i = 0; adapter == null && i < count && i < 100; i++) {
			String text = getItemText(i);
			maxLength = Math.max(maxLength, text == null ? 0 : text.length());
		}
		// Allows two widths of "0" per character of the longest item, plus the label: a maximum
		// length of 2 gives four digit widths.
		float textWidth = paint.measureText("0") * Math.max(maxLength, 1) * 2;
		if (label != null) {
			textWidth += paint.measureText(label);
		}
		int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
		// The height fits visibleItems rows: 5 rows at TEXT_SIZE 40 give 400 pixels plus padding.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		paint.setColor(LINE_COLOR);
		// The two lines frame the centre row and are one row apart.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (count == 0) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		// One extra row is drawn above and below the visible count so that rows sliding in during
		// a scroll already exist: 5 visible items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = getItemText(index);
			if (text == null) {
				continue;
			}
			// The label is appended only to the centre row, which is also the only row drawn in
			// the darker colour.
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(i == 0 ? VALUE_COLOR : ITEM_COLOR);
			// Each row sits i rows from the centre, shifted by the live scroll offset, with the
			// same ascent and descent centring used for the text baseline.
			float y = centerY + i * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
