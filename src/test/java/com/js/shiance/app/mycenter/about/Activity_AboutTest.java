/*
 * Tests the about screen: the version line and the update check, the links to the function,
 * service-terms, company-site and food-safety pages, and the partner list. Screens are built with
 * Robolectric, some from the intent the previous screen started, and answers from the backend are
 * awaited with Wait.until.
 */
package com.js.shiance.app.mycenter.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.base.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_AboutTest {

	/**
	 * Pops the next started intent from the shadow's queue, so each call consumes one.
	 */
	private static String next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheVersionAndLeadsToEachPage() {
		Backend.start();
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.rl_about_us_mycenter).performClick();
		// Building from the intent MainActivity started checks that this intent really launches
		// the screen.
		Activity_About about = Robolectric.buildActivity(Activity_About.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		TextView latest = (TextView) about.findViewById(R.id.tv_about_new);
		// This line is filled from a server answer and stays empty until then; with version 1.0
		// installed it must read about_tv_updata_new.
		Wait.until(() -> latest.getText().length() > 0);
		assertEquals(about.getString(R.string.about_tv_updata_new), latest.getText().toString());

		about.findViewById(R.id.rl_about_type).performClick();
		assertEquals(Activity_Function.class.getName(), next(about));
		about.findViewById(R.id.tv_rules).performClick();
		assertEquals(Activity_ServiceItem.class.getName(), next(about));
		about.findViewById(R.id.tv_net).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		// Building Activity_Webview from the started intent shows which URL it actually loads.
		Activity_Webview web = Robolectric.buildActivity(Activity_Webview.class, site).setup().get();
		assertEquals("http://company-site.example",
				shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		about.findViewById(R.id.rl_about_food).performClick();
		assertEquals(Activity_FoodSafety.class.getName(), next(about));
	}

	@Test
	public void anOutdatedVersionIsOfferedTheDownload() {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// Lowering the installed versionName makes the screen offer the update dialog on its own
		// at start, with no click.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Accepting starts UpdateService, and the download URL it gets under "downurl" must name
		// an APK.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit).performClick();
		Intent service = shadowOf(about).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("downurl").endsWith(".apk"));
	}

	@Test
	public void thePartnersOpenTheirPages() {
		Backend.start();
		Activity_FoodSafety partners = Robolectric.buildActivity(Activity_FoodSafety.class).setup().get();
		ListView list = (ListView) partners.findViewById(R.id.lv_food_safety);
		// Exactly two partner rows once loaded, headers and footers excluded.
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		// The first data row sits at the header count.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The row's inner layout holds the listener; the partner page opens in Activity_Webview
		// with its address under "showuri".
		row.findViewById(R.id.ll_item_foodsafety).performClick();
		Intent page = shadowOf(partners).getNextStartedActivity();
		assertEquals(Activity_Webview.class.getName(), page.getComponent().getClassName());
		assertEquals("http://company-site.example/partner/1", page.getStringExtra("showuri"));
	}
}
