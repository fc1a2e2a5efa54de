/*
 * Follows the address screen's two-stage pick. A country is chosen in Activity_ChooseCountry and
 * returned as an activity result. Then province, city and district are chosen from a popup of
 * three WheelViews. The country must come first, and the result the screen sets carries the three
 * regions as an array, as one dash-joined string, and the country.
 */
package com.js.shiance.app.mycenter.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.addresspiker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_AddressTest {

	@Test
	public void aCountryFromTheListThenItsRegionsFromTheWheels() {
		Activity_Address address = Robolectric.buildActivity(Activity_Address.class).setup().get();
		address.findViewById(R.id.rl_city_address).performClick();
		// Before any country is chosen, the region row refuses with the address_country toast.
		assertEquals(address.getString(R.string.address_country), ShadowToast.getTextOfLatestToast());

		address.findViewById(R.id.rl_country_address).performClick();
		Intent choose = shadowOf(address).getNextStartedActivityForResult().intent;
		Activity_ChooseCountry countries = Robolectric.buildActivity(Activity_ChooseCountry.class, choose).setup().get();
		ListView list = (ListView) countries.findViewById(R.id.lv_choosecountry_countries);
		((EditText) countries.findViewById(R.id.et_choosecountry_search)).setText("中");
		// Typing "中" filters the list; counting without header and footer rows leaves exactly one
		// country.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The click goes to position 1 in the ListView's own numbering, which counts header rows.
		shadowOf(list).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
		Intent picked = shadowOf(countries).getResultIntent();
		assertEquals("中国", picked.getStringExtra("choose_country"));

		// The two screens are driven separately, so the country's result is fed back to address by
		// hand, matched to the original request intent.
		shadowOf(address).receiveResult(choose, Activity.RESULT_OK, picked);
		assertEquals("中国", ((TextView) address.findViewById(R.id.tv_address_country)).getText().toString());
		address.findViewById(R.id.rl_city_address).performClick();
		PopupWindow picker = shadowOf(address.getApplication()).getLatestPopupWindow();
		// index 0 of each wheel is "---"
		((WheelView) picker.getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) picker.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) picker.getContentView().findViewById(R.id.id_district)).setCurrentItem(1);
		// Confirming with the wheels at 2, 1 and 1 must give 江苏省, 南京市 and 玄武区, and the string form
		// is those names joined by "-".
		picker.getContentView().findViewById(R.id.btn_confirm).performClick();

		Intent result = shadowOf(address).getResultIntent();
		assertArrayEquals(new String[] {"江苏省", "南京市", "玄武区"}, result.getStringArrayExtra("addresses"));
		assertEquals("江苏省-南京市-玄武区", result.getStringExtra("address"));
		assertEquals("中国", result.getStringExtra("country"));
	}
}
