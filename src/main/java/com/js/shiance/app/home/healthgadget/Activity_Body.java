/*
 * Estimates body-fat percentage from age, height in centimetres, weight and a selected sex, then
 * shows the result with a category label. Two image toggles set the shared sex field to the text
 * of the matching label. processLogic preselects the tv_body_man option and obtains the input
 * method manager that hideKeyboard needs. The calculate button hides the keyboard and runs
 * getbody. getbody validates and parses the three fields, derives BMI and then a percentage, and
 * picks a label from sex-specific bands.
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

public class Activity_Body extends Activity_Base {
	private View bt_body_back;
	private ImageView iv_body_man;
	private ImageView iv_body_woman;
	private TextView tv_body_man;
	private TextView tv_body_woman;
	private EditText et_body_age;
	private EditText et_body_height;
	private EditText et_body_weight;
	private Button bt_body_calculation;
	private TextView tv_bmi_num;
	private TextView tv_bmi_num_type;
	private VScrollView sv_body;
	/**
	 * Holds the visible text of tv_body_man or tv_body_woman, not a code. getbody compares it with
	 * the sex_man and sex_woman strings, so the labels' text must equal those resources for the
	 * formula and the bands to follow the selection.
	 */
	private String sex;
	/**
	 * Null until processLogic runs. hideKeyboard dereferences it whenever a view has focus, so no
	 * touch or click path should reach hideKeyboard before then.
	 */
	private InputMethodManager manager;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_body);
	}

	@Override
	protected void findViewById() {
		bt_body_back = findViewById(R.id.bt_body_back);
		iv_body_man = (ImageView) findViewById(R.id.iv_body_man);
		iv_body_woman = (ImageView) findViewById(R.id.iv_body_woman);
		tv_body_man = (TextView) findViewById(R.id.tv_body_man);
		tv_body_woman = (TextView) findViewById(R.id.tv_body_woman);
		et_body_age = (EditText) findViewById(R.id.et_body_age);
		et_body_height = (EditText) findViewById(R.id.et_body_height);
		et_body_weight = (EditText) findViewById(R.id.et_body_weight);
		bt_body_calculation = (Button) findViewById(R.id.bt_body_calculation);
		tv_bmi_num = (TextView) findViewById(R.id.tv_bmi_num);
		tv_bmi_num_type = (TextView) findViewById(R.id.tv_bmi_num_type);
		sv_body = (VScrollView) findViewById(R.id.sv_body);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_body_back.setOnClickListener(this);
		iv_body_man.setOnClickListener(this);
		iv_body_woman.setOnClickListener(this);
		bt_body_calculation.setOnClickListener(this);
		// Returning false leaves the event unconsumed, so the scroll view still scrolls while each
		// touch on it also dismisses the keyboard.
		sv_body.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Starts with the man option drawn as selected and sex set to match it, so a calculation
		// made without tapping either option uses that sex.
		iv_body_man.setImageDrawable(getResources().getDrawable(
				R.drawable.tools_oneself_point_push));
		iv_body_woman.setImageDrawable(getResources().getDrawable(
				R.drawable.tools_oneself_point));
		sex = tv_body_man.getText().toString();
	}

	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		// softInputMode is compared as a whole value, so a mode that carries adjust flags
		// alongside the hidden state does not equal SOFT_INPUT_STATE_HIDDEN, and the hide still
		// runs.
		int s = getWindow().getAttributes().softInputMode;
		if (s != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// With no focused view there is no window token to pass, so nothing is hidden.
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_body_back:
			this.onBackPressed();
			break;
		case R.id.iv_body_man:
			hideKeyboard();
			// Swaps the pushed and plain drawables so only the tapped option looks selected, then
			// records that option's label text in sex.
			iv_body_man.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point_push));
			iv_body_woman.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point));
			sex = tv_body_man.getText().toString();
			break;
		case R.id.iv_body_woman:
			hideKeyboard();
			iv_body_woman.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point_push));
			iv_body_man.setImageDrawable(getResources().getDrawable(
					R.drawable.tools_oneself_point));
			sex = tv_body_woman.getText().toString();
			break;
		case R.id.bt_body_calculation:
			hideKeyboard();
			getbody();
			break;

		default:
			break;
		}
	}

	private void getbody() {
		String age = et_body_age.getText().toString();
		String height = et_body_height.getText().toString();
		String weight = et_body_weight.getText().toString();
		// Fields are checked in the order age, height, weight. The first empty one gets its toast
		// and nothing is computed or cleared.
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
			double ageNum;
			double heightNum;
			double weightNum;
			// A value that does not parse gets the same toast as an empty field, and the method
			// returns without touching the result views.
			try {
				ageNum = Double.parseDouble(age);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
				return;
			}
			try {
				// Height is entered in centimetres and divided by 100 to get metres, e.g. 175
				// becomes 1.75.
				heightNum = Double.parseDouble(height) / 100;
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
			// sex_type is 1 for the man string and 0 for the woman string. If sex matches neither,
			// it stays 1.
			double sex_type = 1;
			if (sex.equals(getResources().getString(R.string.sex_man))) {
				sex_type = 1;
			} else if (sex.equals(getResources()
					.getString(R.string.sex_woman))) {
				sex_type = 0;
			}
			// Worked example: 70 kg and 1.75 m give bmi = 70 / 3.0625 = 22.857. For a man aged 30,
			// body = 27.43 + 6.90 - 10.8 - 5.4 = 18.13.
			double bmi = weightNum / (heightNum * heightNum);
			double body = 1.2 * bmi + 0.23 * ageNum - 10.8 * sex_type - 5.4;
			// The 0.00 pattern always prints two decimals, and the percent sign is appended as
			// plain text, so 18.13 shows as 18.13%.
			tv_bmi_num.setText(new StringBuilder(String.valueOf(df.format(body))).append("%").toString());
			// Bands compare body/100 with fractions and include their upper bound. So 18.13
			// (0.1813) lands in the 0.15–0.20 band and gets tools_body_type, while 15.00 or less,
			// including negative results, blanks the label.
			if (sex.equals(getResources().getString(R.string.sex_man))) {
				if(body/100<=0.15){					
					tv_bmi_num_type.setText("");
				}else if(body/100>0.15&&body/100<=0.20){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type));
				}else if(body/100>0.20&&body/100<=0.25){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type1));
				}else if(body/100>0.25&&body/100<=0.30){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type2));
				}else if(body/100>0.30&&body/100<=0.35){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type3));
				}else if(body/100>0.35){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type4));
				}
			} else if (sex.equals(getResources()
					.getString(R.string.sex_woman))) {
				// Female bands are the male ones shifted up by five points, running from 20% to
				// above 40%. If sex matches neither string, neither branch runs and the label
				// keeps its previous text.
				if(body/100<=0.20){					
					tv_bmi_num_type.setText("");
				}else if(body/100>0.20&&body/100<=0.25){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type));
				}else if(body/100>0.25&&body/100<=0.30){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type1));
				}else if(body/100>0.30&&body/100<=0.35){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type2));
				}else if(body/100>0.35&&body/100<=0.40){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type3));
				}else if(body/100>0.40){					
					tv_bmi_num_type.setText(getResources().getString(
							R.string.tools_body_type4));
				}
			}
		}
	}
}
