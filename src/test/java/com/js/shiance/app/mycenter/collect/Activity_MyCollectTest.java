/*
 * Tests Activity_MyCollect, whose two tabs, products and news, each fill a ListView from the
 * server ten per page. Favourites are first created by direct GETs for the logged-in user, then
 * the screen is opened and its lists awaited. The helpers turn row numbers into list positions by
 * adding the header count, so row 0 is always the first data row.
 */
package com.js.shiance.app.mycenter.collect;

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

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_MyCollectTest {

	/**
	 * Counts data rows only, leaving out header and footer views.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * getView builds a fresh row for the given position, and the list's item listener is invoked
	 * with headers counted.
	 */
	private static View click(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		View view = list.getAdapter().getView(position, null, list);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		return view;
	}

	private static String text(ListView list, int row, int id) {
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void collectedProductsAreListedAndDeleted() {
		Accounts.loggedIn();
		String user = Accounts.userId();
		// Two products and one news item are collected; the product tab shows first, so two rows
		// are awaited.
		Accounts.get("proEnshrine?type=1&productId=1001&userId=" + user);
		Accounts.get("proEnshrine?type=1&productId=1002&userId=" + user);
		Accounts.get("newEnshrine?enshrineType=1&newId=1&userId=" + user);
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.ll_collect_fragment_mycenter).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_MyCollect collect = Robolectric.buildActivity(Activity_MyCollect.class, intent).setup().get();
		ListView products = (ListView) collect.findViewById(R.id.clv_mycollect_foot);
		Wait.until(() -> rows(products) == 2);

		// Enters edit mode; the click then marks row 0 for the delete that follows.
		collect.findViewById(R.id.tv_mycollect_title_rigth).performClick();
		click(products, 0);
		collect.findViewById(R.id.tv_mycollect_bottom_delete).performClick();
		Wait.until(() -> rows(products) == 1);
		assertEquals(collect.getString(R.string.toaste_save_have_no), ShadowToast.getTextOfLatestToast());
		// The server's own count is checked too, so the delete was sent and not only done in the
		// list.
		assertTrue(Accounts.get("userenshrine?page=1&pageSize=10&userId=" + user).contains("\"storeCount\":1"));

		collect.findViewById(R.id.tv_mycollect_nutrition).performClick();
		ListView news = (ListView) collect.findViewById(R.id.clv_mycollect_message_foot);
		Wait.until(() -> rows(news) == 1);
		View row = news.getAdapter().getView(news.getHeaderViewsCount(), null, news);
		assertEquals("春季食品安全抽检结果公布", ((TextView) row.findViewById(R.id.tv_mycollect_txt1)).getText().toString());

		// an entry checked before a switch of tabs shows unchecked after it, and a delete leaves it
		collect.findViewById(R.id.tv_mycollect_title_rigth).performClick();
		click(news, 0);
		// Switching to products and back clears the marks, so once edit mode is entered again the
		// delete has nothing checked and the news row stays.
		collect.findViewById(R.id.tv_mycollect_foot).performClick();
		collect.findViewById(R.id.tv_mycollect_nutrition).performClick();
		collect.findViewById(R.id.tv_mycollect_title_rigth).performClick();
		collect.findViewById(R.id.tv_mycollect_bottom_delete).performClick();
		assertEquals(1, rows(news));
	}

	@Test
	public void collectedProductsComeTenToAPage() {
		Accounts.loggedIn();
		// Sixteen products: ten on the first page, six on the second.
		for (int id = 1001; id <= 1016; id++) {
			Accounts.get("proEnshrine?type=1&productId=" + id + "&userId=" + Accounts.userId());
		}
		Activity_MyCollect collect = Robolectric.buildActivity(Activity_MyCollect.class).setup().get();
		ListView products = (ListView) collect.findViewById(R.id.clv_mycollect_foot);
		Wait.until(() -> rows(products) == 10);
		// Product 1001, collected first, ends up at row 15 below, so newer favourites come first.
		assertEquals("绿茶饮料", text(products, 0, R.id.mycollect_shoping_name));

		Accounts.scrollToEnd(products);
		Wait.until(() -> rows(products) == 16);
		assertEquals("纯牛奶250ml", text(products, 15, R.id.mycollect_shoping_name));
		// A second scroll with all sixteen shown must not ask for a third page, so the log holds
		// only pages 1 and 2.
		Accounts.scrollToEnd(products);
		assertEquals(Arrays.asList("1", "2"), Accounts.pagesAsked("userenshrine"));
	}

	@Test
	public void collectedNewsComeTenToAPage() {
		Accounts.loggedIn();
		// Eleven news items: ten on the first page, one on the second.
		for (int id = 1; id <= 11; id++) {
			Accounts.get("newEnshrine?enshrineType=1&newId=" + id + "&userId=" + Accounts.userId());
		}
		Activity_MyCollect collect = Robolectric.buildActivity(Activity_MyCollect.class).setup().get();
		collect.findViewById(R.id.tv_mycollect_nutrition).performClick();
		ListView news = (ListView) collect.findViewById(R.id.clv_mycollect_message_foot);
		Wait.until(() -> rows(news) == 10);
		assertEquals("鸭蛋的选购方法", text(news, 0, R.id.tv_mycollect_txt1));

		Accounts.scrollToEnd(news);
		Wait.until(() -> rows(news) == 11);
		assertEquals("春季食品安全抽检结果公布", text(news, 10, R.id.tv_mycollect_txt1));
		Accounts.scrollToEnd(news);
		// As for products, scrolling again at the end asks for no third page.
		assertEquals(Arrays.asList("1", "2"), Accounts.pagesAsked("newEnshrineList"));
	}
}
