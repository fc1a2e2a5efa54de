package com.js.shiance.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.js.shiance.app.mycenter.bean.UserProfileVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShianceApplicationTest {

	private void logIn() {
		ShianceApplication.editor.putBoolean("isLogin", true).putBoolean("isthirdlogin", true)
				.putString("userId", "361").putString("username", "tom")
				.putString("userjson", "{\"name\":\"Tom\",\"email\":\"a@b.example\"}").commit();
	}

	@Test
	public void exitShareForgetsTheLoginAndTheUser() {
		logIn();
		ShianceApplication app = ShianceApplication.getInstance();
		app.setCurrentUser(new UserProfileVO());

		app.exit_share();

		assertFalse(ShianceApplication.preference.getBoolean("isLogin", true));
		assertFalse(ShianceApplication.preference.getBoolean("isthirdlogin", true));
		assertNull(ShianceApplication.preference.getString("userId", null));
		assertNull(ShianceApplication.preference.getString("userjson", null));
		assertNull(app.getCurrentUser());
	}

	@Test
	public void theSavedUserComesBackAfterARestart() {
		logIn();

		UserProfileVO user = ShianceApplication.getInstance().getCurrentUser();

		assertEquals("Tom", user.getName());
		assertEquals("a@b.example", user.getEmail());
	}
}
