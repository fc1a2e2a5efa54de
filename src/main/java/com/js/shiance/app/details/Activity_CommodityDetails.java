/*
 * Shows one product's detail screen. processLogic sets up the adapters, then getDataForServer
 * fetches the product by the id passed in the intent, and parserData fills every section from the
 * reply: pictures, certifications, risk index bar, nutrition labels and table, and the latest
 * comment. parserData also sets fields that the click handlers in onClick read later, such as
 * commentId, userid, isEnshrine, isShopping, listShara, reports and the report objects. Popups,
 * report options and reply-dialog buttons all use this activity as their click listener, so one
 * onClick switch handles them. A Timer fires after one second and posts to handler, which
 * dismisses the short-lived confirmation popups on the UI thread.
 */
package com.js.shiance.app.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.adapter.CommodityPagerAdapter;
import com.js.shiance.app.adapter.ProductCertificationAdapter;
import com.js.shiance.app.adapter.ReportAdapter;
import com.js.shiance.app.bean.CommdityAndComment;
import com.js.shiance.app.bean.CommodityInfo;
import com.js.shiance.app.bean.ImportedProduct;
import com.js.shiance.app.bean.OriginCountry;
import com.js.shiance.app.bean.ProAttachment;
import com.js.shiance.app.bean.ProCommentVo;
import com.js.shiance.app.bean.Producer;
import com.js.shiance.app.bean.ProductCertification;
import com.js.shiance.app.bean.ProductRpt;
import com.js.shiance.app.bean.Report;
import com.js.shiance.app.bean.ShoppingUrl;
import com.js.shiance.app.home.information.bean.Comment;
import com.js.shiance.app.home.information.bean.NcList;
import com.js.shiance.app.home.information.bean.NewsCommentList;
import com.js.shiance.app.mycenter.about.Activity_Webview;
import com.js.shiance.app.mycenter.history.bean.HistoryList;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.view.CopyPopwindow;
import com.js.shiance.app.view.FlowLayout;
import com.js.shiance.app.view.MyDialog;
import com.js.shiance.app.view.MyGridView;
import com.js.shiance.app.view.ReportPopwindow;
import com.js.shiance.app.view.ReportPopwindowSus;
import com.js.shiance.app.view.SharaedPopupWindow;
import com.js.shiance.app.view.pullrefreshview.CustomPopupWindow;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.ThreadPoolManager;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.DrawableUtils;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.TimeUtil;
import com.js.shiance.utils.ToastHelper;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity extends Activity_Base and uses mContext, dialog and db without declaring them, so
 * those fields come from the base class. The four overridden hooks set the layout, bind the views,
 * attach the listeners and start loading. processLogic uses views bound in findViewById, so it
 * expects that method to have run first.
 */
public class Activity_CommodityDetails extends Activity_Base {

	private View bt_CommodityDetails_back;
	private ViewPager vp_CommodityDetails_picture;
	private TextView tv_CommodityDetails_name, tv_CommodityDetails_format,
			tv_CommodityDetails_company;
	private MyGridView gv_commoditydetails_certification;
	private LinearLayout ll_CommodityDetails_collect, ll_CommodityDetails_share,
			ll_CommodityDetails_shopping,ll_CommodityDetails_origin;
	private LinearLayout tv_commodity_details_safenumber,ll_commoditydetails_certification;
	private TextView tv_commodity_details_safenumber_more,tv_commoditydetails_nosafenumber;
	private FrameLayout fl_commoditydetails_safenumber;
	private LinearLayout ll_commoditydetails_nutrition;
	
	private LinearLayout tv_commodity_details_nutrition;
	private TextView tv_commodity_details_nutrition_more,tv_commoditydetails_nonutrition,tv_commodity_details_des_more;
	private LinearLayout ll_commodity_details_des;
	private TextView tv_commoditydetails_nodes;
	private TextView tv_commoditydetails_collect,tv_commoditydetails_shopping;
	private ImageView iv_CommodityDetails_collect,iv_CommodityDetails_shopping;

	private TextView tv_CommodityDetails_brand, tv_CommodityDetails_origin;
	private LinearLayout ll_commodity_details_labels;
	private MyGridView gv_commoditydetails_nutrition;
	private TextView tv_commodity_details_comments,tv_commoditydetails_nocomment;
	private LinearLayout ll_commodity_details_comment;
	private TextView tv_commoditydetails_username, tv_commoditydetails_comment_time;
	private ImageView iv_commodity_details_comment_icon;
	private TextView tv_commoditydetails_comment_content, tv_commoditydetails_commentcount;
	private TextView tv_commoditydetails_praise;
	//进度条
	private ImageView iv_myseekbar_bar;	
	private ImageView iv_myseekbar_width;
	/**
	 * Both widths stay 0 until the layout listeners in processLogic measure them.
	 * setSeekBarLocation uses them to place the risk marker: seekBarWidth is the width of the
	 * no-safenumber text, and barWidth is the width of the marker image.
	 */
	private int seekBarWidth,barWidth;

	/**
	 * parserData fills this list in a fixed order: product name, the first image URL or "", then
	 * the share URL. The share click opens the popup only when the list is not empty, which means
	 * only after a successful parse.
	 */
	private List<String> listShara;

	private TextView tv_commodity_details_nutrition_per;
	
	private CommodityPagerAdapter pagerAdapter;
	/**
	 * This list is shared with pagerAdapter. parserData and showImage rewrite it in place and then
	 * set the adapter on the pager again, so the ViewPager rebuilds its pages.
	 */
	private List<ProAttachment> imgUrls;
	
	private ProductCertificationAdapter productCertificationAdapter;
	private List<ProductCertification> productCertifications;
	
	private ReportAdapter reportAdapter;
	private List<Report> reports;
	
	private SharaedPopupWindow sharaedPopupWindow;//分享
	
	/**
	 * isLogin is cached from preferences in processLogic. onResume updates it only when the stored
	 * flag turns from false to true.
	 */
	private boolean isLogin;
	/**
	 * The server's product data sets this flag, and doCollect replies update it. The collect click
	 * reads it to decide whether to send type 0 (uncollect) or type 1 (collect).
	 */
	private boolean isEnshrine;//是否被收藏
	/**
	 * The product id comes from the intent extra "id" and defaults to 0. It is used in the
	 * product, click-report, collect and comment requests.
	 */
	private long product_id;
	private String userId;
	
	/**
	 * The static image loader and options are rebuilt on each processLogic run. They are used to
	 * load comment avatars.
	 */
	protected static ImageLoader imageLoader;
	private static DisplayImageOptions options;
	
	private int screenWidth;
	
	//是否有自检检测
	private boolean hasSelf;
	//是否有质检检测
	private boolean hasCensor;
	//是否有抽检检测
	private boolean hasSample;
	//自检结果和报告
	private ProductRpt selfRpt;
	//质检结果和报告
	private ProductRpt censorRpt;
	//抽检结果和报告
	private ProductRpt sampleRpt;
	//选中的报告标示
	private int reportFlag;
	//检测项目名称
	private String testPropertyName;
	//浏览历史记录封装对象
	private HistoryList historyList;
	
	//是否有营养值
	private boolean hasNutrition;

