package com.android.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Dialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TestAsycPostActivityTest {

	@Test
	public void postsTheLoginFormAndToastsTheServersAnswerOrItsError() throws Exception {
		Backend.start();
		// no such account yet: the server refuses the login with an error status
		Robolectric.buildActivity(TestAsycPostActivity.class).setup();
		Wait.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("服务器接口错误", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		// the screen logs in as example_user / YOUR_PASSWORD: that account is made on the server first
		HttpURLConnection con = (HttpURLConnection) new URL("http://sso.backend.example/service/portal/user/register").openConnection();
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write("name=example_user&password=YOUR_PASSWORD&email=example_user%40mail.example".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, con.getResponseCode());
		con.disconnect();

		Robolectric.buildActivity(TestAsycPostActivity.class).setup();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Wait.until(() -> ShadowToast.getLatestToast() != null);

		JSONObject answer = new JSONObject(ShadowToast.getTextOfLatestToast());
		assertTrue(answer.getBoolean("status"));
		assertEquals("example_user", answer.getString("username"));
		assertFalse(dialog.isShowing());
	}
}
