/*
 * Robolectric tests drive the search, product detail and history screens through the static
 * helpers of OldApp. They click views, read list adapters and wait with until for loads that
 * finish later. Many checks read values that the screens store in WedoApplication.preference, so
 * each screen must store them before the next activity opens. TODAY ties keyword and history rows
 * to the day the test runs.
 */
package com.garvirix.ssdsss;

import static com.garvirix.ssdsss.OldApp.click;
import static com.garvirix.ssdsss.OldApp.clickItem;
import static com.garvirix.ssdsss.OldApp.detail;
import static com.garvirix.ssdsss.OldApp.next;
import static com.garvirix.ssdsss.OldApp.page;
import static com.garvirix.ssdsss.OldApp.search;
import static com.garvirix.ssdsss.OldApp.shown;
import static com.garvirix.ssdsss.OldApp.start;
import static com.garvirix.ssdsss.OldApp.tab;
import static com.garvirix.ssdsss.OldApp.text;
import static com.garvirix.ssdsss.OldApp.toast;
import static com.garvirix.ssdsss.OldApp.type;
import static com.garvirix.ssdsss.OldApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.garvirix.service.WedoApplication;
import com.garvirix.thezoom.ScanAuthIconActivity;
import com.garvirix.thezoom.ThezoomActivity;
import com.zxing.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchDetailTest {

	/**
	 * Computed once when the class loads, in the same year-month-day pattern that history rows
	 * append after "--".
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());

	@Test
	public void searchShowsProductsKeepsTheKeywordAndOpensOne() {
		HomePageActivity home = tab("home", HomePageActivity.class);
		click(home, R.id.iv_hp_top_searchbar);
		SerchActivity s = search(next(home, SerchActivity.class), "牛奶");
		ListView results = (ListView) s.findViewById(R.id.serchListView);
		// Product rows start at position 1, as the later loop over 1 to 15 shows, and the adapter
		// count is the product count plus two.
		assertEquals("纯牛奶250ml", text(results.getAdapter().getView(1, null, results), R.id.tv_search_item));
		clickItem(results, 1);
		next(s, XiangQingActivity.class);
		// Opening from search stores 110 under "panduan", while opening from history stores 1000.
		assertEquals(110, WedoApplication.preference.getInt("panduan", 0));
		assertEquals("纯牛奶250ml", WedoApplication.preference.getString("search_name", ""));

		// The search screen is still in place after the detail opens, so its history list can be
		// shown and must hold the keyword and TODAY joined by "--".
		click(s, R.id.serchQing);
		ListView history = (ListView) s.findViewById(R.id.oldsearch);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("牛奶--" + TODAY, ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());

		// the button's first page and load-more's pages are of one size: the 11th row is not skipped
		search(s, "69");
		// The first page of this query is 11 products, so the count reaches 13.
		until(() -> results.getAdapter().getCount() == 11 + 2);
		assertEquals("天然矿泉水", text(results.getAdapter().getView(11, null, results), R.id.tv_search_item));
		// The last adapter row loads the next page, and the count rises to 17, that is 15
		// products.
		results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results).performClick();
		until(() -> results.getAdapter().getCount() == 15 + 2);
		// A set of the 15 names has size 15 only if no product is repeated across the page
		// boundary.
		java.util.Set<String> names = new java.util.HashSet<>();
		for (int i = 1; i <= 15; i++) {
			names.add(text(results.getAdapter().getView(i, null, results), R.id.tv_search_item));
		}
		assertEquals(15, names.size());

		// a new search starts its load-more again from the second page
		search(s, "69");
		// A count of 13 shows that the rows loaded by the earlier load-more were dropped, and one
		// more load gives 17 again.
		until(() -> results.getAdapter().getCount() == 11 + 2);
		results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results).performClick();
		until(() -> results.getAdapter().getCount() == 15 + 2);
	}

	@Test
	public void searchRefusesOddCharactersAndSaysWhenNothingIsFound() {
		SerchActivity s = start(SerchActivity.class);
		// The toast for "!" is checked at once, with no wait, while the no-result toast below is
		// awaited because it comes after a search has run.
		type(s, R.id.serchEdit, "牛奶!");
		click(s, R.id.serchBt);
		assertEquals("请输入正确的关键字进行查询", toast());
		type(s, R.id.serchEdit, "没有这种东西");
		click(s, R.id.serchBt);
		until(() -> "无数据".equals(toast()));
		assertEquals(View.VISIBLE, s.findViewById(R.id.nomoreTextView).getVisibility());
	}

	@Test
	public void infoTabShowsTheProductAndItsShelfLife() {
		XiangQingActivity d = detail("纯牛奶");
		View info = page(d, 0).getView();
		assertEquals("商标：江南牧场", text(info, R.id.foodicon));
		assertEquals("生牛乳", text(info, R.id.zyaocfeng2));
		assertEquals("3%", text(info, R.id.nl));
		// Each nutrient field must be visible and its text must end in a percent sign.
		for (int value : new int[] {R.id.nl, R.id.dbz, R.id.zf, R.id.tshhw, R.id.n}) {
			assertTrue(text(shown(info, value), value).endsWith("%"));
		}

		shown(info, R.id.timeTextView).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The wheels take a year index counted from 1900, a zero-based month (Calendar.MONTH) and
		// a day minus one, so a 15th of the month is item 14.
		Calendar thirtyDaysAgo = Calendar.getInstance();
		thirtyDaysAgo.add(Calendar.DAY_OF_MONTH, -30);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(thirtyDaysAgo.get(Calendar.YEAR) - 1900);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(thirtyDaysAgo.get(Calendar.MONTH));
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(thirtyDaysAgo.get(Calendar.DAY_OF_MONTH) - 1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		// A production date 30 days back leaves 150 days of shelf life in the label.
		assertEquals("150天", text(shown(info, R.id.baozhiqiTextView2), R.id.baozhiqiTextView2));
		shown(info, R.id.timeImageView).performClick();
		picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(thirtyDaysAgo.get(Calendar.YEAR) - 1900 - 1);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("产品已过期", text(info, R.id.baozhiqiTextView2));

		// The image path reaches the zoom screen through the "Thezoom" preference, and the test
		// then waits until the image is drawn.
		info.findViewById(R.id.foodimageView).performClick();
		ThezoomActivity zoom = next(d, ThezoomActivity.class);
		assertTrue(WedoApplication.preference.getString("Thezoom", "").contains("p1001_1"));
		until(() -> ((ImageView) zoom.findViewById(R.id.iv_thezoom)).getDrawable() != null);
	}

	@Test
	public void theDetailScreenIsRebuiltAfterARotation() {
		XiangQingActivity d = detail("纯牛奶");
		org.robolectric.android.controller.ActivityController<XiangQingActivity> rotated =
				org.robolectric.Robolectric.buildActivity(XiangQingActivity.class, d.getIntent()).setup();
		// A second activity built from the same intent is recreated, and its first page must load
		// the brand again.
		rotated.recreate();
		until(() -> "商标：江南牧场".equals(text(page(rotated.get(), 0).getView(), R.id.foodicon)));
	}

	@Test
	public void reportTabShowsTheLatestBatchAnotherDateAndThePdf() {
		XiangQingActivity d = detail("纯牛奶");
		click(d, R.id.tv_tab_groups);
		// The title of page 1 names the newest batch, JN20140301, once the report has loaded.
		until(() -> page(d, 1) != null && d.findViewById(R.id.zijian_title) != null
				&& text(d.getWindow().getDecorView(), R.id.zijian_title).startsWith("最新批次自检报告：JN20140301"));
		ListView items = (ListView) d.findViewById(R.id.zijianListView1);
		assertEquals("蛋白质", text(items.getAdapter().getView(0, null, items), R.id.zijianName));
		// performClick needs child views that are laid out, unlike the getView calls above, so the
		// test waits for children and for the "knowitem_finished" flag.
		until(() -> WedoApplication.preference.getBoolean("knowitem_finished", false) && items.getChildCount() > 0);
		items.getChildAt(0).findViewById(R.id.zijianName).performClick();
		assertEquals("蛋白质", WedoApplication.preference.getString("knowitem_name", ""));

		shown(page(d, 1).getView(), R.id.pc);
		shown(page(d, 1).getView(), R.id.tv_pc_textview).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2014 - 1900);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(14);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		until(() -> text(d.getWindow().getDecorView(), R.id.zijian_title).startsWith("最新批次自检报告：JN20140215"));

		// The PDF button starts MuPDFActivity with a file URI, and the non-empty file shows the
		// download had finished before the start.
		d.findViewById(R.id.zhijian_pdf).performClick();
		until(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent pdf = shadowOf(d).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertTrue(new java.io.File(pdf.getData().getPath()).length() > 0);

		// the page, then the screen, is left before another date's reports arrive
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) d.findViewById(R.id.vPager);
		shown(page(d, 1).getView(), R.id.tv_pc_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		// Moving to page 3 right after confirming, then waiting 2 s, lets the reply arrive while
		// page 1 is away, and going back must still rebuild its title.
		pager.setCurrentItem(3, false);
		long pageLeft = System.currentTimeMillis() + 2000;
		until(() -> System.currentTimeMillis() > pageLeft);
		pager.setCurrentItem(1, false);
		until(() -> page(d, 1).getView() != null && page(d, 1).getView().findViewById(R.id.zijian_title) != null);
		org.robolectric.android.controller.ActivityController<XiangQingActivity> left =
				org.robolectric.Robolectric.buildActivity(XiangQingActivity.class, d.getIntent()).setup();
		until(() -> left.get().findViewById(R.id.zijian_title) != null);
		left.get().findViewById(R.id.tv_pc_textview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		// The screen is destroyed right after its request, and the 2 s wait lets the reply arrive
		// after the destroy. The test passes only if nothing throws.
		left.pause().stop().destroy();
		long answered = System.currentTimeMillis() + 2000;
		until(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void certificateAndKnowledgeTabs() {
		XiangQingActivity d = detail("纯牛奶");
		click(d, R.id.tv_tab_friends);
		until(() -> page(d, 2) != null && d.findViewById(R.id.renzhnegGridView) != null
				&& ((android.widget.GridView) d.findViewById(R.id.renzhnegGridView)).getAdapter() != null);
		android.widget.GridView certs = (android.widget.GridView) d.findViewById(R.id.renzhnegGridView);
		assertEquals("生产许可", text(certs.getAdapter().getView(0, null, certs), R.id.tv_search_item));
		clickItem(certs, 0);
		ScanAuthIconActivity cert = next(d, ScanAuthIconActivity.class);
		// The certificate image path is passed through "authpic_path" to ScanAuthIconActivity.
		assertTrue(WedoApplication.preference.getString("authpic_path", "").contains("certdoc_1001_0"));
		until(() -> ((ImageView) cert.findViewById(R.id.iv_thezoom)).getDrawable() != null);

		click(d, R.id.tv_tab_chat);
		until(() -> page(d, 3) != null && d.findViewById(R.id.listview_knowitem) != null
				&& ((ListView) d.findViewById(R.id.listview_knowitem)).getAdapter() != null);
		ListView know = (ListView) d.findViewById(R.id.listview_knowitem);
		View first = know.getAdapter().getView(0, null, know);
		assertEquals("蛋白质", text(first, android.R.id.text1));
		// The second text line must hold a real explanation, not empty and not the 暂无说明
		// placeholder.
		assertTrue(text(first, android.R.id.text2).length() > 0 && !"暂无说明".equals(text(first, android.R.id.text2)));
	}

	@Test
	public void historyListsViewedProductsAndOpensOne() {
		// Opening the detail here only records the history entry that the list below must show.
		detail("纯牛奶");
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.historyRl);
		HistoryActivity h = next(my, HistoryActivity.class);
		ListView list = (ListView) h.findViewById(R.id.histiryListView);
		assertEquals("纯牛奶250ml--" + TODAY, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		clickItem(list, 0);
		next(h, XiangQingActivity.class);
		assertEquals(1000, WedoApplication.preference.getInt("panduan", 0));
		// History opening also stores 1001 under "history_panduanid.ermao".
		assertEquals(1001, WedoApplication.preference.getInt("history_panduanid.ermao", 0));
	}
}
