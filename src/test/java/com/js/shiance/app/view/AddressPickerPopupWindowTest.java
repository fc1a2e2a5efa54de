/*
 * Checks the address picker popup. Its country list must already be ordered by sort letter,
 * starting with A. Showing it with a preset country, province, city and district must leave the
 * last three as its address data.
 */
package com.js.shiance.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.js.shiance.app.view.addresspiker.bean.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerPopupWindowTest {

	@Test
	public void theShippedListFillsTheCountriesAndTheWheels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View anchor = new View(activity);
		activity.setContentView(anchor);
		AddressPickerPopupWindow window = new AddressPickerPopupWindow(activity, null);

		List<String> letters = new ArrayList<String>();
		for (Country country : window.getCountries()) {
			letters.add(country.getSortLetters());
		}
		List<String> sorted = new ArrayList<String>(letters);
		// A sorted copy that equals the original proves the list was already in ascending String
		// order.
		java.util.Collections.sort(sorted);
		assertEquals(sorted, letters);
		assertEquals("A", letters.get(0));

		window.show(anchor, Gravity.BOTTOM, 0, 0, "中国", "江苏省", "苏州市", "姑苏区");
		// idle lets any work that show left on the main looper finish before the address data is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("江苏省", "苏州市", "姑苏区"), Arrays.asList(window.getAddressData()));
	}
}
