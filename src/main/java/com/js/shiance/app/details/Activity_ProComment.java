/*
 * Shows the comments for one product, identified by the long extra "id" of the launching intent,
 * and lets the user post a comment or reply to, copy or report one. getProComment fetches a page
 * and reports an integer result code to a callback. onPullDownRefresh and onLoadMore use that code
 * to replace or extend mProCommentList, keeping the page and count fields in step with the list's
 * load-more switch. Tapping a row stores that comment's id, author and text in fields and opens a
 * popup whose reply, copy and report buttons go through onClick, which reads those fields. Short
 * confirmation popups are closed a second later by a Timer posting to handler.
 */
package com.js.shiance.app.details;

import android.annotation.SuppressLint;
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
import com.js.shiance.app.adapter.ProCommentAdapter;
import com.js.shiance.app.bean.ProCommentVo;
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
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ProComment extends Activity_Base implements
        OnLoadMoreListener, OnPullRefreshListener {

    private RelativeLayout rl_comment_title;//标题布局
    private View bt_activity_function_back;
    private PullRefreshView lv_list;
    /**
     * Backing list shared with mProCommentAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same object.
     */
    private ArrayList<NcList> mProCommentList;
    private ProCommentAdapter mProCommentAdapter;
    /**
     * Last page number loaded successfully; it is reset to 1 on refresh or after posting and
     * raised only when a load-more request succeeds.
     */
    private int page = 1;
    private int pageSize = 10;//信息评论每页显示大小
    private TextView dcancel;
    private TextView dcommit;
    private EditText et_reply2;
    private TextView  et_comment;//添加评论
    private InputMethodManager manager;
    /**
     * Total number of comments reported by the server in the latest response; load more stays
     * enabled while mProCommentList holds fewer items than this.
     */
    private int count;
    private String userId;
    /**
     * -1 means a new top-level comment; any other value is the id of the tapped comment, sent as
     * the reply target and used in the report path.
     */
    private long commentId = -1;
    private ReportPopwindow reportPopwindow;
    private long proId;
    /**
     * Set after a successful post so onBackPressed returns a refresh flag to the caller.
     */
    private boolean hasComment;//执行添加或者回复评论
    /**
     * Report category sent in the report path: 0, 1, 2 or 3, chosen by the report popup button in
     * onClick.
     */
    private int acType;
    /**
     * 0 until the length-limit toast has been shown in the current dialog; reset to 0 when the
     * dialog is cancelled or sent, so the toast appears at most once per session.
     */
    private int pflag = 0;
    private ReportPopwindowSus reportPopwindowSus;
    private CopyPopwindow copyPopwindow;
    private String commentContent;//复制内容
    private boolean isLogin;
    private CustomPopupWindow mPopupWindow;//评论弹出框
    /**
     * Author of the tapped comment, compared with the logged-in userId to block reporting one's
     * own comment.
     */
    private String userid;//评论者用户id
    private int titley;//标题栏的y轴坐标
    private int itemy;//点击位置
    private int titleheight;//标题栏的高度
    /**
     * True once the title bar's screen position and height have been measured and cached in titley
     * and titleheight.
     */
    private boolean flag;
    private int itemheight;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Sent by showReportPopwindowSus one second after the report-success popup is shown.
            case 0:
                if(reportPopwindowSus != null && reportPopwindowSus.isShowing()){
                    reportPopwindowSus.dismiss();
                }
                break;
            // Sent from the copy branch of onClick one second after the copied notice is shown.
            case 1:
                if(copyPopwindow != null && copyPopwindow.isShowing()){
                    copyPopwindow.dismiss();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void findViewById() {
        rl_comment_title = (RelativeLayout) findViewById(R.id.rl_comment_title);
        bt_activity_function_back = findViewById(R.id.bt_activity_function_back);
        lv_list = (PullRefreshView) findViewById(R.id.lv_list);
        et_comment = (TextView) findViewById(R.id.et_comment);
    }

    @Override
    protected void setListener() {
        bt_activity_function_back.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        lv_list.setOnPullRefreshListener(this);
        lv_list.setOnLoadMoreListener(this);
        // A tap on a row opens a popup anchored to the row, showing reply, copy and report
        // buttons.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Taps on position 1 open nothing; for other rows the list position minus one is
                // used as the adapter index.
                if(position!=1){
                    NcList ncList = mProCommentAdapter.getItem(position-1);
                    // These three fields are what the popup's reply, copy and report actions later
                    // read in onClick, so they must be set before the popup is shown.
                    commentId = ncList.getComment().getId();
                    userid = ncList.getComment().getUser_id();
                    commentContent = ncList.getComment().getContent();
                    //初始化弹出框
                    mPopupWindow = new CustomPopupWindow(mContext, R.layout.popup_comment);
                    View mView = mPopupWindow.getView();
                    LinearLayout mLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_popup_comment);
                    int width = mPopupWindow.getWidth();
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Centers the popup horizontally, e.g. screen 1080 px, popup 600 px gives xoff
                    // 240.
                    int xoff = (screenWidth-width)/2;
                    // Offset that lifts the popup above the row: with popup height 120 and row
                    // height 200, yoff is 290, so the popup's bottom lands 30 px below the row's
                    // top, overlapping it slightly.
                    int yoff=mPopupWindow.getHeight()+view.getHeight()-30;
                    //获取标题位置
                   if (!flag) {
                       int[] titlelocation = new int[2];
                       rl_comment_title.getLocationOnScreen(titlelocation);
                       titley = titlelocation[1];
                       titleheight = rl_comment_title.getHeight();
                       flag = true;
                   }
                   //获取点击item位置
                   int[] itemlocation = new int[2];
                   view.getLocationOnScreen(itemlocation);//获取位置
                   itemy = itemlocation[1];
                   itemheight = view.getHeight();
                   int frist_position = lv_list.getFirstVisiblePosition();
                   // There is room above only if the row top lies below the title bar by more than
                   // half a row; e.g. title at y 50, height 100, row height 200, this needs itemy
                   // above 250. Otherwise the popup drops below the row with an upward-pointing
                   // background.
                   if (itemy > titley+titleheight && itemy-titley-titleheight>itemheight/2) {
                       mPopupWindow.showAsDropDown(view, xoff, -yoff);
                   }else if (frist_position == position) {
                       mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_popup_comment_up));
                       lv_list.setSelection(position);
                       mPopupWindow.showAsDropDown(view, xoff, -30);
                   }else {
                       mLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_popup_comment_up));
                       mPopupWindow.showAsDropDown(view, xoff, -30);
                   }
                    LinearLayout ll_popup_reply = (LinearLayout) mView.findViewById(R.id.ll_popup_reply);
                    LinearLayout ll_popup_copy = (LinearLayout) mView.findViewById(R.id.ll_popup_copy);
                    LinearLayout ll_popup_report = (LinearLayout) mView.findViewById(R.id.ll_popup_report);
                    // All three popup buttons are handled by onClick in this activity.
                    ll_popup_reply.setOnClickListener(Activity_ProComment.this);
                    ll_popup_copy.setOnClickListener(Activity_ProComment.this);
                    ll_popup_report.setOnClickListener(Activity_ProComment.this);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Login state is read once here and refreshed in onResume after a login elsewhere.
        isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
        proId = getIntent().getLongExtra("id", 0);
        mProCommentList = new ArrayList<NcList>();
        mProCommentAdapter = new ProCommentAdapter(mContext,mProCommentList,0);
        lv_list.setAdapter(mProCommentAdapter);
        // Load more stays off until the first page arrives and the total count is known.
        lv_list.setLoadMoreEnable(false);
        lv_list.startPullRefresh();
        // startPullRefresh only shows the refresh state; the first page is requested by calling
        // the refresh handler directly.
        onPullDownRefresh(lv_list);
    }

    /**
     * 获取评论并显示
     *
     * @param page
     * @param onGetDataCallback
     */
    public void getProComment(int page,final OnGetDataCallback<List<NcList>> onGetDataCallback) {
        // The false argument is passed on to NetUtil.isNetwork, unlike the one-argument calls in
        // doReply and doReport.
        if (NetUtil.isNetwork(mContext, false)) {

            HashMap<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("proId", proId+"");
            keyValues.put("page", page+"");
            keyValues.put("pageSize",pageSize+"");

            ShiAnCeHttpClient.get("proCommentList", keyValues,
                    new MyAsyncHttpResponseHandler(mContext) {
                        @Override
                        public void onMySuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
                            // The response bytes are decoded with the platform default charset.
                            String jsonString = new String(responseBody);
                            if (!TextUtils.isEmpty(jsonString)) {

                                LocalJsonParser jsonParser = new LocalJsonParser();
                                ObjectWrap<NewsCommentList> wrap = jsonParser
                                        .json2Bean(jsonString,
                                                NewsCommentList.class);
                                List<NcList> temp = new ArrayList<NcList>();
                                L.e("tag", jsonString);
                                if (wrap.getCode() == 200) {
                                    count = wrap.getRes().getCount();
                                    temp = wrap.getRes().getNcList();
                                    onGetDataCallback.onGetDataCallback(1,temp);
                                } else {
                                    onGetDataCallback.onGetDataCallback(0,null);
                                }
                            } else {
                                onGetDataCallback.onGetDataCallback(-2,null);
                            }
                        }

                        @Override
                        public void onMyFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {

                            onGetDataCallback.onGetDataCallback(0,null);

                        }

                    });
        }else {

            onGetDataCallback.onGetDataCallback(-1,null);
        }
    }

    /**
     * 用户回复的操作
     */
    public void doReply() {
        if (NetUtil.isNetwork(mContext)) {
            ProCommentVo commentVo = new ProCommentVo();
            String userId = ShianceApplication.preference.getString("userId", "");//用户id
            String userName = ShianceApplication.preference.getString("username", "");//用户昵称
            // Content is set only when text was entered; onClick only calls this method with
            // non-empty text.
            if (et_reply2.getText().toString()!=null && !TextUtils.isEmpty(et_reply2.getText().toString())) {
                commentVo.setContent(et_reply2.getText().toString());
            }
            commentVo.setProduct_id(proId);
            commentVo.setUser_id(userId);
            commentVo.setUserName(userName);
            // Without this the server receives no reply target, which is how a top-level comment
            // is posted.
            if (commentId!=-1) {
                commentVo.setComment(commentId);
            }
            LocalJsonParser jsonParser = new LocalJsonParser();
            String jsonString = jsonParser.bean2Json(commentVo);

            String contentType = "application/json";
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonString, "UTF-8");
            
            ShiAnCeHttpClient.post(mContext,pageSize+"/proComment",entity, contentType,new MyAsyncHttpResponseHandler(
                    mContext) {

                @Override
                public void onMySuccess(int statusCode,
                        Header[] headers, byte[] responseBody) {

                    String content = new String(responseBody);
                    if (!TextUtils.isEmpty(content)) {

                        LocalJsonParser jsonParser = new LocalJsonParser();
                        ObjectWrap<NewsCommentList> wrap = jsonParser
                                .json2Bean(content,
                                        NewsCommentList.class);
                        List<NcList> temp = new ArrayList<NcList>();
                        if (wrap.getCode() == 200) {
                            ToastHelper.makeShort(Activity_ProComment.this, R.string.comment_jsonString_success);
                            // On success the list is replaced with the first page returned by the
                            // post, so paging starts again from page 1.
                            hasComment = true;
                            temp = wrap.getRes().getNcList();
                            count = wrap.getRes().getCount();
                            mProCommentList.clear();
                            mProCommentList.addAll(temp);
                            mProCommentAdapter.notifyData(mProCommentList,
                                    count);
                            page = 1;
                            // Both branches do the same thing: load more is enabled while fewer
                            // than count items are shown, and the adapter's more view is shown
                            // once all are loaded.
                            if (mProCommentList.size() >= count) {
                                lv_list.setLoadMoreEnable(mProCommentList.size() < count);
                                mProCommentAdapter.setShowMoreView(mProCommentList.size() >= count?true:false);
                            } else {

                                lv_list.setLoadMoreEnable(mProCommentList.size() < count);
                                mProCommentAdapter.setShowMoreView(mProCommentList.size() >= count?true:false);
                            }

                        } else if (wrap.getCode() == 201){
                            ToastHelper.makeShort(Activity_ProComment.this, R.string.comment_jsonString_failure);
                        }else if (wrap.getCode() == 500){
                            ToastHelper.makeShort(Activity_ProComment.this, R.string.panduan_email_abnormal);
                        }
                    } else {
                        ToastHelper.makeShort(mContext,
                                getResources()
                                        .getString(
                                                R.string.jsonString_failure));
                    }
                }

                
                @Override
                public void onMyFailure(int statusCode,
                        Header[] headers, byte[] responseBody,
                        Throwable error) {

                    ToastHelper.makeShort(mContext,
                            getResources().getString(
                                    R.string.server_exception));
                }

            });} catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard(){
        // 隐藏虚拟键盘
         if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {  
                if (getCurrentFocus() != null){  
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                }
        }
    }

    /**
     * 举报的方法
     */
    private void doReport(){
        if (NetUtil.isNetwork(mContext)) {

            HashMap<String, String> keyValues = new HashMap<String, String>();
            userId = ShianceApplication.preference.getString("userId", "");
            keyValues.put("userId", userId);
            
            ShiAnCeHttpClient.get("commentAccuse/0/"+commentId+"/"+acType,keyValues, new MyAsyncHttpResponseHandler(
                    mContext) {

                @Override
                public void onMySuccess(int statusCode,
                        Header[] headers, byte[] responseBody) {

                    String jsonString = new String(responseBody);
                    if (!TextUtils.isEmpty(jsonString)) {
                        L.e("msg", "------jsonString----->" + jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String code = jsonObject.optString("code");
                            // The code is compared as a string; only 200 and 500 give feedback to
                            // the user.
                            if (code.equals("200")) {
                                // The success popup closes itself after one second through
                                // handler.
                                showReportPopwindowSus();
                            }else if (code.equals("500")) {
                                ToastHelper.makeShort(Activity_ProComment.this, R.string.panduan_email_abnormal);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.makeShort(mContext,
                                getResources()
                                        .getString(
                                                R.string.jsonString_failure));
                    }
                }


                @Override
                public void onMyFailure(int statusCode,
                        Header[] headers, byte[] responseBody,
                        Throwable error) {

                    ToastHelper.makeShort(mContext,
                            getResources().getString(
                                    R.string.server_exception));
                }

            });
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_activity_function_back:
            onBackPressed();
            break;
        case R.id.et_comment:
            // Clears any reply target left by an earlier row tap so the dialog posts a top-level
            // comment.
            commentId =-1;
            if (isLogin) {
                // 100 selects the comment hint and caps the text at 100 characters.
                showRepleyDialog(100);
            }else {
                Intent intent = new Intent(mContext, Activity_Login.class);
                // isLogin is updated in onResume when the user returns logged in.
                startActivity(intent);
            }
            break;
        case R.id.tv_comment_reply_cancel://取消按钮
            dialog.dismiss();
            pflag = 0;
            break;
        case R.id.tv_comment_reply_send:
            // doReply reads et_reply2 synchronously, so the field can be cleared right after it
            // returns even though the request is still in flight.
            if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
                doReply();
                et_reply2.setText("");
                hideKeyboard();
                dialog.dismiss();
                // Resets the toast guard so the next dialog can warn about length again.
                pflag = 0;
            }else {
                ToastHelper.makeShort(mContext, R.string.str_input_empty);
            }
            break;
        case R.id.ll_comment_report_defraud://诈骗举报
            // Each report button sets its category before doReport builds the request path from
            // acType.
            acType = 0;
            doReport();
            reportPopwindow.dismiss();

            break;
        case R.id.ll_comment_report_pornographic://涉黄举报
            acType = 1;
            doReport();
            reportPopwindow.dismiss();
            break;
        case R.id.ll_comment_report_territory://涉政举报
            acType = 2;
            doReport();
            reportPopwindow.dismiss();
            break;
        case R.id.ll_comment_report_other://其他举报
            acType = 3;
            doReport();
            reportPopwindow.dismiss();
            break;
        case R.id.ll_comment_report_cancel://取消举报
            reportPopwindow.dismiss();
            break;
        case R.id.ll_popup_reply://回复
          //弹出弹出框中点击的是回复
            if (isLogin) {
                mPopupWindow.dismiss();
                // 150 selects the reply hint and caps the text at 150 characters; commentId still
                // holds the tapped comment, so the post becomes a reply.
                showRepleyDialog(150);
            }else {
                Intent intent = new Intent(mContext, Activity_Login.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
            break;
        case R.id.ll_popup_copy://复制
            // Copies the text of the tapped comment stored when the row was clicked.
            ClipboardManager cmb = (ClipboardManager)getSystemService(Activity_ProComment.CLIPBOARD_SERVICE); 
            cmb.setText(commentContent);  
            if (copyPopwindow == null) {
                copyPopwindow =new CopyPopwindow(mContext);
            }
            copyPopwindow.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.CENTER, 0, 0);
            mPopupWindow.dismiss();
            // The Timer runs the task on its own thread, so it only posts message 1 and lets
            // handler dismiss the popup on the main thread; cancelling ends the timer's thread
            // after its single run.
            final Timer   timer = new Timer();  
            TimerTask tt = new TimerTask() {  
                  
                @Override  
                public void run() {  
                    handler.sendEmptyMessage(1);  
                    timer.cancel();  
                }  
            };          
            timer.schedule(tt,1000);  
            break;
        case R.id.ll_popup_report://举报
            if (isLogin) {
                String userId = ShianceApplication.preference.getString("userId", "");
                // userid is the tapped comment's author; reporting one's own comment is refused
                // with a toast.
                if (userId.equals(userid)) {
                    ToastHelper.makeShort(mContext, R.string.report_me);
                    mPopupWindow.dismiss();
                }else {
                    // The report popup is created once and reused; its buttons are routed back to
                    // onClick.
                    if (reportPopwindow == null) {
                        reportPopwindow = new ReportPopwindow(mContext,this);
                    }
                    reportPopwindow.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.BOTTOM, 0, 0);
                    mPopupWindow.dismiss();
                }
            }else {
                Intent intent = new Intent(mContext, Activity_Login.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Shows the report-success popup centered and dismisses it after one second through message 0
     * on handler.
     */
    public void showReportPopwindowSus() {
        if (reportPopwindowSus == null) {
            reportPopwindowSus =new ReportPopwindowSus(mContext);
        }
        reportPopwindowSus.showAtLocation((View) findViewById(R.id.mainLayout),Gravity.CENTER, 0, 0);
        final Timer   timer = new Timer();  
        TimerTask tt = new TimerTask() {  
              
            @Override  
            public void run() {  
                handler.sendEmptyMessage(0);  
                timer.cancel();  
            }  
        };          
        timer.schedule(tt,1000); 
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacts only to a change from logged out to logged in while the activity was hidden, e.g.
        // after returning from Activity_Login, by rebinding the adapter and recording the new
        // state.
        if (!isLogin && ShianceApplication.preference.getBoolean("isLogin", false)) {
            mProCommentAdapter.notifyData(mProCommentList,
                    count);
            isLogin = ShianceApplication.preference.getBoolean("isLogin", false);

        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller to refresh when a comment was posted here or the adapter reports a
        // click on one of its items.
        if (hasComment || mProCommentAdapter.getHasClick()) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            L.e("hsy{{{{{{{{", hasComment+"");
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Builds and shows the text dialog; size is both the character cap and the selector for hint
     * and warning text, 100 for a comment and 150 for a reply. Nothing is built while a dialog is
     * already showing.
     */
    private void showRepleyDialog(final int size) {

        if (dialog == null || !dialog.isShowing()) {

            View view = View.inflate(this, R.layout.pop_comment_reply, null);
            TextView dtitle = (TextView) view.findViewById(R.id.tv_comment_reply_write);
            dcancel = (TextView) view.findViewById(R.id.tv_comment_reply_cancel);
            dcommit = (TextView) view.findViewById(R.id.tv_comment_reply_send);
            et_reply2 = (EditText)view.findViewById(R.id.et_reply);
            if (size == 100) {
                et_reply2.setHint(R.string.ed_repley_s1);
            }else {
                et_reply2.setHint(R.string.ed_repley_s);
            }
            // The width is converted from 420 dp to pixels for the current screen density.
            et_reply2.setWidth(DensityUtil.dip2px(Activity_ProComment.this, 420));
            et_reply2.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    temp = s;
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // The send label turns dark when there is text and grey when the field is
                    // empty.
                    if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
                        dcommit.setTextColor(Color.parseColor("#4d4d4d"));
                        int length = temp.length();
                        // Text longer than size is cut back to size and the cursor moved to the
                        // end. setText calls this watcher again, but the length then equals size,
                        // so it does not recurse further; e.g. pasting 120 characters with size
                        // 100 leaves 100 and shows one toast.
                        if (length>size) {
                            String value=et_reply2.getText().toString();
                            value = value.substring(0, size);
                            et_reply2.setText(value);
                            et_reply2.setSelection(value.length());
                            // pflag limits the length warning to one toast until the dialog is
                            // cancelled or sent.
                            if (pflag == 0) {
                                if (size == 100) {
                                    ToastHelper.makeShort(mContext, R.string.ed_commment);
                                }else if (size == 150) {
                                    ToastHelper.makeShort(mContext, R.string.ed_repley);
                                }
                               pflag = 1; 
                            }
                        }
                    }else {
                        dcommit.setTextColor(Color.parseColor("#b2b2b2"));
                    }
                }
            });
            dcancel.setText("取消");
            dcommit.setText("发送");
            dtitle.setText("写跟帖");
            // Cancel and send clicks are handled in onClick, which dismisses this dialog.
            dcancel.setOnClickListener(this);
            dcommit.setOnClickListener(this);
            dialog = new MyDialog(this, R.style.dialog);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    @Override
    public void onLoadMore(PullRefreshView pullRefreshView) {
        // The next page number is kept local; page is raised only on success, so a failed load
        // retries the same page next time.
        int temppage = page + 1;
        getProComment(temppage,
                new OnGetDataCallback<List<NcList>>() {

                    @Override
                    public void onGetDataCallback(int result,
                            List<NcList> data) {
                        if (result == 1) {
                            mProCommentList.addAll(data);
                            mProCommentAdapter.notifyDataSetChanged();
                            page++;
                            // E.g. count 23 with page size 10: after page 2 there are 20 items and
                            // load more stays on; page 3 brings 23, load more turns off and the
                            // more view is shown.
                            lv_list.setLoadMoreEnable(mProCommentList.size() < count);
                            mProCommentAdapter.setShowMoreView(mProCommentList.size() >= count?true:false);
                        } else if (result == 0) {
                            ToastHelper.makeShort(mContext, getResources()
                                    .getString(R.string.server_exception));
                        } else if (result == -1) {

                        } else if (result == -2) {
                            ToastHelper.makeShort(mContext, getResources()
                                    .getString(R.string.jsonString_failure));
                        }
                        // Runs for every result code so the load-more indicator always ends.
                        lv_list.stopLoadMore();

                    }
                });

    }

    @Override
    public void onPullDownRefresh(PullRefreshView pullRefreshView) {
        int temppage = 1;
        getProComment(temppage,
                new OnGetDataCallback<List<NcList>>() {

                    @Override
                    public void onGetDataCallback(int result,
                            List<NcList> data) {

                        if (result == 1) {
                            mProCommentList.clear();
                            mProCommentList.addAll(data);
                            mProCommentAdapter.notifyData(mProCommentList,
                                    count);
                            // A successful refresh restarts paging so the next load more asks for
                            // page 2.
                            page = 1;
                            // An empty first page turns off both load more and the more view,
                            // whatever count says.
                            if (data.size() == 0) {
                                lv_list.setLoadMoreEnable(false);
                                mProCommentAdapter.setShowMoreView(false);
                            } else {

                                // Compared against the page just received, e.g. 10 items of count
                                // 23 enables load more, while 5 of 5 turns it off and shows the
                                // more view.
                                lv_list.setLoadMoreEnable(data.size() < count);
                                mProCommentAdapter.setShowMoreView(data.size() >= count?true:false);
                            }
                        } else if (result == 0) {
                            ToastHelper.makeShort(mContext, getResources()
                                    .getString(R.string.server_exception));
                        } else if (result == -1) {

                        } else if (result == -2) {
                            ToastHelper.makeShort(mContext, getResources()
                                    .getString(R.string.jsonString_failure));
                        }

                        // Ends the refresh indicator whatever the result, including the no-network
                        // case that shows no message.
                        lv_list.stopPullRefresh();
                    }
                });
    }
}
