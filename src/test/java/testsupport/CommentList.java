/*
 * Wraps a comment screen for tests. The constructor finds its list and the screen's own adapter,
 * then waits until the first page is in and shows the count the backend reports. text builds row
 * views from the adapter to read them. post and postUntilOneBeyondFullPages add comments through
 * the reply dialog, each post waiting until the shown count changes.
 */
package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;

import org.robolectric.shadows.ShadowDialog;

/**
 * A comment screen's list (row 0 holds the count) once its first page has loaded, and posting through
 * its reply dialog; shared by the product and the news comment tests.
 */
public final class CommentList<A extends BaseAdapterShowNoMore> {
	public final Activity screen;
	public final PullRefreshView list;
	public final A adapter;

	/** countQuery asks the stand-in for the list whose count the screen should show once loaded. */
	@SuppressWarnings("unchecked")
	public CommentList(Activity screen, String countQuery) {
		this.screen = screen;
		list = (PullRefreshView) screen.findViewById(R.id.lv_list);
		// The list hands out a HeaderViewListAdapter wrapper, so the screen's adapter is
		// unwrapped; at run time the cast to A checks only against BaseAdapterShowNoMore.
		adapter = (A) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		final String loaded = serverCount(countQuery) + screen.getString(R.string.gentie);
		// the first page has answered once the refresh indicator is gone (a count of 0 shows before it)
		final android.view.View refreshing = list.findViewById(R.id.refresh_header_progressbar);
		Wait.until(() -> refreshing.getVisibility() != android.view.View.VISIBLE && loaded.equals(text(0, R.id.tv_comment_count)));
	}

	/** The comment count the stand-in holds now, asked directly. */
	private static int serverCount(String query) {
		try (java.io.InputStream in = new java.net.URL("http://api.shiance.example/" + query).openStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("res").getInt("count");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String text(int row, int id) {
		// A fresh view is built for the row from the adapter's data, so a row can be read whether
		// or not it is on screen.
		return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The count the screen shows. */
	public int count() {
		return Integer.parseInt(text(0, R.id.tv_comment_count).replace(screen.getString(R.string.gentie), ""));
	}

	public void post(String words) {
		final String before = text(0, R.id.tv_comment_count);
		screen.findViewById(R.id.et_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_reply)).setText(words);
		dialog.findViewById(R.id.tv_comment_reply_send).performClick();
		// A post that leaves the count text unchanged makes Wait time out after 15 s.
		Wait.until(() -> !before.equals(text(0, R.id.tv_comment_count)));
	}

	/** Comments left by earlier runs count too: posts until one comment stands beyond full pages of ten. */
	public void postUntilOneBeyondFullPages() {
		int count = count();
		// Aims for a count of 11, 21, 31 and so on. A count of 3 gives 8 posts (to 11). A count of
		// 0 gives 1, then 10 more (to 11). A count of 11 gives 0, then 10 (to 21).
		int posts = (11 - count % 10) % 10;
		if (posts == 0 || count + posts < 11) {
			posts += 10;
		}
		for (int i = 0; i < posts; i++) {
			post("第" + i + "条");
		}
	}
}
