/*
 * Shows the paged comment list for one news item, whose id is read from the intent extra "id". It
 * also lets a logged-in user post a comment, reply to one, copy one or report one. processLogic
 * loads page 1 through getNewsComment, and pull-refresh and load-more then keep mNewsCommentList,
 * page and count in step. Tapping a row opens a popup menu and saves that comment's id, author and
 * text. The onClick branches use these for reply, copy and report. Sending goes through doReply,
 * which replaces the list with the server's response. The total count is handed back to the caller
 * on back.
 */
package com.js.shiance.app.home.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.NewCommentAdapter;
import com.js.shiance.app.home.information.bean.CommentVo;
import com.js.shiance.app.home.information.bean.NcList;
import com.js.shiance.app.home.information.bean.NewsCommentList;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.CopyPopwindow;
import com.js.shiance.app.view.MyDialog;
import com.js.shiance.app.view.ReportPopwindow;
import com.js.shiance.app.view.ReportPopwindowSus;
import com.js.shiance.app.view.pullrefreshview.CustomPopupWindow;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.OnGetDataCallback;
import com.js.shiance.utils.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Comment extends Activity_Base implements  OnLoadMoreListener,
OnPullRefreshListener{

	/**
	 * 返回
	 */
	private View bt_activity_function_back;

	/**
	 * 评论列表
	 */
	private PullRefreshView lv_list;
	/**
	 * 评论点击布局
	 */
	private TextView et_comment;
	/**
	 * 标题
	 */
	private RelativeLayout rl_comment_title;

	/**
	 * Last page number merged into the list. It is reset to 1 by refresh or a successful post and
	 * goes up by one only after a load-more succeeds.
	 */
	private int page=1;
	private int pageSize=10;
	/**
	 * 评论数据集合
	 */
	private ArrayList<NcList> mNewsCommentList;
	/**
	 * 评论列表适配器
	 */
	private NewCommentAdapter  mNewsCommentAdapter;
	/**
	 * Reassigned from the intent extra "id" on every list request.
	 */
	private String newsId;
	/**
	 * Created anew each time showRepleyDialog builds a dialog. doReply reads its text, so a dialog
	 * must have been shown before a send.
	 */
	private EditText et_reply2;//回复框
	/**
	 * 取消按钮
	 */
	private TextView dcancel;
	/**
	 * 发送按钮
	 */
	private TextView dcommit;
	
	/**
	 * Created as a field on the main thread, so messages sent from Timer threads are handled on
	 * the UI thread. Message 0 closes the report-success popup and message 1 closes the copy
	 * popup.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				if (null != reportPopwindowSus && reportPopwindowSus.isShowing()) {
					reportPopwindowSus.dismiss();
				}
				break;
			case 1:
				if (null != copyPopwindow && copyPopwindow.isShowing()) {
					copyPopwindow.dismiss();
				}
				break;
			}
		}		
	};

	/**
	 * 评论作者ID
	 */
	private String userid;
	/**
	 * Read once in processLogic and moved from false to true in onResume. It decides whether reply
	 * and report open their UI or send the user to Activity_Login.
	 */
	private boolean isLogin;

	/**
	 * 标题位置是否已获取
	 */
	private boolean flag;

	/**
	 * 举报类型
	 */
	private int acType;
	/**
	 * Set to 1 after the over-length toast has been shown, so the toast appears once per dialog.
	 * It is reset to 0 on cancel or send.
	 */
	private int pflag=0;
	/**
	 * 举报操作
	 */
	private ReportPopwindow reportPopwindow;
	/**
	 * Logged-in user's id used by doReport, distinct from userid, which holds the author of the
	 * tapped comment.
	 */
	private String userId;
	/**
	 * Total number of comments reported by the server, compared with the list size to decide
	 * whether more pages exist. It is returned to the caller as "commentCount".
	 */
	private int count;

	/**
	 *举报成功提示
	 */
	private ReportPopwindowSus reportPopwindowSus;
	
	/**
	 * 复制成功提示
	 */
	private CopyPopwindow copyPopwindow;
	/**item在屏幕上的y坐标*/
	private int itemy;
	/**标题在屏幕上的y坐标*/
	private int titley;
	/**自定义弹出窗对象*/
	private CustomPopupWindow mPopupWindow;
	/**item高度*/
	private int itemheight;
	/**
	 * Height of the title bar, cached together with titley the first time a row is tapped.
	 */
	private int titleheight;
	/**
	 * 回复人名字
	 */
	private String userName;
	/**
	 * 评论ID
	 */
	private long commentId=-1;
	/**
	 * 用来复制评论内容
	 */
	private String commentContent;
	/**
	 * Obtained in processLogic; hideKeyboard depends on it being set.
	 */
	private InputMethodManager manager;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void findViewById() {
		// Views used by setListener and processLogic, so this must run before them.
		rl_comment_title=(RelativeLayout) findViewById(R.id.rl_comment_title);
		bt_activity_function_back=findViewById(R.id.bt_activity_function_back);
		lv_list=(PullRefreshView) findViewById(R.id.lv_list);
		et_comment=(TextView) findViewById(R.id.et_comment);

	}

	@Override
	protected void setListener() {
		bt_activity_function_back.setOnClickListener(this);
		et_comment.setOnClickListener(this);
		lv_list.setOnPullRefreshListener(this);
		lv_list.setOnLoadMoreListener(this);
		// Builds a fresh popup menu for each tap and records the tapped comment for the reply,
		// copy and report handlers.
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Position 1 opens no menu. Any other position maps to adapter index position-1;
				 // for example, position 3 reads item 2.
				 if(position != 1){
		          NcList nc=mNewsCommentAdapter.getItem(position-1);//item被点击的一整条评论
		          commentId = nc.getComment().getId();  //评论的id
				  userid =nc.getComment().getUserId(); //被评论的用户id
				  commentContent = nc.getComment().getContent(); //被评论的内容
			      mPopupWindow = new CustomPopupWindow(mContext,R.layout.popup_comment);
			      View mView = mPopupWindow.getView();
			      LinearLayout mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_popup_comment);
			      int width = mPopupWindow.getWidth();
			      int sWidth = getResources().getDisplayMetrics().widthPixels;
			      // Centres the popup horizontally: with a 1080px screen and a 600px popup, xoff
			      // is 240.
			      int xoff = (sWidth - width)/2;
			      // Negative y offset that lifts the popup above the tapped row, overlapping it by
			      // 30px.
			      int yoff = mPopupWindow.getHeight() + view.getHeight()-30;
			  	  // The title position is measured only once and reused on later taps.
			  	  if(!flag){
				  int[] titlelocation = new int[2];
				  rl_comment_title.getLocationOnScreen(titlelocation);
				  titley =titlelocation[1];//标题titley的位置。
				  titleheight = rl_comment_title.getHeight();
				  flag = true;}
			  	  int[] itemlocation = new int[2];
				  view.getLocationOnScreen(itemlocation);
			      itemy = itemlocation[1]; //item的位置
			      itemheight = view.getHeight();
			      int frist_position = lv_list.getFirstVisiblePosition();//列表第一个可见项的位置
			  	  // If the row's top sits more than half a row height below the title's bottom,
			  	  // the popup goes above the row. Otherwise it drops below it with the
			  	  // upward-pointing background. Example: titley 50, titleheight 100 and row height
			  	  // 120 need itemy above 210.
			  	  if(itemy > titley+titleheight && itemy-titley-titleheight>itemheight/2){
				  mPopupWindow.showAsDropDown(view,xoff, -yoff);
			  	  }else if(frist_position == position){
		  		  mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_popup_comment_up));
		  		  lv_list.setSelection(position);
			  	  mPopupWindow.showAsDropDown(view,xoff, -30);
			  	  }else{
			  		  mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_popup_comment_up));
			  		  mPopupWindow.showAsDropDown(view,xoff, -30);
			  	  }
			  	  LinearLayout ll_popup_reply = (LinearLayout) mView.findViewById(R.id.ll_popup_reply);
			  	  LinearLayout ll_popup_copy = (LinearLayout) mView.findViewById(R.id.ll_popup_copy);
			  	  LinearLayout ll_popup_report = (LinearLayout) mView.findViewById(R.id.ll_popup_report);
			  	  //监听
			  	  ll_popup_reply.setOnClickListener(Activity_Comment.this);
			  	  ll_popup_copy.setOnClickListener(Activity_Comment.this);
			  	  ll_popup_report.setOnClickListener(Activity_Comment.this);
				 }
			}
		});
		
	}
	
	@Override
	protected void processLogic() {
		// Load-more stays off until the first page shows whether count exceeds the rows received.
		// startPullRefresh only shows the refresh state, so onPullDownRefresh is called directly
		// to fetch page 1.
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		isLogin  = ShianceApplication.preference.getBoolean("isLogin", false);
		/**资讯评论列表***/
		//评论数据集合
		mNewsCommentList=new ArrayList<NcList>();
		//评论列表适配器
		mNewsCommentAdapter=new NewCommentAdapter(mContext, mNewsCommentList,0);
		lv_list.setAdapter(mNewsCommentAdapter);
		lv_list.setLoadMoreEnable(false);
		lv_list.startPullRefresh();
		onPullDownRefresh(lv_list);

	}

	//获取资讯评论列表回调
	public void getNewsComment(int page,final OnGetDataCallback<List<NcList>> onGetDataCallback){
		if(NetUtil.isNetwork(mContext, false)){
			HashMap<String, String> keyValues=new HashMap<String, String>();
			newsId=getIntent().getStringExtra("id");
			// newsId+"" sends the text "null" if the extra is absent.
			keyValues.put("newsId", newsId+"");
			keyValues.put("page", page+"");
			keyValues.put("pageSize", pageSize+"");
			//获取资讯评论列表
			ShiAnCeHttpClient.get("newsCommentList", keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					String jsonString=new String(arg2);
					if (!TextUtils.isEmpty(jsonString)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<NewsCommentList> wrap = jsonParser.json2Bean(jsonString, NewsCommentList.class);
						List<NcList> temp = new ArrayList<NcList>();
						L.e("tag",jsonString);
						// Only code 200 yields data. count is updated before the callback so that
						// callers can compare the list size with it.
						if (wrap.getCode() == 200) {
							count=wrap.getRes().getCount();
							temp=wrap.getRes().getNcList();
							onGetDataCallback.onGetDataCallback(1, temp);
						}else {
							onGetDataCallback.onGetDataCallback(-2, null);
						}
					} else {
						onGetDataCallback.onGetDataCallback(-3, null);
					}		
				}

				@Override
				public void onMyFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					onGetDataCallback.onGetDataCallback(0, null);
				}
			});
		}else{
			onGetDataCallback.onGetDataCallback(-1, null);
		}
	}
	/**执行回复功能*/
	public void doReply() {
    	if(NetUtil.isNetwork(mContext)){
    		CommentVo commentVo = new CommentVo();
    		String userId = ShianceApplication.preference.getString("userId", "");
    		userName = ShianceApplication.preference.getString("username", "");
    		String newsId = getIntent().getStringExtra("id"); 
    		// Content is left unset when the box is empty; onClick only calls this method after
    		// checking that the box has text.
    		if(!TextUtils.isEmpty(et_reply2.getText().toString())){
    			commentVo.setContent(et_reply2.getText().toString());
    		}
    		commentVo.setNewsId(newsId);
    		commentVo.setUserId(userId);
    		commentVo.setUserName(userName);
    		if(commentId != -1){
    			commentVo.setComment(commentId);
    		}
    		LocalJsonParser jsonParser = new LocalJsonParser();
    		String jsonString=jsonParser.bean2Json(commentVo);
    		String contentType="application/json";
    		HttpEntity entity;
			try {
				// The JSON body is encoded as UTF-8.
				entity = new StringEntity(jsonString,"UTF-8");
				// The path begins with the pageSize value, so with pageSize 10 the request goes to
				// "10/newComment".
				ShiAnCeHttpClient.post(mContext, pageSize+"/"+"newComment", entity, contentType,new MyAsyncHttpResponseHandler(mContext) {
					@Override
					public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					   	String content = new String(arg2);
						if(!TextUtils.isEmpty(content)){
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<NewsCommentList> wrap = jsonParser.json2Bean(content,NewsCommentList.class);
						List<NcList> temp = new ArrayList<NcList>();
						L.e("tag",content);
						// On 200 the response carries a fresh first page and total. The list is
						// replaced rather than appended to, and page goes back to 1 so the next
						// load-more asks for page 2.
						if(wrap.getCode()==200){
						  ToastHelper.makeShort(Activity_Comment.this,R.string.comment_jsonString_success);
						  temp=wrap.getRes().getNcList();
						  count =wrap.getRes().getCount(); 
						  mNewsCommentList.clear();
						  mNewsCommentList.addAll(temp);
						  mNewsCommentAdapter.notifyData(mNewsCommentList,count);
						  page = 1;
						  if(mNewsCommentList.size()>=count){
						  lv_list.setLoadMoreEnable(mNewsCommentList.size() < count);
						  mNewsCommentAdapter.setShowMoreView((mNewsCommentList.size() >= count) ?true : false);
						  }else{
						  lv_list.setLoadMoreEnable(mNewsCommentList.size() < count);
						  mNewsCommentAdapter.setShowMoreView((mNewsCommentList.size() >= count) ?true : false);
						  }
						}else if(wrap.getCode()==201){
						  ToastHelper.makeShort(Activity_Comment.this,R.string.comment_jsonString_failure);
						}else if(wrap.getCode()==500){
						  ToastHelper.makeShort(Activity_Comment.this,R.string.panduan_email_abnormal);
						}
				}else{
				  ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure)); 
				}							
			}
		@Override
		public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));		
			}
		});
	} catch (java.nio.charset.UnsupportedCharsetException e) {
		e.printStackTrace();
	}
  }
}
	private void hideKeyboard() {
		// Hides the soft keyboard only when the window's input mode isn't already state-hidden and
		// some view holds focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}
	
	/**
	 * Sends the report for the last tapped comment (commentId) with the chosen category (acType)
	 * in the path, and the reporter's userId as a parameter.
	 */
	private void doReport() {
	   	HashMap<String, String> keyValues=new HashMap<String, String>();
	   	userId = ShianceApplication.preference.getString("userId", "");
	   	keyValues.put("userId", userId+"");
		ShiAnCeHttpClient.get("commentAccuse/1/"+commentId+"/"+acType, keyValues, new MyAsyncHttpResponseHandler(mContext) {
			@Override
			public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonString=new String(arg2);
				if(!TextUtils.isEmpty(jsonString)){
				L.e("msg", "------jsonString----->"+jsonString);
				String code = "";
				try {
					JSONObject obj = new JSONObject(jsonString);
					// The code is read as a string, so only "200" shows the success popup and only
					// "500" shows a toast. Other codes and parse errors show nothing.
					code = obj.optString("code");
					if(code.equals("200")){
					 showReportPopwindowSus();
				     }else if(code.equals("500")){
					 ToastHelper.makeShort(Activity_Comment.this,R.string.panduan_email_abnormal);
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}else{
					 ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure)); 
					}
				}	
			@Override
			public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));	
			}		
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_activity_function_back:
			onBackPressed();//后退键
			break;
		case R.id.et_comment:
			// A -1 commentId makes the next send a new top-level comment, not a reply to the last
			// tapped one.
			commentId = -1;
			 if(isLogin){
				 // 100 is the length limit and also picks the new-comment hint.
				 showRepleyDialog(100);
			 }else{
				 Intent intent = new Intent(mContext,Activity_Login.class);
				 startActivity(intent);
			 }	 
			break;
		/**取消评论***/
		case R.id.tv_comment_reply_cancel:
			pflag=0;
			dialog.dismiss();
			break;
		/**发送评论**/	
		case R.id.tv_comment_reply_send:
			// doReply reads the box's text synchronously before setText("") clears it, so this
			// order must be kept.
			if(!TextUtils.isEmpty(et_reply2.getText().toString())){
			doReply();
			et_reply2.setText("");
			hideKeyboard();
			dialog.dismiss();
			pflag=0;
			}else{
				ToastHelper.makeShort(mContext, R.string.str_input_empty);
			}
			break;
		/**以下是举报部分****/
		case R.id.ll_comment_report_defraud:
			// Each report option sets acType to 0, 1, 2 or 3 before doReport, which puts that
			// value into the request path.
			acType = 0;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_pornographic:
			acType = 1;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_territory:
			acType = 2;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_other:
			acType = 3;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_cancel:
			reportPopwindow.dismiss();
			break;//以上是举报部分
		/**以下是评论弹出菜单部分**/
		case R.id.ll_popup_reply:		 
			 if(isLogin){
				 mPopupWindow.dismiss();
				 // Replies get a 150-character limit and the reply hint. commentId still holds the
				 // tapped comment from the row click.
				 showRepleyDialog(150);
			 }else{
				 Intent intent = new Intent(mContext,Activity_Login.class);
				 startActivity(intent);
				 mPopupWindow.dismiss();
			 }		  
			break;
		case R.id.ll_popup_copy:           	
			//获取剪切板管理器  
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  			  	
			// Copies the text of the comment saved on the last row tap.
			cmb.setText(commentContent);
			if(copyPopwindow == null){
				copyPopwindow = new CopyPopwindow(mContext);
			}
			copyPopwindow.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.CENTER, 0, 0);
			mPopupWindow.dismiss();
			// Sends message 1 to the handler after 1000ms to close the copy popup on the UI
			// thread. The timer then cancels itself so its thread ends.
			final Timer timer2= new Timer();
			TimerTask tt = new TimerTask() {
			    @Override
			    public void run() {
			    		handler.sendEmptyMessage(1);
			    		timer2.cancel();			   
				    }
			};
			 timer2.schedule(tt, 1000);
			break;
		/**举报**/
		case R.id.ll_popup_report:
			 if(isLogin){
				 String userId = ShianceApplication.preference.getString("userId", "");
				 // Compares the logged-in user's id with the tapped comment's author (userid), so
				 // users cannot report their own comments.
				 if(userId.equals(userid)){
					 ToastHelper.makeShort(mContext, R.string.report_me);
					 mPopupWindow.dismiss(); 
					 break;
				 }
				 // The report popup is created once and reused; its option clicks come back to
				 // this onClick.
				 if (reportPopwindow == null) {
		      	 reportPopwindow = new ReportPopwindow(mContext, this);
				 }
				 reportPopwindow.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.BOTTOM, 0,0);
				 mPopupWindow.dismiss();  
			 }else{
				 Intent intent = new Intent(mContext,Activity_Login.class);
				 startActivity(intent);
				 mPopupWindow.dismiss(); 
			 }		  
			break;
		}			
	}
	
	/**
	 * Shows the report-success popup and closes it after 1000ms through handler message 0, in the
	 * same way as the copy popup.
	 */
	public void showReportPopwindowSus(){
		if (reportPopwindowSus == null) {
			reportPopwindowSus = new ReportPopwindowSus(mContext);
		}
		reportPopwindowSus.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.CENTER, 0, 0);
		final Timer timer= new Timer();
		TimerTask tt = new TimerTask() {
		    @Override
		    public void run() {
		    		handler.sendEmptyMessage(0);
		    		timer.cancel();
		    }
		};
	 timer.schedule(tt, 1000);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Handles a return from Activity_Login: if the stored flag has turned true, the adapter is
		// redrawn and isLogin is updated so reply and report open directly. A logout is never seen
		// here because only the false-to-true case is checked.
		if(!isLogin){
      	  if(ShianceApplication.preference.getBoolean("isLogin", false)){
      		 L.e("TAG", "从未登录到登录..."); 
      		 mNewsCommentAdapter.notifyData(mNewsCommentList,count);
      		 isLogin  = ShianceApplication.preference.getBoolean("isLogin", false);
      	   }
		}	
	}
	

  @Override
	public void onBackPressed() {
	  // Returns the latest total comment count in the launching intent with RESULT_OK before the
	  // normal back handling finishes the activity.
	  Intent intent = getIntent();
	  intent.putExtra("commentCount",count);
	  setResult(RESULT_OK, intent);
	  super.onBackPressed();
     } 
  
	/**显示回复对话框***/
   private void showRepleyDialog(final int size) {
		if (dialog == null || !dialog.isShowing()) {
			View view = View.inflate(this, R.layout.pop_comment_reply, null);
			TextView dtitle = (TextView) view.findViewById(R.id.tv_comment_reply_write);
			dcancel = (TextView) view.findViewById(R.id.tv_comment_reply_cancel);
			dcommit = (TextView) view.findViewById(R.id.tv_comment_reply_send);
			et_reply2 = (EditText) view.findViewById(R.id.et_reply);
			if(size==100){
				et_reply2.setHint(R.string.ed_repley_s1);
			}else{
				et_reply2.setHint(R.string.ed_repley_s);
			}
			
			int w = DensityUtil.dip2px(this, 420);
			et_reply2.setWidth(w);
			et_reply2.addTextChangedListener(new TextWatcher() {

				private CharSequence temp;

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp=s;
				}
				
                   @Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {

				}
                  
				@Override
				public void afterTextChanged(Editable s) { // 内容改变之后
					// The send label turns dark when the box has text and grey when it is empty.
					if(!TextUtils.isEmpty(et_reply2.getText().toString())){
						dcommit.setTextColor(Color.parseColor("#4d4d4d"));
						
					// Cuts the text back to size characters: pasting 105 characters with size 100
					// keeps the first 100 and puts the cursor at the end. The setText call fires
					// this watcher again, but the length is then within the limit.
					if (temp.length() > size) { // 超出最大长度时截断
						String value = et_reply2.getText().toString();
						value = value.substring(0, size);
						et_reply2.setText(value);
						et_reply2.setSelection(value.length());
						if(pflag==0){	
						if(size==100){
						    ToastHelper.makeShort(mContext, R.string.ed_commment);			
						}else if(size==150){
						    ToastHelper.makeShort(mContext, R.string.ed_repley);	
						}
						pflag=1;	
						}
					}
					}else{
						dcommit.setTextColor(Color.parseColor("#b2b2b2"));
					}
					
				}
			});
			dcancel.setText("取消");
			dcommit.setText("发送");
			dtitle.setText("写跟帖");
			dcancel.setOnClickListener(this);
			dcommit.setOnClickListener(this);
			
			dialog = new MyDialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.show();
		}

	}
   
   /**刷新和加载更多*/
    @Override
	public void onPullDownRefresh(PullRefreshView pullRefreshView) {
		// A refresh always asks for page 1 and, on success, replaces the list.
		int temppage=1;
		getNewsComment(temppage,new OnGetDataCallback<List<NcList>>() {

			@Override
			public void onGetDataCallback(int result, List<NcList> data) {
				if (result == 1) {
					mNewsCommentList.clear();
					mNewsCommentList.addAll(data);
					mNewsCommentAdapter.notifyData(mNewsCommentList,count);
					page = 1;
					// An empty page turns load-more and the more view off. Otherwise load-more
					// stays on only while the page is smaller than count; for example, 10 of 25
					// enables it.
					if (data.size()==0) {
						lv_list.setLoadMoreEnable(false);
						mNewsCommentAdapter.setShowMoreView(false);
					}else{
						lv_list.setLoadMoreEnable(data.size() < count);
						mNewsCommentAdapter.setShowMoreView((data.size() >=count) ? true : false);
					}
				} else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} else if (result == -1) {
				} else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				}else if(result == -3){
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				// The refresh indicator is stopped for every result, including -1, which shows no
				// toast.
				lv_list.stopPullRefresh();
			}
		});
	}

	@Override
	public void onLoadMore(PullRefreshView pullRefreshView) {
		// Asks for the page after the last one merged. page goes up only on success, so a failed
		// load retries the same page.
		int temppage=page+1;
		getNewsComment(temppage,new OnGetDataCallback<List<NcList>>() {

			@Override
			public void onGetDataCallback(int result, List<NcList> data) {
				if (result == 1) {
					mNewsCommentList.addAll(data);
					mNewsCommentAdapter.notifyData(mNewsCommentList,count);
					page++;
					// Example: 20 rows with count 25 request page 3; 5 more rows make 25, and
					// load-more turns off.
					lv_list.setLoadMoreEnable(mNewsCommentList.size() < count);
					mNewsCommentAdapter.setShowMoreView((mNewsCommentList.size() >= count) ? true
									: false);
				}else if (result == 0) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				} else if (result == -1) {
				} else if (result == -2) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
				}else if(result == -3){
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
				lv_list.stopLoadMore();
			}
		});
	}	
}
