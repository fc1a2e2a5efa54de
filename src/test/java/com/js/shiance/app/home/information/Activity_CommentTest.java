package com.js.shiance.app.home.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.NewCommentAdapter;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.ShianceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_CommentTest {

	private Activity_Comment screen;
	private PullRefreshView list;
	private NewCommentAdapter adapter;

	private void open(String newsId) {
		Backend.start();
		ShianceApplication.editor.putBoolean("isLogin", true).putString("userId", "361").putString("username", "shiance").commit();
		screen = Robolectric.buildActivity(Activity_Comment.class, new Intent().putExtra("id", newsId)).setup().get();
		list = (PullRefreshView) screen.findViewById(R.id.lv_list);
		adapter = (NewCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		final String loaded = serverCount("newsCommentList?newsId=" + newsId) + screen.getString(R.string.gentie);
		Wait.until(() -> loaded.equals(text(0, R.id.tv_comment_count)));
	}

	/** The comment count the stand-in holds now, asked directly. */
	private static int serverCount(String query) {
		try (java.io.InputStream in = new java.net.URL("http://api.shiance.example/" + query).openStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("res").getInt("count");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String text(int row, int id) {
		return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
	}

	private void post(String words) {
		final String before = text(0, R.id.tv_comment_count);
		screen.findViewById(R.id.et_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_reply)).setText(words);
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		Wait.until(() -> !before.equals(text(0, R.id.tv_comment_count)));
	}

	@Test
	public void readsPostsAndLikesNewsComments() {
		open("1");
		String gentie = screen.getString(R.string.gentie);
		int count = Integer.parseInt(text(0, R.id.tv_comment_count).replace(gentie, ""));

		post("支持公开。");
		assertEquals((count + 1) + gentie, text(0, R.id.tv_comment_count));
		assertEquals("支持公开。", text(1, R.id.tv_comment_matter));
		adapter.getView(1, null, list).findViewById(R.id.ll_praise).performClick();
		Wait.until(() -> "1".equals(text(1, R.id.tv_follow)));
	}

	@Test
	public void aPageOfCommentsLeftIsStillOffered() {
		open("4");
		// comments left by earlier runs count too: post until one comment stands beyond full pages
		String gentie = screen.getString(R.string.gentie);
		int count = Integer.parseInt(text(0, R.id.tv_comment_count).replace(gentie, ""));
		int posts = (11 - count % 10) % 10;
		if (posts == 0 || count + posts < 11) {
			posts += 10;
		}
		for (int i = 0; i < posts; i++) {
			post("第" + i + "条");
		}
		assertFalse(adapter.isShowMoreView());
	}
}
