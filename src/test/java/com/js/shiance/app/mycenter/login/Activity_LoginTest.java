/*
 * Covers sign-in through Activity_Login and its effect on shared state. That state is the stored
 * preference flags, the application's current user, and the name shown on the My Center tab of an
 * already running MainActivity. fill builds a fresh login screen for every attempt, so typed text
 * never carries over between attempts within a test.
 */
package com.js.shiance.app.mycenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_LoginTest {

	/**
	 * Builds a new Activity_Login with no intent and types both fields; the caller presses
	 * bt_login_send.
	 */
	private static Activity_Login fill(String name, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(name);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		return login;
	}

	@Test
	public void loggingInShowsTheUserOnTheMyCenterTab() {
		String user = Accounts.register();
		MainActivity host = Accounts.openMyCenter();
		// The click only proves that the label opens Activity_Login. The screen used below comes
		// from fill rather than from that intent, while host stays alive to show the result.
		host.findViewById(R.id.tv_fragment_mycenter_username).performClick();
		assertEquals(Activity_Login.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		Activity_Login login = fill(user, Accounts.PASSWORD);
		login.findViewById(R.id.bt_login_send).performClick();
		Wait.until(login::isFinishing);

		assertTrue(ShianceApplication.preference.getBoolean("isLogin", false));
		assertFalse(ShianceApplication.preference.getString("userId", "").isEmpty());
		assertEquals(user + "@mail.example", ShianceApplication.getInstance().getCurrentUser().getEmail());
		// host was never recreated, so this checks that the running tab picks up the login.
		assertEquals(user, ((TextView) host.findViewById(R.id.tv_fragment_mycenter_username)).getText().toString());
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordIsRefused() {
		String user = Accounts.register();
		// An empty user name and an empty password are caught on the spot, so these toasts are
		// asserted without waiting; only the wrong password needs the round trip.
		Activity_Login login = fill("", "whatever");
		login.findViewById(R.id.bt_login_send).performClick();
		assertEquals(login.getString(R.string.empty_username), ShadowToast.getTextOfLatestToast());

		login = fill(user, "");
		login.findViewById(R.id.bt_login_send).performClick();
		assertEquals(login.getString(R.string.empty_password), ShadowToast.getTextOfLatestToast());

		Activity_Login wrong = fill(user, "not-it");
		wrong.findViewById(R.id.bt_login_send).performClick();
		Wait.until(() -> wrong.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertFalse(ShianceApplication.preference.getBoolean("isLogin", false));
	}

	@Test
	public void aCancelledQqSignInLeavesTheUserOut() {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		login.findViewById(R.id.rl_login_qq).performClick();
		// Idling the main looper runs what the QQ click posted, so the cancel toast exists before
		// it is read, and the user stays on the login screen, logged out.
		ShadowLooper.idleMainLooper();
		assertEquals(login.getString(R.string.qq_authorize_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(ShianceApplication.preference.getBoolean("isLogin", false));
	}
}
