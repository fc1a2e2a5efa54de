/*
 * Tests Activity_History for both kinds of user: for a logged-in user the history is fetched from
 * the server fifteen per page and cleared there, and for a guest it is read from and cleared in
 * the local HistoryList table. Viewing a product through the API with a user id is what puts it
 * into that user's server history.
 */
package com.js.shiance.app.mycenter.history;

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
import com.js.shiance.app.mycenter.history.bean.HistoryList;
import com.js.shiance.base.ShianceApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_HistoryTest {

	private static int rows(ListView list) {
		// Before the first load the adapter may still be null; that counts as no rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String name(ListView list, int row) {
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(R.id.tv_history_name)).getText().toString();
	}

	@Test
	public void aUsersHistoryComesFromTheServerAndIsCleared() {
		Accounts.loggedIn();
		// Fetching the product with the user id records the view on the server.
		Accounts.get("product/1001?userId=" + Accounts.userId());
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.rl_historical_record_mycenter).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_History history = Robolectric.buildActivity(Activity_History.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_list);
		Wait.until(() -> rows(list) == 1);
		assertEquals("纯牛奶250ml", name(list, 0));

		history.findViewById(R.id.tv_history_title_deleat).performClick();
		Wait.until(() -> rows(list) == 0);
		assertEquals(history.getString(R.string.search_clean_success), ShadowToast.getTextOfLatestToast());
		// The server confirms the clear with a count of 0, not just the emptied list.
		assertTrue(Accounts.get("history/" + Accounts.userId() + "?page=1&pageSize=15").contains("\"count\":0"));
	}

	@Test
	public void aGuestsHistoryIsTheLocalTable() throws Exception {
		// Only the backend is started, with no login, so the screen takes the guest path and reads
		// the local table.
		Backend.start();
		HistoryList older = new HistoryList();
		older.setProductId(1002);
		older.setProductName("低脂酸奶");
		// The entry with the later userTime, 2000, must come first, so the list orders by that
		// value, latest first.
		older.setUserTime("1000");
		HistoryList newer = new HistoryList();
		newer.setProductId(1003);
		newer.setProductName("柠檬茶饮料");
		newer.setUserTime("2000");
		ShianceApplication.db.saveOrUpdate(older);
		ShianceApplication.db.saveOrUpdate(newer);
		Activity_History history = Robolectric.buildActivity(Activity_History.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_list);
		Wait.until(() -> rows(list) == 2);
		assertEquals("柠檬茶饮料", name(list, 0));

		history.findViewById(R.id.tv_history_title_deleat).performClick();
		// The rows go at once, but the table is awaited; here a read failure fails the test at
		// once instead of waiting on.
		assertEquals(0, rows(list));
		Wait.until(() -> {
			try {
				List<HistoryList> left = ShianceApplication.db.findAll(HistoryList.class);
				return left == null || left.isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aLongHistoryComesFifteenToAPage() {
		Accounts.loggedIn();
		// Sixteen viewed products: fifteen on the first page, one on the second.
		for (int id = 1001; id <= 1016; id++) {
			Accounts.get("product/" + id + "?userId=" + Accounts.userId());
		}
		Activity_History history = Robolectric.buildActivity(Activity_History.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.lv_list);
		Wait.until(() -> rows(list) == 15);
		// Product 1001, viewed first, ends up last at row 15.
		assertEquals("绿茶饮料", name(list, 0));

		Accounts.scrollToEnd(list);
		Wait.until(() -> rows(list) == 16);
		assertEquals("纯牛奶250ml", name(list, 15));
		Accounts.scrollToEnd(list);
		// The endpoint includes the user id in its path, so the pattern is built with it.
		assertEquals(Arrays.asList("1", "2"), Accounts.pagesAsked("history/" + Accounts.userId()));
	}
}
