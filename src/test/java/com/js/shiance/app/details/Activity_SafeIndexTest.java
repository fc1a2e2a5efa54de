/*
 * Drives the safety-index screen from the way a user reaches it: open product 1001's details, tap
 * its safety-number field, and build the screen from the intent that tap started. The tests check
 * the report list and the summary of tested items, search reports by a typed date, open a report
 * as a PDF, and apply for a report through a popup and a dialog. They also pick a report by its
 * count and check the date wheel's starting year. Results that load after a click are read through
 * Wait.until rather than at once.
 */
package com.js.shiance.app.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.timepiker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_SafeIndexTest {

	/**
	 * The screen is built only from the intent the details screen really started, so it gets the
	 * extras that production code sets; getNextStartedActivity also removes that intent from the
	 * queue.
	 */
	private static Activity_SafeIndex open() {
		Activity_CommodityDetails details = Activity_CommodityDetailsTest.open(1001);
		details.findViewById(R.id.tv_commodity_details_safenumber).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		return Robolectric.buildActivity(Activity_SafeIndex.class, intent).setup().get();
	}

	/**
	 * Gets a fresh row for the position from the adapter, so the check does not depend on which
	 * rows the ListView has laid out, and returns the text of the given view in that row.
	 */
	private static String row(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void showsReportsQueriesByDateOpensThePdfAndAppliesForAReport() {
		final Activity_SafeIndex screen = open();
		final ListView list = (ListView) screen.findViewById(R.id.lv_safeindex_report);
		assertEquals("蛋白质", row(list, 0, R.id.tv_test_project));
		// the items every kind of report tested, each once
		assertEquals(screen.getString(R.string.safeindex_information_before) + "蛋白质、菌落总数、三聚氰胺"
				+ screen.getString(R.string.safeindex_information_next),
				((TextView) screen.findViewById(R.id.tv_safeindex_information)).getText().toString());

		((TextView) screen.findViewById(R.id.et_safeindex_input)).setText("2014-03-01");
		// The search result is read from the last row's latest-report line; startsWith is used
		// because the row text goes on past the date.
		screen.findViewById(R.id.iv_safeindex_search).performClick();
		final String found = screen.getString(R.string.str_recent_self_rpt) + "2014-03-01";
		Wait.until(() -> row(list, list.getAdapter().getCount() - 1, R.id.tv_last_test_rpt).startsWith(found));

		screen.findViewById(R.id.tv_self_report).performClick();
		Wait.until(() -> {
			// peekNextStartedActivity leaves the intent in the queue, so every poll sees the same
			// one until the PDF screen is started.
			Intent next = shadowOf(screen).peekNextStartedActivity();
			return next != null && MuPDFActivity.class.getName().equals(next.getComponent().getClassName());
		});

		screen.findViewById(R.id.tv_apply_report).performClick();
		// The choice of applicant appears in a popup window, found through the application's
		// latest popup rather than through the activity.
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.tv_company_censorrpt).performClick();
		// an earlier run against the same stand-in has already applied: then it says so
		final String applied = screen.getString(R.string.apply_success);
		final String repeated = screen.getString(R.string.apply_repeat);
		// Either message counts as success, because applying again for the same report shows the
		// repeat message instead.
		Wait.until(() -> {
			Dialog shown = ShadowDialog.getLatestDialog();
			TextView message = shown == null ? null : (TextView) shown.findViewById(R.id.tv_pop_information);
			return message != null && (applied.equals(message.getText().toString()) || repeated.equals(message.getText().toString()));
		});
	}

	@Test
	public void aReportIsChosenByItsCountUpToTheTotal() {
		Activity_SafeIndex screen = open();
		final ListView list = (ListView) screen.findViewById(R.id.lv_safeindex_report);
		// The count control is in the last row; the same view is clicked twice below, so both
		// attempts act on one row.
		View count = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv_report_num_check);
		count.performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		((TextView) choose.findViewById(R.id.reportNum)).setText("3");
		choose.findViewById(R.id.btn_datetime_sure).performClick();
		// A count of 3 is turned down with this toast, so the list here holds fewer than three
		// reports.
		assertEquals(screen.getString(R.string.choose_report_input_tips2), ShadowToast.getTextOfLatestToast());

		count.performClick();
		choose = ShadowDialog.getLatestDialog();
		((TextView) choose.findViewById(R.id.reportNum)).setText("2");
		choose.findViewById(R.id.btn_datetime_sure).performClick();
		// A count of 2 picks the second report, and its date then appears in the last row's
		// latest-report line.
		final String second = screen.getString(R.string.str_recent_self_rpt) + "2014-02-15";
		Wait.until(() -> row(list, list.getAdapter().getCount() - 1, R.id.tv_last_test_rpt).startsWith(second));
	}

	@Test
	public void theDateWheelStartsAtThisYear() {
		Activity_SafeIndex screen = open();
		screen.findViewById(R.id.et_safeindex_input).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// The wheel's items are indexed from year 1000, so the current year sits at item index
		// (year − 1000).
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getCurrentItem() + 1000);
	}
}
