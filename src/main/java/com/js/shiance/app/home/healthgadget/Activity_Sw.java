/*
 * Computes a standard body weight from a typed height and a chosen sex, and shows the result in
 * kilograms. The two icons act as a radio pair: each click swaps their drawables and copies the
 * matching label text into sex. getsw later compares that text with the sex string resources to
 * pick a formula. processLogic stores the keyboard service and preselects the man option, so
 * hideKeyboard and getsw depend on it having run before any touch or click. Touching the scroll
 * view or pressing any button hides the soft keyboard first.
 */
package com.js.shiance.app.home.healthgadget;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * 标准体重计算
 * 
 */
public class Activity_Sw extends Activity_Base {

	private View bt_sw; // 返回按钮
	private Button bt_sw_calculation; // 计算按钮
	private ImageView iv_sw_man, iv_sw_woman; // 男女图标
	private TextView tv_sw_man, tv_sw_woman, tv_sw_num; // 文字提示
	private EditText et_sw_height; // 身高输入
	/**
	 * Touches anywhere on this root scroll view close the soft keyboard.
	 */
	private VScrollView sv_sw;
	private InputMethodManager manager; // 软键盘
	/** 性别 */
	private String sex;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sw);
	}

	@Override
	protected void findViewById() {
		bt_sw = findViewById(R.id.bt_sw_back); // 返回按钮
		iv_sw_man = (ImageView) findViewById(R.id.iv_sw_man); // 男图标
		iv_sw_woman = (ImageView) findViewById(R.id.iv_sw_woman); // 女图标
		tv_sw_man = (TextView) findViewById(R.id.tv_sw_man); // 男提示
		tv_sw_woman = (TextView) findViewById(R.id.tv_sw_woman); // 女提示
		tv_sw_num = (TextView) findViewById(R.id.tv_sw_num); // 结果
		bt_sw_calculation = (Button) findViewById(R.id.bt_sw_calculation); // 计算按钮
		et_sw_height = (EditText) findViewById(R.id.et_sw_height); // 身高输入
		sv_sw = (VScrollView) findViewById(R.id.sv_sw); // 最外层根布局

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_sw.setOnClickListener(this);
		bt_sw_calculation.setOnClickListener(this);
		iv_sw_man.setOnClickListener(this);
		iv_sw_woman.setOnClickListener(this);
		sv_sw.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the event unconsumed, so the scroll view still scrolls
				// and its children still receive the touch.
				return false;
			}
		});

	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The default selection is man: the pushed drawable marks the chosen icon, and sex takes
		// the man label text.
		iv_sw_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
		iv_sw_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
		sex = tv_sw_man.getText().toString();
	}

	/**
	 * 点击屏幕隐藏键盘
	 */
	private void hideKeyboard() {
		// Hides only when the window's soft input mode is not the hidden state and some view holds
		// focus; without the focus check, getWindowToken would be called on null.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && this.getCurrentFocus() != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown explicitly.
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_sw_back: // 返回按钮
			onBackPressed();
			break;
		case R.id.iv_sw_man: // 男
			hideKeyboard();
			iv_sw_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
			iv_sw_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
			// sex holds the label's displayed text, not a code, and getsw matches it against
			// R.string.sex_man, so the label and that resource must hold the same text.
			sex = tv_sw_man.getText().toString();
			break;
		case R.id.iv_sw_woman: // 女
			hideKeyboard();
			iv_sw_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
			iv_sw_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
			sex = tv_sw_woman.getText().toString();
			break;
		case R.id.bt_sw_calculation: // 计算
			hideKeyboard();
			getsw();
			break;
		default:
			break;
		}

	}

	/** 计算标准体重 */
	private void getsw() {
		String height = et_sw_height.getText().toString();
		// Empty input and input that Double.parseDouble rejects both show the same empty-height
		// toast and leave any earlier result on screen.
		if (TextUtils.isEmpty(height)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
		} else {
			double h;
			try {
				h = Double.parseDouble(height);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
				return;
			}
			// Always prints two decimals, for example "63.00".
			DecimalFormat df = new DecimalFormat("0.00");
			// If sex matches neither resource string, no branch runs and tv_sw_num is not updated.
			if (sex.equals(getResources().getString(R.string.sex_man))) {
				// Man: (height - 100) * 0.9, so a height of 170 gives 70 * 0.9 = 63.00KG.
				double sw = (h - 100) * 0.9;
				tv_sw_num.setText(String.valueOf(df.format(sw)) + "KG");
			} else if (sex.equals(getResources().getString(R.string.sex_woman))) {
				// Woman: the man value minus 2.5, so a height of 170 gives 63 - 2.5 = 60.50KG.
				double sw = (h - 100) * 0.9 - 2.5;
				tv_sw_num.setText(String.valueOf(df.format(sw)) + "KG");
			}

		}

	}

}
