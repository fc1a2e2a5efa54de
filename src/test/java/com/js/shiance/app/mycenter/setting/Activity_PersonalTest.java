package com.js.shiance.app.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
		assertEquals(name + "@mail.example", ((EditText) activity.findViewById(R.id.et_personal_email)).getText().toString());
		((EditText) activity.findViewById(R.id.et_personal_name)).setText("王小明");
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("13800138000");
		activity.findViewById(R.id.tv_modify_personal).performClick();
		Wait.until(() -> activity.getString(R.string.set_personal_success).equals(ShadowToast.getTextOfLatestToast()));

		ShianceApplication.getInstance().setCurrentUser(null);
		Accounts.logIn(name, Accounts.PASSWORD);
		assertEquals("王小明", ShianceApplication.getInstance().getCurrentUser().getName());
		assertEquals("13800138000", ShianceApplication.getInstance().getCurrentUser().getPhone());
	}

	@Test
	public void aBadPhoneOrEmailIsNotSent() {
		Accounts.loggedIn();
		Activity_Personal activity = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("12345");
		activity.findViewById(R.id.tv_modify_personal).performClick();
		assertEquals(activity.getString(R.string.panduan_phone_format), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_personal_phone)).setText("");
		((EditText) activity.findViewById(R.id.et_personal_email)).setText("not-an-email");
		activity.findViewById(R.id.tv_modify_personal).performClick();
		assertEquals(activity.getString(R.string.panduan_email_format), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBirthdayWheelReachesThisYearAndRefusesToday() {
		Accounts.loggedIn();
		Activity_Personal activity = Robolectric.buildActivity(Activity_Personal.class).setup().get();
		TextView birth = (TextView) activity.findViewById(R.id.tv_personal_birth);
		birth.setText("");
		activity.findViewById(R.id.rl_birth_personal).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the wheels open on today
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals(activity.getString(R.string.birthday_time), ShadowToast.getTextOfLatestToast());
		assertEquals("", birth.getText().toString());

		activity.findViewById(R.id.rl_birth_personal).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		assertTrue(birth.getText().toString(), birth.getText().toString().startsWith(lastYear + "-"));
	}
}
