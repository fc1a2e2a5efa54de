/*
 * Drives Activity_Search through its real views under Robolectric, against the Backend the helper
 * starts. Each test types a keyword, clicks search and waits until the result list holds rows
 * beyond its header and footer. It then unwraps the SearchAdapter to read rows, clicks a product,
 * switches the sort tab, pages, or builds a second activity to check the stored search history and
 * its clearing. The history table in ShianceApplication.db is what carries a keyword from one
 * activity instance to the next, so the order of search, then rebuild, matters.
 */
package com.js.shiance.app.home.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.adapter.SearchAdapter;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.home.search.bean.HistorySearch;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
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
public class Activity_SearchTest {

	/**
	 * Shared setup: the backend is started before the activity is built so the search request can
	 * be answered, and the method returns only once result rows are in.
	 */
	private Activity_Search search(String keyword) {
		Backend.start();
		Activity_Search screen = Robolectric.buildActivity(Activity_Search.class).setup().get();
		((TextView) screen.findViewById(R.id.et_search)).setText(keyword);
		screen.findViewById(R.id.tv_search).performClick();
		final PullRefreshView list = (PullRefreshView) screen.findViewById(R.id.lv_search_commodity);
		// PullRefreshView adds header and footer views to its adapter, so the count exceeds their
		// sum only once a result row has arrived; with one header and one footer the wait ends at
		// a count of 3.
		Wait.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return screen;
	}

	@Test
	public void findsProductsOpensOneAndRemembersTheKeyword() {
		Activity_Search screen = search("奶");
		PullRefreshView list = (PullRefreshView) screen.findViewById(R.id.lv_search_commodity);
		// The list's own adapter is a HeaderViewListAdapter; unwrapping it gives positions that
		// start at the first product, so position 0 below is the first result.
		SearchAdapter adapter = (SearchAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, adapter.getCount());
		// a row shows its product beside its nutrition labels
		View row = adapter.getView(0, null, list);
		assertEquals("纯牛奶250ml", ((TextView) row.findViewById(R.id.tv_item_search_title)).getText().toString());
		// The first child of the quality container is itself a group, and its two children are the
		// labels counted.
		assertEquals(2, ((ViewGroup) ((ViewGroup) row.findViewById(R.id.ll_item_search_quality)).getChildAt(0)).getChildCount());

		// Unlike the adapter positions above, positions passed to the list count its header rows;
		// the details screen must get product id 1001 under the "id" extra.
		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(1001L, details.getLongExtra("id", 0));

		// A fresh activity, not the one that searched, shows the history, so the keyword must have
		// been saved to the table and not only held by the first instance.
		Activity_Search again = Robolectric.buildActivity(Activity_Search.class).setup().get();
		final ListView history = (ListView) again.findViewById(R.id.lv_search_history);
		Wait.until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		assertEquals("奶", ((HistorySearch) history.getAdapter().getItem(0)).getId());
	}

	/**
	 * Positions are adapter positions without headers; items are cast to SearchBean, the adapter's
	 * row type.
	 */
	private static long idAt(SearchAdapter adapter, int position) {
		return ((SearchBean) adapter.getItem(position)).getId();
	}

	@Test
	public void aTabOrdersByItsReportsAHistoryEntrySearchesAgainAndTheHistoryIsCleared() throws Exception {
		Activity_Search screen = search("奶");
		PullRefreshView list = (PullRefreshView) screen.findViewById(R.id.lv_search_commodity);
		final SearchAdapter adapter = (SearchAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The default order puts 1002 second; after the tab it must be 1006, which shows a re-sort
		// and not just a reload of the same order.
		assertEquals(1002L, idAt(adapter, 1));
		// the sampling tab puts the product with more sample reports first
		screen.findViewById(R.id.tv_search_sampling).performClick();
		// Both conditions are needed: the old three rows already satisfy the count before the
		// reordered answer arrives.
		Wait.until(() -> adapter.getCount() == 3 && idAt(adapter, 1) == 1006L);

		Activity_Search again = Robolectric.buildActivity(Activity_Search.class).setup().get();
		final ListView history = (ListView) again.findViewById(R.id.lv_search_history);
		Wait.until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		// The listener sits on the row's inner layout, so it is clicked on a freshly built row
		// view; it fills the search field and starts a new search, awaited below.
		history.getAdapter().getView(0, null, history).findViewById(R.id.ll_item_search).performClick();
		assertEquals("奶", ((TextView) again.findViewById(R.id.et_search)).getText().toString());
		PullRefreshView found = (PullRefreshView) again.findViewById(R.id.lv_search_commodity);
		Wait.until(() -> found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());

		// The adapter empties at once, checked right after the toast, but the database delete is
		// awaited; an exception while reading counts as not yet cleared and the wait goes on.
		again.findViewById(R.id.tv_search_history).performClick();
		assertEquals(again.getString(R.string.search_clean_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, history.getAdapter().getCount());
		Wait.until(() -> {
			try {
				List<HistorySearch> left = ShianceApplication.db.findAll(HistorySearch.class);
				return left == null || left.isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void loadMoreAsksForTheNextPageAndARefreshForTheFirst() {
		Activity_Search screen = search("奶");
		PullRefreshView list = (PullRefreshView) screen.findViewById(R.id.lv_search_commodity);
		final SearchAdapter adapter = (SearchAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Clearing the flag first lets the wait detect that the load-more answer set it again; a
		// count still at 3 means nothing was appended.
		adapter.setShowMoreView(false);

		screen.onLoadMore(list);
		Wait.until(() -> adapter.isShowMoreView());
		assertEquals(3, adapter.getCount());

		// pulled down after that, the list starts again from the first page
		adapter.setShowMoreView(false);
		ShadowToast.reset();
		screen.onPullDownRefresh(list);
		// A refresh may end either with the more view shown or with a toast, so both end the wait;
		// resetting ShadowToast first keeps an older toast from ending it early.
		Wait.until(() -> adapter.isShowMoreView() || ShadowToast.getLatestToast() != null);
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void aBlankKeywordAsksForOneAndKeepsTheHistory() {
		// Backend.start is not called, so this relies on a blank keyword being stopped before any
		// request; two spaces count as blank, so the text is judged after trimming.
		Activity_Search screen = Robolectric.buildActivity(Activity_Search.class).setup().get();
		((TextView) screen.findViewById(R.id.et_search)).setText("  ");
		screen.findViewById(R.id.tv_search).performClick();
		assertEquals(screen.getString(R.string.scan_edxit), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_search_history).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_search_commodity).getVisibility());
	}
}
