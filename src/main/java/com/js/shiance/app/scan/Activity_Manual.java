/*
 * Runs the screen where a product code is typed in by hand and looked up. Tapping tv_manual first
 * rejects empty text with a toast, then checks the text with RegexTool.isscanmanual, and only then
 * sends an "appSearch" request. A response with code 200 and at least one item opens
 * Activity_CommodityDetails for the first item's id, and an empty list shows a not-found dialog.
 * Both dialogs reuse the inherited dialog field, and touching the scroll view hides the keyboard
 * through the manager set in processLogic.
 */
package com.js.shiance.app.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.Commodity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.view.ClearEditText;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.RegexTool;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 手工录入界面
 */
public class Activity_Manual extends Activity_Base {

	private View bt_manual_back;
	private ClearEditText et_manual;
	private TextView tv_manual;
	/**
	 * Assigned in processLogic; hideKeyboard calls it, so it must be set before the scroll view is
	 * touched.
	 */
	private InputMethodManager manager;//键盘管理器
	private VScrollView sv_manual;//触摸时隐藏键盘

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_manual);
	}

	@Override
	protected void findViewById() {
		bt_manual_back = findViewById(R.id.bt_manual_back);
		et_manual = (ClearEditText) findViewById(R.id.et_manual);
		tv_manual = (TextView) findViewById(R.id.tv_manual);
		sv_manual = (VScrollView) findViewById(R.id.sv_manual);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_manual_back.setOnClickListener(this);
		tv_manual.setOnClickListener(this);
		sv_manual.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**隐藏键盘*/
	private void hideKeyboard(){
        // Does nothing when the window is already in the hidden soft-input state, and needs a
        // focused view because the window token comes from it.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if(getCurrentFocus()!=null)
            	manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_manual_back:
			finish();
			break;
		case R.id.tv_manual:
			// An empty field only shows a toast; non-empty text must also pass the RegexTool check
			// before any network call is made.
			if (TextUtils.isEmpty(et_manual.getText().toString())) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.scan_manual_kong));
			}else {
				if (RegexTool.isscanmanual(et_manual.getText().toString())) {
					getlist();
				}else {
					showscanmanual();
				}
			}
			break;

		default:
			break;
		}
	}

	/**商品列表*/
	private void getlist() {
		// With no network the tap does nothing and shows no message.
		if (NetUtil.isNetwork(mContext)) {
			// Only keyword carries user input; the other filters are sent empty, and the result is
			// limited to page 1 with at most 5 items.
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("keyword", et_manual.getText().toString());
			keyValues.put("enterpriseName", "");
			keyValues.put("brand", "");
			keyValues.put("category", "");
			keyValues.put("sysType", "app");
			keyValues.put("order", "");
			keyValues.put("pageNum", "1");
			keyValues.put("pageSize", "5");
			keyValues.put("nutriLabel", "");
			keyValues.put("catLevel", "");
			ShiAnCeHttpClient.get("appSearch", keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					// Decodes the body with the platform default charset.
					String str = new String(arg2);
					L.e("msg", "===fragment_scan==>" + str);
					if (!TextUtils.isEmpty(str)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<Commodity> wrap = jsonParser.json2Bean(str, Commodity.class);
						ArrayList<SearchBean> temp = new ArrayList<>();	
						// Only code 200 is acted on; any other code leaves the screen unchanged
						// with no message.
						switch (wrap.getCode()) {
						case 200:
							L.e("msg", "=====scan=list==>" + wrap.getRes().getList() + "===page==>" + wrap.getRes().getTotalpage());
							temp = (ArrayList<SearchBean>) wrap.getRes().getList();
							if(temp != null && temp.size() > 0){
								// Only the first match is used: with three results, the details
								// screen opens for the id of the item at index 0.
								long id = temp.get(0).getId();
								Intent intent = new Intent(Activity_Manual.this,Activity_CommodityDetails.class);
								intent.putExtra("id", id);
								startActivity(intent);
							}else {
								showDialog();
							}
							break;

						default:
							break;
						}
					}else {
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
	
	
	/**商品不存在提示框*/
	private void showDialog() {
		// The shared dialog is rebuilt only when none is showing, so repeated taps never stack a
		// second dialog on top.
		if (dialog == null || !dialog.isShowing()) {
			dialog = PromptManager.myRoundSureDialog(mContext, "提示信息", getResources().getString(R.string.scan_dialog_none),new View.OnClickListener() {
				@Override
				public void onClick(View v){
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**商品条码格式不正确提示框*/
	private void showscanmanual(){
		// Uses the same dialog field as showDialog, so a not-found dialog that is still showing
		// also blocks this one.
		if (dialog == null || !dialog.isShowing()) {
			dialog = PromptManager.showScanManualDialog(mContext);
			dialog.show();
		}
	}
	
}