	//评论
	private CustomPopupWindow mPopupWindow;
	/**
	 * commentId is the id of the latest comment shown on screen, or 0 if none was ever shown.
	 * doReply sends it as the comment reference and doReport puts it in the report URL. userid is
	 * that comment's author, used to block self-reports.
	 */
	private long commentId;
	private String userid;
	private TextView dcommit,dcancel;
	private EditText et_reply2;
	/**
	 * acType holds the chosen report reason from 0 to 3, set by the report option clicks just
	 * before doReport appends it to the URL.
	 */
	private int acType;
	/**
	 * pflag is 0 until the over-length toast has been shown once in the reply dialog. Closing,
	 * sending or cancelling the dialog resets it to 0, so the next dialog can warn again.
	 */
	private int pflag=0;
	private InputMethodManager manager; 
	//举报成功提示框
	private ReportPopwindowSus reportPopwindowSus;//提交成功
	private ReportPopwindow reportPopwindow;
	private CopyPopwindow copyPopwindow;
	
	/**
	 * commentCount is the total comment count shown next to the comment row. It is set from the
	 * server reply and increased locally after each later successful post.
	 */
	private int commentCount;//评论总数

	/**
	 * These are five ARGB colours, one for each nutrition label position. addLabels shows at most
	 * five labels, so index i never goes past the end of this array.
	 */
	private int[] roundProgressColors = {0xFFF63274,0xFF04A8F3,0xFFFF5216,0xFFFFB100,0xFF00D74A};
	
