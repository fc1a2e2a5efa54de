/*
 * Builds a comment list whose first row is a header showing the total comment count, and whose
 * other rows each show one comment: its author, time, avatar and support count, plus the comment
 * it replies to when there is one. Support state lives in each comment's support string, which
 * holds user IDs separated by "|". A row's icon is lit when the stored userId is one of those
 * entries. Tapping a row's praise area sends a logged-in user through getClick, which calls the
 * newSupport endpoint, may update the support string, and posts a message to handler. The handler
 * then changes the icon and count on the row view carried by that message.
 */
package com.js.shiance.app.home.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.information.bean.Comment;
import com.js.shiance.app.home.information.bean.NcList;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.TimeUtil;
import com.js.shiance.utils.ToastHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCommentAdapter extends BaseAdapterShowNoMore {

	private Context context;
	private ArrayList<NcList> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Current user's ID from preferences, or "" when absent. It is re-read in the constructor, in
	 * notifyData and in getClick, so support checks follow logins and logouts between refreshes.
	 */
	private String userId;
	/**
	 * The normal icon marks comments the user has not supported. It is shared by every row and
	 * sized in setDrawableRight.
	 */
	private Drawable drawableNormal;
	private Drawable drawableLight;
	/**
	 * Count shown in the header row. The caller sets it; it is not derived from list.
	 */
	private int commentCount;

	public NewCommentAdapter(Context context, ArrayList<NcList> list,
			int commentCount) {
		super(context);
		userId = ShianceApplication.preference.getString("userId", "");
		this.context = context;
		this.list = list;
		this.commentCount = commentCount;

		loader = ImageLoader.getInstance();
		// The sac drawable is shown while loading, for empty URLs and on failure. Avatars get
		// 5-pixel rounded corners and are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sac)
				.showImageForEmptyUri(R.drawable.sac)
				.showImageOnFail(R.drawable.sac)
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory()
				.cacheOnDisc().build();
		drawableNormal = context.getResources().getDrawable(
				R.drawable.shape_shou);
		drawableLight = context.getResources().getDrawable(
				R.drawable.shape_shou_on);
	}

	/**
	 * Replaces the list reference and the header count, re-reads userId, then redraws.
	 */
	public void notifyData(ArrayList<NcList> list, int commentCount) {
		userId = ShianceApplication.preference.getString("userId", "");
		this.list = list;
		this.commentCount = commentCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the header. A list of 3 comments yields 4 rows, with positions 1 to 3
		// mapping to list indexes 0 to 2.
		return list.size() + 1;
	}

	@Override
	public NcList getItem(int position) {
		// Position 0 is the header and has no comment, so callers must not dereference the result
		// there.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getContentView(final int position, View convertView,
			ViewGroup parent) {
		// The header row is inflated fresh on every call and never reuses convertView.
		if (position == 0) {
			convertView = View.inflate(context,
					R.layout.list_comment_firstitem, null);
			TextView tv_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			tv_count.setText(commentCount
					+ context.getResources().getString(R.string.gentie));
		} else {
			// Final so the praise listener can pass this row's view to getClick and on to the
			// handler.
			final View itemView;
			ViewHolder holder = null;
			// Only a recycled view that is a LinearLayout is reused, with its tag read as the
			// ViewHolder. Otherwise a new item layout is inflated and tagged.
			if (convertView != null && convertView instanceof LinearLayout) {
				itemView = convertView;
				holder = (ViewHolder) convertView.getTag();
			} else {
				itemView = View.inflate(context, R.layout.list_comment_item,
						null);
				holder = new ViewHolder();
				holder.iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				holder.tv_follow = (TextView) itemView
						.findViewById(R.id.tv_follow);
				holder.tv_comment_matter = (TextView) itemView
						.findViewById(R.id.tv_comment_matter);

				holder.tv_comment_matter_reply = (TextView) itemView
						.findViewById(R.id.tv_comment_matter_reply);
				holder.tv_name_reply = (TextView) itemView
						.findViewById(R.id.tv_name_reply);
				holder.ll_reply_comment = (LinearLayout) itemView
						.findViewById(R.id.ll_reply_comment);

				holder.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
				holder.ll_praise = (LinearLayout) itemView
						.findViewById(R.id.ll_praise);
				itemView.setTag(holder);
				convertView = itemView;
			}
			NcList nlist = getItem(position);

			final Comment comment = nlist.getComment();
			Comment byReply = nlist.getByReply();

			holder.tv_name.setText(comment.getUserName());

			holder.tv_comment_matter.setText(comment.getContent());
			// 评论时间获取
			String time = comment.getTime();
			// time is a string of epoch milliseconds. An empty value hides the time view.
			if (!TextUtils.isEmpty(time)) {
				holder.tv_time.setVisibility(View.VISIBLE);

				// The value is formatted as yyyy-MM-dd HH:mm:ss in the device's time zone, then
				// TimeUtil.getCustomizedTime turns that string into the displayed text.
				Date date = new Date(Long.parseLong(time));
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String s = format.format(date);
				// 处理显示时间
				String dislay = TimeUtil.getCustomizedTime(s);

				holder.tv_time.setText(dislay);
			} else {
				holder.tv_time.setVisibility(View.GONE);

			}

			loader.displayImage(comment.getUserPhoto(), holder.iv_pic, options,
					null);
			String support = comment.getSupport();
			if (!TextUtils.isEmpty(support)) {
				// split drops trailing empty strings, so "12|34|" counts 2 and "12" counts 1.
				String[] split = support.split("\\|");
				holder.tv_follow.setText(split.length + "");
			} else {
				holder.tv_follow.setText("0");
			}

			// The icon is lit when the current user's ID is one of the entries of the support
			// string. A blank userId always gives the normal icon.
			if (!TextUtils.isEmpty(support) && ("|" + support).contains("|" + userId + "|")
					&& !TextUtils.isEmpty(userId)) {
				setDrawableRight(holder.tv_follow, drawableLight);
			} else {
				setDrawableRight(holder.tv_follow, drawableNormal);
			}

			// 点赞监听
			holder.ll_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Re-reads the item at click time, so the support string includes changes made
					// by earlier responses.
					NcList ncList = getItem(position);
					String support = ncList.getComment().getSupport();
					int cick_type = 0;

					// cick_type 1 asks the server to add this user's support and 0 asks it to
					// remove it. It is 1 when the user's ID is not among the support entries.
					if (TextUtils.isEmpty(support)
							|| !("|" + support).contains("|" + userId + "|")) {
						cick_type = 1;
					}
					// Login is checked at click time. Without it the login screen opens and no
					// request is made.
					boolean isLogin = ShianceApplication.preference
							.getBoolean("isLogin", false);
					if (isLogin) {
						getClick(ncList, cick_type, itemView);
					} else {
						Intent intent = new Intent(context, Activity_Login.class);
						context.startActivity(intent);
					}
				}
			});
			// A missing reply, or one with ID 0, hides the quoted-reply block. Hiding it
			// explicitly keeps a recycled row from showing another comment's reply.
			if(nlist.getByReply() == null || nlist.getByReply().getId() == 0){
				
				holder.ll_reply_comment.setVisibility(View.GONE);
			}else{
				holder.ll_reply_comment.setVisibility(View.VISIBLE);
				holder.tv_name_reply.setText(byReply.getUserName());
				holder.tv_comment_matter_reply.setText(byReply.getContent());
			}
		}
		return convertView;
	}

	/**
	 * Bound to the Looper of the thread that creates the adapter. It applies the result of a
	 * support request to the row view sent as msg.obj: arg1 repeats the click type and arg2 says
	 * whether the count should change.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		private View convertView;

		@Override
		public void handleMessage(android.os.Message msg) {
			convertView = (View) msg.obj;
			if (convertView != null) {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				switch (msg.what) {
				case 0: {
					// arg1 0 (removal) sets the normal icon. The count drops by one only when arg2
					// is 1, and never below 0.
					if (msg.arg1 == 0) {
						setDrawableRight(holder.tv_follow, drawableNormal);
						// The count is read back from the text view, not from the support string.
						// For example "3" with arg2 1 becomes "2".
						int follow = Integer.parseInt(holder.tv_follow.getText()
								.toString());
						if (msg.arg2 == 1) {
							if (follow > 0) {
								follow--;
							}
							holder.tv_follow.setText(follow + "");
						}
					} else if (msg.arg1 == 1) {
						setDrawableRight(holder.tv_follow, drawableLight);
						int follow = Integer.parseInt(holder.tv_follow.getText()
								.toString());
						// arg1 1 (addition) lights the icon, and arg2 1 raises the count, e.g. "2"
						// becomes "3". With arg2 0 only the icon changes.
						if (msg.arg2 == 1) {
							follow++;
							holder.tv_follow.setText(follow + "");
						}
					}
					break;
				}

				default:
					break;
				}
			}
		};
	};

	/**
	 * Caches a row's child views in the item view's tag, so findViewById runs once per inflated
	 * row. The handler reads it back from the same tag.
	 */
	static class ViewHolder {
		private TextView tv_name;
		private TextView tv_follow;
		private TextView tv_comment_matter;
		private TextView tv_comment_matter_reply;
		private LinearLayout ll_reply_comment;
		private TextView tv_name_reply;
		private ImageView iv_pic;
		private TextView tv_time;
		private LinearLayout ll_praise;
	}

	/** 设置TextView右侧的图标 */
	private void setDrawableRight(TextView tv, Drawable drawable) {
		// setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
		// size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Sends one support request for the comment in ncList. On a handled reply code it updates the
	 * local support string and posts a row update to handler. cick_type is 1 to add support and 0
	 * to remove it; view is the row to update.
	 */
	public void getClick(final NcList ncList, final int cick_type,
			final View view) {

		// Created before the network check so both paths can dismiss it. It is shown only once the
		// request starts.
		final Dialog loadingDialog = PromptManager
				.createLoadingDialog(context, context.getResources()
						.getString(R.string.loading_dialog));
		userId = ShianceApplication.preference.getString("userId", "");
		long commentId = ncList.getComment().getId();
		if (NetUtil.isNetwork(context, false)) {
			// Path example: userId "34", comment 7 and an add request give "newSupport/34/7/1".
			ShiAnCeHttpClient.get("newSupport/" + userId + "/" + commentId
					+ "/" + cick_type, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					loadingDialog.show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					loadingDialog.dismiss();
					String content = new String(responseBody);
					L.e("TAG", "content-->" + content);

					if (!TextUtils.isEmpty(content)) {
						L.i("msg", "=====comment====" + content.toString());
						boolean issuccess = false;
						// post_type becomes arg2. It is 1 when the server changed the support
						// state, so the count moves, and 0 when the state was already as
						// requested, so only the icon is set.
						int post_type = 0;
						try {
							JSONObject obj = new JSONObject(content);
							int code = obj.optInt("code");
							String support = ncList.getComment().getSupport();
							switch (code) {
							// 200 means support was added. The ID plus "|" is appended, so "12|"
							// becomes "12|34|".
							case 200:
								ToastHelper.makeShort(context,
										R.string.praise_success);
								issuccess = true;
								post_type = 1;
								ncList.getComment().setSupport(
										support + userId + "|");
								break;
							// 201 means already supported. The icon is still set from the click
							// type, but the count stays.
							case 201:
								ToastHelper.makeShort(context,
										R.string.has_praised);
								issuccess = true;
								post_type = 0;
								break;
							case 300:
								ToastHelper.makeShort(context,
										R.string.praise_failure);
								issuccess = true;
								post_type = 1;
								// 300 means support was removed. The string gets a "|" prefix so
								// the first entry matches too. With userId "12", "12|34|" becomes
								// "|34|" and then "34|".
								if (("|" + support).contains("|" + userId + "|")) {
									support = ("|" + support).replace(
											("|" + userId + "|"), "|").substring(1);
									ncList.getComment().setSupport(support);
								}
								break;
							case 301:
								ToastHelper.makeShort(context,
										R.string.has_not_praised);
								issuccess = true;
								post_type = 0;
								break;
							// Codes 405 and 500, any other code, and a JSON parse error all leave
							// issuccess false, so no message is posted and the row stays
							// unchanged.
							case 405:
								ToastHelper.makeShort(context,
										R.string.apply_errorparameter);
								issuccess = false;
								break;
							case 500:
								ToastHelper.makeShort(context,
										R.string.panduan_email_abnormal);
								issuccess = false;

								break;

							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (issuccess) {
							Message message = Message.obtain();
							message.what = 0;
							message.obj = view;
							message.arg1 = cick_type;
							message.arg2 = post_type;
							handler.sendMessage(message);
						}
					}
				}

				@Override
				public void onFailure(int statuCode, Header[] headers,
						byte[] bty, Throwable error) {
					loadingDialog.dismiss();
					ToastHelper
							.makeShort(
									context,
									context.getResources().getString(
											R.string.server_exception));
				};

			});
		} else {
			// No network, so no request is sent, and the dialog, never shown, is dismissed.
			loadingDialog.dismiss();
		}
	};
}
