/*
 * Follows product detail links to the nutrition encyclopedia and to an imported product's sanitary
 * certificate, checking the keyword handed over, the list rows, the certificate date, the year
 * wheel's range and the PDF launch.
 */
package com.js.shiance.app.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.timepiker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_NutrientAndCertificateTest {

	/**
	 * Joins the text of each row's two nutrient fields, each followed by '|', so header rows and
	 * item rows can be matched as one string. Rows missing a field add nothing, and a list with no
	 * adapter gives an empty string.
	 */
	private static String shown(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.tv_nutrient_item, R.id.tv1_nutrient_item }) {
				TextView t = (TextView) row.findViewById(id);
				if (t != null) {
					shown.append(t.getText()).append('|');
				}
			}
		}
		return shown.toString();
	}

	@Test
	public void nutritionEncyclopediaExplainsTheProductsNutrients() {
		Activity_CommodityDetails details = Activity_CommodityDetailsTest.open(1001);
		details.findViewById(R.id.tv_commodity_details_nutrition).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		// The detail screen passes its nutrient names, joined by '|', as the keyword.
		assertEquals("能量|蛋白质|脂肪|碳水化合物|钠", intent.getStringExtra("keyword"));

		Activity_Nutrient screen = Robolectric.buildActivity(Activity_Nutrient.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_nutrient_id);
		// Only the start is compared: the feature header with two tags, then the encyclopedia
		// header and the first two nutrients.
		final String expected = screen.getString(R.string.product_nutrition_tese) + "|高钙|高蛋白|"
				+ screen.getString(R.string.product_nutrition_tese_baike) + "|能量|蛋白质|";
		Wait.until(() -> shown(list).startsWith(expected));
	}

	@Test
	public void importedProductShowsItsSanitaryCertificateItsPdfAndADateWheelUpToThisYear() {
		Activity_CommodityDetails details = Activity_CommodityDetailsTest.open(1006);
		// Product 1006 hides the safety number and offers its certificate through the description
		// line instead.
		assertEquals(View.GONE, details.findViewById(R.id.tv_commodity_details_safenumber).getVisibility());
		details.findViewById(R.id.tv_commodity_details_des).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();

		final Activity_SafeCertificate screen = Robolectric.buildActivity(Activity_SafeCertificate.class, intent).setup().get();
		assertEquals(String.format(screen.getString(R.string.str_safe_certificate_date), "2013-10-20"),
				((TextView) screen.findViewById(R.id.tv_str_safe_certificate_date)).getText().toString());
		screen.findViewById(R.id.et_safeindex_input).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// This year wheel counts from year 1000, unlike the 1900-based wheel elsewhere, and opens
		// at the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getCurrentItem() + 1000);
		ShadowDialog.getLatestDialog().dismiss();

		screen.findViewById(R.id.tv_str_safe_certificate_pdf).performClick();
		// The viewer starts some time after the click, so the next started activity is polled
		// until it is MuPDFActivity.
		Wait.until(() -> {
			Intent next = shadowOf(screen).peekNextStartedActivity();
			return next != null && MuPDFActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}
}
