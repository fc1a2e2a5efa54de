/*
 * Shows one news article in a WebView and lets the reader comment on it, collect or uncollect it,
 * and share it. processLogic reads the news id and comment count from the launching intent, sets
 * up the WebView and asks the server for the article. The response fills the share list and the
 * collected flag, and gives the URL the WebView loads. Clicks from the comment dialog, the options
 * popup and the activity's own views all go through onClick, which posts comments or calls
 * getCollect. Comment changes set flag, so onBackPressed hands the new count back to the caller.
 */
package com.js.shiance.app.home.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.information.bean.Comment;
import com.js.shiance.app.home.information.bean.CommentVo;
import com.js.shiance.app.home.information.bean.NcList;
import com.js.shiance.app.home.information.bean.ShowNews;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.MyDialog;
import com.js.shiance.app.view.SharaedPopupWindow;
import com.js.shiance.app.view.ShowCommentPopwindow;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShowNews extends Activity_Base {
    /**
     * Read from the launching intent, never changed here, and passed back unchanged in the result
     * from onBackPressed.
     */
    private boolean vpflag;
    private String newsId;
    /**
     * Starts from the intent extra. A successful post adds one, and the value returned by
     * Activity_Comment replaces it.
     */
    private int commentCount;
    private TextView tv_bg_orthogon;
    private View bt_activity_function_news_back;
    private ImageView iv_dot;
    private TextView et_comment;
    private WebView mWebView;
    private ShowCommentPopwindow showCommentPopwindow;
    private InputMethodManager manager;
    /**
     * Used only as the path prefix of the comment post, so the request goes to "10/newComment".
     */
    private int pageSize = 10;
    private String userId;
    private String userName;
    private String userPhoto;
    private EditText et_reply2;
    private String content;
    /**
     * Becomes true once the comment count may have changed. Only then does onBackPressed set a
     * result for the caller.
     */
    private boolean flag;
    private Intent intent;
    private SharaedPopupWindow sharaedPopupWindow;
    /**
     * Static, so every instance of this activity shares it. It is read from preferences in
     * processLogic and refreshed in onResume once the user has logged in.
     */
    private static boolean isLogin;//是否登录了
    private ImageView iv_collect;
    private TextView tv_collec;
    private ShowNews res;
    /**
     * Whether the server reports the article as collected for this user. It decides which
     * enshrineType the next collect click sends.
     */
    private  boolean isEnshrine;
    /**
     * Sent to the newEnshrine request: 0 when the article is already collected, 1 when it is not.
     */
    private  int  enshrineType;
    private TextView dcancel;
    private TextView dcommit;
    /**
     * Stays 0 until the length-limit toast has been shown once for the current dialog. Cancel and
     * send reset it to 0.
     */
    private int pflag=0;
    /**
     * Filled in a fixed order: title, image URL, share URL, abstract. The share button only works
     * once it holds entries.
     */
    private List<String> listShara;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_news);
    }
    @Override
    protected void findViewById() {
        tv_bg_orthogon = (TextView) findViewById(R.id.tv_bg_orthogon);
        bt_activity_function_news_back = findViewById(R.id.bt_activity_function_news_back);
        iv_dot = (ImageView) findViewById(R.id.iv_dot);
        et_comment = (TextView) findViewById(R.id.et_comment);

        mWebView = (WebView) findViewById(R.id.wv_about);
    }

    @Override
    protected void setListener() {
        tv_bg_orthogon.setOnClickListener(this);
        bt_activity_function_news_back.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        iv_dot.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void processLogic() {
    	// The list must exist before the article callback adds to it and before an ll_share click
    	// checks its size.
    	listShara=new ArrayList<String>();
        isLogin = ShianceApplication.preference.getBoolean("isLogin",false);//是否登录了
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The WebView is set up before any URL is loaded, and loading only happens in the server
        // callback.
        initWebView();
        newsId = getIntent().getStringExtra("newsId");
        // The fallback is the field's current value, which is 0 when the activity is first
        // created.
        commentCount = getIntent().getIntExtra("commentCount", commentCount);
        vpflag = getIntent().getBooleanExtra("vpflag",false);
        getNewsForServer();
        // Shows the count before the article arrives. The label is the number followed by the
        // gentie string, for example 3 followed by the suffix.
        tv_bg_orthogon.setText(commentCount + getResources().getString(R.string.gentie));
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView() {
        // The window flag is set only when the parsed SDK level is 14 or higher. If parsing
        // failed, the level is 0 and this is skipped.
        if (getPhoneAndroidSDK() >= 14) {
            getWindow().setFlags(16777216, 16777216);
        }
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDisplayZoomControls(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
        mWebView.setWebChromeClient(new HarlanWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());

    }

    /*
     * 获取系统SDK版本号
     */
    public static int getPhoneAndroidSDK() {
        // Parses the string form of Build.VERSION.SDK. If it is not a number, the stack trace is
        // printed and 0 is returned.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Fetches the article with a GET to "news/" plus newsId, passing the stored userId so the
     * server can report collected state for this user. An empty string is sent when no user is
     * stored.
     */
    private void getNewsForServer() {
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("userId", ShianceApplication.preference.getString("userId", ""));
        // When NetUtil reports no network, no request is made and no toast is shown.
        if (NetUtil.isNetwork(mContext,false)) {
            String url = "news/" + newsId ;
            ShiAnCeHttpClient.get(url, keyValues,new MyAsyncHttpResponseHandler(mContext) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
                    // The body is decoded with the platform default charset.
                    String jsonString = new String(arg2);
                    if (!TextUtils.isEmpty(jsonString)) {
                        // The raw JSON is written to news.txt in the external storage root,
                        // replacing any earlier copy. A write error is printed and ignored, and
                        // parsing still goes ahead.
                        String sdcardPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        BufferedWriter bufferedWriter = null;
                        try {
                            bufferedWriter = new BufferedWriter(new FileWriter(new File(
                                    sdcardPath, "/news" + ".txt")));
                            /** 将返回的json写入文件 */
                            bufferedWriter.write(jsonString);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (bufferedWriter != null) {
                                    bufferedWriter.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Parsing runs even when the body is empty. In that case the code check below
                    // decides what happens.
                    LocalJsonParser jsonParser = new LocalJsonParser();
                    ObjectWrap<ShowNews> wrap = jsonParser.json2Bean(jsonString,ShowNews.class);
                    // Only code 200 with an article body counts as success. Anything else shows
                    // the same failure toast.
                    if (wrap.getCode() == 200 && wrap.getRes() != null) {
                        res = wrap.getRes();
                    	if(res!=null){
                    		// Four entries are added in the order that SharaedPopupWindow receives
                    		// the list.
                    		listShara.add(res.getNewsTitle());
                    		listShara.add(res.getImgurl());
                    		listShara.add(res.getShareUrl());
                    		listShara.add(res.getNewsAbstract());
                    		L.e("listShara---------------->>",listShara.toString());
                    	}
                        // From here newsId holds the id the server returned. Comments, collect
                        // requests and the returned result all use this value.
                        newsId=res.getId();
                        isEnshrine = res.isEnshrine();//判断该文章在服务器是否被收藏了
                        L.e("msg","======CollectFirst==>" +isEnshrine);
                        // The article page itself comes from the URL in the response, not from the
                        // JSON body.
                        mWebView.loadUrl(res.getNewUrl());
                        // The popup is created on the first load with the collected state. On
                        // later loads only its icon and text are updated.
                        if (showCommentPopwindow == null) {
                            showCommentPopwindow = new ShowCommentPopwindow(mContext, Activity_ShowNews.this,isEnshrine);
                        } else {
                            showCommentPopwindow.changeImageAndText(isEnshrine);
                        }
                    } else {
                        ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
                    }
                }

                @Override
                public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any transport or HTTP failure shows the same server-exception toast.
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                }
            });
        }
    }

    /**
     * Reads the user's id, name and photo from preferences on every call, turns a CommentVo into
     * JSON and posts it as a UTF-8 application/json body. It does nothing when offline.
     */
    public void doComment() {
        if (NetUtil.isNetwork(mContext)) {
            CommentVo commentVo = new CommentVo();
            userId = ShianceApplication.preference.getString("userId","");
            userName = ShianceApplication.preference.getString("username", "");
            userPhoto = ShianceApplication.preference.getString("photo","");
            // Content is set only for non-empty text. onClick already refuses to call this method
            // with empty input.
            if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
                commentVo.setContent(et_reply2.getText().toString());
            }
            commentVo.setNewsId(newsId);
            commentVo.setUserId(userId);
            commentVo.setUserName(userName);
            LocalJsonParser jsonParser = new LocalJsonParser();
            String jsonString = jsonParser.bean2Json(commentVo);
            String contentType = "application/json";

            try {
                HttpEntity entity = new StringEntity(jsonString, "UTF-8");
                // The path is pageSize joined to "/newComment", so with pageSize 10 it is
                // "10/newComment".
                ShiAnCeHttpClient.post(mContext, pageSize+"/newComment", entity,contentType,new MyAsyncHttpResponseHandler(mContext) {
                    @Override
                    public void onMySuccess(int statusCode,Header[] headers, byte[] responseBody) {
                        String jsonString = new String(responseBody);
                        L.e("TAG","jsonString-->"+ jsonString);
                        if (!TextUtils.isEmpty(jsonString)) {
                            L.i("msg","=====jsonString====" + jsonString.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // The code is read as a string and compared textually. Codes other
                                // than "200" and "500" show no toast.
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    // Marks the count as changed, so onBackPressed returns it to
                                    // the caller.
                                    flag = true;

                                    // A local Comment is built from the same values that were
                                    // sent, wrapped in an NcList.
                                    NcList ncList = new NcList();
                                    Comment comment = new Comment();
                                    comment.setNewsId(newsId);
                                    comment.setUserId(userId);
                                    comment.setUserName(userName);
                                    comment.setUserPhoto(userPhoto);
                                    comment.setContent(content);
                                    ncList.setComment(comment);
                                    // The count goes up by one locally without re-fetching, for
                                    // example 5 becomes 6 and the label shows 6 followed by the
                                    // suffix.
                                    commentCount+=1;
                                    tv_bg_orthogon.setText(commentCount+getResources().getString(R.string.gentie));
                                    ToastHelper.makeShort(mContext,getResources().getString(R.string.comment_jsonString_success));
                                } else if (code.equals("500")) {
                                    ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_abnormal));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastHelper.makeShort(mContext,getResources().getString(R.string.comment_jsonString_failure));
                        }
                        // Runs after every successful HTTP response, whether the code was 200,
                        // 500, another value, or the body did not parse.
                        content = null;
                    }

                    @Override
                    public void onMyFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
                        ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                    }
                });
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the soft keyboard only when the window's input mode is not already state-hidden and
     * some view has focus, because the focused view supplies the window token.
     */
    private void hideKeyboard() {
        if ((this.getWindow().getAttributes().softInputMode) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends a GET to newEnshrine with userId, newId and enshrineType. The reply code decides the
     * toast and the new isEnshrine value, which is then pushed to the options popup.
     */
    public void getCollect() {
        if (NetUtil.isNetwork(mContext,false)) {
            userId = ShianceApplication.preference.getString("userId", "");
            HashMap<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("userId", userId + "");
            keyValues.put("newId",  newsId+ "");
            keyValues.put("enshrineType", enshrineType+ "");
            String url = "newEnshrine";
            ShiAnCeHttpClient.get(url, keyValues, new MyAsyncHttpResponseHandler(mContext) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String content = new String(arg2);
                    if (!TextUtils.isEmpty(content)) {
                        L.e("TAG", "content-->" + content);
                        try {
                            JSONObject json = new JSONObject(content);
                            int code = json.optInt("code");
                            // The popup's collect icon and label are fetched here because the 201
                            // and 301 cases set them directly.
                            iv_collect = showCommentPopwindow.getIv_collect();
                            tv_collec = showCommentPopwindow.getTv_collec();
                            // Codes: 200 collected, 300 removed, 201 already collected, 301 not
                            // collected, 500 server error. Any other code changes nothing.
                            switch (code) {
                                case 200:// 收藏成功
                                    ToastHelper.makeShort(Activity_ShowNews.this, R.string.collect_success);
                                    isEnshrine = true;
                                    showCommentPopwindow.changeImageAndText(isEnshrine);
                                    break;
                                case 300:// 取消收藏，删除成功
                                    ToastHelper.makeShort(Activity_ShowNews.this,R.string.toaste_save_have_no);
                                    isEnshrine = false;
                                    showCommentPopwindow.changeImageAndText(isEnshrine);
                                    break;
                                case 201:// 已经存在的收藏
                                    ToastHelper.makeShort(Activity_ShowNews.this, R.string.str_has_collected);
                                    iv_collect.setImageResource(R.drawable.collected);
                                    tv_collec.setText(R.string.commodity_details_collect_save);
                                    isEnshrine = true;
                                    showCommentPopwindow.changeImageAndText(isEnshrine);
                                    break;
                                case 301:// 不存在的收藏
                                    ToastHelper.makeShort(Activity_ShowNews.this, R.string.has_not_collected);
                                    iv_collect.setImageResource(R.drawable.collect);
                                    tv_collec.setText(R.string.commodity_details_save);
                                    isEnshrine = false;
                                    showCommentPopwindow.changeImageAndText(isEnshrine);
                                    break;
                                case 500:// 接口异常
                                    ToastHelper.makeShort(Activity_ShowNews.this, R.string.panduan_email_abnormal);
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
                    }
                }
                @Override
                public void onMyFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                }
            });
        }
    }

    /**
     * Handles clicks from the activity's views and also from the options popup and the reply
     * dialog, whose ids are ll_collect, ll_share and tv_comment_reply_*.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                // isLogin can be stale until onResume re-reads preferences. A logged-out user is
                // sent to Activity_Login instead.
                if (isLogin) {
                	// 100 is the maximum reply length enforced by the dialog's text watcher.
                	showRepleyDialog(100);

                } else {
                    intent = new Intent(mContext, Activity_Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_activity_function_news_back:
                onBackPressed();
                break;
            case R.id.tv_bg_orthogon:
                // Opens the comment list for this article. Request code 0 is what onActivityResult
                // matches.
                intent = new Intent(this, Activity_Comment.class);
                intent.putExtra("id",newsId);
                intent.putExtra("commentCount",commentCount);
                startActivityForResult(intent,0);
                break;
            case R.id.iv_dot:
                // Creates the popup lazily in case the article has not loaded yet.
                if (showCommentPopwindow == null) {
                    showCommentPopwindow = new ShowCommentPopwindow(mContext, Activity_ShowNews.this,isEnshrine);
                }
                showCommentPopwindow.showAtLocation((View) findViewById(R.id.mainLayout),
                        Gravity.LEFT, 0, 0);
                break;
            case R.id.ll_collect://收藏
                if (isLogin) {
                    // Chooses the request type from the current state: a collected article sends
                    // 0, an uncollected one sends 1.
                    if(isEnshrine){
                        enshrineType=0;
                    }else{
                        enshrineType=1;
                    }
                    getCollect();
                    showCommentPopwindow.dismiss();
                }else{
                    intent = new Intent(mContext, Activity_Login.class);
                    startActivity(intent);
                    showCommentPopwindow.dismiss();
                }
                break;
            case R.id.ll_share:
            	// Sharing is possible only after a successful article load has filled listShara.
            	if (listShara.size() > 0) {
            		showSharePopwindow();
					showCommentPopwindow.dismiss();
				}
                break;
            case R.id.tv_comment_reply_cancel:
                // Resetting pflag lets the length warning appear again in the next dialog.
                dialog.dismiss();
                pflag=0;
                break;
            case R.id.tv_comment_reply_send:
                // doComment reads et_reply2 synchronously, so it must run before the field is
                // cleared on the next line.
                if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
                    doComment();
                    et_reply2.setText("");
                    hideKeyboard();
                    dialog.dismiss();
                    pflag=0;
                } else
                    ToastHelper.makeShort(mContext, R.string.str_input_empty);
                break;
            default:
                break;
        }

    }

    /**
     * If the user was logged out when the page opened and preferences now say logged in, the
     * article is fetched again so the server's collected state for this user takes effect. The
     * static flag is updated afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isLogin) {
            if (ShianceApplication.preference.getBoolean("isLogin", false)) {
               getNewsForServer();
               isLogin = ShianceApplication.preference.getBoolean("isLogin",false);
            }
        }
    }

    /**
     * Calls the WebView's onPause through reflection. Any reflection failure is printed and
     * ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mWebView.getClass()
                    .getMethod("onPause", (Class[]) null)
                    .invoke(mWebView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * The share popup is built once with the share list and mode 1, then reused and shown centred
     * over the options button.
     */
    public void showSharePopwindow() {
        if (sharaedPopupWindow == null) {
            sharaedPopupWindow = new SharaedPopupWindow(Activity_ShowNews.this,listShara,1);
        }
        sharaedPopupWindow.showAtLocation((View) findViewById(R.id.iv_dot),
                Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the comment list (request code 0) with RESULT_OK update the count and
        // mark it as changed.
        if(requestCode==0){
            if (resultCode==RESULT_OK) {
                flag=true;
                commentCount=data.getIntExtra("commentCount",commentCount);
                tv_bg_orthogon.setText(commentCount+getResources().getString(
                        R.string.gentie));
            }
        }

    }

    /**
     * Confirms every JavaScript alert at once and returns true, so the page continues and no alert
     * dialog appears.
     */
    class HarlanWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Supplies an empty full-size FrameLayout as the view shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(Activity_ShowNews.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first steps through the WebView's history, and only leaves the activity when there
        // is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ((!TextUtils.isEmpty(url))
                    && url.equals("ios://updateWorkStatus")) {
                return true;
            }
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onBackPressed() {
        // A result is set only when the comment count may have changed. It carries the count, the
        // server's newsId and the vpflag received at start.
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("commentCount",commentCount);
            intent.putExtra("newsId", newsId);
            intent.putExtra("vpflag",vpflag);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from the root view, cast to LinearLayout, before its children are
        // cleared and it is destroyed.
        super.onDestroy();
        ((LinearLayout) view).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * 写跟帖的对话框
     * @param maxLength
     */
    private void showRepleyDialog( int maxLength) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // Each new dialog replaces et_reply2 and the shared dialog field that onClick uses.
        if (dialog == null || !dialog.isShowing()) {
            View view = View.inflate(this, R.layout.pop_comment_reply, null);
            TextView dtitle = (TextView) view.findViewById(R.id.tv_comment_reply_write);
            dcancel = (TextView) view.findViewById(R.id.tv_comment_reply_cancel);
            dcommit = (TextView) view.findViewById(R.id.tv_comment_reply_send);
            et_reply2 = (EditText) view.findViewById(R.id.et_reply);
            et_reply2.setHint(R.string.ed_repley_s1);
            et_reply2.setWidth(DensityUtil.dip2px(this, 420));
            // Caps input at maxLength and switches the send label between dark (text present) and
            // light grey (empty).
            et_reply2.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    temp = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
                        dcommit.setTextColor(Color.parseColor("#4d4d4d"));
                        // Truncates overlong text, for example 105 characters down to the first
                        // 100 with the cursor at the end. The setText call fires the watcher
                        // again, but at 100 characters nothing more is cut.
                        if (temp.length() > maxLength) {
                            String substring = et_reply2.getText().toString();
                            substring = substring.substring(0, maxLength);
                            et_reply2.setText(substring);
                            et_reply2.setSelection(substring.length());
                            // The warning appears at most once per dialog session, and only for
                            // the 100-character limit.
                            if (pflag==0) {
                                if(maxLength==100){
                                    ToastHelper.makeShort(mContext, R.string.ed_commment);
                                }
                                pflag=1;
                            }
                        }
                    } else {
                        dcommit.setTextColor(Color.parseColor("#b2b2b2"));
                    }
                }
            });

            // The labels read cancel, send and write reply. Cancel and send route through
            // onClick's tv_comment_reply_* cases.
            dcancel.setText("取消");
            dcommit.setText("发送");
            dtitle.setText("写跟帖");
            dcancel.setOnClickListener(this);
            dcommit.setOnClickListener(this);
            // Stored in the shared dialog field so the cancel and send cases can dismiss it.
            dialog = new MyDialog(Activity_ShowNews.this, R.style.dialog);
            dialog.setContentView(view);
            dialog.show();
        }
    }
}
