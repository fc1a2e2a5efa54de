/*
 * Checks that a report request sent straight to the backend for product 1002 appears in the
 * my-apply list reached from the my-center tab, and that its row opens that product's details.
 */
package com.js.shiance.app.mycenter.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.mycenter.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_MyApplyTest {

	@Test
	public void theRequestedReportsAreListedAndLeadToTheirProducts() throws Exception {
		Accounts.loggedIn();
		// The report type is non-ASCII, so it is URL-encoded; the request is tied to the user id
		// the login stored.
		Accounts.get("applyReport?productId=1002&reportType=" + java.net.URLEncoder.encode("企业自检", "UTF-8")
				+ "&userId=" + Accounts.userId());
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.ll_apply_fragment_mycenter).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_MyApply apply = Robolectric.buildActivity(Activity_MyApply.class, intent).setup().get();
		ListView list = (ListView) apply.findViewById(R.id.clv_myapply_foot);
		// One data row beyond headers and footers.
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		assertEquals("商品名称：低脂酸奶", ((TextView) row.findViewById(R.id.myapply_shoping_name)).getText().toString());
		assertEquals("报告类型：企业自检", ((TextView) row.findViewById(R.id.myapply_shoping_style)).getText().toString());
		// Passes the row's position and id with headers counted, as a tap on the list would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent details = shadowOf(apply).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(1002L, details.getLongExtra("id", 0));
	}
}
