/*
 * Robolectric tests cover the registration screen: a normal sign-up that returns to login, and
 * field checks that refuse input with toasts. They also cover a taken name that the server
 * rejects, and a third-party account that is bound and later signs in by its stored open id.
 * Accounts and Backend from testsupport supply existing accounts and the server side. Wait.until
 * covers each step that finishes later.
 */
package com.js.shiance.app.mycenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_RegisterTest {

	/**
	 * Every call overwrites all four fields and presses next, so a case never inherits input from
	 * the one before.
	 */
	private static void fill(Activity_Register r, String name, String email, String password, String again) {
		((EditText) r.findViewById(R.id.et_register_user)).setText(name);
		((EditText) r.findViewById(R.id.et_register_email)).setText(email);
		((EditText) r.findViewById(R.id.et_register_pass)).setText(password);
		((EditText) r.findViewById(R.id.et_register_pass_again)).setText(again);
		r.findViewById(R.id.btn_register_next1).performClick();
	}

	@Test
	public void aNewAccountIsSentOnToLogIn() {
		Backend.start();
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		login.findViewById(R.id.rl_register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		Activity_Register register = Robolectric.buildActivity(Activity_Register.class, intent).setup().get();
		// nanoTime modulo 1,000,000 adds up to six digits, which varies the name between runs so
		// it is not already taken.
		String name = "new" + System.nanoTime() % 1000000;
		fill(register, name, name + "@mail.example", "secret1", "secret1");
		// Registration finishes later. Once the screen is finishing, the success toast and the
		// started login activity are checked, then the new credentials are used with
		// Accounts.logIn.
		Wait.until(register::isFinishing);

		assertEquals(register.getString(R.string.register_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity_Login.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		Accounts.logIn(name, "secret1");
	}

	@Test
	public void badFieldsAndATakenNameAreRefused() {
		String taken = Accounts.register();
		Activity_Register register = Robolectric.buildActivity(Activity_Register.class).setup().get();
		// The short name, the bad email, the five-character password and the mismatched pair are
		// each checked at once, with no wait.
		fill(register, "ab", "a@mail.example", "secret1", "secret1");
		assertEquals(register.getString(R.string.panduan_user_format), ShadowToast.getTextOfLatestToast());
		fill(register, "abcd", "not-an-email", "secret1", "secret1");
		assertEquals(register.getString(R.string.panduan_email_format), ShadowToast.getTextOfLatestToast());
		fill(register, "abcd", "a@mail.example", "12345", "12345");
		assertEquals(register.getString(R.string.register_pad_two_prompt), ShadowToast.getTextOfLatestToast());
		fill(register, "abcd", "a@mail.example", "secret1", "secret2");
		assertEquals(register.getString(R.string.register_pad_two_final_prompt), ShadowToast.getTextOfLatestToast());
		fill(register, taken, "other@mail.example", "secret1", "secret1");
		// A taken name is only known from the server's answer, so its toast is awaited, and the
		// screen must stay open.
		Wait.until(() -> register.getString(R.string.register_user_there_prompt).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void aThirdPartyAccountIsBoundThenSignsInByItsOpenId() {
		Backend.start();
		String openId = "qq" + System.nanoTime();
		// With open_boolen true, an openId and an openType, the preview button leads to a register
		// screen titled for the third-party login.
		Intent unbound = new Intent().putExtra("open_boolen", true).putExtra("openId", openId).putExtra("openType", "qq");
		Activity_Preview preview = Robolectric.buildActivity(Activity_Preview.class, unbound).setup().get();
		preview.findViewById(R.id.bt_preview).performClick();
		Intent intent = shadowOf(preview).getNextStartedActivity();
		Activity_Register register = Robolectric.buildActivity(Activity_Register.class, intent).setup().get();
		assertEquals(register.getString(R.string.register_qq),
				((TextView) register.findViewById(R.id.tv_activity_register_title)).getText().toString());
		String name = "qq" + System.nanoTime() % 1000000;
		fill(register, name, name + "@mail.example", "secret1", "secret1");
		Wait.until(register::isFinishing);
		assertTrue(ShianceApplication.preference.getBoolean("isLogin", false));

		// next start of the app: the stored open id logs in
		ShianceApplication.getInstance().exit_share();
		ShianceApplication.editor.putBoolean("isLogin", true).putBoolean("isthirdlogin", true)
				.putString("openid", openId).putString("openType", "qq").commit();
		MainActivity host = Accounts.openMyCenter();
		TextView shown = (TextView) host.findViewById(R.id.tv_fragment_mycenter_username);
		Wait.until(() -> name.equals(shown.getText().toString()));

		// an open id that no account is bound to signs out
		ShianceApplication.editor.putString("openid", "qq-unbound" + System.nanoTime()).commit();
		Accounts.openMyCenter();
		Wait.until(() -> !ShianceApplication.preference.getBoolean("isLogin", true));
	}
}
