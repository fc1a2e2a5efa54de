/*
 * Drives the points screen end to end. A logged-in account opens My Center, and the click on the
 * points entry starts Activity_Integral. The test then builds that activity from the very intent
 * the click produced. Once the list adapter appears, it checks the total label and the chart built
 * by the first row's view, which holds at least two data sets.
 */
package com.js.shiance.app.mycenter.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.mycenter.integral.data.Entry;
import com.js.shiance.app.mycenter.integral.data.LineData;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_IntegralTest {

	@Test
	public void showsThePointsAndChartsThemByMonth() {
		// the stand-in gives a point for the day's first login
		Accounts.loggedIn();
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.ll_integral_fragment_mycenter).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Building from the captured intent, rather than from a bare one, keeps whatever extras
		// the My Center click attached.
		Activity_Integral activity = Robolectric.buildActivity(Activity_Integral.class, intent).setup().get();
		TextView total = (TextView) activity.findViewById(R.id.tv_integral);
		ListView list = (ListView) activity.findViewById(R.id.lv_integral);
		Wait.until(() -> list.getAdapter() != null);

		assertEquals(View.VISIBLE, total.getVisibility());
		assertEquals("1", total.getText().toString());
		// getView(0, null, list) inflates row 0 fresh, so the chart read below is the one the
		// adapter itself fills.
		View row = list.getAdapter().getView(0, null, list);
		LineData data = ((LineChart) row.findViewById(R.id.chart)).getData();
		assertEquals(14, data.getXVals().size());
		Entry point = data.getDataSets().get(0).getEntries().get(0);
		// The first entry of data set 0 sits at the current month plus one, because Calendar.MONTH
		// counts from zero: in March MONTH is 2, so the expected x-index is 3, and its value must
		// be 1.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, point.getXIndex());
		assertEquals(1f, point.getVal(), 0f);
		assertTrue(data.getDataSets().get(1).getEntries().size() == 12);
	}
}
