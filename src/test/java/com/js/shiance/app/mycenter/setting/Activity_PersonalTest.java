/*
 * Exercises Activity_Personal, the profile editor opened from Activity_Setting. The first test
 * fills every field through text boxes, popup choices and an address result, and saves. It then
 * drops the cached user and logs in again, so each value is read back from the stored copy rather
 * than from memory. The other tests cover the local phone and email checks that stop a save, and
 * the birthday wheel dialog, which refuses today and accepts a date a year back.
 */
package com.js.shiance.app.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.view.timepiker.WheelView;
import com.js.shiance.base.ShianceApplication;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_PersonalTest {

	@Test
	public void theEditedProfileIsSavedOnTheServer() {
		String name = Accounts.loggedIn();
		Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		setting.findViewById(R.id.rl_setting_set_mycenter).performClick();
		Activity_Personal activity = Robolectric.buildActivity(Activity_Personal.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		// The email field starts filled from the logged-in account.
		assertEquals(name + "@mail.example", ((EditText) activity.findViewById(R.id.et_personal_email)).getText().toString());
		((EditText) activity.findViewById(R.id.et_personal_name)).setText("王小明");
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("13800138000");
		activity.findViewById(R.id.rl_sex_personal).performClick();
		// The latest popup window is the one the row click just showed, so its content holds the
		// choice buttons.
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pop_sex_woman).performClick();
		activity.findViewById(R.id.rl_blood_type_personal).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pop_blood_type_ab).performClick();
		activity.findViewById(R.id.rl_address_personal).performClick();
		// The address row starts Activity_Address for a result, and the reply is delivered by hand
		// below.
		Intent address = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Activity_Address.class.getName(), address.getComponent().getClassName());
		// the address screen's answer, as its own test shows it
		shadowOf(activity).receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("country", "中国")
				.putExtra("addresses", new String[] {"江苏省", "南京市", "玄武区"}).putExtra("address", "江苏省-南京市-玄武区"));
		// The result's joined "address" string is what the screen displays.
		assertEquals("江苏省-南京市-玄武区", ((TextView) activity.findViewById(R.id.tv_address_type)).getText().toString());
		activity.findViewById(R.id.tv_modify_personal).performClick();
		// The save needs a reply, so the success toast marks its completion.
		Wait.until(() -> activity.getString(R.string.set_personal_success).equals(ShadowToast.getTextOfLatestToast()));

		// Clearing the current user forces the login below to rebuild it, so the following asserts
		// test what was stored, not the in-memory edits.
		ShianceApplication.getInstance().setCurrentUser(null);
		Accounts.logIn(name, Accounts.PASSWORD);
		assertEquals("王小明", ShianceApplication.getInstance().getCurrentUser().getName());
		assertEquals("13800138000", ShianceApplication.getInstance().getCurrentUser().getPhone());
		// rl_pop_sex_woman gives "女" and rl_pop_blood_type_ab gives "AB"; the county is the last
		// of the three address names.
		assertEquals("女", ShianceApplication.getInstance().getCurrentUser().getGender());
		assertEquals("AB", ShianceApplication.getInstance().getCurrentUser().getBlood());
		assertEquals("中国", ShianceApplication.getInstance().getCurrentUser().getLocation_country());
		assertEquals("玄武区", ShianceApplication.getInstance().getCurrentUser().getLocation_county());
	}

	@Test
	public void aBadPhoneOrEmailIsNotSent() {
		Accounts.loggedIn();
		Activity_Personal activity = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("12345");
		activity.findViewById(R.id.tv_modify_personal).performClick();
		// "12345" is refused locally with the phone format message, before any save.
		assertEquals(activity.getString(R.string.panduan_phone_format), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("");
		((EditText) activity.findViewById(R.id.et_personal_email)).setText("not-an-email");
		// With the phone empty the phone check lets it pass, so the bad email is what this click
		// reports.
		activity.findViewById(R.id.tv_modify_personal).performClick();
		assertEquals(activity.getString(R.string.panduan_email_format), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBirthdayWheelReachesThisYearAndRefusesToday() {
		Accounts.loggedIn();
		Activity_Personal activity = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		TextView birth = (TextView) activity.findViewById(R.id.tv_personal_birth);
		// Clearing the label first means any text seen later came from this test's confirm.
		birth.setText("");
		activity.findViewById(R.id.rl_birth_personal).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the wheels open on today
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		// Confirming the wheels as opened (today) is refused: the birthday_time toast appears and
		// the label stays empty.
		assertEquals(activity.getString(R.string.birthday_time), ShadowToast.getTextOfLatestToast());
		assertEquals("", birth.getText().toString());

		activity.findViewById(R.id.rl_birth_personal).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// Stepping the year wheel back one item moves to last year; if the current year is Y, the
		// label must then start with Y-1 and a dash.
		year.setCurrentItem(year.getCurrentItem() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		// The label text is passed as the failure message, so a wrong date shows in the report.
		assertTrue(birth.getText().toString(), birth.getText().toString().startsWith(lastYear + "-"));
	}
}
