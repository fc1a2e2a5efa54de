/*
 * Shows one product's test reports, split into self-check, censor and sample kinds, and lets the
 * user switch kinds, query reports by date or by count, open the report PDF, read descriptions of
 * tested items and file a report request. processLogic reads the product and its three ProductRpt
 * objects from the launching Intent and picks the first view from reportFlag. After that,
 * switchReportType and notifyData redraw the list, header and download button from the report that
 * last_report_type selects. Query replies replace that report and redraw it. Item descriptions are
 * fetched on demand and cached per kind, and a tab switch copies the matching cache into
 * nutrientBeans.
 */
package com.js.shiance.app.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.adapter.ProductRptAdapter;
import com.js.shiance.app.bean.NutrientBean;
import com.js.shiance.app.bean.ProductRpt;
import com.js.shiance.app.bean.SafeRptInfo;
import com.js.shiance.app.bean.TestProperty;
import com.js.shiance.app.view.AlignTextView;
import com.js.shiance.app.view.MyDialog;
import com.js.shiance.app.view.timepiker.NumericWheelAdapter;
import com.js.shiance.app.view.timepiker.OnWheelChangedListener;
import com.js.shiance.app.view.timepiker.WheelView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.Constant;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.ListWrap;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.DensityUtil;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.ReadPdf;
import com.js.shiance.utils.ToastHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SafeIndex extends Activity_Base {

	/**
	 * Views are bound in findViewById, except the three popup entries, which are bound in
	 * initPopUpWindow when the popup is first built.
	 */
	private View bt_safeindex_back;
	private EditText et_safeindex_input;
	private ImageView iv_safeindex_search;
	private AlignTextView tv_safeindex_information;
	private TextView tv_self_rpt; 
	private TextView tv_censor_rpt;
	private TextView tv_sample_rpt;
	private TextView tv_result_tag;
	private ListView lv_safeindex_report;
	private LinearLayout ll_safeindex_emptydata;
	private LinearLayout ll_safeindex_data;
	private TextView tv_safeindex_emptydata;
	
	private TextView tv_self_report;
	private TextView tv_apply_report;
	
	private TextView tv_safeindex_report_choose_num;
	
	private PopupWindow popupWindow;
	/**
	 * Screen position of the apply-report button, read once when the popup is built and reused for
	 * every later showing.
	 */
	private int[] location;
	/**
	 * Measured size of the popup content, used with location to centre the popup above the button.
	 */
	private int popupWidth;
	private int popupHeight;
	private TextView tv_company_selfrpt;
	private TextView tv_company_censorrpt;
	private TextView tv_company_samplerpt;
	/**
	 * PDF address of the report on screen. The hashCode of its last path segment names the locally
	 * saved copy, and an empty value disables the download button.
	 */
	private String pdfUrl;
	
	/**
	 * Set once a server query has replaced a report. From then on notifyData builds "recent" or
	 * "this" headers instead of "last" ones. Nothing in this class sets it back to false.
	 */
	private boolean isSearch;
	/**
	 * Each flag starts from an Intent extra and becomes true when a query for that kind succeeds.
	 * notifyData shows a kind's report only when its flag is true and its report is non-null.
	 */
	private boolean hasSelf;
	private boolean hasCensor;
	private boolean hasSample;
	
	/**
	 * Sent as the product id in every request. It is 0 when the Intent has no such extra.
	 */
	private long product_id;
	
	/**
	 * The three reports shown by the tabs. Each starts from the Intent and is replaced by the data
	 * of a successful query for its kind.
	 */
	private ProductRpt selfRpt;
	private ProductRpt censorRpt;
	private ProductRpt sampleRpt;
	
	/**
	 * Backing list of the adapter. notifyData clears and refills this same instance, so the
	 * adapter always works on one list object.
	 */
	private List<TestProperty> list;
	private ProductRptAdapter adapter;
	
	private InputMethodManager manager;
	
	/**
	 * Descriptions for the kind now on screen, used by the adapter's item clicks. The three lists
	 * below are per-kind caches that are copied into it on a tab switch.
	 */
	private ArrayList<NutrientBean> nutrientBeans;
	private ArrayList<NutrientBean> selfNutrientBeans;
	private ArrayList<NutrientBean> censorNuientBeans;
	private ArrayList<NutrientBean> sampleNutrientBeans;
	
	/**
	 * Current kind: 0 self-check, 1 censor, 2 sample. It picks the report, the description cache,
	 * the highlighted tab and the type string sent to the server.
	 */
	private int last_report_type = 0;
	/**
	 * Date picker dialog, created once and given a new content view on each showing.
	 */
	private Dialog dialog;
	/**
	 * Information dialog built by showInformarionDialog. Its OK button dismisses whatever this
	 * field holds.
	 */
	private Dialog dialog1;
	/**
	 * Report-count dialog, created once and refilled on each showing.
	 */
	private Dialog dialog2;
	private TextView dmessage;
	private Dialog inforDialog;
	
	private String productName;
	private String company;
	/**
	 * Any value other than 1, 2 or 3 falls into the no-report branch of processLogic.
	 */
	private int reportFlag; // 0:企业没有自检报告，1：有自检，2：有送检，3：有抽检
	private TextView tv_title;
	private TextView tv_message;
	private Dialog reportinforDialog;
	
	/**
	 * The layout must be set before findViewById, because every field lookup searches it.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_safeindex);
	}

	/**
	 * Only the screen's own views are bound here. The popup's three entries do not exist until
	 * initPopUpWindow inflates them.
	 */
	@Override
	protected void findViewById() {
		bt_safeindex_back = findViewById(R.id.bt_safeindex_back);
		et_safeindex_input = (EditText) findViewById(R.id.et_safeindex_input);
		iv_safeindex_search = (ImageView) findViewById(R.id.iv_safeindex_search);
		tv_safeindex_information = (AlignTextView) findViewById(R.id.tv_safeindex_information);
		tv_self_rpt = (TextView) findViewById(R.id.tv_self_rpt);
		tv_censor_rpt = (TextView) findViewById(R.id.tv_censor_rpt);
		tv_sample_rpt = (TextView) findViewById(R.id.tv_sample_rpt);
		tv_result_tag = (TextView) findViewById(R.id.tv_result_tag);
		lv_safeindex_report = (ListView) findViewById(R.id.lv_safeindex_report);
		tv_self_report = (TextView) findViewById(R.id.tv_self_report);
		tv_apply_report = (TextView) findViewById(R.id.tv_apply_report);
		ll_safeindex_emptydata = (LinearLayout) findViewById(R.id.ll_safeindex_emptydata);
		ll_safeindex_data = (LinearLayout) findViewById(R.id.ll_safeindex_data);
		tv_safeindex_emptydata = (TextView) findViewById(R.id.tv_safeindex_emptydata);
		tv_safeindex_report_choose_num = (TextView) findViewById(R.id.tv_safeindex_report_choose_num);
	}

	/**
	 * Every click is routed to onClick. The report-count view's listener can later be replaced
	 * with one that passes the report's real total instead of 1.
	 */
	@Override
	protected void setListener() {
		bt_safeindex_back.setOnClickListener(this);
		iv_safeindex_search.setOnClickListener(this);
		et_safeindex_input.setOnClickListener(this);
		tv_self_rpt.setOnClickListener(this);
		tv_censor_rpt.setOnClickListener(this);
		tv_sample_rpt.setOnClickListener(this);
		tv_self_report.setOnClickListener(this);
		tv_apply_report.setOnClickListener(this);
		tv_safeindex_report_choose_num.setOnClickListener(this);
	}

	/**
	 * Sets up the adapter and the lists it shares, copies the product data out of the Intent, then
	 * picks the first screen from reportFlag.
	 */
	@Override
	protected void processLogic() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// With TYPE_NULL the field accepts no typed text. Its value comes from the date picker
		// that a click on it opens.
		et_safeindex_input.setInputType(EditorInfo.TYPE_NULL);//取消输入框光标
		
		list = new ArrayList<TestProperty>();
		nutrientBeans = new ArrayList<NutrientBean>();
		selfNutrientBeans = new ArrayList<NutrientBean>();
		censorNuientBeans = new ArrayList<NutrientBean>();
		sampleNutrientBeans = new ArrayList<NutrientBean>();
		
		// The adapter starts with an empty list, empty headers and zero counts. The real values
		// arrive through notidyData once a report is chosen.
		adapter = new ProductRptAdapter(Activity_SafeIndex.this, list,"","","",0,0) {
			// Called with a tested item's name. The item is looked up in the cached descriptions,
			// or all descriptions are fetched first when the cache for this kind is empty.
			@Override
			public void onMyClick(String name) {
				// A name missing from a non-empty cache leaves desc empty, and
				// showReportinforDialog then shows the error text instead.
				if(nutrientBeans.size() > 0){
					String desc = "";
					for (NutrientBean bean : nutrientBeans) {
						if(name.equals(bean.getName())){
							desc = bean.getDesc();
							break;
						}
					}
					showReportinforDialog(name, desc);
				}else{
					getNutrientsForServer(name);
				}
			}
			
			// The adapter's count control opens the count dialog with the report total it was
			// given.
			@Override
			public void onMyClick1(int count) {
				showChooseReportNum(count);
			}
		};
		lv_safeindex_report.setAdapter(adapter);
		/*
		 * 加载出来的默认是当前自检报告，如果没有获取最新的，加载出来提示
		 * 1.有自检报告
		 * 2.有送检报告
		 * 3.有抽检报告
		 * */
		productName = getIntent().getStringExtra("productName");
		// Missing extras give null strings, false flags, 0 for the id and the flag, and null
		// reports.
		company = getIntent().getStringExtra("company");
		hasSelf = getIntent().getBooleanExtra("hasSelf", false);
		hasCensor = getIntent().getBooleanExtra("hasCensor", false);
		hasSample = getIntent().getBooleanExtra("hasSample", false);
		product_id = getIntent().getLongExtra("product_id", 0);
		selfRpt = (ProductRpt) getIntent().getSerializableExtra("selfRpt");
		censorRpt = (ProductRpt) getIntent().getSerializableExtra("censorRpt");
		sampleRpt = (ProductRpt) getIntent().getSerializableExtra("sampleRpt");
		reportFlag = getIntent().getIntExtra("reportFlag", 0);
		
		// The information text is shown between two fixed resource strings and is hidden entirely
		// when the extra is null or empty.
		if(TextUtils.isEmpty(getIntent().getStringExtra("information"))){
			tv_safeindex_information.setVisibility(View.GONE);
		}else{
			tv_safeindex_information.setVisibility(View.VISIBLE);
			tv_safeindex_information.setText(getResources().getString(R.string.safeindex_information_before)+getIntent().getStringExtra("information")+getResources().getString(R.string.safeindex_information_next));
		}
		
		// last_report_type is still 0 here, so the self-check tab is the current one without
		// calling switchReportType. selfRpt must be present whenever reportFlag is 1, because it
		// is dereferenced here without a check.
		if(reportFlag ==1){//有自检报告
			ll_safeindex_data.setVisibility(View.VISIBLE);
			ll_safeindex_emptydata.setVisibility(View.GONE);
			
			// With test items, the list is filled. Without them, the empty view replaces the data
			// view and a count chooser is offered when more than one report exists.
			if(selfRpt.getTestPropertyList() != null && selfRpt.getTestPropertyList().size() > 0){
				list.addAll(selfRpt.getTestPropertyList());
			}else{
				ll_safeindex_emptydata.setVisibility(View.VISIBLE);
				ll_safeindex_data.setVisibility(View.GONE);
				
				if(selfRpt.getTotal() > 1){
					tv_safeindex_report_choose_num.setVisibility(View.VISIBLE);
					// This replaces the activity-wide listener, so the dialog is capped at the
					// report's total instead of the 1 that onClick passes.
					tv_safeindex_report_choose_num.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showChooseReportNum(selfRpt.getTotal());
						}
					});
				}else{
					tv_safeindex_report_choose_num.setVisibility(View.GONE);
				}
			}
			
			// Header text is the "last self report" string, then the production date, then the
			// total. A date D with total 3 gives "...D(共3份)". Unlike notifyData, the count is
			// appended even when the total is 0, and the organization and edition are passed
			// unfiltered.
			adapter.notidyData(list, getResources().getString(R.string.str_last_self_rpt)+selfRpt.getProductionDate()+"(共"+selfRpt.getTotal()+"份)", selfRpt.getOrganizationName(), selfRpt.getEdition(), 0, selfRpt.getTotal());
			// Without a PDF address, the empty view shows the second text and the download button
			// is made unclickable.
			pdfUrl = selfRpt.getInterceptionPdf();
			if(!TextUtils.isEmpty(pdfUrl)){
				tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata1);
				tv_self_report.setClickable(true);
				tv_self_report.setBackgroundResource(R.drawable.tv_bg_shape);
			}else{
				tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata2);
				tv_self_report.setClickable(false);
				tv_self_report.setBackgroundResource(R.drawable.tv_unclick_bg_shape);
			}
		}else if(reportFlag ==2){//送检
			// switchReportType(1) moves the highlight from the default self-check tab. If no
			// censor report is present, nothing is set up and the layout stays as inflated.
			if(hasCensor && censorRpt != null){
				switchReportType(1);
			}
		}else if(reportFlag ==3){//抽检
			if(hasSample && sampleRpt != null){
				switchReportType(2);
			}
		}else{//没有报告
			// The no-report state: the empty view is shown, the count chooser hidden and the
			// download button disabled.
			ll_safeindex_emptydata.setVisibility(View.VISIBLE);
			ll_safeindex_data.setVisibility(View.GONE);
			tv_safeindex_report_choose_num.setVisibility(View.GONE);
			//没有任何报告
			tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata2);
			tv_self_report.setClickable(false);
			tv_self_report.setBackgroundResource(R.drawable.tv_unclick_bg_shape);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_safeindex_back:
			onBackPressed();
			break;
		case R.id.et_safeindex_input:
			// The picker calls back with the chosen date, and the query asks for one report of the
			// current kind.
			showDateTimePicker(new TimeShow() {
				@Override
				public void getdata(String data) {
					// Kind codes map to request types 0→"self", 1→"censor", 2→"sample". Any other
					// value sends no request.
					if(last_report_type == 0){ //自检
						getReportForServer(data,"1","self");
					}else if(last_report_type == 1){ //送检
						getReportForServer(data,"1","censor");
					}else if(last_report_type == 2){ //抽检
						getReportForServer(data,"1","sample");
					}
				}
			});
			break;
		case R.id.iv_safeindex_search:  //查询报告
			hideKeyboard();
			
			// The field only ever holds a date set by the picker, so an empty field means no date
			// has been chosen yet.
			String data = et_safeindex_input.getText().toString().trim();
			if(TextUtils.isEmpty(data)){
				ToastHelper.makeShort(this, R.string.str_input_empty);
				return;
			}
			
			if(last_report_type == 0){ //自检
				getReportForServer(data,"1","self");
			}else if(last_report_type == 1){ //送检
				getReportForServer(data,"1","censor");
			}else if(last_report_type == 2){ //抽检
				getReportForServer(data,"1","sample");
			}
			break;
		case R.id.tv_self_rpt:  //自检
			// Nothing happens when the tab is already current. Otherwise the tab is redrawn and
			// the kind's description cache is restored. An empty cache makes the next item click
			// fetch descriptions again.
			if(last_report_type != 0){
				switchReportType(0);
				nutrientBeans.clear();
				nutrientBeans.addAll(selfNutrientBeans);
			}
			break;
		case R.id.tv_censor_rpt: //送检
			if(last_report_type != 1){
				switchReportType(1);
				nutrientBeans.clear();
				nutrientBeans.addAll(censorNuientBeans);
			}
			break;
		case R.id.tv_sample_rpt: //抽检
			if(last_report_type != 2){
				switchReportType(2);
				nutrientBeans.clear();
				nutrientBeans.addAll(sampleNutrientBeans);
			}
			break;
		case R.id.tv_safeindex_report_choose_num: //报告份数选择
			// The default listener caps the count at 1. processLogic and notifyData replace it
			// when a report has more than one copy.
			showChooseReportNum(1);
			
			break;
		case R.id.tv_self_report: //下载
			// The local name is REPORT_SAVED_PATH, then the hashCode of the address from its last
			// "/" onward (slash included), then ".pdf". getPdf saves under the same name, so a
			// second click opens the saved file without downloading again. The button is
			// unclickable whenever pdfUrl is empty.
			File file = new File(Constant.REPORT_SAVED_PATH + pdfUrl.substring(pdfUrl.lastIndexOf("/")).hashCode() + ".pdf");
			if (!file.exists()){
				getPdf(pdfUrl);
			}else{
				String path = Constant.REPORT_SAVED_PATH +pdfUrl.substring(pdfUrl.lastIndexOf("/")).hashCode()+".pdf";
				ReadPdf.startPDFRead(path,Activity_SafeIndex.this);
			}
			break;
		/*　
		 * 申请报告 
		 * */
		case R.id.tv_apply_report:
			// The popup is built once, on the first click, and the button position recorded then
			// is reused on later clicks.
			if(popupWindow == null){
				initPopUpWindow(v);
			}
			// x centres the popup over the button and y puts its bottom 15dp above the button's
			// top. For a button at x 100 with width 200 and a popup 120 wide, x = 100 + 100 - 60 =
			// 140.
			popupWindow.showAtLocation(v, 0, location[0] + v.getWidth()/2 - popupWidth/2, location[1] - popupHeight - DensityUtil.dip2px(this, 15));
			break;
		case R.id.tv_company_selfrpt:  //企业自检
			// Each popup entry sends its report type as fixed text and then closes the popup.
			applyReport("企业自检");
			if(popupWindow != null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
			break;
		case R.id.tv_company_censorrpt: //企业送检
			applyReport("企业送检");
			if(popupWindow != null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
			break;
		case R.id.tv_company_samplerpt: //政府抽检
			applyReport("政府抽检");
			if(popupWindow != null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
			break;
		}
	}
	
	private void initReportinforDialog() {
		
		// Built once. tv_title and tv_message stay in fields so later calls only change their
		// text.
		View view = View.inflate(mContext, R.layout.myrounddialog_reportinfor, null);
		tv_title = (TextView) view.findViewById(R.id.dialog_reportinfor_title);
		tv_message = (TextView) view.findViewById(R.id.dialog_reportinfor_message);
		TextView tv_ok = (TextView) view.findViewById(R.id.dialog_reportinfor_ok);
		
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reportinforDialog.dismiss();
			}
		});
		reportinforDialog = new Dialog(mContext, R.style.dialog);
		reportinforDialog.setContentView(view);
	}
	
	/**
	 * Shows a tested item's name and description, using a fallback text when the description is
	 * null or empty.
	 */
	private void showReportinforDialog(String title, String message) {
		
		if(reportinforDialog == null){
			initReportinforDialog();
		}
		
		tv_title.setText(title);
		if(TextUtils.isEmpty(message)){
			tv_message.setText(R.string.str_reportinfor_message_error);
		}else{
			tv_message.setText(message);
		}
		reportinforDialog.show();
	}

	/**
	 * 
	 * PopupWindow
	 */
	@SuppressLint("InflateParams")
	private void initPopUpWindow(View view) {
		
		// Focusable popup holding the three apply entries, all routed to onClick.
		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_applyrpt, null);
        popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set on the PopupWindow so that touches outside it and the back
        // key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) measures with unspecified size on both axes. This yields the natural
        // content size before the popup has ever been laid out, which the width and height below
        // depend on.
        popupView.measure(0, 0);
        
        tv_company_selfrpt = (TextView) popupView.findViewById(R.id.tv_company_selfrpt);
        tv_company_censorrpt = (TextView) popupView.findViewById(R.id.tv_company_censorrpt);
        tv_company_samplerpt = (TextView) popupView.findViewById(R.id.tv_company_samplerpt);
        
        tv_company_selfrpt.setOnClickListener(this);
        tv_company_censorrpt.setOnClickListener(this);
        tv_company_samplerpt.setOnClickListener(this);
        
        popupWidth = popupView.getMeasuredWidth();
		popupHeight = popupView.getMeasuredHeight();
		
		// The anchor position is read into a two-element array as screen x and y.
		location = new int[2];
        view.getLocationOnScreen(location);
	}

	/**
	 * 
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		//隐藏键盘
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){  
			// The keyboard is hidden only when the window's input mode is not already "hidden" and
			// some view has focus, since the focused view's window token is what gets passed.
			if (getCurrentFocus() != null)  
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void switchReportType(int current_report_type){
		
		//改变按钮颜色
		switch (last_report_type) {
		// The old tab is reset before the new one is highlighted. This relies on last_report_type
		// still holding the old kind, and it is updated only after notifyData. When the same kind
		// is passed again, as after a query, the tab is reset, highlighted again and redrawn.
		case 0:
			tv_self_rpt.setBackgroundColor(getResources().getColor(R.color.fengyunbang_button_normor));
			tv_self_rpt.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		case 1:
			tv_censor_rpt.setBackgroundColor(getResources().getColor(R.color.fengyunbang_button_normor));
			tv_censor_rpt.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		case 2:
			tv_sample_rpt.setBackgroundColor(getResources().getColor(R.color.fengyunbang_button_normor));
			tv_sample_rpt.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		}
		
		// The download label names the kind. The result title switches to the single-evaluation
		// text when entering the sample tab, and back to the test-result text when leaving it.
		switch (current_report_type) {
		case 0:
			tv_self_rpt.setBackgroundColor(getResources().getColor(R.color.title_bg));
			tv_self_rpt.setTextColor(getResources().getColor(R.color.white));
			tv_self_report.setText(getResources().getString(R.string.str_self_rpt));
			if(last_report_type == 2){
				//从抽检切换到自检时刷新标题
				tv_result_tag.setText(R.string.str_test_result);
			}
			// notifyData runs before last_report_type changes. It receives the kind explicitly, so
			// the order does not affect what it draws.
			notifyData(0, hasSelf, selfRpt);
			last_report_type = 0;
			break;
		case 1:
			tv_censor_rpt.setBackgroundColor(getResources().getColor(R.color.title_bg));
			tv_censor_rpt.setTextColor(getResources().getColor(R.color.white));
			tv_self_report.setText(getResources().getString(R.string.str_censor_rpt));
			if(last_report_type == 2){
				//从抽检切换到送检时刷新标题
				tv_result_tag.setText(R.string.str_test_result);
			}
			notifyData(1, hasCensor, censorRpt);
			last_report_type = 1;
			break;
		case 2:
			tv_sample_rpt.setBackgroundColor(getResources().getColor(R.color.title_bg));
			tv_sample_rpt.setTextColor(getResources().getColor(R.color.white));
			tv_self_report.setText(getResources().getString(R.string.str_sample_rpt));
			if(last_report_type == 0 || last_report_type == 1){
				//当自检或报检的时候改变结果标题
				tv_result_tag.setText(R.string.str_singleevaluation);
			}
			notifyData(2, hasSample, sampleRpt);
			last_report_type = 2;
			break;
		}
	}
	
	private void notifyData(int current_test_type,final boolean hasRpt,final ProductRpt productRpt){
		
		// Draws the given report, or the empty state when the flag is false or the report is null.
		if(hasRpt && productRpt != null){
			ll_safeindex_data.setVisibility(View.VISIBLE);
			ll_safeindex_emptydata.setVisibility(View.GONE);
			// The shared list is cleared in place, so an empty report does not keep the previous
			// kind's items.
			list.clear();
			
			// With no test items, the empty view is shown and a count chooser is offered only when
			// total is above 1, with the listener capped at this report's total.
			if(productRpt.getTestPropertyList() != null && productRpt.getTestPropertyList().size() > 0){
				list.addAll(productRpt.getTestPropertyList());
			}else{
				ll_safeindex_emptydata.setVisibility(View.VISIBLE);
				ll_safeindex_data.setVisibility(View.GONE);
				
				//有没有选择份数
				if(productRpt.getTotal() > 1){
					tv_safeindex_report_choose_num.setVisibility(View.VISIBLE);
					tv_safeindex_report_choose_num.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showChooseReportNum(productRpt.getTotal());
						}
					});
				}else{
					tv_safeindex_report_choose_num.setVisibility(View.GONE);
				}
			}
			
			// pdfUrl is switched to this report's address, so download always refers to the report
			// now on screen.
			pdfUrl = productRpt.getInterceptionPdf();
			L.e("TAG", "pdfUrl-->"+pdfUrl);
			if(!TextUtils.isEmpty(pdfUrl)){
				tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata1);
				tv_self_report.setClickable(true);
				tv_self_report.setBackgroundResource(R.drawable.tv_bg_shape);
			}else{
				tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata2);
				tv_self_report.setClickable(false);
				tv_self_report.setBackgroundResource(R.drawable.tv_unclick_bg_shape);
			}
			
			// The header prefix comes from the kind. Before any query it is the "last" text. After
			// a query, the field's date is compared with the batch serial.
			String str_test_rpt = "";
			
			switch (current_test_type) {
			case 0:       //自检
				str_test_rpt = getResources().getString(R.string.str_last_self_rpt);
				// If the field holds D and the batch serial contains D, the "this" text is used.
				// An empty field, an empty serial or no match gives the "recent" text.
				if (isSearch) { 
					String time = et_safeindex_input.getText().toString();
					if(TextUtils.isEmpty(time) || TextUtils.isEmpty(productRpt.getBatchSN())
							|| !productRpt.getBatchSN().contains(time)){
						str_test_rpt = getResources().getString(R.string.str_recent_self_rpt);
					}else {
						str_test_rpt = getResources().getString(R.string.str_this_self_rpt);
					}
				}
				break;
			case 1:      //送检
				str_test_rpt = getResources().getString(R.string.str_last_censor_rpt);
				if(isSearch){
					String time = et_safeindex_input.getText().toString();
					if(TextUtils.isEmpty(time) || TextUtils.isEmpty(productRpt.getBatchSN())
							|| !productRpt.getBatchSN().contains(time)){
						str_test_rpt = getResources().getString(R.string.str_recent_censor_rpt);
					}else {
						str_test_rpt = getResources().getString(R.string.str_this_censor_rpt);
					}
				}
				break;
			case 2:      //抽检
				str_test_rpt = getResources().getString(R.string.str_last_sample_rpt);
				if(isSearch){
					String time = et_safeindex_input.getText().toString();
					if(TextUtils.isEmpty(time) || TextUtils.isEmpty(productRpt.getBatchSN())
							|| !productRpt.getBatchSN().contains(time)){
						str_test_rpt = getResources().getString(R.string.str_recent_sample_rpt);
					}else {
						str_test_rpt = getResources().getString(R.string.str_this_sample_rpt);
					}
				}
				// Sample reports whose edition equals the country or local string get the download
				// button disabled even when a PDF exists. getEdition must be non-null here,
				// because it is compared before the null check below.
				if(productRpt.getEdition().equals(getResources().getString(R.string.str_report_country)) || productRpt.getEdition().equals(getResources().getString(R.string.str_report_local))){
					tv_self_report.setClickable(false);
					tv_self_report.setBackgroundResource(R.drawable.tv_unclick_bg_shape);
				}
				break;
			}
			
			// The total is appended only when positive: a total of 2 adds "(共2份)" and 0 adds
			// nothing.
			str_test_rpt += productRpt.getProductionDate();
			str_test_rpt += (productRpt.getTotal() > 0 ? "(共"+productRpt.getTotal()+"份)" : "");
			
			String issuing_agency = "";
			// The literal text "null" is treated the same as a missing organization or edition,
			// and either becomes an empty string.
			if(!TextUtils.isEmpty(productRpt.getOrganizationName()) && !"null".equals(productRpt.getOrganizationName())){
				issuing_agency = productRpt.getOrganizationName();
			}
			
			String report_source = "";
			if(!TextUtils.isEmpty(productRpt.getEdition()) && !"null".equals(productRpt.getEdition())){
				report_source = productRpt.getEdition();
			}
			
			// The adapter receives the same list instance together with the header, agency,
			// source, kind and total.
			adapter.notidyData(list, str_test_rpt, issuing_agency, report_source, current_test_type, productRpt.getTotal());
		}else{
			ll_safeindex_data.setVisibility(View.GONE);
			ll_safeindex_emptydata.setVisibility(View.VISIBLE);
			tv_safeindex_report_choose_num.setVisibility(View.GONE);
			
			tv_safeindex_emptydata.setText(R.string.str_safeindex_emptydata2);
			tv_self_report.setClickable(false);
			tv_self_report.setBackgroundResource(R.drawable.tv_unclick_bg_shape);
		}
	}
	
	/**
	 * 下载PDF报告并打开
	 */
	private void getPdf (String url){
		if(NetUtil.isNetwork(mContext, false)){
			// Runs only when NetUtil reports a network. The loading dialog opens in onStart and
			// closes in both result callbacks.
			final Dialog loadingDialog = PromptManager.createLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_dialog));
			HttpUtils http = new HttpUtils();
			// The download comes from pdfUrl and is saved under the same hashed name that onClick
			// checks, with xUtils auto-resume and auto-rename both true.
			http.download(pdfUrl, Constant.REPORT_SAVED_PATH +pdfUrl.substring(pdfUrl.lastIndexOf("/")).hashCode()+".pdf", true, true, new RequestCallBack<File>() {
				
				@Override
				public void onStart() {
					loadingDialog.show();
				}
				
				@Override
				public void onFailure(HttpException arg0, String msg) {
					loadingDialog.dismiss();
					
					// A "Not Found" message gets its own toast, and every other failure gets the
					// generic download-failed toast.
					if(msg.equals("Not Found")){
						ToastHelper.makeShort(Activity_SafeIndex.this, "PDF文件不存在！");
					}else{
						ToastHelper.makeShort(Activity_SafeIndex.this, "PDF文件下载失败！");
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<File> arg0) {
					loadingDialog.dismiss();
					// The saved path is rebuilt from pdfUrl when the download succeeds, so it
					// reflects pdfUrl at that moment.
					String path = Constant.REPORT_SAVED_PATH +pdfUrl.substring(pdfUrl.lastIndexOf("/")).hashCode()+".pdf";
					ReadPdf.startPDFRead(path,Activity_SafeIndex.this);
				}
			});
		}
	}
	
	/**
	 * Fetches descriptions for every tested item in the list at once, stores them in the current
	 * kind's cache and then shows the clicked item's description.
	 */
	private void getNutrientsForServer(final String name){
		if(NetUtil.isNetwork(mContext)){
			HashMap<String, String> keyValues = new HashMap<String, String>();
			String keyWord = "";
			// Item names are joined with "|": items A and B give "A|B". An empty list sends an
			// empty keyword.
			for (TestProperty property : list) {
				keyWord += property.getName() + "|";
			}
			if(keyWord.length() > 0){
				keyWord = keyWord.substring(0, keyWord.length()-1);
			}
			keyValues.put("keyword", keyWord);
			
			ShiAnCeHttpClient.get("fetchKwIemList", keyValues, new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					
					String jsonString = new String(arg2);
					
					if (!TextUtils.isEmpty(jsonString)) {
						L.e("msg", "======Nutrient==>"+jsonString);
						LocalJsonParser jsonParser = new LocalJsonParser();
						ListWrap<NutrientBean> wrap = jsonParser.json2List(jsonString, NutrientBean.class);
						
						// Code 200 refills the cache for whichever kind is current when the reply
						// arrives, and copies it into nutrientBeans. Code 500 shows a toast. Other
						// codes show nothing.
						if (wrap.getCode() == 200) {
							nutrientBeans.clear();
							if(last_report_type == 0){
								selfNutrientBeans.clear();
								selfNutrientBeans.addAll(wrap.getRes());
								nutrientBeans.addAll(selfNutrientBeans);
							}else if(last_report_type == 1){
								censorNuientBeans.clear();
								censorNuientBeans.addAll(wrap.getRes());
								nutrientBeans.addAll(censorNuientBeans);
							}else if(last_report_type == 2){
								sampleNutrientBeans.clear();
								sampleNutrientBeans.addAll(wrap.getRes());
								nutrientBeans.addAll(sampleNutrientBeans);
							}
							
							String desc = "";
							for (NutrientBean bean : nutrientBeans) {
								if(name.equals(bean.getName())){
									desc = bean.getDesc();
									break;
								}
							}
							showReportinforDialog(name, desc);
							
						}else if(wrap.getCode() == 500){
							ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
						}
					} else {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
					}
				}

				@Override
				public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
			});
		}
	}
	
	/**
	 * 获取查询报告等数据
	 * @param date 日期
	 * @param sn 报告份数
	 * @param type self自检,censor送检,sample抽检
	 * 查询单条数据，sn传1,　多条数据，sn传条数
	 */
	private void getReportForServer(final String date,final String sn,final String type) {
		// Queries reports for this product of one kind. sn is "1" for a single report or the
		// chosen count. Runs only when NetUtil reports a network.
		if(NetUtil.isNetwork(mContext, false)){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", product_id+"");
			map.put("date", date);
			map.put("sn", sn);
			map.put("type", type);
			ShiAnCeHttpClient.get("test_report/", map, new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					
					String content = new String(arg2);
					L.e("TAG", "content-->"+content);
					//写到文件
					BufferedWriter bw = null;
					// The raw reply is written to reports.txt at the root of external storage and
					// overwrites the previous reply. A write failure is only printed, and parsing
					// continues.
					String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
					try {
						bw = new BufferedWriter(new FileWriter(new File(sdpath, "reports.txt")));
						bw.write(content);
					} catch (IOException e) {
						e.printStackTrace();
					} finally{
						if(bw != null){
							try {
								bw.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					LocalJsonParser jsonParser = new LocalJsonParser();
					ObjectWrap<SafeRptInfo> wrap = jsonParser.json2Bean(content, SafeRptInfo.class);
					
					// A null result shows the data-error toast. A non-null result whose status is
					// not 1 changes nothing and shows no message.
					if(wrap.getRESTResult() != null){
						// On status 1, the report of the kind current when the reply arrives is
						// replaced and its flag set. Setting isSearch before the redraw makes
						// notifyData build the "recent"/"this" header.
						if (wrap.getRESTResult().isStatus() == 1) {
							if(last_report_type == 0){
								hasSelf = true;
								selfRpt = wrap.getRESTResult().getData();
							}else if(last_report_type == 1){
								hasCensor = true;
								censorRpt = wrap.getRESTResult().getData();
							}else if(last_report_type == 2){
								hasSample = true;
								sampleRpt = wrap.getRESTResult().getData();
							}
							isSearch = true; //是查询出来的
							switchReportType(last_report_type);
						} 
					}else{
						//数据异常
						ToastHelper.makeShort(mContext, getResources().getString(R.string.data_error));
					}
				}

				@Override
				public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
			});
		}
	}
	
	/**
	 * 申请报告
	 * @param reportType 申请报告类型
	 */
	private void applyReport(final String reportType) {
		if(NetUtil.isNetwork(mContext, false)){
			HashMap<String, String> map = new HashMap<String, String>();
		    // The user id comes from shared preferences and is empty when none is stored. Product
		    // and company names come from the Intent.
		    map.put("userId", ShianceApplication.preference.getString("userId", ""));
		    map.put("productId", product_id+"");
		    map.put("reportType", reportType);
		    map.put("productName", productName);
		    map.put("enterpriseName", company);
		    
			ShiAnCeHttpClient.get("applyReport",map, new MyAsyncHttpResponseHandler(mContext) {
				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					
					String result = new String(arg2);
					L.e("TAG", "applyReport  result-->"+result);
					
					try {
						
						// The reply's code selects the message: 200 success, 210 repeat, 500
						// abnormal, 501 bad parameters. 201 and any other code keep the failure
						// text. A reply that is not JSON shows nothing.
						int code = new JSONObject(result).optInt("code");
						String messgae = getResources().getString(R.string.apply_failure);
						
						switch (code) {
						case 200:
							messgae = getResources().getString(R.string.apply_success);
							break;
						case 201:
							messgae = getResources().getString(R.string.apply_failure);
							break;
						case 210:
							messgae = getResources().getString(R.string.apply_repeat);
							break;
						case 500:
							messgae = getResources().getString(R.string.panduan_email_abnormal);
							break;
						case 501:
							messgae = getResources().getString(R.string.apply_errorparameter);
							break;
						}
						
						infoDialog(messgae);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
				}
			});
		}
	}
	
	private void infoDialog(String message){
		// The first call builds the dialog with the message. Later calls reuse it and only change
		// dmessage.
		if(inforDialog == null){
			inforDialog = this.showInformarionDialog(Activity_SafeIndex.this, message);
		}else{
			dmessage.setText(message);
		}
		inforDialog.show();
	}
	
	public Dialog showInformarionDialog(Context context, String message) {
		
		View view = View.inflate(context, R.layout.myrounddialog_infor, null);
		// The message view and the dialog are stored in fields as side effects. infoDialog relies
		// on dmessage for later updates.
		dmessage = (TextView) view.findViewById(R.id.tv_pop_information);
		dmessage.setText(message);
		TextView dcancel = (TextView) view.findViewById(R.id.dialog_fseven_commit);
		
		dcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		
		// The OK listener reads dialog1 when clicked, so it dismisses the dialog stored there at
		// that time.
		dialog1 = new MyDialog(context, R.style.dialog);
		dialog1.setContentView(view);
		return dialog1;
	}
		
	//选择日期
	@SuppressLint("InflateParams")
	private void showDateTimePicker(final TimeShow timeshow) {

		// Picks a date no later than today on three wheels and passes it to the callback. The
		// calendar captured here also serves as "today" when the choice is checked.
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR); // 获取当前年份
		final int month = calendar.get(Calendar.MONTH);// 获取当前月份
		final int day = calendar.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期号码
		
		// Months with 31 and 30 days, compared as text against the 1-based month. February matches
		// neither list.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		
		// The dialog is reused, but a new view is inflated each time, so the wheels and buttons
		// always start fresh.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.dialog);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);
		
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		// The year wheel runs from 1000 to the current year, so a year Y sits at index Y - 1000.
		wv_year.setAdapter(new NumericWheelAdapter(1000, year));
		wv_year.setCyclic(true);// 用户循环滚动
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - 1000);
		
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);// 用户循环滚动
		wv_month.setLabel("月");
		// Calendar months are 0-based, which matches the 1..12 wheel's index. Days are 1-based,
		// hence day - 1.
		wv_month.setCurrentItem(month);
		
		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// Day count for the opening month: 31 or 30 from the lists. February gets 29 in leap years
		// (divisible by 4 but not by 100, or divisible by 400) and 28 otherwise, so 1900 gives 28
		// and 2000 gives 29.
		if (list_big.contains(String.valueOf(month + 1))) // 判断大小月及是否闰年,用来确定"日"的数据
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		else if (list_little.contains(String.valueOf(month + 1)))
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		else { // 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		
		// When the year changes, the day range is rebuilt for the current month. The day resets to
		// the first in the 30-day and 28-day cases.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + 1000;
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1)))
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					wv_day.setCurrentItem(0);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						wv_day.setCurrentItem(0);
					}
				}
			}
		};
		// When the month changes, the day range is rebuilt using the year wheel's value. newValue
		// + 1 turns the 0-based index into the month number.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num)))
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					wv_day.setCurrentItem(0);
				} else {
					if (((wv_year.getCurrentItem() + 1000) % 4 == 0 && (wv_year.getCurrentItem() + 1000) % 100 != 0)
							|| (wv_year.getCurrentItem() + 1000) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						wv_day.setCurrentItem(0);
					}
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		int textSize = getResources().getDimensionPixelSize(R.dimen.time_show);

		// All three wheels use one text size from the dimension resource.
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				
				// The "00" pattern pads month and day to two digits, so year Y, month 3, day 7
				// becomes "Y-03-07".
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				
				int cyear = wv_year.getCurrentItem() + 1000;
				int cmonth = wv_month.getCurrentItem() + 1;
				int cday = wv_day.getCurrentItem() + 1;
				
				String ctime = new StringBuilder().append(cyear).append("-")
						.append(decimal.format(cmonth)).append("-").append(decimal.format(cday)).toString();
				
				// "Today" is taken from the calendar captured when the picker opened, in the same
				// yyyy-MM-dd form, so both strings parse alike.
				String time = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-")
						.append(decimal.format(calendar.get(Calendar.MONTH) + 1)).append("-")
						.append(decimal.format(calendar.get(Calendar.DAY_OF_MONTH))).toString();
				
				//设置输入框时间与系统时间比较
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dt1;
				try {
					dt1 = sdf.parse(time);
					Date dt2 = sdf.parse(ctime);
					// Only a date on or before today is written into the field. A later date only
					// gets a toast.
					if (dt2.compareTo(dt1) <= 0) {
						et_safeindex_input.setText(ctime);
					} else {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.birthday_time));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// The callback receives the chosen date whether or not it was written to the
				// field, and then the dialog closes.
				timeshow.getdata(ctime);
				
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 历史数据选择
	 */
	private void showChooseReportNum(final int reportNum){
		
		// Asks how many reports to fetch, up to reportNum, and queries them with the date in the
		// field.
		if(dialog2 == null){
			dialog2 = new Dialog(this, R.style.dialog);
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.choose_report_layout, null);
		
		final EditText reportNumInput = (EditText) view.findViewById(R.id.reportNum);
		TextView reportNumTip = (TextView) view.findViewById(R.id.reportNumTip);
		String temp = getResources().getString(R.string.choose_report_num_tips);
		// The tip text is a format string filled with the maximum count.
		String message = String.format(temp, reportNum);
		reportNumTip.setText(message);
		
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View arg0) {
				// An empty input gets a toast. A number above reportNum gets a different toast.
				// Otherwise the count is sent as sn with the field's date for the current kind.
				// The dialog closes in every case.
				if(!TextUtils.isEmpty(reportNumInput.getText())){
					
					int inputNum = Integer.parseInt(reportNumInput.getText().toString());
					
					if(inputNum > reportNum){
						ToastHelper.makeShort(mContext, getResources().getString(R.string.choose_report_input_tips2));
					}else{
						if(last_report_type == 0){ //自检
							getReportForServer(et_safeindex_input.getText().toString(),reportNumInput.getText().toString(),"self");
						}else if(last_report_type == 1){ //送检
							getReportForServer(et_safeindex_input.getText().toString(),reportNumInput.getText().toString(),"censor");
						}else if(last_report_type == 2){ //抽检
							getReportForServer(et_safeindex_input.getText().toString(),reportNumInput.getText().toString(),"sample");
						}
					}
				}else{
					ToastHelper.makeShort(mContext, getResources().getString(R.string.choose_report_input_tips));
				}
				dialog2.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog2.dismiss();
			}
		});
		
		// The view is replaced on each call, and the show listener opens the soft keyboard on the
		// count field once the dialog is visible.
		dialog2.setContentView(view);
		dialog2.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(reportNumInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialog2.show();
	}
	
	/**
	 * Receives the date chosen in showDateTimePicker as yyyy-MM-dd text.
	 */
	public interface TimeShow {
		void getdata(String data);
	}
}
