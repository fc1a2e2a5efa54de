package com.garvirix.ssdsss;

import static com.garvirix.ssdsss.OldApp.click;
import static com.garvirix.ssdsss.OldApp.clickItem;
import static com.garvirix.ssdsss.OldApp.confirm;
import static com.garvirix.ssdsss.OldApp.logIn;
import static com.garvirix.ssdsss.OldApp.next;
import static com.garvirix.ssdsss.OldApp.page;
import static com.garvirix.ssdsss.OldApp.post;
import static com.garvirix.ssdsss.OldApp.start;
import static com.garvirix.ssdsss.OldApp.tab;
import static com.garvirix.ssdsss.OldApp.text;
import static com.garvirix.ssdsss.OldApp.toast;
import static com.garvirix.ssdsss.OldApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.bean.News;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

	@Test
	public void myPageShowsAndClearsTheCacheAndLogsOut() throws Exception {
		logIn("shiance", "shiance123");
		MyActivity my = tab("my", MyActivity.class);
		FileOutputStream out = new FileOutputStream(new File(my.getCacheDir(), "cached.bin"));
		out.write(new byte[2048]);
		out.close();
		new android.app.Instrumentation().callActivityOnRestart(my);
		assertEquals("2.00KB", text(my.getWindow().getDecorView(), R.id.tv_clear_size));
		click(my, R.id.clearRl);
		confirm();
		assertEquals("0B", text(my.getWindow().getDecorView(), R.id.tv_clear_size));
		assertEquals("清除成功", toast());

		Thread.sleep(600);
		click(my, R.id.tuichuRl);
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销吗？", shadowOf(logout).getMessage().toString());
		confirm();
		assertEquals(View.VISIBLE, my.findViewById(R.id.myLoginBt).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.tuichuRl).getVisibility());
		assertEquals("", text(my.getWindow().getDecorView(), R.id.username));
	}

	@Test
	public void pointsShowTheTotalAndTheProductsSeen() throws Exception {
		// a new account that has opened one product of an enterprise's QR gallery on the server: 2 + 1 points
		String name = "p" + Long.toString(System.nanoTime(), 36);
		post("http://sso.backend.example/service/portal/user/register", "name=" + name + "&password=abc12345&email=" + name + "%40mail.example");
		logIn(name, "abc12345");
		post("http://grade.example/barcode/service/grade/add", "userId=" + WedoApplication.preference.getString("ermaologin_id", "")
				+ "&productId=1001&clickScore=2&previewScore=1");
		MyActivity my = tab("my", MyActivity.class);
		// MyCredit stays hidden in both states; its click still opens the points page
		click(my, R.id.MyCredit);
		CreditDetailActivity credit = next(my, CreditDetailActivity.class);
		until(() -> "您当前的总积分为：3".equals(text(credit.getWindow().getDecorView(), R.id.my_credit_total)));
		ListView seen = (ListView) credit.findViewById(R.id.my_ad_list);
		assertEquals(1, seen.getAdapter().getCount());
		assertEquals("纯牛奶250ml", text(seen.getAdapter().getView(0, null, seen), R.id.tv_search_item));
	}

	@Test
	public void newsTabsListTheNewsAndOpenOne() throws Exception {
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.rl_shian_news);
		NewsDyncMainActivity news = next(my, NewsDyncMainActivity.class);
		until(() -> page(news, 0) != null && page(news, 0).getView() != null);
		assertEquals("食安资讯", text(news.getWindow().getDecorView(), R.id.tv_news_dync_tab1));
		assertEquals("食安知识", text(news.getWindow().getDecorView(), R.id.tv_news_dync_tab2));
		ListView list = (ListView) page(news, 0).getView().findViewById(R.id.listview_news_dync);
		until(() -> list.getAdapter().getCount() > 2);

		Dialog before = ShadowDialog.getLatestDialog();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		until(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(list.getAdapter().getCount() > 2);
		String title = ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString();
		clickItem(list, 1);
		NewsDetailActivity detail = next(news, NewsDetailActivity.class);
		assertTrue(detail.getIntent().getStringExtra("request_url").startsWith("http"));
		News read = DbUtils.create(news).findFirst(Selector.from(News.class).where("newsTitle", "=", title)
				.and("currDate", "=", Tools.getCurrDate()));
		assertTrue(read.isReaded());
	}

	@Test
	public void aboutOpensTheCompanySite() {
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.aboutRl);
		AboutActivity about = next(my, AboutActivity.class);
		click(about, R.id.tv_about_company_link);
		NewsDetailActivity site = next(about, NewsDetailActivity.class);
		assertEquals("http://company-site.example/", site.getIntent().getStringExtra("request_url"));
		assertEquals("http://company-site.example/", shadowOf((android.webkit.WebView) site.findViewById(R.id.wv_news_detail)).getLastLoadedUrl());
	}

	@Test
	public void versionInfoShowsTheVersion() {
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.banbenRl);
		VersionInfoActivity version = next(my, VersionInfoActivity.class);
		assertEquals("当前版本：1.0", text(version.getWindow().getDecorView(), R.id.tv_version_name));
	}
}
