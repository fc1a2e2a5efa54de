/*
 * Tests WheelView on the time layout's month wheel, given a 1-to-12 numeric adapter (items 0 to
 * 11). A slow drag moves the selection one item per row crossed and reports each step, and the
 * ends stop the wheel unless it is cyclic. Out-of-range setCurrentItem calls are ignored, or
 * wrapped when cyclic, and a shorter adapter clamps the selection. Listener calls are logged as
 * old>new strings; JUnit makes a new instance per test, so the log starts empty.
 */
package com.js.shiance.app.view.timepiker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.garvirix.ssdsss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private final List<String> changes = new ArrayList<String>();

	private WheelView monthWheel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = LayoutInflater.from(activity).inflate(R.layout.time_layout, null);
		activity.setContentView(view);
		WheelView wheel = (WheelView) view.findViewById(R.id.month);
		wheel.setAdapter(new NumericWheelAdapter(1, 12));
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// The view is measured 600 px wide and at most 800 px high, then laid out, so the wheel
		// has a real size and item height before any touch is sent.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 600, view.getMeasuredHeight());
		return wheel;
	}

	/** Slow drag (no fling) of dy pixels, in steps a second apart. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Each move adds a quarter of dy one second after the last, slow enough that the tests
			// expect no fling; the UP lands at the full dy.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void draggingUpTwoRowsSelectsTheValueTwoLaterAndReportsEachStep() {
		WheelView wheel = monthWheel();
		wheel.setCurrentItem(3);
		// The clear drops whatever setCurrentItem(3) reported, so only the drag's steps are
		// compared.
		changes.clear();

		// Upward by two and a quarter rows from item 3: steps to 4 and to 5 are each reported, and
		// the extra quarter (integer h/4) is expected not to reach 6.
		drag(wheel, -2 * wheel.getItemHeight() - wheel.getItemHeight() / 4);

		assertEquals(5, wheel.getCurrentItem());
		assertEquals("[3>4, 4>5]", changes.toString());
	}

	@Test
	public void aWheelStopsAtItsEndsUnlessItIsCyclic() {
		WheelView wheel = monthWheel();
		drag(wheel, 3 * wheel.getItemHeight());
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCurrentItem(12);
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("[]", changes.toString());

		wheel.setCyclic(true);
		drag(wheel, wheel.getItemHeight());
		assertEquals(11, wheel.getCurrentItem());
		// On a cyclic wheel, 13 wraps around the 12 items to 1, just as dragging down one row from
		// item 0 wrapped to 11.
		wheel.setCurrentItem(13);
		assertEquals(1, wheel.getCurrentItem());
	}

	@Test
	public void aShorterAdapterKeepsTheCurrentItemInRange() {
		WheelView wheel = monthWheel();
		wheel.setCurrentItem(11);
		wheel.setAdapter(new NumericWheelAdapter(1, 28));
		assertEquals(11, wheel.getCurrentItem());
		wheel.setAdapter(new NumericWheelAdapter(1, 6));
		// With six items the highest index is 5, so 11 is pulled down to it; 28 items leave 11 as
		// it is.
		assertEquals(5, wheel.getCurrentItem());
	}
}
