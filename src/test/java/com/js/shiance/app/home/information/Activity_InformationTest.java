/*
 * Builds the news hub, checks that it has five pages, and waits for the first page's list to fill.
 * It then opens articles from a row and from the slider, switches to the second page and opens its
 * first article. The pages are fragments whose views exist only after the pager has created them,
 * so listOf can return null, and filled treats that as not loaded yet. The summary check makes
 * sure a row's text carries no markup.
 */
package com.js.shiance.app.home.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_InformationTest {

	private static PullRefreshView listOf(ViewPager pager, int page) {
		// getItem returns the page's fragment, whose view is null until the fragment has been
		// created.
		View root = ((Activity_Information.MyPagerAdapter) pager.getAdapter()).getItem(page).getView();
		return root == null ? null : (PullRefreshView) root.findViewById(R.id.lv_list);
	}

	private static boolean filled(PullRefreshView list) {
		ListAdapter a = list == null ? null : list.getAdapter();
		// The adapter counts the header and footer views, so the list is filled only when it holds
		// more rows than those.
		return a != null && a.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	@Test
	public void newestAndCategoryPagesOpenTheirArticles() {
		Backend.start();
		final Activity_Information hub = Robolectric.buildActivity(Activity_Information.class).setup().get();
		final ViewPager pager = (ViewPager) hub.findViewById(R.id.vp_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		Wait.until(() -> filled(listOf(pager, 0)));
		PullRefreshView newest = listOf(pager, 0);
		String summary = ((TextView) newest.getAdapter().getView(1, null, newest).findViewById(R.id.tv_news)).getText().toString();
		// The summary is the failure message; a "<" in it would mean HTML reached the row.
		assertFalse(summary, summary.isEmpty() || summary.contains("<"));
		// Position 1 is the first article below the list header.
		newest.performItemClick(null, 1, 1);
		Intent article = shadowOf(hub).getNextStartedActivity();
		assertEquals(Activity_ShowNews.class.getName(), article.getComponent().getClassName());
		assertNotNull(article.getStringExtra("newsId"));
		// the newest page's slider opens its article too
		ViewPager slider = (ViewPager) hub.findViewById(R.id.vp_newest);
		slider.getChildAt(0).findViewById(R.id.header_imageview).performClick();
		article = shadowOf(hub).getNextStartedActivity();
		assertEquals(Activity_ShowNews.class.getName(), article.getComponent().getClassName());
		assertNotNull(article.getStringExtra("newsId"));

		// Selecting page 1 makes the pager create that fragment, so its list is waited for only
		// after this.
		pager.setCurrentItem(1);
		Wait.until(() -> filled(listOf(pager, 1)));
		listOf(pager, 1).performItemClick(null, 1, 1);
		article = shadowOf(hub).getNextStartedActivity();
		assertEquals(Activity_ShowNews.class.getName(), article.getComponent().getClassName());
	}
}
