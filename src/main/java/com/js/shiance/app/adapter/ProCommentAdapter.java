/*
 * Backs a paged comment list whose row 0 is a header showing the total comment count, followed by
 * one row per NcList. Each row shows the comment, its author avatar and time, an optional quoted
 * reply, and a praise counter. Praises are stored in the comment's support string as user ids,
 * each followed by "|". Tapping the praise area sends a toggle request through getClick. getClick
 * updates the support string from the server's code and posts a message to the handler, which
 * repaints the praise icon and count on the row view captured at click time. The current userId is
 * re-read from preferences in notifyData and getClick.
 */
package com.js.shiance.app.adapter;

import android.annotation.SuppressLint;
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
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.TimeUtil;
import com.js.shiance.utils.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProCommentAdapter extends BaseAdapterShowNoMore {
	private Context context;
	private ArrayList<NcList> list;
	private int commentCount;
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Becomes true only after a successful praise (code 200) and is never reset here; getHasClick
	 * exposes it.
	 */
	private boolean hasClick;
	public boolean getHasClick(){
		return hasClick;
	}
	public ProCommentAdapter(Context context, ArrayList<NcList> list,
			int commentCount) {
		super(context);
		this.context = context;
		this.list = list;
		this.commentCount = commentCount;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sac)
				.showImageForEmptyUri(R.drawable.sac).showImageOnFail(R.drawable.sac)
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory().cacheOnDisc()
				.build();
		// These two drawables are single instances shared by every row; setDrawableRight resets
		// their bounds on each use.
		drawableNormal = context.getResources().getDrawable(
				R.drawable.shape_shou);
		drawableLight = context.getResources().getDrawable(
				R.drawable.shape_shou_on);
	}
	/**
	 * Read from preferences when the adapter is built. An empty string means no user id, which the
	 * membership checks treat as "not praised".
	 */
	private String userId = ShianceApplication.preference.getString("userId",
			"");

	public void notifyData(ArrayList<NcList> list, int commentCount) {
		userId = ShianceApplication.preference.getString("userId",
				"");
		this.list = list;
		this.commentCount = commentCount;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// The extra row is the comment-count header, so getItem shifts positions by one and
		// returns null for position 0.
		return list.size() + 1;
	}

	@Override
	public NcList getItem(int position) {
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

		// The header is inflated fresh every time and ignores convertView.
		if (position == 0) {
			convertView = View.inflate(context,
					R.layout.list_comment_firstitem, null);
			TextView tv_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			tv_count.setText(commentCount
					+ context.getResources().getString(R.string.gentie));
		} else {
			final ViewHolder holder;
			// A recycled view is reused only when it is a LinearLayout. Any other recycled view is
			// replaced by a new list_comment_item, with a fresh ViewHolder stored in its tag.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				convertView = View.inflate(context, R.layout.list_comment_item,
						null);
				holder = new ViewHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_follow = (TextView) convertView
						.findViewById(R.id.tv_follow);
				holder.tv_comment_matter = (TextView) convertView
						.findViewById(R.id.tv_comment_matter);
				holder.tv_comment_matter_reply = (TextView) convertView
						.findViewById(R.id.tv_comment_matter_reply);
				holder.tv_name_reply = (TextView) convertView
						.findViewById(R.id.tv_name_reply);
				holder.ll_reply_comment = (LinearLayout) convertView
						.findViewById(R.id.ll_reply_comment);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.ll_praise = (LinearLayout) convertView
						.findViewById(R.id.ll_praise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final View itemView = convertView;
			final NcList ncList = getItem(position);
			Comment item = ncList.getComment();
			Comment item1 = ncList.getByReply();

			holder.tv_name.setText(item.getUserName());

			holder.tv_comment_matter.setText(item.getContent());
			String time = item.getTime();
			if (!TextUtils.isEmpty(time)) {
				holder.tv_time.setVisibility(View.VISIBLE);
				// 毫秒时间戳转换为日期
				Date date = new Date(Long.parseLong(time));
				// 格式转换类
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// 格式化日期
				String str = dateFormat.format(date);
				String timeStr = TimeUtil.getCustomizedTime(str);
				holder.tv_time.setText(timeStr);
			} else {
				holder.tv_time.setVisibility(View.GONE);
			}
			loader.displayImage(item.getUserPhoto(),holder.iv_pic,options,null);
			
			String support = item.getSupport();
			if (!TextUtils.isEmpty(support)) {
				// split drops trailing empty strings, so "12|34|" counts as 2 supporters.
				String[] array = support.split("\\|");
				holder.tv_follow.setText("" + array.length);
			} else {
				holder.tv_follow.setText("0" );
			}
			// Prefixing "|" lets every id be matched as "|id|". With support "12|34|", user "34"
			// matches because "|12|34|" contains "|34|", but user "4" does not match.
			if ((!TextUtils.isEmpty(support) && ("|" + support).contains("|" + userId + "|"))
					&& !TextUtils.isEmpty(userId)) {
				setDrawableRight(holder.tv_follow,
						drawableLight);
			} else {
				setDrawableRight(holder.tv_follow, drawableNormal);
			}
			
			holder.ll_praise.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					
						// The item is re-read at click time, so the check sees support changes
						// from earlier clicks. exit is 0 to cancel an existing praise and 1 to add
						// one.
						NcList ncList = getItem(position); 
						String support = ncList.getComment().getSupport();
						int exit = (!TextUtils.isEmpty(support) && ("|" + support)
								.contains("|" + userId + "|")) ? 0 : 1;

						// Without the "isLogin" flag no request is sent, and the login screen
						// opens instead.
						if (ShianceApplication.preference.getBoolean(
								"isLogin", false)) {
							getClick(ncList, exit,itemView);
						} else {
							Intent intent = new Intent(context,
									Activity_Login.class);
							context.startActivity(intent);
						}
					}
				
			});
			// The reply block appears only when byReply exists and has a nonzero id.
			if (ncList.getByReply() != null && ncList.getByReply().getId()!=0) {
				holder.ll_reply_comment.setVisibility(View.VISIBLE);
				holder.tv_name_reply.setText(item1.getUserName());
				holder.tv_comment_matter_reply.setText(item1.getContent());
			} else {
				holder.ll_reply_comment.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		private View convertView;
		@Override
		public void handleMessage(Message msg) {
			convertView = (View) msg.obj;
			if (convertView != null) {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				switch (msg.what) {
				case 0:
					if (msg.arg1 == 0) {
						setDrawableRight(holder.tv_follow, drawableNormal);
						// Relies on tv_follow holding a plain integer, as set in getContentView
						// and here. The count changes only when arg2 is 1, and it never drops
						// below zero.
						int value = Integer.parseInt(holder.tv_follow.getText().toString());
						if(msg.arg2==1){
							if(value>0){
								value--;
							}
							
							holder.tv_follow.setText(""+value);
						}
					} else if (msg.arg1 == 1) {
						setDrawableRight(holder.tv_follow, drawableLight);
						int value = Integer.parseInt(holder.tv_follow.getText().toString());
						if(msg.arg2==1){
							value++;
							holder.tv_follow.setText(""+value);
						}
					}
					break;
				default:
					break;
				}
			}

		}
	};
	private Drawable drawableNormal;
	private Drawable drawableLight;

	static class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_name;
		private TextView tv_comment_matter;
		private TextView tv_comment_matter_reply;
		private TextView tv_name_reply;
		private TextView tv_time;
		private TextView tv_follow;
		private LinearLayout ll_reply_comment;
		private LinearLayout ll_praise;

	}

	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
	 * the drawable's minimum size first.
	 */
	private void setDrawableRight(TextView textView, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}
	/**
	 * Sends GET proSupport/{userId}/{commentId}/{cick_type}, where cick_type 1 adds a praise and 0
	 * cancels one. Nothing is sent when NetUtil reports no network.
	 */
	public void getClick(final NcList ncList,final int cick_type,final View view) {
		this.userId = ShianceApplication.preference.getString("userId",
				"");
		
		long id = ncList.getComment().getId();
		if (NetUtil.isNetwork(context, false)) {
			//点赞
			ShiAnCeHttpClient.get("proSupport/" + userId + "/" + id  + "/"
					+ cick_type, new MyAsyncHttpResponseHandler(context){
						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Decoded with the platform default charset.
							String content = new String(responseBody);
							L.e("TAG", "content-->"+content);
					if (!TextUtils.isEmpty(content)) {
						// 进行解析
						L.i("msg", "=====comment===="
								+ content.toString());
						try {
							boolean flag = false;
							int countChange = 0;
							// optInt yields 0 when "code" is missing, which falls to the default
							// branch; a body that is not a JSON object throws JSONException and is
							// only logged.
							int code = new JSONObject(content).optInt("code");

						String support = ncList.getComment().getSupport();
						switch (code) {
						case 200:// 点赞成功
							ToastHelper.makeShort(
									context, R.string.praise_success);
							// Appends in the same "id|" form that the membership checks and split
							// expect.
							ncList.getComment().setSupport(
									support + userId + "|");
							hasClick = true;
							countChange = 1;// 通知处理更新界面
							flag = true;// 通知处理
							break;

						case 201:// 已经点过赞
							// No local change, but the message still repaints the row: the icon
							// follows cick_type and the count stays, because countChange is 0.
							ToastHelper.makeShort(
									context, R.string.has_praised);
							flag = true;// 通知处理
							break;

						case 300:// 取消成功
							ToastHelper.makeShort(
									context, R.string.praise_failure);
							if (("|" + support).contains("|" + userId + "|")) {
								// Only the user's own entry is removed.
								ncList.getComment().setSupport(("|" + support).replace(
										"|" + userId + "|", "|").substring(1));
							}
							countChange = 1;// 通知处理更新界面
							flag = true;// 通知处理
							break;

						case 301:// 原本就没点过赞
							ToastHelper.makeShort(
									context, R.string.has_not_praised);
							flag = true;// 通知处理
							break;
						// 405 and 500 leave flag false, so no message is posted and the row stays
						// as it was.
						case 405:// 请求参数异常
							ToastHelper.makeShort(
									context,
									R.string.apply_errorparameter);
							break;

						case 500:// 判断邮箱是否异常
							ToastHelper.makeShort(
									context,
									R.string.panduan_email_abnormal);
							break;

						default:
							break;
						}
						if (flag) {// 通知处理
							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = view;
							msg.arg1 = cick_type;
							msg.arg2 = countChange;
							handler.sendMessage(msg);
						}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
				}
				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastHelper.makeShort(context,
							context.getResources().getString(R.string.server_exception));
				}
			});
		}

	}

}
