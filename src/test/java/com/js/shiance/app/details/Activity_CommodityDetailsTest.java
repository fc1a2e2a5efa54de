/*
 * Tests the product detail screen: its name, collect toggle, browse-history entry, safety index
 * link, shop link, pictures, certificates, newest comment and share popup, and how an unknown
 * product is handled. open logs a user in through the preference editor, builds the screen for an
 * id and waits until the name is filled; the nutrient, certificate and comment test classes reuse
 * it.
 */
package com.js.shiance.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.mycenter.about.Activity_Webview;
import com.js.shiance.app.mycenter.history.bean.HistoryList;
import com.js.shiance.app.view.SharaedPopupWindow;
import com.js.shiance.base.ShianceApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_CommodityDetailsTest {

	/**
	 * Package-visible so the other detail tests start from the same loaded screen; the name
	 * filling in is the sign that the product has loaded.
	 */
	static Activity_CommodityDetails open(long id) {
		Backend.start();
		ShianceApplication.editor.putBoolean("isLogin", true).putString("userId", "361").putString("username", "shiance").commit();
		Intent intent = new Intent().putExtra("id", id);
		final Activity_CommodityDetails screen = Robolectric.buildActivity(Activity_CommodityDetails.class, intent).setup().get();
		Wait.until(() -> ((TextView) screen.findViewById(R.id.tv_CommodityDetails_name)).getText().length() > 0);
		return screen;
	}

	private static String text(Activity_CommodityDetails screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProductCollectsItAndKeepsItInTheBrowseHistory() throws Exception {
		final Activity_CommodityDetails screen = open(1002);
		assertEquals("低脂酸奶", text(screen, R.id.tv_CommodityDetails_name));
		// the stand-in may still hold an earlier run's collection: the click turns it over
		String save = screen.getString(R.string.commodity_details_save);
		String saved = screen.getString(R.string.commodity_details_collect_save);
		// The label now shown decides the expected one: a click on the save label should give the
		// saved label and the reverse, so the test passes from either starting state.
		final String after = save.equals(text(screen, R.id.tv_commoditydetails_collect)) ? saved : save;

		screen.findViewById(R.id.ll_CommodityDetails_collect).performClick();
		Wait.until(() -> after.equals(text(screen, R.id.tv_commoditydetails_collect)));
		// A freshly opened screen for the same product must show the new label, so the collect
		// state is kept outside this screen.
		assertEquals(after, text(open(1002), R.id.tv_commoditydetails_collect));

		// The browse-history row is written separately from the display; read errors while the row
		// is not there yet count as not found, and the check retries.
		Wait.until(() -> {
			try {
				List<HistoryList> seen = ShianceApplication.db.findAll(HistoryList.class);
				return seen != null && seen.stream().anyMatch(h -> h.getProductId() == 1002);
			} catch (Exception e) {
				return false;
			}
		});

		screen.findViewById(R.id.tv_commodity_details_safenumber).performClick();
		Intent safety = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_SafeIndex.class.getName(), safety.getComponent().getClassName());
		assertEquals(1002L, safety.getLongExtra("product_id", 0));
		// The safety index screen receives the product id as a long and hasSelf set to true for
		// this product.
		assertTrue(safety.getBooleanExtra("hasSelf", false));

		screen.findViewById(R.id.ll_CommodityDetails_shopping).performClick();
		// Product 1002 has no shop to open, so the click only shows the tip; product 1001 below
		// opens its shop page instead.
		assertEquals(screen.getString(R.string.commodity_details_shopping_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsPicturesCertificatesAndTheFirstCommentThenSharesAndOpensTheShop() throws Exception {
		Activity_CommodityDetails screen = open(1001);
		// the newest comment the stand-in holds (other tests may have posted since its seed)
		String newest = new JSONObject(Accounts.get("proCommentList?proId=1001")).getJSONObject("res")
				.getJSONArray("ncList").getJSONObject(0).getJSONObject("comment").getString("content");
		// Product 1001 must show two pictures and two certificates, with nutrition given per
		// 100ml.
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.vp_CommodityDetails_picture)).getAdapter().getCount());
		assertEquals(2, ((GridView) screen.findViewById(R.id.gv_commoditydetails_certification)).getAdapter().getCount());
		assertEquals("每100ml", text(screen, R.id.tv_commodity_details_nutrition_per));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_commodity_details_comment).getVisibility());
		assertEquals(newest, text(screen, R.id.tv_commoditydetails_comment_content));

		screen.findViewById(R.id.ll_CommodityDetails_share).performClick();
		// The share popup is looked up as the application's latest popup window, and it must be a
		// SharaedPopupWindow and showing.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share instanceof SharaedPopupWindow && share.isShowing());

		screen.findViewById(R.id.ll_CommodityDetails_shopping).performClick();
		Intent shop = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Webview.class.getName(), shop.getComponent().getClassName());
		// The shop address is passed to Activity_Webview in the showuri extra.
		assertEquals("http://shop.example/item/1001", shop.getStringExtra("showuri"));
	}

	@Test
	public void anUnknownProductIsReportedAndLeftBlank() {
		// No login is set here; id 999 matches no product, so the test waits for the abnormal
		// toast, and the name must stay empty.
		Backend.start();
		final Activity_CommodityDetails screen = Robolectric.buildActivity(Activity_CommodityDetails.class,
				new Intent().putExtra("id", 999L)).setup().get();
		final String abnormal = screen.getString(R.string.panduan_email_abnormal);
		Wait.until(() -> abnormal.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(screen, R.id.tv_CommodityDetails_name));
	}
}
