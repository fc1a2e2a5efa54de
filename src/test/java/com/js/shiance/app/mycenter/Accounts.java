/*
 * Helper for the my-center tests: creates accounts over HTTP on the backend, logs them in through
 * the app's own LoginService, sends raw GETs to set up server state, and opens MainActivity on its
 * my-center tab. Every entry point calls Backend.start() first, so any of them may be called
 * first. State shared with the app goes through ShianceApplication's preferences: logIn writes the
 * stored account and userId reads what the login saved. pagesAsked reads the app's "TAG" log to
 * recover the page numbers it requested, in order.
 */
package com.js.shiance.app.mycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.login.service.LoginService;
import com.js.shiance.base.ShianceApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testsupport.Backend;
import testsupport.Wait;

/**
 * Accounts of the stand-in backend for the my-center tests (each test that changes one makes its own),
 * and the app opened on its my-center tab.
 */
public final class Accounts {
	public static final String PASSWORD = "secret1";
	/**
	 * Static, so it keeps growing across tests in one JVM and keeps two names apart even when the
	 * nanoTime part repeats.
	 */
	private static int count;

	private Accounts() {
	}

	/** A new account on the stand-in (password PASSWORD, email NAME@mail.example); returns its name. */
	public static String register() {
		Backend.start();
		// Keeps the last eight digits of nanoTime, then appends the counter: nanoTime ending in
		// 123456789 with count 0 gives "user234567890".
		String name = "user" + System.nanoTime() % 100000000 + (count++);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://api.shiance.example/personRegister").openConnection();
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(("name=" + name + "&password=" + PASSWORD + "&email=" + name + "%40mail.example")
						.getBytes(StandardCharsets.UTF_8));
			}
			// Success is judged by the body containing code 200, not by the HTTP status; any other
			// answer, or an I/O failure caught below, ends as IllegalStateException.
			if (!new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200")) {
				throw new IllegalStateException("not registered: " + name);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return name;
	}

	/** Logs in through the app's LoginService, as the my-center tab does with a stored account. */
	public static void logIn(String name, String password) {
		Backend.start();
		// commit() writes synchronously, so the stored account is in place before autoUserLogin is
		// called.
		ShianceApplication.editor.putBoolean("isLogin", true).putString("username", name)
				.putString("password", password).commit();
		// An array so the anonymous callback can set it; Wait.until polls it.
		final boolean[] done = new boolean[1];
		// A bare Activity is enough as the LoginService's context; no screen of the app is built.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new LoginService(host).autoUserLogin(new LoginService.LoginSuccess() {
			@Override
			public void onLoginSuccess() {
				done[0] = true;
			}

			@Override
			public void onLoginFail() {
				// Throwing here ends the test instead of leaving the wait to poll for a success
				// that never comes.
				throw new AssertionError("login failed: " + name);
			}
		});
		Wait.until(() -> done[0]);
	}

	/** GETs a path of the stand-in's API (e.g. to collect a product) and returns the body. */
	public static String get(String path) {
		Backend.start();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://api.shiance.example/" + path).openConnection();
			return new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The logged-in user's id. */
	public static String userId() {
		// Gives the empty string when no login has stored a userId.
		return ShianceApplication.preference.getString("userId", "");
	}

	/** Starts the app and opens its my-center tab, as a user does. */
	public static MainActivity openMyCenter() {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_mycenter_main).performClick();
		// Runs the main looper's queued work so the tab's fragment and its views exist before the
		// caller looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A new account, logged in. */
	public static String loggedIn() {
		String name = register();
		logIn(name, PASSWORD);
		return name;
	}

	/** Scrolls a list to its last row, as a user does to load more. */
	public static void scrollToEnd(ListView list) {
		// Selects the last data row: a count of 12 with one footer selects index 10, the row just
		// above the footer.
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page numbers the app asked of an endpoint, in order, read off the requests it logs. */
	public static List<String> pagesAsked(String endpoint) {
		List<String> pages = new ArrayList<>();
		// A message "GET-->…/userenshrine?pageSize=10&page=2" yields "2"; the endpoint is placed
		// into the pattern as given.
		Pattern page = Pattern.compile("GET-->\\S*/" + endpoint + "\\?.*\\bpage=(\\d+)");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
			Matcher m = page.matcher(item.msg);
			// find(), not matches(), so the request may sit anywhere in the message; messages
			// without a page parameter are skipped.
			if (m.find()) {
				pages.add(m.group(1));
			}
		}
		return pages;
	}
}
