/*
 * Checks that the ranking board loads four rankings, that the nutrition tab replaces them, and
 * that a ranking opens its product list, whose rows open product details. Each screen is built
 * from the intent the previous one started, so the extras follow the same path as in the app.
 */
package com.js.shiance.app.home.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_BillboardTest {

	@Test
	public void aRankingListsItsProductsWhichOpenTheirDetails() {
		Backend.start();
		Activity_Billboard board = Robolectric.buildActivity(Activity_Billboard.class).setup().get();
		final ListView ranks = (ListView) board.findViewById(R.id.clv_fengyunbang_foot);
		// The adapter counts the header and footer views too, so they are subtracted to get
		// exactly four rankings.
		Wait.until(() -> ranks.getAdapter().getCount() - ranks.getHeaderViewsCount() - ranks.getFooterViewsCount() == 4);

		// Item 1 is the first ranking after the header; keeping it lets the next wait see the list
		// replaced by comparing identity.
		final Object safety = ranks.getAdapter().getItem(1);

		board.findViewById(R.id.tv_billboard_nutrition).performClick();
		Wait.until(() -> ranks.getAdapter().getCount() > 1 && ranks.getAdapter().getItem(1) != safety);
		// Position 1 skips the header; the nutrition tab's first ranking passes "fat" as
		// flagname1.
		ranks.performItemClick(null, 1, 1);
		Intent rank = shadowOf(board).getNextStartedActivity();
		assertEquals("fat", rank.getStringExtra("flagname1"));

		Activity_Safety_Borad products = Robolectric.buildActivity(Activity_Safety_Borad.class, rank).setup().get();
		String title = ((TextView) products.findViewById(R.id.tv_borad_safety_title)).getText().toString();
		assertTrue(title, title.endsWith(products.getString(R.string.hbilld_fat_bang)));
		ListView list = (ListView) products.findViewById(R.id.clv_borad_safety);
		assertTrue(list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(products).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), details.getComponent().getClassName());
		// Products in this ranking have ids above 1000.
		assertTrue(details.getLongExtra("id", 0) > 1000);
	}
}
