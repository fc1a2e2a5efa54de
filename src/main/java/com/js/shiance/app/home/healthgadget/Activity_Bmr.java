/*
 * Estimates a basal metabolic rate in kilocalories from age, height, weight and a chosen sex,
 * using a separate linear formula for each sex. The two sex icons act as a radio pair. Clicking
 * one highlights it, dims the other and stores the text of the matching label in sex, which getbmr
 * later compares with the sex_man and sex_woman strings. processLogic must run before any click,
 * because it sets the default to the male label and obtains the InputMethodManager.
 */
package com.js.shiance.app.home.healthgadget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.utils.ToastHelper;

import java.text.DecimalFormat;

/**
 * 基础代谢活动类
 */
public class Activity_Bmr extends Activity_Base {

	/**返回按钮**/
	private View bt_bmr_back;
	/**男**/
	private ImageView iv_bmr_man;
	/**女**/
	private ImageView iv_bmr_woman;
	/**男**/
	private TextView tv_bmr_man;
	/**女**/
	private TextView tv_bmr_woman;
	/**年龄**/
	private EditText et_bmr_age;
	/**身高**/
	private EditText et_bmr_height;
	/**体重**/
	private EditText et_bmr_weight;
	/**计算**/
	private Button bt_bmi_calculation;
	/**输出结果**/
	private TextView tv_bmi_num;
	/** 滚动视图**/
	private VScrollView sv_bmr;
	/**男女标识**/
	private String sex;
	/**
	 * Set in processLogic; hideKeyboard uses it to close the keyboard through the focused view's
	 * window.
	 */
	private InputMethodManager manager;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bmr);
	}

	@Override
	protected void findViewById() {
		bt_bmr_back = findViewById(R.id.bt_bmr_back);
		iv_bmr_man =(ImageView) findViewById(R.id.iv_bmr_man);
		iv_bmr_woman =(ImageView) findViewById(R.id.iv_bmr_woman);
		tv_bmr_man =(TextView) findViewById(R.id.tv_bmr_man);
		tv_bmr_woman =(TextView) findViewById(R.id.tv_bmr_woman);
		tv_bmi_num =(TextView) findViewById(R.id.tv_bmi_num);
		et_bmr_age =(EditText) findViewById(R.id.et_bmr_age);
		et_bmr_height =(EditText) findViewById(R.id.et_bmr_height);
		et_bmr_weight =(EditText) findViewById(R.id.et_bmr_weight);
		bt_bmi_calculation =(Button) findViewById(R.id.bt_bmi_calculation);
		sv_bmr =(VScrollView) findViewById(R.id.sv_bmr);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_bmr_back.setOnClickListener(this);
		bt_bmi_calculation.setOnClickListener(this);
		iv_bmr_man.setOnClickListener(this);
		iv_bmr_woman.setOnClickListener(this);
		sv_bmr.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Male is preselected: its icon uses the pushed drawable and sex starts as the male
		// label's text.
		iv_bmr_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
		iv_bmr_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
		sex =tv_bmr_man.getText().toString();
	}
	 /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        // Skips hiding when the soft input mode is already hidden or no view has focus.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_bmi_calculation:
			hideKeyboard();
			getbmr();
			break;
		case R.id.bt_bmr_back:
			onBackPressed();
			break;
		case R.id.iv_bmr_man:
			hideKeyboard();
			// Both icons are reset on each click, so only one shows the pushed drawable at a time.
			iv_bmr_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
			iv_bmr_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
			sex =tv_bmr_man.getText().toString();
			break;
		case R.id.iv_bmr_woman:
			hideKeyboard();
			iv_bmr_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
			iv_bmr_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
			sex =tv_bmr_woman.getText().toString();
			break;
		default:
			break;
		}
	}

	/**
	 * 计算
	 */
	private void getbmr() {
		String age = et_bmr_age.getText().toString();
		String height = et_bmr_height.getText().toString();
		String weight = et_bmr_weight.getText().toString();
		// Fields are checked in the order age, height, weight; the first empty one shows its toast
		// and stops the calculation.
		if (TextUtils.isEmpty(age)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
			return;
		}
		if (TextUtils.isEmpty(height)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
			return;
		}
		if (TextUtils.isEmpty(weight)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
			return;
		}
		//男:基础代谢(大卡)=66+（13.7*体重)+(5*身高)-(6.8年龄)
		//女:基础代谢(大卡)=655+（9.6*体重)+(1.8*身高)-(4.7年龄)
		double a;
		double h;
		double w;
		// Unparseable text gets the same toast as an empty field. No range check follows, so
		// negative or zero values are used as entered.
		try {
			a = Double.parseDouble(age);
		} catch (NumberFormatException e) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
			return;
		}
		try {
			h = Double.parseDouble(height);
		} catch (NumberFormatException e) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
			return;
		}
		try {
			w = Double.parseDouble(weight);
		} catch (NumberFormatException e) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
			return;
		}
		DecimalFormat df = new DecimalFormat("0.00");//格式化数字
		// sex holds label text, so a result appears only when that text equals one of these string
		// resources; otherwise tv_bmi_num is left unchanged.
		if (sex.equals(getResources().getString(R.string.sex_man))) {
			// Example: weight 70, height 175 and age 30 give 66 + 959 + 875 - 204 = 1696, shown as
			// 1696.00大卡.
			double bmr = 66 + (13.7*w)+(5*h)-(6.8*a);
			tv_bmi_num.setText(df.format(bmr)+"大卡");
		}else  if(sex.equals(getResources().getString(R.string.sex_woman))) {
			// With the same inputs: 655 + 672 + 315 - 141 = 1501, shown as 1501.00大卡.
			double bmr = 655 + (9.6*w)+(1.8*h)-(4.7*a);
			tv_bmi_num.setText(df.format(bmr)+"大卡");
		}
	}
}
