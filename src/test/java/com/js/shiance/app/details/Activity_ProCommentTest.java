package com.js.shiance.app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.adapter.ProCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.CommentList;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_ProCommentTest {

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
		assertEquals((count + 1) + gentie, comments.text(0, R.id.tv_comment_count));
		assertEquals("包装结实，日期新鲜。", comments.text(1, R.id.tv_comment_matter));

		assertEquals("0", comments.text(1, R.id.tv_follow));
		comments.adapter.getView(1, null, comments.list).findViewById(R.id.ll_praise).performClick();
		Wait.until(() -> "1".equals(comments.text(1, R.id.tv_follow)));
	}

	@Test
	public void aPageOfCommentsLeftIsStillOffered() {
		open(1004);
		comments.postUntilOneBeyondFullPages();
		assertFalse(comments.adapter.isShowMoreView());
	}
}
