/*
 * Exercises the splash screen's loading of home data into two cache files, its offline path that
 * either warns or replays the cache, and the home tab's grid, advert pager and category search.
 * The cache files are what an offline start reads, so the offline test must write them before it
 * starts the splash a second time.
 */
package com.garvirix.ssdsss;

import static com.garvirix.ssdsss.OldApp.click;
import static com.garvirix.ssdsss.OldApp.clickItem;
import static com.garvirix.ssdsss.OldApp.next;
import static com.garvirix.ssdsss.OldApp.start;
import static com.garvirix.ssdsss.OldApp.tab;
import static com.garvirix.ssdsss.OldApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.garvirix.service.LoadProdInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

	@Test
	public void splashLoadsAndCachesTheHomeDataThenOpensTheTabs() {
		MainActivity splash = start(MainActivity.class);
		// Fresh data must reach both cache files before the splash moves on; the advert file only
		// needs to be non-empty.
		until(() -> FileUtils.readFileFromSdCard("prodinfo.dat").contains("纯牛奶250ml")
				&& !FileUtils.readFileFromSdCard("advertprodinfo.dat").isEmpty());
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent tabs = shadowOf(splash).getNextStartedActivity();
		assertEquals(TaboneActivity.class.getName(), tabs.getComponent().getClassName());
		// The extra must be false because the tabs open with freshly loaded data, and the default
		// of true makes a missing extra fail.
		assertFalse(tabs.getBooleanExtra("isCacheData", true));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineSplashShowsTheCacheOrAsksToGoOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the splash must stop at a dialog asking the user to reconnect
		// instead of opening the tabs.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity splash = start(MainActivity.class);
		until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("欢迎使用食安测！请您联网重新进入", shadowOf(dialog).getMessage().toString());

		// Minimal cache files in the shape the splash reads, one product and no adverts, let an
		// offline start go on to the tabs with isCacheData true.
		FileUtils.writeFileToSdCard("{\"displayColList\":[{\"prodId\":\"1001\",\"prodName\":\"纯牛奶250ml\",\"prodPic\":\"\"}]}", "prodinfo.dat");
		FileUtils.writeFileToSdCard("{\"displayReList\":[]}", "advertprodinfo.dat");
		MainActivity again = start(MainActivity.class);
		OldApp.waitForNext(again);
		TaboneActivity tabs = next(again, TaboneActivity.class);
		assertTrue(tabs.getIntent().getBooleanExtra("isCacheData", false));
		assertEquals("纯牛奶250ml", LoadProdInfoService.prodList.get(0).getProdName());
		// The home tab's activity is built from the intent its tab spec holds, and its grid must
		// show the cached product.
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag("home"));
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, spec.getContentAsIntent()).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.sgv_hp);
		assertEquals("纯牛奶250ml", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_search_item)).getText().toString());
	}

	@Test
	public void homeShowsAdvertsAndRecommendedProductsAndOpensOne() {
		HomePageActivity home = tab("home", HomePageActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.sgv_hp);
		// Both the grid and the advert pager fill after setup, and the progress bar must be gone
		// once they have.
		until(() -> grid.getAdapter().getCount() > 0);
		ViewPager adverts = (ViewPager) home.findViewById(R.id.viewpager);
		until(() -> adverts.getAdapter().getCount() > 0);
		assertEquals(View.GONE, home.findViewById(R.id.progress_bar_hp).getVisibility());
		String name = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_search_item)).getText().toString();

		clickItem(grid, 0);
		XiangQingActivity detail = next(home, XiangQingActivity.class);
		assertEquals(name, detail.prodName);
		// 100 marks a detail screen opened from the home grid.
		assertEquals(100, WedoApplication.preference.getInt("panduan", 0));
	}

	@Test
	public void categoryKeywordOpensTheSearch() {
		HomePageActivity home = tab("home", HomePageActivity.class);
		click(home, R.id.iv_hp_top_fenlei);
		ClassifyActivity classify = next(home, ClassifyActivity.class);
		ExpandableListView list = (ExpandableListView) classify.findViewById(R.id.classify_explistview);
		assertEquals(15, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(10);
		// Only group 10 is expanded, so its first child sits at flat position 11, after the eleven
		// group headers 0 to 10; performItemClick takes that flat position.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(10, 0));
		list.performItemClick(null, flat, 0);

		SerchActivity search = next(classify, SerchActivity.class);
		assertEquals("牛奶", ((TextView) search.findViewById(R.id.serchEdit)).getText().toString());
		// More than two rows means at least one product beyond the two fixed rows of the results
		// list.
		until(() -> ((android.widget.ListView) search.findViewById(R.id.serchListView)).getAdapter().getCount() > 2);
	}
}
