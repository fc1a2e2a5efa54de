/*
 * Walks password recovery through its two screens. Activity_Findpassword checks a user name
 * against its mail address and, on a match, starts Activity_Findword, which takes the mailed code
 * and a repeated new password. In the first test each screen is built from the intent its
 * predecessor fired, so the extras carried between them are exercised too. The second test builds
 * Activity_Findword from a hand-made intent with the same "username" and "email" extras to reach
 * its checks directly.
 */
package com.js.shiance.app.mycenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_FindpasswordTest {

	/**
	 * Only sets the text and makes no click, so each caller presses the screen's button itself.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aMailedCodeSetsANewPassword() {
		String name = Accounts.register();
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		login.findViewById(R.id.tv_login_froget_pass).performClick();
		Activity_Findpassword step1 = Robolectric.buildActivity(Activity_Findpassword.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(step1, R.id.ed_user, name);
		type(step1, R.id.ed_email, name + "@mail.example");
		step1.findViewById(R.id.btn_next1).performClick();
		// The name and email check needs a reply, so the toast is read only after the next
		// activity has been queued; peek leaves that intent in place for getNextStartedActivity
		// below.
		Wait.until(() -> shadowOf(step1).peekNextStartedActivity() != null);
		assertEquals(step1.getString(R.string.panduan_email_success), ShadowToast.getTextOfLatestToast());

		Intent next = shadowOf(step1).getNextStartedActivity();
		assertEquals(Activity_Findword.class.getName(), next.getComponent().getClassName());
		Activity_Findword step2 = Robolectric.buildActivity(Activity_Findword.class, next).setup().get();
		String mail = Backend.lastMail(name + "@mail.example");
		// The code is taken as the text after the mail's last space: a body ending in "code
		// 482913" yields "482913".
		type(step2, R.id.ed_code, mail.substring(mail.lastIndexOf(' ') + 1));
		type(step2, R.id.ed_new_password, "newpass1");
		type(step2, R.id.ed_code_password, "newpass1");
		step2.findViewById(R.id.btn_next2).performClick();
		// Finishing marks the accepted reset, and only then is the success toast read.
		Wait.until(step2::isFinishing);

		assertEquals(step2.getString(R.string.update_sucess), ShadowToast.getTextOfLatestToast());
		Accounts.logIn(name, "newpass1");
	}

	@Test
	public void aWrongEmailOrCodeOrUnequalPasswordsAreRefused() {
		String name = Accounts.register();
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		login.findViewById(R.id.tv_login_froget_pass).performClick();
		Activity_Findpassword step1 = Robolectric.buildActivity(Activity_Findpassword.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(step1, R.id.ed_user, name);
		type(step1, R.id.ed_email, "someone@mail.example");
		step1.findViewById(R.id.btn_next1).performClick();
		// The user name exists but the address is not its own, so the literal mismatch message
		// arrives after a reply and no next screen is started.
		Wait.until(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("用户名与邮箱不匹配", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(step1).peekNextStartedActivity());

		Intent intent = new Intent().putExtra("username", name).putExtra("email", name + "@mail.example");
		Activity_Findword step2 = Robolectric.buildActivity(Activity_Findword.class, intent).setup().get();
		// Both password fields are still empty here, so find_newpad_prompt fires locally before
		// the code is sent; the same button is pressed again after each field change.
		type(step2, R.id.ed_code, "000000");
		step2.findViewById(R.id.btn_next2).performClick();
		assertEquals(step2.getString(R.string.find_newpad_prompt), ShadowToast.getTextOfLatestToast());
		type(step2, R.id.ed_new_password, "newpass1");
		type(step2, R.id.ed_code_password, "newpass2");
		step2.findViewById(R.id.btn_next2).performClick();
		assertEquals(step2.getString(R.string.register_pad_two_final_prompt), ShadowToast.getTextOfLatestToast());
		// Only with matching passwords does the request go out; the code here was not taken from
		// the mail, so it is refused and the screen stays open.
		type(step2, R.id.ed_code_password, "newpass1");
		step2.findViewById(R.id.btn_next2).performClick();
		Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!step2.isFinishing());
	}
}
