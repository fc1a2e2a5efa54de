/*
 * Checks password change from Activity_UpdatePassword. fill builds the screen from a given intent,
 * types the old, new and repeated passwords, and commits in one step. A successful change logs the
 * user out and starts Activity_Login flagged with update_boolean. A short new password is refused
 * locally, and a wrong old one after a reply, and in both cases the user stays logged in.
 */
package com.js.shiance.app.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_UpdatePasswordTest {

	/**
	 * Returns the activity so callers can wait on it finishing or read its strings.
	 */
	private static Activity_UpdatePassword fill(Intent intent, String old, String password, String again) {
		Activity_UpdatePassword update = Robolectric.buildActivity(Activity_UpdatePassword.class, intent).setup().get();
		((EditText) update.findViewById(R.id.et_update_password)).setText(old);
		((EditText) update.findViewById(R.id.et_update_new_password)).setText(password);
		((EditText) update.findViewById(R.id.et_update_again_password)).setText(again);
		update.findViewById(R.id.bt_update_commint).performClick();
		return update;
	}

	@Test
	public void aNewPasswordLogsTheUserOutToLogInAgain() {
		String user = Accounts.loggedIn();
		Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		setting.findViewById(R.id.rl_setting_pad_mycenter).performClick();
		Intent intent = shadowOf(setting).getNextStartedActivity();
		// The intent is captured from the settings row so the screen runs as the app opens it.
		assertEquals(Activity_UpdatePassword.class.getName(), intent.getComponent().getClassName());

		Activity_UpdatePassword update = fill(intent, Accounts.PASSWORD, "changed1", "changed1");
		Wait.until(update::isFinishing);
		assertEquals(update.getString(R.string.update_sucess), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(update).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
		// false is the default, so the assert needs update_boolean actually set to true.
		assertTrue(login.getBooleanExtra("update_boolean", false));
		// The default of true means isLogin must be stored as false.
		assertFalse(ShianceApplication.preference.getBoolean("isLogin", true));
		Accounts.logIn(user, "changed1");
	}

	@Test
	public void aWrongOldPasswordOrAShortNewOneIsRefused() {
		Accounts.loggedIn();
		// "short" has five characters and is refused locally with the same register_pad_two_prompt
		// message the register screen uses, so no wait is needed.
		Activity_UpdatePassword update = fill(new Intent(), Accounts.PASSWORD, "short", "short");
		assertEquals(update.getString(R.string.register_pad_two_prompt), ShadowToast.getTextOfLatestToast());
		Activity_UpdatePassword wrong = fill(new Intent(), "not-it", "changed1", "changed1");
		// A valid new password with a wrong old one is sent, and its refusal is awaited; the
		// screen stays open and isLogin stays true.
		Wait.until(() -> wrong.getString(R.string.panduan_pasword_abnormal).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertTrue(ShianceApplication.preference.getBoolean("isLogin", false));
	}
}
