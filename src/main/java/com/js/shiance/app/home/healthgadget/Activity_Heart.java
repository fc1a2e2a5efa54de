/*
 * Estimates daily energy needs by computing a resting figure from sex, age, height and weight,
 * then multiplying it by a factor chosen through a drop-down activity-level menu. initview, called
 * from processLogic, preselects the man option and builds the PopMenu from six strings. The menu's
 * list positions match the switch in its item listener, which copies the chosen string into
 * tv_heart_amount. getheart later reads that text back to pick the multiplier, so the menu strings
 * and the comparisons in getheart must stay identical. Empty or unparseable fields stop the
 * calculation with a toast.
 */
package com.js.shiance.app.home.healthgadget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.PopMenu;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.utils.L;
import com.js.shiance.utils.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Activity_Heart extends Activity_Base {
	private View bt_heart_back;
	private RelativeLayout rl_heart_amount;
	private Button bt_heart_input;
	private ImageView iv_heart_down;
	private TextView tv_heart_amount;
	private ImageView iv_heart_man;
	private ImageView iv_heart_woman;
	private TextView tv_heart_man;
	private TextView tv_heart_woman;
	private EditText et_heart_age;
	private EditText et_heart_height;
	private EditText et_heart_weight;
	private Button bt_heart_calculation;
	private TextView tv_heart_num;
	private VScrollView sv_heart;
	/**
	 * Holds the label text of the chosen sex option, which getheart compares with the sex_man and
	 * sex_woman strings.
	 */
	private String sex;
	/**
	 * Null until initview runs; the menu case in onClick calls showAsDropDown on it.
	 */
	private PopMenu popMenu;
	/**
	 * Order matters: entry i is the text the item listener writes for position i.
	 */
	private ArrayList<String> menuList;
	private InputMethodManager manager;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_heart);
	}

	@Override
	protected void findViewById() {
		bt_heart_back = findViewById(R.id.bt_heart_back);
		rl_heart_amount = (RelativeLayout) findViewById(R.id.rl_heart_amount);
		bt_heart_input = (Button) findViewById(R.id.bt_heart_input);
		iv_heart_down = (ImageView) findViewById(R.id.iv_heart_down);
		tv_heart_amount = (TextView) findViewById(R.id.tv_heart_amount);
		iv_heart_man = (ImageView) findViewById(R.id.iv_heart_man);
		iv_heart_woman = (ImageView) findViewById(R.id.iv_heart_woman);
		tv_heart_man = (TextView) findViewById(R.id.tv_heart_man);
		tv_heart_woman = (TextView) findViewById(R.id.tv_heart_woman);
		et_heart_age = (EditText) findViewById(R.id.et_heart_age);
		et_heart_height = (EditText) findViewById(R.id.et_heart_height);
		et_heart_weight = (EditText) findViewById(R.id.et_heart_weight);
		bt_heart_calculation = (Button) findViewById(R.id.bt_heart_calculation);
		tv_heart_num = (TextView) findViewById(R.id.tv_heart_num);
		sv_heart = (VScrollView) findViewById(R.id.sv_heart);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_heart_back.setOnClickListener(this);
		// Four views share one case in onClick, so a tap on the row, its button, its arrow or its
		// text all open the same menu.
		rl_heart_amount.setOnClickListener(this);
		bt_heart_input.setOnClickListener(this);
		iv_heart_down.setOnClickListener(this);
		tv_heart_amount.setOnClickListener(this);
		iv_heart_man.setOnClickListener(this);
		iv_heart_woman.setOnClickListener(this);
		bt_heart_calculation.setOnClickListener(this);
		// Returning false keeps scrolling working while each touch also hides the keyboard.
		sv_heart.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// manager must be set before any hideKeyboard call. initview then builds the menu that the
		// click handler depends on.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initview();
	}
	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		// The whole softInputMode value is compared, so adjust flags set alongside the hidden
		// state make it unequal and the hide still runs; without a focused view nothing is hidden.
		int s = getWindow().getAttributes().softInputMode;
		if (s != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getCurrentFocus()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
			}
		}
	}

	private void initview() {
		iv_heart_man.setImageDrawable(getResources().getDrawable(
				R.drawable.tools_oneself_point_push));
		iv_heart_woman.setImageDrawable(getResources().getDrawable(
				R.drawable.tools_oneself_point));
		// Starts with the man drawable pushed and sex set to match it, so a calculation made
		// without tapping either option uses that sex.
		sex = tv_heart_man.getText().toString();
		menuList = new ArrayList<String>();
		menuList.add(getResources().getString(R.string.tools_heart_type));
		menuList.add(getResources().getString(R.string.tools_heart_type1));
		menuList.add(getResources().getString(R.string.tools_heart_type2));
		menuList.add(getResources().getString(R.string.tools_heart_type3));
		menuList.add(getResources().getString(R.string.tools_heart_type4));
		menuList.add(getResources().getString(R.string.tools_heart_type5));
		popMenu = new PopMenu(Activity_Heart.this, menuList);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes menuList as built above. A position outside 0–5 changes no text
				// but still dismisses the menu.
				switch (position) {
				case 0:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type));
					break;
				case 1:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type1));
					break;
				case 2:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type2));
					break;
				case 3:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type3));
					break;
				case 4:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type4));
					break;
				case 5:
					tv_heart_amount.setText(getResources().getString(
							R.string.tools_heart_type5));
					break;
				}
				// Dismissed after each selection, so the menu closes even when no case matched.
				popMenu.dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_heart_back:
			this.onBackPressed();
			break;
		case R.id.rl_heart_amount:
		case R.id.bt_heart_input:
		case R.id.iv_heart_down:
		case R.id.tv_heart_amount:
			hideKeyboard();
			popMenu.showAsDropDown(rl_heart_amount);
			break;
		case R.id.iv_heart_man:
			hideKeyboard();
			iv_heart_man.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point_push));
			iv_heart_woman.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point));
			sex = tv_heart_man.getText().toString();
			break;
		case R.id.iv_heart_woman:
			hideKeyboard();
			iv_heart_woman.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point_push));
			iv_heart_man.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point));
			sex = tv_heart_woman.getText().toString();
			break;
		case R.id.bt_heart_calculation:
			hideKeyboard();
			getheart();
			break;

		default:
			break;
		}
	}

	private void getheart() {
		// heart_base starts at 0 and stays 0 if sex matches neither sex string, so every
		// multiplied result then shows 0.00.
		double heart, heart_base = 0;
		String age = et_heart_age.getText().toString();
		String height = et_heart_height.getText().toString();
		String weight = et_heart_weight.getText().toString();
		// The activity level is taken from the displayed text rather than a stored index, read
		// before any validation.
		String heart_type = tv_heart_amount.getText().toString();
		// Fields are checked in the order age, height, weight. The first empty one gets its toast
		// and the result view is left as it was.
		if (TextUtils.isEmpty(age)) {
			ToastHelper.makeShort(mContext,
					getResources().getString(R.string.tools_age_kong));
		} else if (TextUtils.isEmpty(height)) {
			ToastHelper.makeShort(mContext,
					getResources().getString(R.string.tools_height_kong));
		} else if (TextUtils.isEmpty(weight)) {
			ToastHelper.makeShort(mContext,
					getResources().getString(R.string.tools_weight_kong));
		} else {
			double ageNum, heightNum, weightNum;
			// A parse failure gets the same toast as an empty field and returns early.
			try {
				ageNum = Double.parseDouble(age);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
				return;
			}
			try {
				// Height stays in centimetres here and is not divided by 100, so the coefficients
				// below apply to centimetres.
				heightNum = Double.parseDouble(height);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
				return;
			}
			try {
				weightNum = Double.parseDouble(weight);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
				return;
			}
			DecimalFormat df = new DecimalFormat("0.00");
			L.e("msg", "===========sex=>" + sex);
			// Worked example for a man of 70 kg, 175 cm, aged 30: 66 + 959 + 875 - 204 = 1696.
			if (sex.equals(getResources().getString(R.string.sex_man))) {
				heart_base = 66 + 13.7 * weightNum + 5 * heightNum - 6.8
						* ageNum;
			} else if (sex.equals(getResources()
					.getString(R.string.sex_woman))) {
				// Worked example for a woman of 60 kg, 165 cm, aged 30: 655 + 576 + 297 - 141 =
				// 1387.
				heart_base = 655 + 9.6 * weightNum + 1.8 * heightNum - 4.7
						* ageNum;
			}

			// Text matching the first menu string shows the tools_heart_type6 toast and blanks the
			// result instead of computing one. Text matching none of the six strings leaves the
			// result view unchanged.
			if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type))) {
				ToastHelper.makeShort(mContext,
						getResources().getString(R.string.tools_heart_type6));
				tv_heart_num.setText("");
			} else if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type1))) {
				// Multipliers rise from 1.2 to 1.9 down the menu. For example, a base of 1696 ×
				// 1.2 = 2035.2 is shown as 2035.20 followed by the unit suffix.
				heart = heart_base * 1.2;
				tv_heart_num.setText(new StringBuilder(String.valueOf(df.format(heart))).append("大卡").toString());
			} else if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type2))) {
				heart = heart_base * 1.375;
				tv_heart_num.setText(new StringBuilder(String.valueOf(df.format(heart))).append("大卡").toString());
			} else if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type3))) {
				heart = heart_base * 1.55;
				tv_heart_num.setText(new StringBuilder(String.valueOf(df.format(heart))).append("大卡").toString());
			} else if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type4))) {
				heart = heart_base * 1.725;
				tv_heart_num.setText(new StringBuilder(String.valueOf(df.format(heart))).append("大卡").toString());
			} else if (heart_type.equals(getResources().getString(
					R.string.tools_heart_type5))) {
				heart = heart_base * 1.9;
				tv_heart_num.setText(new StringBuilder(String.valueOf(df.format(heart))).append("大卡").toString());
			}
		}
	}
}
