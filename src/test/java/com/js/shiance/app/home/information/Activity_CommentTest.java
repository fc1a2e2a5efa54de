/*
 * Opens a news item's comment screen as a logged-in user and drives it through CommentList, which
 * holds the screen, its list and adapter, and the backend path for the comment list. Row 0 shows
 * the comment count with the gentie suffix, and row 1 shows the newest comment. The tests post,
 * like and unlike a comment, reply to one, report one through two popups, and post past whole
 * pages to check the show-more view.
 */
package com.js.shiance.app.home.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.NewCommentAdapter;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.view.ReportPopwindowSus;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.CommentList;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_CommentTest {

	private CommentList<NewCommentAdapter> comments;

	/**
	 * The login preferences are committed before the activity is built, so the screen sees the
	 * user from its first lifecycle call.
	 */
	private void open(String newsId) {
		Backend.start();
		ShianceApplication.editor.putBoolean("isLogin", true).putString("userId", "361").putString("username", "shiance").commit();
		comments = new CommentList<>(Robolectric.buildActivity(Activity_Comment.class, new Intent().putExtra("id", newsId)).setup().get(),
				"newsCommentList?newsId=" + newsId);
	}

	@Test
	public void readsPostsAndLikesNewsComments() {
		open("1");
		String gentie = comments.screen.getString(R.string.gentie);
		int count = comments.count();

		comments.post("支持公开。");
		// Posting adds one to the count and puts the new comment first.
		assertEquals((count + 1) + gentie, comments.text(0, R.id.tv_comment_count));
		assertEquals("支持公开。", comments.text(1, R.id.tv_comment_matter));
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		// The like count is polled because it changes only after the like has been sent and
		// answered.
		Wait.until(() -> "1".equals(comments.text(1, R.id.tv_follow)));

		// a user whose id ends with this user's id likes it too: only this user's like is taken back, then given
		final String me = "361";
		// Support holds user ids, each followed by "|"; "1361|" belongs to another user whose id
		// ends in 361.
		final com.js.shiance.app.home.information.bean.Comment liked = comments.adapter.getItem(1).getComment();
		liked.setSupport("1" + me + "|" + me + "|");
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		// Only the exact entry "361|" is removed, leaving "1361|"; matching on the suffix would
		// remove both entries.
		Wait.until(() -> ("1" + me + "|").equals(liked.getSupport()));
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		// The next click likes the comment again, so the count becomes two.
		Wait.until(() -> "2".equals(comments.text(1, R.id.tv_follow)));
	}

	private PopupWindow tapFirstComment() {
		// Position 2 is passed with the view of adapter row 1, the newest comment; the popup it
		// opens offers reply and report.
		comments.list.performItemClick(comments.adapter.getView(1, null, comments.list), 2, 2);
		return latestPopup();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aNewsCommentIsRepliedToAndReportedByAnotherUser() {
		open("1");
		String first = comments.text(1, R.id.tv_comment_matter);
		tapFirstComment().getContentView().findViewById(R.id.ll_popup_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_reply)).setText("同意。");
		final String before = comments.text(0, R.id.tv_comment_count);
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		// A change in the count row shows that the reply was stored and the list reloaded.
		Wait.until(() -> !before.equals(comments.text(0, R.id.tv_comment_count)));
		assertEquals("同意。", comments.text(1, R.id.tv_comment_matter));
		// The reply is listed first, with the text it replies to shown beneath it.
		assertEquals(first, comments.text(1, R.id.tv_comment_matter_reply));

		// After Accounts.loggedIn(), picking the fraud reason in the report popup leads to the
		// success popup once the request is answered.
		Accounts.loggedIn();
		tapFirstComment().getContentView().findViewById(R.id.ll_popup_report).performClick();
		latestPopup().getContentView().findViewById(R.id.ll_comment_report_defraud).performClick();
		Wait.until(() -> latestPopup() instanceof ReportPopwindowSus && latestPopup().isShowing());
	}

	@Test
	public void aPageOfCommentsLeftIsStillOffered() {
		open("4");
		comments.postUntilOneBeyondFullPages();
		// After posting until one comment lies beyond the full pages, the adapter's show-more view
		// is off.
		assertFalse(comments.adapter.isShowMoreView());
	}
}
