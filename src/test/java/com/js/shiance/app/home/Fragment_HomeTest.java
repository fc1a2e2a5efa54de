package com.js.shiance.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.healthgadget.Activity_Tools;
import com.js.shiance.app.home.search.Activity_Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Fragment_HomeTest {
	private boolean scanAsked;

	@Test
	public void bannerOpensARecommendedProductAndTilesOpenTheirScreens() {
		Backend.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment_Home home = new Fragment_Home() {
			@Override
			public void switchFragmentCallBack() {
				scanAsked = true;
			}
		};
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ViewPager banner = (ViewPager) home.getView().findViewById(R.id.lvp_fragment_home);
		Wait.until(() -> banner.getAdapter().getCount() > 1);

		banner.getChildAt(0).findViewById(R.id.header_imageview).performClick();
		Intent product = shadowOf(host).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getLongExtra("id", 0) > 0);

		home.getView().findViewById(R.id.fl_home_search).performClick();
		assertEquals(Activity_Search.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.getView().findViewById(R.id.rl_fragment_home_utils).performClick();
		assertEquals(Activity_Tools.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		home.getView().findViewById(R.id.rl_fragment_home_scan).performClick();
		assertTrue(scanAsked);
	}
}
