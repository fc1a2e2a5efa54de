/*
 * Tests the product comment screen reached from the detail screen: posting, liking and unliking,
 * copying, replying, reporting and paging. open wraps the built activity in a CommentList tied to
 * the same product's comment-list query. The tests read rows through its adapter, where row 0 is
 * the count header and row 1 is the newest comment.
 */
package com.js.shiance.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.adapter.ProCommentAdapter;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.app.view.ReportPopwindowSus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.CommentList;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_ProCommentTest {

	/**
	 * Set by open, which each test must call before using it.
	 */
	private CommentList<ProCommentAdapter> comments;

	private void open(long product) {
		Activity_CommodityDetails details = Activity_CommodityDetailsTest.open(product);
		details.findViewById(R.id.tv_commodity_details_comments).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		comments = new CommentList<>(Robolectric.buildActivity(Activity_ProComment.class, intent).setup().get(),
				"proCommentList?proId=" + product);
	}

	@Test
	public void readsPostsAndLikesComments() {
		open(1001);
		String gentie = comments.screen.getString(R.string.gentie);
		int count = comments.count();

		comments.post("包装结实，日期新鲜。");
		// Posting raises the header count by one and puts the new comment first, at row 1.
		assertEquals((count + 1) + gentie, comments.text(0, R.id.tv_comment_count));
		assertEquals("包装结实，日期新鲜。", comments.text(1, R.id.tv_comment_matter));

		// A new comment starts with no likes, and one tap on praise must make the count 1.
		assertEquals("0", comments.text(1, R.id.tv_follow));
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		Wait.until(() -> "1".equals(comments.text(1, R.id.tv_follow)));

		// a user whose id ends with this user's id likes it too: only this user's like is taken back, then given
		final String me = Accounts.userId();
		final com.js.shiance.app.home.information.bean.Comment liked = comments.adapter.getItem(1).getComment();
		// The support field lists liker ids, each ending in '|'. With an id of 361 the field
		// becomes 1361|361|, and the tap must remove only the exact 361| entry, leaving 1361|; the
		// next tap adds this user again, making 2.
		liked.setSupport("1" + me + "|" + me + "|");
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		Wait.until(() -> ("1" + me + "|").equals(liked.getSupport()));
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		Wait.until(() -> "2".equals(comments.text(1, R.id.tv_follow)));
	}

	private PopupWindow tapFirstComment() {
		// Tapping row 1 opens the action popup for that comment, which is then taken as the
		// application's latest popup.
		comments.list.performItemClick(comments.adapter.getView(1, null, comments.list), 2, 2);
		return latestPopup();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aCommentIsCopiedRepliedToAndReportedByAnotherUser() {
		open(1001);
		String first = comments.text(1, R.id.tv_comment_matter);
		tapFirstComment().getContentView().findViewById(R.id.ll_popup_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) comments.screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tapFirstComment().getContentView().findViewById(R.id.ll_popup_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		// Sending an empty reply only shows a toast; the real reply counts as done once the header
		// count changes.
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.et_reply)).setText("同意楼上");
		final String before = comments.text(0, R.id.tv_comment_count);
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		Wait.until(() -> !before.equals(comments.text(0, R.id.tv_comment_count)));
		assertEquals("同意楼上", comments.text(1, R.id.tv_comment_matter));
		// The reply becomes the newest comment and quotes the text it answers.
		assertEquals(first, comments.text(1, R.id.tv_comment_matter_reply));

		// the reply is the user's own: not to be reported by him
		tapFirstComment().getContentView().findViewById(R.id.ll_popup_report).performClick();
		// After Accounts.loggedIn, the same report tap is no longer refused and leads through the
		// report popup to ReportPopwindowSus.
		assertEquals(comments.screen.getString(R.string.report_me), ShadowToast.getTextOfLatestToast());
		Accounts.loggedIn();
		tapFirstComment().getContentView().findViewById(R.id.ll_popup_report).performClick();
		latestPopup().getContentView().findViewById(R.id.ll_comment_report_other).performClick();
		Wait.until(() -> latestPopup() instanceof ReportPopwindowSus && latestPopup().isShowing());
	}

	@Test
	public void aPageOfCommentsLeftIsStillOffered() {
		open(1004);
		// Posts until the comments fill whole pages plus one more; the adapter must then not show
		// its more view.
		comments.postUntilOneBeyondFullPages();
		assertFalse(comments.adapter.isShowMoreView());
	}
}
