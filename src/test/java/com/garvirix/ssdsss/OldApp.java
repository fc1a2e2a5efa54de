package com.garvirix.ssdsss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

/** What the older version's tests share: the host's part (starting screens, the clock) and the user's taps. */
public final class OldApp {
	private OldApp() {
	}

	/** Runs the main looper, moving its clock on, until the condition holds: the screens poll on timers. */
	public static void until(BooleanSupplier condition) {
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	public static <T extends Activity> T start(Class<T> cls) {
		Backend.start();
		return launch(Robolectric.buildActivity(cls));
	}

	/** The window system's part: Robolectric reports the focused view only when told which it is. */
	static <T extends Activity> T focus(T a) {
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
		return a;
	}

	/** Starts the screen that the given one asked for, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(Robolectric.buildActivity(cls, intent));
	}

	/** Creates the screen, gives its focused view the focus, then runs it. */
	static <T extends Activity> T launch(ActivityController<T> c) {
		focus(c.create().get());
		return c.start().postCreate(null).resume().visible().get();
	}

	public static void waitForNext(Activity from) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	/** The splash, then the tab host it starts, then the screen of one of its tabs. */
	public static <T extends Activity> T tab(String tag, Class<T> cls) {
		MainActivity splash = start(MainActivity.class);
		waitForNext(splash);
		TaboneActivity tabs = next(splash, TaboneActivity.class);
		ShadowTabHost host = Shadow.extract(tabs.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(tag));
		return launch(Robolectric.buildActivity(cls, spec.getContentAsIntent()));
	}

	public static void type(Activity a, int id, String text) {
		EditText edit = (EditText) a.findViewById(id);
		edit.requestFocus();
		focus(a);
		edit.setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** Taps the positive button of the dialog on screen. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that a control or value has a size and lies across the width of its screen or pager page, where a touch or a look reaches it. */
	public static View shown(View page, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = page.findViewById(id);
		int[] at = new int[2];
		int[] pageAt = new int[2];
		v.getLocationOnScreen(at);
		page.getLocationOnScreen(pageAt);
		int x = at[0] - pageAt[0];
		assertTrue(v.getResources().getResourceEntryName(id) + " is off screen or has no size",
				v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && x >= 0 && x + v.getWidth() <= page.getWidth());
		return v;
	}

	public static View shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Searches a keyword on the search page and waits for its results. */
	public static SerchActivity search(String keyword) {
		return search(start(SerchActivity.class), keyword);
	}

	public static SerchActivity search(SerchActivity s, String keyword) {
		type(s, R.id.serchEdit, keyword);
		click(s, R.id.serchBt);
		ListView list = (ListView) s.findViewById(R.id.serchListView);
		until(() -> list.getAdapter().getCount() > 2);
		return s;
	}

	/** Opens the first result of a search on the detail page and waits for the product's data. */
	public static XiangQingActivity detail(String keyword) {
		SerchActivity s = search(keyword);
		clickItem((ListView) s.findViewById(R.id.serchListView), 1);
		XiangQingActivity d = next(s, XiangQingActivity.class);
		until(() -> page(d, 0) != null && text(page(d, 0).getView(), R.id.foodName).length() > 0);
		return d;
	}

	/** A page of a view pager of support fragments. */
	public static Fragment page(FragmentActivity a, int position) {
		int pager = a instanceof XiangQingActivity ? R.id.vPager : R.id.vp_news_dync;
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
	}

	/** Sends a form to the stand-in server, as another client would, and returns its JSON answer. */
	public static JSONObject post(String url, String form) throws Exception {
		Backend.start();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			con.disconnect();
		}
	}

	/** Logs a user in from the login page. */
	public static void logIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.loginZhanghao, name);
		type(login, R.id.loginPwd, password);
		click(login, R.id.loginBt);
		until(login::isFinishing);
	}
}
