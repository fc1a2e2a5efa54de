/*
 * Walks the quality-food path from the specials list to a special's brands, then a brand's
 * products, then a product's details; each screen is built from the intent its row started. It
 * then searches brands by a keyword and checks that the keyword is kept in the search history.
 * Last, it clears that history and checks that it is gone from both the list and the database.
 */
package com.js.shiance.app.home.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.quality.bean.QualityHistorySearch;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_HighQualityFoodTest {

	private static boolean filled(ListView list) {
		return list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	/** Waits for the screen's list, taps its first row and returns the screen it starts. */
	private static Intent tapFirst(Activity screen, int listId) {
		final ListView list = (ListView) screen.findViewById(listId);
		Wait.until(() -> filled(list));
		// Position 1 skips the list header, so this is the first real row.
		list.performItemClick(null, 1, 1);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void specialsLeadToBrandsAndTheirProducts() {
		Backend.start();
		Activity_HighQualityFood specials = Robolectric.buildActivity(Activity_HighQualityFood.class).setup().get();
		Intent special = tapFirst(specials, R.id.lv_high_quality_food_listview);
		// The first special is the dairy one, and its title is passed as specialTitle.
		assertEquals("名优乳制品", special.getStringExtra("specialTitle"));

		Activity_QualityItem brands = Robolectric.buildActivity(Activity_QualityItem.class, special).setup().get();
		Intent brand = tapFirst(brands, R.id.lv_quality_item_listview);
		assertEquals("江南乳业有限公司", brand.getStringExtra("name"));

		Activity_QualityProductItem products = Robolectric.buildActivity(Activity_QualityProductItem.class, brand).setup().get();
		Intent product = tapFirst(products, R.id.lv_quality_product_item_listview);
		assertEquals(Activity_CommodityDetails.class.getName(), product.getComponent().getClassName());
		// The product row passes the product's id as a long extra.
		assertEquals(1001L, product.getLongExtra("id", 0));

		// The search is opened from the brands screen.
		brands.findViewById(R.id.iv_quality_item_serach).performClick();
		Activity_QualityItemSerach search = Robolectric.buildActivity(Activity_QualityItemSerach.class,
				shadowOf(brands).getNextStartedActivity()).setup().get();
		((TextView) search.findViewById(R.id.et_quality_serach)).setText("南岛");
		search.findViewById(R.id.tv_quality_serach_txt).performClick();
		// A row in the search results starts the brand screen with the brand's name as "name".
		assertEquals("南岛乳品公司", tapFirst(search, R.id.lv_high_quality_serach_product_listview).getStringExtra("name"));

		((TextView) search.findViewById(R.id.et_quality_serach)).setText("");
		// An empty query makes the screen show its history list instead of results.
		final ListView history = (ListView) search.findViewById(R.id.lv_high_quality_serach_listview);
		Wait.until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		// The keyword searched above is stored as the id of the history entry.
		assertEquals("南岛", ((QualityHistorySearch) history.getAdapter().getItem(0)).getId());

		search.findViewById(R.id.tv_quality_serch_clear).performClick();
		assertEquals(search.getString(R.string.search_clean_success), ShadowToast.getTextOfLatestToast());
		// The adapter is emptied as soon as clear is clicked.
		assertEquals(0, history.getAdapter().getCount());
		// The stored rows are polled, and an exception from findAll counts as not cleared yet,
		// since the delete can finish after the toast.
		Wait.until(() -> {
			try {
				List<QualityHistorySearch> left = ShianceApplication.db.findAll(QualityHistorySearch.class);
				return left == null || left.isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
	}
}
