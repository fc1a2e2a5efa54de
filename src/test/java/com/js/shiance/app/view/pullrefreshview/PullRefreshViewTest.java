/*
 * Tests PullRefreshView's two triggers on a three-row list inside a real activity. Load-more fires
 * when a layout pass finds the bottom reached; it fires once until stopLoadMore re-arms it, and
 * never while disabled. A long downward drag fires the pull-down refresh, while startPullRefresh
 * only shows the header. The listeners just count calls in refreshes and loads.
 */
package com.js.shiance.app.view.pullrefreshview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshViewTest {
	private PullRefreshView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullRefreshView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onPullDownRefresh(PullRefreshView refreshView) {
				refreshes++;
			}
		});
		list.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(PullRefreshView refreshView) {
				loads++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void relayout() {
		// requestLayout followed by idle runs a full layout pass, which is when the tests expect
		// the view to notice that the bottom row is on screen.
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reachingTheBottomLoadsTheNextPageOnceUntilStopLoadMore() {
		assertEquals(0, loads);
		list.setLoadMoreEnable(true);
		relayout();
		assertEquals(1, loads);
		relayout();
		assertEquals(1, loads);

		list.stopLoadMore();
		relayout();
		assertEquals(2, loads);

		list.stopLoadMore();
		list.setLoadMoreEnable(false);
		relayout();
		assertEquals(2, loads);
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesButStartPullRefreshOnlyShowsIt() {
		list.startPullRefresh();
		assertEquals(0, refreshes);
		// stopPullRefresh(0) returns the list to idle before the real drag, so the drag alone
		// accounts for the one refresh.
		list.stopPullRefresh(0);

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Ten moves, 40 px apart, carry the finger from y 10 to y 410, a 400 px pull that ends in
		// an UP at the same spot.
		for (int y = 50; y <= 410; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 410, 0));
		assertEquals(1, refreshes);
	}
}
