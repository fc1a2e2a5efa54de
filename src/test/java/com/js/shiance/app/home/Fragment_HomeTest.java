/*
 * Starts the backend, builds the main activity with its home fragment, and waits until the banner
 * pager has more than one page. It then clicks the first and the last banner pages and each home
 * tile, checking which activity each click starts and which extras it carries. Every check reads
 * the next started intent right after its own click, so each click must start at most one activity
 * and the order of clicks and reads must match.
 */
package com.js.shiance.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.billboard.Activity_Billboard;
import com.js.shiance.app.home.healthgadget.Activity_Tools;
import com.js.shiance.app.home.information.Activity_Information;
import com.js.shiance.app.home.quality.Activity_HighQualityFood;
import com.js.shiance.app.home.quality.Activity_QualityItem;
import com.js.shiance.app.home.search.Activity_Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Fragment_HomeTest {
	@Test
	public void bannerOpensARecommendedProductAndTilesOpenTheirScreens() {
		Backend.start();
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = host.findViewById(R.id.fragment_container);
		final ViewPager banner = (ViewPager) home.findViewById(R.id.lvp_fragment_home);
		// Until the pager is filled there are no banner images to click, so the test waits first.
		Wait.until(() -> banner.getAdapter().getCount() > 1);

		// Page 0 is a product banner, and its click passes the product id as a long extra.
		banner.getChildAt(0).findViewById(R.id.header_imageview).performClick();
		Intent product = shadowOf(host).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getLongExtra("id", 0) > 0);
		// the last banners are the high-quality specials
		int last = banner.getAdapter().getCount() - 1;
		((View) banner.getAdapter().instantiateItem(banner, last)).findViewById(R.id.header_imageview).performClick();
		// The last page is obtained above with instantiateItem because the pager need not have
		// created a page that far from the current one. It opens special 2 with its title as
		// specialTitle.
		Intent special = shadowOf(host).getNextStartedActivity();
		assertEquals(Activity_QualityItem.class.getName(), special.getComponent().getClassName());
		assertEquals(2L, special.getLongExtra("id", 0));
		assertEquals("放心零食", special.getStringExtra("specialTitle"));

		// Each tile is checked right after its click; a tile that started nothing would make
		// getNextStartedActivity return null and fail here.
		home.findViewById(R.id.fl_home_search).performClick();
		assertEquals(Activity_Search.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_fragment_home_zixun).performClick();
		assertEquals(Activity_Information.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_fragment_home_utils).performClick();
		assertEquals(Activity_Tools.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_fragment_home_fengyun).performClick();
		assertEquals(Activity_Billboard.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_fragment_home_you).performClick();
		assertEquals(Activity_HighQualityFood.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Scan starts no activity; it switches the main screen to its scan tab, which shows as the
		// tab's selected state.
		home.findViewById(R.id.rl_fragment_home_scan).performClick();
		assertTrue(host.findViewById(R.id.rl_scan_main).isSelected());
	}
}