	/**
	 * isShopping holds the first shopping URL from the product, or "" by default. The shopping
	 * click treats null, "" and the literal text "null" as no URL.
	 */
	private String isShopping="";//判断是否有购物url
	/**
	 * nutrientLabels is a "|"-separated label string from the product. It is drawn by addLabels
	 * and passed on to the nutrient screen.
	 */
	private String nutrientLabels=""; //营养值标签
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_commoditydetails);
	}

	@Override
	protected void findViewById() {
		bt_CommodityDetails_back = findViewById(R.id.bt_CommodityDetails_back);
		vp_CommodityDetails_picture = (ViewPager) findViewById(R.id.vp_CommodityDetails_picture);
		tv_CommodityDetails_name = (TextView) findViewById(R.id.tv_CommodityDetails_name);
		tv_CommodityDetails_format = (TextView) findViewById(R.id.tv_CommodityDetails_format);
		tv_CommodityDetails_company = (TextView) findViewById(R.id.tv_CommodityDetails_company);
		gv_commoditydetails_certification = (MyGridView) findViewById(R.id.gv_commoditydetails_certification);
		ll_CommodityDetails_collect = (LinearLayout) findViewById(R.id.ll_CommodityDetails_collect);
		iv_CommodityDetails_collect = (ImageView) findViewById(R.id.iv_CommodityDetails_collect);
		tv_commoditydetails_collect = (TextView) findViewById(R.id.tv_commoditydetails_collect);
		ll_CommodityDetails_share = (LinearLayout) findViewById(R.id.ll_CommodityDetails_share);
		ll_CommodityDetails_shopping = (LinearLayout) findViewById(R.id.ll_CommodityDetails_shopping);
		iv_CommodityDetails_shopping = (ImageView) findViewById(R.id.iv_CommodityDetails_shopping);
		tv_commoditydetails_shopping = (TextView) findViewById(R.id.tv_commoditydetails_shopping);
		
		//安全指数
		tv_commodity_details_safenumber = (LinearLayout) findViewById(R.id.tv_commodity_details_safenumber);
		tv_commodity_details_safenumber_more = (TextView) findViewById(R.id.tv_commodity_details_safenumber_more);
		tv_commoditydetails_nosafenumber = (TextView) findViewById(R.id.tv_commoditydetails_nosafenumber);
		fl_commoditydetails_safenumber = (FrameLayout) findViewById(R.id.fl_commoditydetails_safenumber);
		iv_myseekbar_bar = (ImageView) findViewById(R.id.iv_myseekbar_bar);
		//营养值
		tv_commodity_details_nutrition = (LinearLayout) findViewById(R.id.tv_commodity_details_nutrition);
		tv_commodity_details_nutrition_more = (TextView) findViewById(R.id.tv_commodity_details_nutrition_more);
		tv_commoditydetails_nonutrition = (TextView) findViewById(R.id.tv_commoditydetails_nonutrition);
		ll_commoditydetails_nutrition = (LinearLayout) findViewById(R.id.ll_commoditydetails_nutrition);
		
		//商品详情
		ll_commodity_details_des = (LinearLayout) findViewById(R.id.tv_commodity_details_des);
		tv_commodity_details_des_more = (TextView) findViewById(R.id.tv_commodity_details_des_more);
		tv_commoditydetails_nodes = (TextView) findViewById(R.id.tv_commoditydetails_nodes);
		
		tv_CommodityDetails_brand = (TextView) findViewById(R.id.tv_CommodityDetails_brand);
		ll_CommodityDetails_origin = (LinearLayout) findViewById(R.id.ll_CommodityDetails_origin);
		tv_CommodityDetails_origin = (TextView) findViewById(R.id.tv_CommodityDetails_origin);
		ll_commoditydetails_certification = (LinearLayout) findViewById(R.id.ll_commoditydetails_certification);
		ll_commodity_details_labels = (LinearLayout) findViewById(R.id.ll_commodity_details_labels);
		gv_commoditydetails_nutrition = (MyGridView) findViewById(R.id.gv_commoditydetails_nutrition);
		
		//评论
		tv_commodity_details_comments = (TextView) findViewById(R.id.tv_commodity_details_comments);
		tv_commoditydetails_nocomment = (TextView) findViewById(R.id.tv_commoditydetails_nocomment);
		ll_commodity_details_comment = (LinearLayout) findViewById(R.id.ll_commodity_details_comment);
		tv_commoditydetails_username = (TextView) findViewById(R.id.tv_commoditydetails_username);
		tv_commoditydetails_comment_time = (TextView) findViewById(R.id.tv_commoditydetails_comment_time);
		iv_commodity_details_comment_icon = (ImageView) findViewById(R.id.iv_commodity_details_comment_icon);
		tv_commoditydetails_comment_content = (TextView) findViewById(R.id.tv_commoditydetails_comment_content);
		tv_commoditydetails_commentcount = (TextView) findViewById(R.id.tv_commoditydetails_commentcount);
		tv_commoditydetails_praise = (TextView) findViewById(R.id.tv_commoditydetails_praise);
		iv_myseekbar_width = (ImageView) findViewById(R.id.iv_myseekbar_width);
		tv_commodity_details_nutrition_per = (TextView) findViewById(R.id.tv_commodity_details_nutrition_per);
		
	}
	/**
	 * Every view listener is this activity, so every tap goes through onClick's switch on the view
	 * id.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_CommodityDetails_back.setOnClickListener(this);
		ll_CommodityDetails_collect.setOnClickListener(this);
		ll_CommodityDetails_share.setOnClickListener(this);
		ll_CommodityDetails_shopping.setOnClickListener(this);
		tv_commodity_details_safenumber.setOnClickListener(this);
		tv_commodity_details_nutrition.setOnClickListener(this);
		tv_commodity_details_comments.setOnClickListener(this);
		ll_commodity_details_des.setOnClickListener(this);
		tv_commodity_details_des_more.setOnClickListener(this);
		ll_commodity_details_comment.setOnClickListener(this);
		tv_commoditydetails_nocomment.setOnClickListener(this);
		// A tap on any nutrition grid cell is sent to onClick as if the nutrition header were
		// tapped, so both open the same screen under the same hasNutrition check.
		gv_commoditydetails_nutrition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick(tv_commodity_details_nutrition);
			}
		});
	}

	/**
	 * processLogic builds the adapters over empty or default lists and measures the layout. It
	 * then calls getDataForServer, whose asynchronous reply fills those same lists in place.
	 */
	@Override
	protected void processLogic() {
		// 分享内容
		listShara = new ArrayList<String>();
		// The input method service is kept so hideKeyboard can close the keyboard after a reply is
		// sent.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//图片加载器
		imageLoader = ImageLoader.getInstance();
		// The sac drawable is shown while loading, for an empty URI and on failure. Images are
		// cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.sac)
			.showImageForEmptyUri(R.drawable.sac)
			.showImageOnFail(R.drawable.sac)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		
		//处理viewpaper的高度
		WindowManager wm = this.getWindowManager();
		// The picture pager is sized to 0.62 of the screen width. For example, a 1080 px wide
		// screen gives (int)(1080*0.62) = 669 px of height, and getDataForServer sends the same
		// numbers as x and y.
		screenWidth = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) vp_CommodityDetails_picture.getLayoutParams(); //取控件当前的布局参数
		linearParams.height = (int) (screenWidth*0.62);// 控件的高设为屏幕宽度的0.62倍
		vp_CommodityDetails_picture.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		

		// The measured width is read once after the first layout pass. The listener removes itself
		// first, so later layouts do not change seekBarWidth.
		ViewTreeObserver vto1 = tv_commoditydetails_nosafenumber.getViewTreeObserver();   
	              vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	                  @Override 
	                  public void onGlobalLayout() { 
	                	  tv_commoditydetails_nosafenumber.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
	                	  seekBarWidth = tv_commoditydetails_nosafenumber.getWidth(); 
	                  } 
	        }); 
		
		ViewTreeObserver vto2 = iv_myseekbar_width.getViewTreeObserver();   
             vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
                 @Override 
                 public void onGlobalLayout() { 
               	  iv_myseekbar_width.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
               	  barWidth = iv_myseekbar_width.getWidth(); 
                 } 
    }); 
		
		
	// The login flag and user id are read before the first request, because getDataForServer sends
	// userId and the product reply's collected state depends on it.
	isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
	userId = ShianceApplication.preference.getString("userId", "");
	
	//获取路由参数
	product_id = getIntent().getLongExtra("id", 0);
	//设置图片轮播适配器
	imgUrls = new ArrayList<ProAttachment>();
	// One attachment pointing at a drawable URL is added, so the pager shows an image before the
	// server replies. showImage builds the same list on failure.
	ProAttachment attachment = new ProAttachment();
	attachment.setUrl("drawable://2130837567");
	imgUrls.add(attachment);
	
	pagerAdapter = new CommodityPagerAdapter(this,imgUrls);
	vp_CommodityDetails_picture.setAdapter(pagerAdapter);
	
	//商品认证
	productCertifications = new ArrayList<ProductCertification>();
	// The certification and nutrition adapters hold these list objects. parserData clears and
	// refills the lists rather than replacing them, so the adapters keep seeing the current data.
	productCertificationAdapter = new ProductCertificationAdapter(this,productCertifications);
	gv_commoditydetails_certification.setAdapter(productCertificationAdapter);
	
	//营养值
	reports = new ArrayList<Report>();
	reportAdapter = new ReportAdapter(this,reports);
	gv_commoditydetails_nutrition.setAdapter(reportAdapter);
	//请求服务器
	getDataForServer();
	}
	
	/**
	 * This method also receives clicks from the comment popup items, the report popup options and
	 * the reply dialog's send and cancel buttons, because each of them registers this activity as
	 * its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.bt_CommodityDetails_back:
			onBackPressed();
			break;
		//收藏
		case R.id.ll_CommodityDetails_collect:
			// When logged in, the click toggles the collected state through doCollect: type 0 if
			// it is already collected, type 1 if not. When logged out, it opens the login screen,
			// and onResume reloads the data once login succeeds.
			if(isLogin){
				if(isEnshrine){
					doCollect(0);
				}else{
					doCollect(1);
				}
			}else{
				Intent intent = new Intent(this, Activity_Login.class);
				startActivity(intent);
			}
			break;
		//分享
		case R.id.ll_CommodityDetails_share:
			// listShara is empty until parserData runs, so share taps before a successful load do
			// nothing.
			if(listShara.size()>0){
			showSexPopwindow();
			}
			break;
		//购物地址
		case R.id.ll_CommodityDetails_shopping:
			// With no usable URL, the click shows a toast. Otherwise the URL is opened in the web
			// view screen under the extra "showuri".
			if(isShopping==null||isShopping.equals("null")||isShopping.equals("")){
				ToastHelper.makeShort(this, R.string.commodity_details_shopping_tip);
			}else{
				Intent intent = new Intent(this, Activity_Webview.class);
				intent.putExtra("showuri", isShopping);
				startActivity(intent);
			}
			break;
		//安全指数
		case R.id.tv_commodity_details_safenumber:
			//点击次数统计
			putDataToServer("0","2");
			
			// Before opening the safety index screen, the click sends a click-rate report with
			// reportType "0". It passes the product name and company as currently shown, plus the
			// three check flags and reports that parserData stored. These values are false or null
			// if the product data did not contain any check.
			Intent intent = new Intent(this,Activity_SafeIndex.class);
			intent.putExtra("product_id", product_id);
			intent.putExtra("productName", tv_CommodityDetails_name.getText().toString());
			intent.putExtra("company", tv_CommodityDetails_company.getText().toString());
			intent.putExtra("information", testPropertyName);
			intent.putExtra("hasSelf", hasSelf);
			intent.putExtra("hasCensor", hasCensor);
			intent.putExtra("hasSample", hasSample);
			intent.putExtra("selfRpt", selfRpt);
			intent.putExtra("censorRpt", censorRpt);
			intent.putExtra("sampleRpt", sampleRpt);
			intent.putExtra("reportFlag", reportFlag);
			startActivity(intent);
			break;
		//商品描述
		case R.id.tv_commodity_details_des:
		// The description row and its "more" text share one case. Both send the same click report
		// and open the certificate screen with the sample report.
		case R.id.tv_commodity_details_des_more:
            putDataToServer("0","2");  //点击次数统计
			
			Intent itx = new Intent(this,Activity_SafeCertificate.class);
			itx.putExtra("product_id", product_id);
			itx.putExtra("productName", tv_CommodityDetails_name.getText().toString());
			itx.putExtra("hasSample", hasSample);
			itx.putExtra("sampleRpt", sampleRpt);
			startActivity(itx);
			
			break;
		//营养值
		case R.id.tv_commodity_details_nutrition:
			// hasNutrition is set only after parserData finds labels or a report list, so before
			// that the tap does nothing. When it is set, the click sends a click report with
			// reportType "1".
			if(hasNutrition){
				 //点击次数统计
				putDataToServer("1","2"); 
				
				// Report names are joined with "|" and the trailing separator is cut off. For
				// example, reports A and B give "A|B|", which becomes "A|B". If the list is empty
				// the keyword stays "". A single report with an empty name gives "|", whose length
				// of 1 fails the check, so it is kept.
				String keyword = "";
				for(Report report:reports){
					keyword += report.getName() + "|";
				}
				if(keyword.length()>1){
					keyword = keyword.substring(0, keyword.length()-1);
				}
				
				Intent iy = new Intent(this,Activity_Nutrient.class);
				iy.putExtra("keyword", keyword);
				iy.putExtra("labels", nutrientLabels);
				startActivity(iy);
			}
			break;
		//点击评论
		case R.id.tv_commodity_details_comments:
			// Request code 100 is matched in onActivityResult, which reloads the product when the
			// comments screen returns refresh=true.
			Intent ie = new Intent(this, Activity_ProComment.class);
			ie.putExtra("id", product_id);
			startActivityForResult(ie, 100);
			break;
			
		// With no comment yet, a logged-in user gets the comment dialog with a 100-character
		// limit. A logged-out user goes to login, and pflag is cleared.
		case R.id.tv_commoditydetails_nocomment:
			if(isLogin){
				showRepleyDialog(100);
			} else{
				Intent intent1 = new Intent(mContext,Activity_Login.class);
				startActivity(intent1);
				pflag=0;
			}
			
			break;
		case R.id.ll_commodity_details_comment:
			// The comment popup is built once and reused. Its reply, copy and report items call
			// back into this onClick.
			if(mPopupWindow==null){
				mPopupWindow = new CustomPopupWindow(mContext, R.layout.popup_comment);
				View mView = mPopupWindow.getView();
				
				mView.findViewById(R.id.ll_popup_reply).setOnClickListener(this);
				mView.findViewById(R.id.ll_popup_copy).setOnClickListener(this);
				mView.findViewById(R.id.ll_popup_report).setOnClickListener(this);
			}
			
			int width = mPopupWindow.getWidth();
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// xoff centres the popup on the screen when the anchor row starts at the screen's left
			// edge. For example, screen 1080 and popup width 600 give xoff = 240. The negative
			// yoff, the popup height plus the row height minus 30, places the popup over the
			// comment row instead of below it.
			int xoff = (screenWidth-width)/2;
			int yoff = mPopupWindow.getHeight()+v.getHeight()-30;
			mPopupWindow.showAsDropDown(v,xoff,-yoff);
			break;
		case R.id.tv_comment_reply_cancel://取消
			// dialog is the reply dialog built by showRepleyDialog. pflag is reset so a new dialog
			// can show the length warning again.
			dialog.dismiss();
			pflag=0;
			break;
		case R.id.tv_comment_reply_send://发送
			// doReply reads et_reply2 when it builds the request body, so it must run before the
			// field is cleared on the next line. Swapping the two calls would post empty content.
			if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
				doReply();
				et_reply2.setText("");
				hideKeyboard();
				dialog.dismiss();
				pflag=0;
			} else {
				ToastHelper.makeShort(mContext, R.string.str_input_empty);
			}
			break;
		case R.id.ll_comment_report_defraud:
			// Each report option stores its reason code in acType before calling doReport, which
			// reads it to build the URL. The option popup is then closed.
			acType=0;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_pornographic:
			acType=1;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_territory:
			acType=2;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_other:
			acType=3;
			doReport();
			reportPopwindow.dismiss();
			break;
		case R.id.ll_comment_report_cancel:
			reportPopwindow.dismiss();
			break;
		case R.id.ll_popup_reply:
			// Replying needs a login. Replies are limited to 150 characters, compared with 100 for
			// a new comment.
			if(isLogin){
				mPopupWindow.dismiss();
				showRepleyDialog(150);
			} else{
				Intent intent2 = new Intent(mContext,Activity_Login.class);
				startActivity(intent2);
				mPopupWindow.dismiss();
				pflag=0;
			}
			break;
		case R.id.ll_popup_copy:
			// The shown comment text is copied to the clipboard and a confirmation popup is shown.
			ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(tv_commoditydetails_comment_content.getText().toString());
			L.e("TAG","content-->"+tv_commoditydetails_comment_content.getText().toString());
			
			if(copyPopwindow==null){
				copyPopwindow=new CopyPopwindow(mContext);
			}
			copyPopwindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
			mPopupWindow.dismiss();
			// The TimerTask runs on the timer's own thread, so it only posts message 1. The
			// handler, created on the UI thread with this activity, dismisses the copy popup about
			// one second later, and the timer is cancelled after its single run.
			final Timer timer = new Timer();  
			TimerTask tt = new TimerTask() {  
			@Override  
			public void run() {  
					//发送消息  
				handler.sendEmptyMessage(1); 
				timer.cancel();
			}  
			};  
			timer.schedule(tt, 1000);//延迟执行  
			break;
			
		case R.id.ll_popup_report:
			// The current user id is read again from preferences and compared with the comment
			// author stored by parserData. A user reporting their own comment gets a toast and no
			// report popup.
			String userId = ShianceApplication.preference.getString("userId", "");
			L.e("Tag","---------------------userid-----"+userid);
			if(isLogin){
				if(userId.equals(userid)){
					ToastHelper.makeShort(mContext,R.string.report_me);
					mPopupWindow.dismiss();
				}else{
			if(reportPopwindow==null){
				reportPopwindow=new ReportPopwindow(mContext,this);
			}
			reportPopwindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
			mPopupWindow.dismiss();
				}
			}else{
				startActivity(new Intent(this, Activity_Login.class));
			}
			break;
		default:
			break;
		}
	}
	
	
	
	//设置进度条的位置
	private void setSeekBarLocation(ImageView iv,int seekBarWidth,double value) {
		// value is the parsed risk index: higher values put the marker further left, since left =
		// seekBarWidth*(1-value). The image tier is chosen from the thresholds 0.4, 0.6, 0.8 and
		// 1. For example, with seekBarWidth 600, barWidth 60 and value 0.7, left is 180, which
		// falls in the middle case and becomes 150, with the risk3 image.
		int left  = (int)(seekBarWidth * (1-value));  
		if(value<0.4){
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1));
		}else if(value<0.6){
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2));
		}else if(value<0.8){
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
		}else if(value<1){
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4));
		}else{
			iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5));
		}
		
		L.e("TAG","barWidth->"+barWidth);
		
		// Near the left end, left is kept as is and variant images are used for the top two tiers.
		// For example, value 0.98 gives left 12, which is under 30, so risk4_1 is shown at padding
		// 12. A parse failure gives value 1, left 0 and risk5_1.
		if (left < barWidth/2) {
			if(value<0.4){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1));
			}else if(value<0.6){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2));
			}else if(value<0.8){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
			}else if(value<1){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4_1));
			}else{
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5_1));
			}
			
		} else if (left >= barWidth/2 && barWidth/2+left<seekBarWidth) {
			left = left - barWidth/2;
		} else if(barWidth/2+left>=seekBarWidth){
			left = seekBarWidth - barWidth+DensityUtil.dip2px(mContext, 6);
			
			if(value<0.4){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk1_1));
			}else if(value<0.6){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk2_1));
			}else if(value<0.8){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk3));
			}else if(value<1){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk4));
			}else{
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.risk5));
			}
		}
		
		L.e("TAG","left->"+left);
		// The marker is moved by changing its left padding, so the image's own position inside the
		// frame stays fixed.
		iv.setPadding(left, iv.getPaddingTop(), iv.getPaddingRight(), iv.getPaddingBottom());
		
	}
	
	/**
	 * 软键盘的隐藏功能
	 */
	private void hideKeyboard() {
		// 1,检测当前界面的状况,判断键盘是否打开
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

		} else {
			// If the window's soft input mode is set to hidden, nothing is done. Otherwise the
			// keyboard is closed for whichever view has focus, and if no view has focus the call
			// is skipped.
			if (getCurrentFocus() != null) {
				// 隐藏键盘
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * The handler is created with the activity, so its messages run on the UI thread. The
	 * one-second timers use it to close popups. Message 0 closes the report-success popup and
	 * message 1 closes the copy popup, each only if it is still showing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(reportPopwindowSus!=null&&reportPopwindowSus.isShowing()){
					reportPopwindowSus.dismiss();
				}
				break;
			case 1:
				if(copyPopwindow!=null&&copyPopwindow.isShowing()){
					copyPopwindow.dismiss();
				}
				break;
			}
		}
	};
	
	
	/**
	 * 举报成功提示
	 */
	public void showReportPopwindowSuc() {
		// The success popup is built once and reused. It is centred on mainLayout and closed after
		// about one second through handler message 0.
		if (reportPopwindowSus == null) {
			reportPopwindowSus = new ReportPopwindowSus(mContext);
		}
		reportPopwindowSus.showAtLocation(
				(View) findViewById(R.id.mainLayout),
				Gravity.CENTER, 0, 0);
		final Timer timer = new Timer();  
		TimerTask tt = new TimerTask() {  
			@Override  
			public void run() {  
				//发送消息  
				handler.sendEmptyMessage(0); 
				timer.cancel();
			}  
		};  
		timer.schedule(tt, 1000);//延迟执行  
	}
	
	//举报
	private void doReport(){
		// Without a network nothing is sent and no message is shown. The GET path is
		// commentAccuse/0/commentId/acType, with userId as a parameter. For example, comment 57
		// reported for reason 2 gives commentAccuse/0/57/2.
		if (NetUtil.isNetwork(mContext)) {
			final Dialog loadingDialog = PromptManager.createLoadingDialog(
					Activity_CommodityDetails.this,
					getResources().getString(R.string.loading_dialog));
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("userId", new StringBuilder(String.valueOf(userId))
					.toString());
			ShiAnCeHttpClient.get("commentAccuse"+"/"+"0"+"/"+commentId+"/"+acType,keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
						@Override
						public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody){
							String jsonString = new String(responseBody);
							// The loading dialog is closed before the body is checked, so it also
							// closes on an empty or unparsable reply. Code 200 shows the success
							// popup, code 500 shows a toast, and any other code shows nothing.
							loadingDialog.dismiss();
							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "------jsonString----->"
										+ jsonString);
								try {
									JSONObject object = new JSONObject(jsonString);
									String code = object.optString("code");
									if(code.equals("200")){
										showReportPopwindowSuc();
									}else if(code.equals("500")){
										ToastHelper.makeShort(
												Activity_CommodityDetails.this,
												R.string.panduan_email_abnormal);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								ToastHelper.makeShort(mContext, R.string.jsonString_failure);
							}
						}
						
						@Override
						public void onMyFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							loadingDialog.dismiss();
							ToastHelper.makeShort(mContext,
									getResources().getString(R.string.server_exception));
						}
						
					});
		}
	}
	
	
	//提交评论
		private void doReply(){
			// Without a network, nothing is sent and the text has already been cleared by the
			// caller.
			if (NetUtil.isNetwork(mContext)) {
				final Dialog loadingDialog = PromptManager.createLoadingDialog(
						this,
						getResources().getString(R.string.loading_dialog));
				ProCommentVo commentVo = new ProCommentVo();
				String userName=ShianceApplication.preference.getString("username", "");
				// Content is set only when the field is not empty. onClick already rejects empty
				// input before calling, so in that path content is always present.
				if(!TextUtils.isEmpty(et_reply2.getText().toString())){
					commentVo.setContent(et_reply2.getText().toString());
				}
				commentVo.setProduct_id(product_id);
				commentVo.setUser_id(userId);
				commentVo.setUserName(userName);
				// The new post refers to commentId. For a first comment on a product with none
				// loaded, this is still the default 0.
				commentVo.setComment(commentId);
				LocalJsonParser jsonParser = new LocalJsonParser();
				String jsonString = jsonParser.bean2Json(commentVo);
				
				String contentType = "application/json";
				try {
					HttpEntity entity = new StringEntity(jsonString, "UTF-8");
					// The comment object is serialised to JSON and posted as a UTF-8 body to
					// 1/proComment. The catch only covers a charset failure while building the
					// entity.
					ShiAnCeHttpClient.post(mContext, "1/proComment", entity,
							contentType, new MyAsyncHttpResponseHandler(mContext) {
								@SuppressLint("SimpleDateFormat")
								@Override
								public void onMySuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									loadingDialog.dismiss();
									String content = new String(responseBody);
									L.e("TAG", "content-->"+content);
									
									
									if (!TextUtils.isEmpty(content)) {
										L.i("msg", "=====comment===="
												+ content.toString());
										LocalJsonParser jsonParser = new LocalJsonParser();
										ObjectWrap<NewsCommentList> wrap = jsonParser
												.json2Bean(content,
														NewsCommentList.class);
										// Only code 200 updates the screen. Any other code leaves
										// it unchanged without a message.
										switch (wrap.getCode()) {
										case 200:
											
											// If the "no comment" label is visible, this was the
											// first comment. The comment row is then filled from
											// the first entry of the reply's ncList. Otherwise
											// only the local count is increased by one.
											if(tv_commoditydetails_nocomment.getVisibility()==View.VISIBLE){
												tv_commoditydetails_nocomment.setVisibility(View.GONE);
												ll_commodity_details_comment.setVisibility(View.VISIBLE);
												
												NcList ncList=wrap.getRes().getNcList().get(0);
												Comment comment = ncList.getComment();
												
												commentCount = ncList.getCount();
												commentId = comment.getId();
												imageLoader.displayImage(comment.getUserPhoto(),iv_commodity_details_comment_icon, options);
												tv_commoditydetails_username.setText(comment.getUserName());
												
												if(!TextUtils.isEmpty(comment.getTime())){
													// The comment time is epoch milliseconds in a
													// string. It is formatted as yyyy-MM-dd HH:mm:ss and
													// then passed to TimeUtil for display.
													Date date = new Date(Long.parseLong(comment.getTime()));
													SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
													String str = dateFormat.format(date);
													tv_commoditydetails_comment_time.setText(TimeUtil.getCustomizedTime(str));
												}
												tv_commoditydetails_comment_content.setText(comment.getContent());
												tv_commoditydetails_commentcount.setText(new StringBuilder(String.valueOf(commentCount)).append(getResources().getString(R.string.umeng_socialize_comment)).toString());
												
												String support = comment.getSupport();
												
												// Praise count is the number of "|"-separated
												// entries in support. For example, "a|b|c" gives 3,
												// and an empty or null value shows 0.
												if(!TextUtils.isEmpty(support)){
													String[] array = support.split("\\|");
													tv_commoditydetails_praise.setText(new StringBuilder(String.valueOf(array.length)).append(getResources().getString(R.string.tv_commoditydetails_comment_praise)).toString());
												}else{
													tv_commoditydetails_praise.setText("0"+getResources().getString(R.string.tv_commoditydetails_comment_praise));
												}
											}else{
												commentCount += 1 ;
												tv_commoditydetails_commentcount.setText(new StringBuilder(String.valueOf(commentCount)).append(getResources().getString(R.string.umeng_socialize_comment)).toString());
											}
											ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.comment_jsonString_success);
											
											break;
										default:
											break;
										}

									}else{
										ToastHelper.makeShort(mContext, R.string.comment_jsonString_failure);
									}
								}

								@Override
								public void onMyFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									loadingDialog.dismiss();
									ToastHelper.makeShort(
											mContext,
											getResources().getString(
													R.string.server_exception));
								}
							});
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		}

	
	/**
	 * 显示分享的dialog
	 */
	public void showSexPopwindow() {
		// The popup is created once with a reference to listShara, so it sees the list as it is
		// when first opened.
		if (sharaedPopupWindow == null) {
			sharaedPopupWindow = new SharaedPopupWindow(Activity_CommodityDetails.this, listShara,0);
		}
		sharaedPopupWindow.showAtLocation((View) findViewById(R.id.ll_CommodityDetails_share), Gravity.CENTER, 0,
				0);

	}
	
	//获取数据
	private void getDataForServer(){
		
		// The request sends userId, the screen width as x, 0.62 of it as y, and clickType 2 to
		// product/{product_id}. Without a network, or on failure, showImage resets the pager to
		// the default image.
		if(NetUtil.isNetwork(mContext, false)){
			
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("userId", userId);
			keyValues.put("x", new StringBuilder(String.valueOf(screenWidth)).toString());
			keyValues.put("y", new StringBuilder(String.valueOf((int)(screenWidth*0.62))).toString());
			keyValues.put("clickType", "2");
			
			ShiAnCeHttpClient.get("product/"+product_id, keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String content = new String(responseBody);
					 //-----保存json到本地----
					String jsonPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					BufferedWriter bw=null;
					try {
						bw = new BufferedWriter(new FileWriter(new File(
								jsonPath , "detail.txt")));
						bw.write(content);
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if(bw!=null){
							try {
								bw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					//-----保存json到本地完毕----
					parserData(content);
				}
				
				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody,
						Throwable error) {
					ToastHelper.makeShort(mContext,
							getResources().getString(R.string.server_exception));				
					showImage();
				}
			});
		}else{
			showImage();
		}
	}
	
	/**
	 * type 1 asks the server to collect and type 0 to uncollect. Without a network nothing is
	 * sent.
	 */
	private void doCollect(final int type){
		if (NetUtil.isNetwork(mContext, false)) {
			final Dialog loadingDialog = PromptManager.createLoadingDialog(
					this,
					getResources().getString(R.string.loading_dialog));

			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("productId", new StringBuilder(String.valueOf(product_id)).toString());
			keyValues.put("userId", userId);
			keyValues.put("type", new StringBuilder(String.valueOf(type)).toString());
			
			ShiAnCeHttpClient.get("proEnshrine", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							loadingDialog.dismiss();
							String content = new String(responseBody);
							
							//switch    200收藏成功   201已经收藏过    300取消收藏成功    301当前未收藏    500服务器异常
							
							try {
								int code = new JSONObject(content).optInt("code");
								
								// The icon, label and isEnshrine follow the server's answer, not
								// the request. For example, 201 (already collected) still ends in
								// the collected state, and 301 still ends in the uncollected
								// state.
								switch (code) {
								case 200:
									ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.collect_success);
									iv_CommodityDetails_collect.setImageResource(R.drawable.collected);
									tv_commoditydetails_collect.setText(R.string.commodity_details_collect_save);
									isEnshrine = true;
									break;
								case 201:
									ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.str_has_collected);
									iv_CommodityDetails_collect.setImageResource(R.drawable.collected);
									tv_commoditydetails_collect.setText(R.string.commodity_details_collect_save);
									isEnshrine = true;
									break;
								case 300:
									ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.toaste_save_have_no);
									iv_CommodityDetails_collect.setImageResource(R.drawable.collect);
									tv_commoditydetails_collect.setText(R.string.commodity_details_save);
									isEnshrine = false;
									break;
								case 301:
									ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.has_not_collected);
									iv_CommodityDetails_collect.setImageResource(R.drawable.collect);
									tv_commoditydetails_collect.setText(R.string.commodity_details_save);
									isEnshrine = false;
									break;
								case 500:
									ToastHelper.makeShort(Activity_CommodityDetails.this, R.string.panduan_email_abnormal);
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onMyFailure(int statusCode,
								Header[] headers, byte[] responseBody,
								Throwable error) {
							loadingDialog.dismiss();
							ToastHelper.makeShort(
									mContext,
									getResources().getString(
											R.string.server_exception));
							// A request failure closes the loading dialog, shows a toast and also
							// resets the picture pager through showImage.
							showImage();
						}
					});
		}
	}
	
	/**
	 * Only a code of 200 fills the screen and code 500 shows a toast; any other code changes
	 * nothing.
	 */
	@SuppressLint("SimpleDateFormat")
	private void parserData(String content) {

		LocalJsonParser jsonParser = new LocalJsonParser();
		ObjectWrap<CommdityAndComment> wrap = jsonParser.json2Bean(content,
				CommdityAndComment.class);

		if (wrap.getCode() == 200) {
			CommodityInfo commodityInfo = wrap.getRes().getProduct();
			
			// A non-null imported-product block selects the imported layout: description and
			// origin are shown, and the safety row and certifications are hidden. Otherwise the
			// description and origin are hidden and the certification grid is refilled.
			ImportedProduct importedProduct = commodityInfo.getImportedProduct();
			OriginCountry country = null;
			if(importedProduct!=null){
				country = importedProduct.getCountry();
				
				tv_commodity_details_safenumber.setVisibility(View.GONE);
				ll_commodity_details_des.setVisibility(View.VISIBLE);
				ll_CommodityDetails_origin.setVisibility(View.VISIBLE);
				
				ll_commoditydetails_certification.setVisibility(View.GONE);
				
				
			}else{
				ll_commodity_details_des.setVisibility(View.GONE);
				ll_CommodityDetails_origin.setVisibility(View.GONE);
				
				ll_commoditydetails_certification.setVisibility(View.VISIBLE);
				
				productCertifications.clear();
				if(commodityInfo.getProductCertification()!=null){
					productCertifications.addAll(commodityInfo.getProductCertification());
				}
				productCertificationAdapter.notidyData(productCertifications);
			}
			
			tv_CommodityDetails_name.setText(commodityInfo.getName());
			tv_CommodityDetails_format.setText(commodityInfo.getFormat());
			Producer producer = commodityInfo.getProducer();
			if(producer!=null){
				if(!TextUtils.isEmpty(producer.getName())){
					tv_CommodityDetails_company.setText(producer.getName());
				}else{
					tv_CommodityDetails_company.setText("");
				}
			}else{
				tv_CommodityDetails_company.setText("");
			}
			
			// Brand is read without a null check, unlike producer above.
			tv_CommodityDetails_brand.setText(commodityInfo.getBusinessBrand().getName());
			
			// For imported goods, the origin row is hidden again if the country or its name is
			// missing or empty.
			if(importedProduct!=null){
				if(country!=null){
					if(country.getName()==null||country.getName().equals("")){
						ll_CommodityDetails_origin.setVisibility(View.GONE);
					}else{
						tv_CommodityDetails_origin.setText(country.getName());
					}
				}else{
					ll_CommodityDetails_origin.setVisibility(View.GONE);
				}
			}
			
			// The image list is cleared here. The pager adapter is set again only when the product
			// has images, so a product without images leaves the list empty.
			imgUrls.clear();
			//分享商品名称
			if(commodityInfo !=null ){
				listShara.add(commodityInfo.getName());
				//分享图片
				if(commodityInfo.getImgList()!=null&&commodityInfo.getImgList().size()>0){
					imgUrls.addAll(commodityInfo.getImgList());
					listShara.add(commodityInfo.getImgList().get(0).getUrl());
					L.e("产品详情---------------》》", listShara.toString());
					vp_CommodityDetails_picture.setAdapter(pagerAdapter);
				}else{
					listShara.add("");
				}
				//分享连接
				listShara.add(commodityInfo.getShareUrl());
			}
			
			// The collected state from the server replaces the local flag. The icon and label are
			// set to match, so the collect click sends the right type.
			isEnshrine = commodityInfo.isEnshrine();
			if(isEnshrine){
				iv_CommodityDetails_collect.setImageResource(R.drawable.collected);
				tv_commoditydetails_collect.setText(R.string.commodity_details_collect_save);
			}else{
				iv_CommodityDetails_collect.setImageResource(R.drawable.collect);
				tv_commoditydetails_collect.setText(R.string.commodity_details_save);
			}
			
			// Only the first shopping URL is kept. The shopping icon changes only when that URL is
			// usable.
			List<ShoppingUrl> shoppingUrl = commodityInfo.getProUrlList();
			if(shoppingUrl!=null && !(shoppingUrl.size() == 0)){
				isShopping=shoppingUrl.get(0).getProUrl();
				if(isShopping==null||isShopping.equals("null")||isShopping.equals("")){
				}else{
					iv_CommodityDetails_shopping.setImageResource(R.drawable.shopping_url_have);
				}
			}
			
			// The risk and report data are stored only when at least one of the self, censor or
			// sample checks exists. Otherwise the stored fields keep their previous values and the
			// "no safety number" text is shown.
			if (commodityInfo.isHasSelf()||commodityInfo.isHasCensor()||commodityInfo.isHasSample()) {
				tv_commodity_details_safenumber_more.setVisibility(View.VISIBLE);
				
				if(!TextUtils.isEmpty(commodityInfo.getRiskIndex())){
					tv_commoditydetails_nosafenumber.setVisibility(View.GONE);
					fl_commoditydetails_safenumber.setVisibility(View.VISIBLE);
					// value stays 1 if the risk index is not a valid number. setSeekBarLocation
					// then places the marker at the left end with the top-tier image.
					double value = 1;
					try{
						if(commodityInfo.getRiskIndex()!=null){
							value =Double.parseDouble(commodityInfo.getRiskIndex());
						}
					}catch(NumberFormatException ex){
					}
					setSeekBarLocation(iv_myseekbar_bar,seekBarWidth,value);
				}else{
					fl_commoditydetails_safenumber.setVisibility(View.GONE);
					tv_commoditydetails_nosafenumber.setVisibility(View.VISIBLE);
					tv_commoditydetails_nosafenumber.setText(R.string.str_has_no_safenumber2);
					
				}
				
				// The nutrition basis text is filled only when getPer is non-empty, through the
				// format string from resources.
				if(commodityInfo.getReport().getPer()!=null&&!commodityInfo.getReport().getPer().equals("")){
					String temp = getResources().getString(R.string.commodity_details_nutrition_per);
					String message = String.format(temp, commodityInfo.getReport().getPer());
					tv_commodity_details_nutrition_per.setText(message);
				}
				
				testPropertyName = commodityInfo.getTestPropertyName();
				
				hasSelf = commodityInfo.isHasSelf();
				hasCensor = commodityInfo.isHasCensor();
				hasSample = commodityInfo.isHasSample();
				selfRpt = commodityInfo.getSelfRpt();
				censorRpt = commodityInfo.getCensorRpt();
				sampleRpt = commodityInfo.getSampleRpt();
				reportFlag = commodityInfo.getReportFlag();
				
			} else {
				tv_commodity_details_safenumber_more.setVisibility(View.GONE);
				fl_commoditydetails_safenumber.setVisibility(View.GONE);
				tv_commoditydetails_nosafenumber.setVisibility(View.VISIBLE);
				tv_commoditydetails_nosafenumber.setText(R.string.str_has_no_safenumber);
			}
			
			// For imported goods, the description text replaces the default text only when it is
			// non-empty. For other goods, the description row stays hidden.
			if(importedProduct != null){
				if(commodityInfo.getDes()!=null && !commodityInfo.getDes().equals("")){
					tv_commoditydetails_nodes.setGravity(Gravity.LEFT);
					tv_commoditydetails_nodes.setText(commodityInfo.getDes());
				}
			}else{
				ll_commodity_details_des.setVisibility(View.GONE);
			}
			
			nutrientLabels = commodityInfo.getNutriLabel();
			
			List<Report> list = commodityInfo.getReport().getList();
			
			// The nutrition section is hidden only when both the label string and the report list
			// are empty. If there are labels but no list, the report table below is left empty.
			if(TextUtils.isEmpty(nutrientLabels)&&(list==null||list.size()<=0)){
				tv_commodity_details_nutrition_more.setVisibility(View.GONE);
				tv_commoditydetails_nonutrition.setVisibility(View.VISIBLE);
					ll_commoditydetails_nutrition.setVisibility(View.GONE);
			}else{
				tv_commodity_details_nutrition_more.setVisibility(View.VISIBLE);
				tv_commoditydetails_nonutrition.setVisibility(View.GONE);
				
				// The label strip and the report table are rebuilt from this response. reports is
				// cleared before refilling so repeated loads do not duplicate rows, and
				// hasNutrition lets the nutrition tap open the detail screen.
				ll_commoditydetails_nutrition.setVisibility(View.VISIBLE);
				//营养值标签▣▣
				addLabels(nutrientLabels);
				//营养值表格▣▣
				reports.clear();
				if(list!=null){
					reports.addAll(list);
				}
				reportAdapter.notidyData(reports);
				
				hasNutrition = true;
			}
			
			//评论
			NcList ncList=wrap.getRes().getComment();
			// The reply's latest comment fills the comment row and stores commentId and userid for
			// later replies and reports.
			if(ncList!=null){
				tv_commoditydetails_nocomment.setVisibility(View.GONE);
				ll_commodity_details_comment.setVisibility(View.VISIBLE);
				Comment comment = ncList.getComment();
				commentCount = ncList.getCount();
				commentId = comment.getId();
				userid= comment.getUser_id();
				
				// Both image caches are cleared before the avatar is loaded, so the photo is
				// fetched again rather than taken from cache.
				imageLoader.clearDiscCache();
				imageLoader.clearMemoryCache();
				L.e("TAG","user_photo-->"+comment.getUserPhoto());
				
				imageLoader.displayImage(comment.getUserPhoto(),iv_commodity_details_comment_icon, options);
				tv_commoditydetails_username.setText(comment.getUserName());
				// The time is epoch milliseconds, formatted as yyyy-MM-dd HH:mm:ss before TimeUtil
				// converts it for display. An empty time leaves the previous text.
				if(!TextUtils.isEmpty(comment.getTime())){
					Date date = new Date(Long.parseLong(comment.getTime()));
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String str = dateFormat.format(date);
					tv_commoditydetails_comment_time.setText(TimeUtil.getCustomizedTime(str));
				}
				tv_commoditydetails_comment_content.setText(comment.getContent());
				tv_commoditydetails_commentcount.setText(new StringBuilder(String.valueOf(commentCount)).append(getResources().getString(R.string.umeng_socialize_comment)).toString());
				
				
				String support = comment.getSupport();
				// As in doReply, the praise count is the number of "|"-separated entries in
				// support, with 0 when empty.
				if(!TextUtils.isEmpty(support)){
					String[] array = support.split("\\|");
					tv_commoditydetails_praise.setText(new StringBuilder(String.valueOf(array.length)).append(getResources().getString(R.string.tv_commoditydetails_comment_praise)).toString());
				}else{
					tv_commoditydetails_praise.setText("0"+getResources().getString(R.string.tv_commoditydetails_comment_praise));
				}
				
			}else{
				ll_commodity_details_comment.setVisibility(View.GONE);
				tv_commoditydetails_nocomment.setVisibility(View.VISIBLE);
				
			}
			
			//保存历史记录到本地
			savedb(commodityInfo.getName(),commodityInfo.getId());
		} else if (wrap.getCode() == 500) {
			// The history entry is saved through savedb on every successful parse, just before
			// this branch.
			ToastHelper.makeShort(this,R.string.panduan_email_abnormal);
		}
	}

	/**
	 * A HistoryList is built with the current time in milliseconds as a string, and saved on a
	 * ThreadPoolManager thread so the database write stays off the UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	private void savedb(final String productName,final long id) {
		
		long time = System.currentTimeMillis();
		
		historyList = new HistoryList();
		historyList.setProductName(productName);
		historyList.setProductId(id);
		historyList.setUserTime(String.valueOf(time));
		
		ThreadPoolManager.getInstance().addTask(new Runnable() {
		
			
			@Override
			public void run() {
				try {
					// The task reads the historyList field when it runs. A DbException is only
					// logged, so a failed save does not reach the user.
					db.saveOrUpdate(historyList);
					L.i("historySearch", "db-->保存搜索历史记录成功");
				} catch (DbException e) {
					L.i("historySearch","db-->保存搜索历史记录失败"+e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Labels are split on "|" and at most five are shown. For example, "a|b|c|d|e|f" gives five
	 * views coloured with roundProgressColors[0] to [4]. An empty string hides the container.
	 */
	private void addLabels(String labels) {
		if(!TextUtils.isEmpty(labels)){
			
			FlowLayout layout = new FlowLayout(this);
			 
			int layoutPadding = DensityUtil.dip2px(this, 25);
			layout.setPadding(DensityUtil.dip2px(this, 9), 0, 0, 0);
			layout.setHorizontalSpacing(layoutPadding);
			
			String[] array = labels.split("\\|");
			
			int length = 5;
			if(array.length<5){
				length = array.length;
			}
			
			for (int i = 0 ; i <length; i++) {
				TextView view = new TextView(this);
				GradientDrawable nomal_drawable = DrawableUtils.createGragientDrawable(0, roundProgressColors[i]);
				view.setTextColor(roundProgressColors[i]);
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				view.setText(array[i]);
				view.setBackgroundDrawable(nomal_drawable);
				view.setGravity(Gravity.CENTER);
				
				view.setPadding(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
				layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// Old views are removed before the new FlowLayout is added, so repeated loads do not
			// stack label rows.
			ll_commodity_details_labels.removeAllViews();
			ll_commodity_details_labels.addView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
		}else{
			ll_commodity_details_labels.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The list is reset to the single drawable attachment used in processLogic, and the adapter is
	 * set again so the pager shows it.
	 */
	private void showImage() {//设置默认图片
		imgUrls.clear();
		ProAttachment attachment = new ProAttachment();
		attachment.setUrl("drawable://2130837567");
		imgUrls.add(attachment);
		
		vp_CommodityDetails_picture.setAdapter(pagerAdapter);
	}

	//监听登录状态
	@Override
	protected void onResume() {
		// Only the change from logged out to logged in triggers work. The user id is read again
		// and the product reloaded so the collected state reflects that user, then isLogin is
		// updated.
		super.onResume();
		if(isLogin==false){
			if(ShianceApplication.preference.getBoolean("isLogin", false)){
				userId = ShianceApplication.preference.getString("userId", "");
				L.e("TAG","从未登录到登录。。。");
				getDataForServer();
				isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The comments screen started with request code 100 asks for a reload by returning the
		// extra refresh=true. A null intent or a missing extra does nothing.
		if (requestCode == 100 && data != null
				&& data.getBooleanExtra("refresh", false)) {
			getDataForServer();
		}
	}
	/**
	 * size is the character limit and also selects the hint and the warning: 100 for a new
	 * comment, 150 for a reply. A new dialog is built only when none is showing.
	 */
	private void showRepleyDialog(final int size) {
		if(dialog==null||!dialog.isShowing()){
			View view = View.inflate(this, R.layout.pop_comment_reply, null);
			TextView dtitle= (TextView) view.findViewById(R.id.tv_comment_reply_write);
			dcancel = (TextView) view
					.findViewById(R.id.tv_comment_reply_cancel);
			dcommit = (TextView) view.findViewById(R.id.tv_comment_reply_send);
			et_reply2 = (EditText) view.findViewById(R.id.et_reply);

			if(size==100){
				et_reply2.setHint(R.string.ed_repley_s1);
			}else{
				et_reply2.setHint(R.string.ed_repley_s);
			}
			
			
			
			et_reply2.setWidth(DensityUtil.dip2px(this, 420));
			
			et_reply2.addTextChangedListener(new TextWatcher() {
			    
			    // temp is set in onTextChanged and read in afterTextChanged, which runs after it
			    // for the same edit.
			    private CharSequence temp;
			    
			            //字符串改变时执行的方法
			            //s:后的字符串   start：插入的字符串的下标  coun:插入的数量
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {

			        temp = s;
			        
			    }

			    //字符串改变前执行的方法
			    //s:改变前的字符串    start：插入的字符串的下标(为改变呀~！)  coun:将改变的数量(即将删除的数量)     after:改变后的数量
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count,
			            int after) {

			    }

			    //改变后执行的方法
			    @Override
			    public void afterTextChanged(Editable s) {
			    	// Non-empty text turns the send label dark and empty text turns it light.
			    	// Longer text is cut to size and the cursor moved to the end. For example,
			    	// pasting 120 characters with size 100 keeps the first 100 and warns once
			    	// while pflag is 0. The setText call re-enters this watcher, but the text is
			    	// then exactly size long, so it stops there.
			    	if (!TextUtils.isEmpty(et_reply2.getText().toString())) {
						dcommit.setTextColor(Color.parseColor("#4d4d4d"));

						if (temp.length() > size) {
							String value = et_reply2.getText().toString();
							value = value.substring(0,size);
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
					} else {
						dcommit.setTextColor(Color.parseColor("#b2b2b2"));
					}
			    	
			    }
			});
			
			
			dcancel.setText("取消");
			dcommit.setText("发送");
			dtitle.setText("写跟帖");

			dcancel.setOnClickListener(this);
			dcommit.setOnClickListener(this);

			// A new MyDialog is created for each call and stored in the inherited dialog field,
			// which the cancel and send cases in onClick close.
			dialog = new MyDialog(this, R.style.dialog);
			dialog.setContentView(view);
			dialog.show();
		}
	}
	
	
	/**
	 * 向服务器发送点击数据
	 * @param reportType
	 */
	private void putDataToServer(String reportType,String clickType){
		// The click-rate report sends GET clickRateReport/{product_id} with userId, reportType and
		// clickType. Every call in this file passes clickType "2". Success is ignored, while a
		// failure and a missing network each show a toast.
		if(NetUtil.isNetwork(mContext, false)){
			
			HashMap<String , String> keyValues = new HashMap<String, String>();
			keyValues.put("userId", userId);
			keyValues.put("reportType", reportType);
			keyValues.put("clickType", clickType);
			
			ShiAnCeHttpClient.get("clickRateReport/"+product_id, keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

				@Override
				public void onMyFailure(int statusCode, Header[] headers,
						byte[] responseBody,
						Throwable error) {
					ToastHelper.makeShort(mContext,
							getResources().getString(R.string.server_exception));				
				}
			});
		}else{
			ToastHelper.makeShort(mContext, getResources().getString(R.string.network));
		}
	}
}
