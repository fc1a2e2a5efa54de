/*
 * Opens an article as a logged-in user and goes through what its screen offers. The web page
 * loads, back steps through the page's history without leaving, the menu collects and shares, a
 * comment is posted, the count opens the comment list, and leaving returns the new count. All
 * steps share one screen and its popups, and the result checked at the end depends on the comment
 * posted earlier in the same test.
 */
package com.js.shiance.app.home.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.SharaedPopupWindow;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_ShowNewsTest {

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void readsCollectsSharesAndCommentsOnAnArticle() {
		Backend.start();
		// Login is stored before the activity is built, so collecting and commenting run as user
		// 361.
		ShianceApplication.editor.putBoolean("isLogin", true).putString("userId", "361").putString("username", "shiance").commit();
		// commentCount 0 is the starting count, so after one comment it becomes 1.
		Intent intent = new Intent().putExtra("newsId", "2").putExtra("commentCount", 0);
		final Activity_ShowNews screen = Robolectric.buildActivity(Activity_ShowNews.class, intent).setup().get();
		final WebView page = (WebView) screen.findViewById(R.id.wv_about);
		Wait.until(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://"));
		// back on a page opened from the article goes back to the article and stays on the screen
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
		// With the entry pushed above and the one pushed next, the WebView has history to go back
		// through, so back stays in the page rather than finishing the screen.
		page.loadUrl(shadowOf(page).getLastLoadedUrl() + "#more");
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!screen.isFinishing());

		screen.findViewById(R.id.iv_dot).performClick();
		// The collect item is in the popup that the dot icon opens.
		latestPopup().getContentView().findViewById(R.id.ll_collect).performClick();
		// collected now, or, when an earlier run against the same stand-in collected it, given up
		final String collected = screen.getString(R.string.collect_success);
		final String already = screen.getString(R.string.toaste_save_have_no);
		Wait.until(() -> collected.equals(ShadowToast.getTextOfLatestToast()) || already.equals(ShadowToast.getTextOfLatestToast()));

		screen.findViewById(R.id.iv_dot).performClick();
		latestPopup().getContentView().findViewById(R.id.ll_share).performClick();
		// Share replaces the menu with the share popup.
		assertTrue(latestPopup() instanceof SharaedPopupWindow);

		screen.findViewById(R.id.et_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_reply)).setText("说得对。");
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		final String one = "1" + screen.getString(R.string.gentie);
		final TextView count = (TextView) screen.findViewById(R.id.tv_bg_orthogon);
		// The count under the article turns to one only after the comment is accepted, so it is
		// polled.
		Wait.until(() -> one.equals(count.getText().toString()));

		count.performClick();
		Intent comments = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Comment.class.getName(), comments.getComponent().getClassName());
		// The comment list is opened for this article, with its id passed as the string extra
		// "id".
		assertEquals("2", comments.getStringExtra("id"));

		screen.onBackPressed();
		// Back finishes with RESULT_OK and a result intent holding the count after the posted
		// comment.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("commentCount", 0));
	}
}
