/*
 * Computes four figures from height in centimetres and weight: a reference weight, the percentage
 * above or below it, BMI, and a further weight figure, and writes each to its own text view. The
 * calculate button hides the keyboard and calls getwoman, which stops with a toast at the first
 * empty or unparseable field. processLogic supplies the input method manager that hideKeyboard
 * uses. The scroll view's touch listener hides the keyboard without consuming the touch, so
 * scrolling still works.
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
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.utils.L;
import com.js.shiance.utils.ToastHelper;

import java.text.DecimalFormat;

public class Activity_PregnantWoman extends Activity_Base {
	private View bt_pregnant_woman_back;
	private EditText et_pregnant_woman_height;
	private EditText et_woman_weight;
	private Button bt_pregnant_woman_calculation;
	private TextView tv_pregnant_woman_base_weight;
	private TextView tv_pregnant_woman_obesity;
	private TextView tv_pregnant_woman_obesity_bmi;
	private TextView tv_pregnant_woman_anchan;
	private VScrollView sv_pregnant_woman;
	/**
	 * Null until processLogic runs; hideKeyboard dereferences it whenever a view has focus.
	 */
	private InputMethodManager manager;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_woman);
	}

	@Override
	protected void findViewById() {
		bt_pregnant_woman_back = findViewById(R.id.bt_pregnant_woman_back);
		et_pregnant_woman_height = (EditText) findViewById(R.id.et_pregnant_woman_height);
		et_woman_weight = (EditText) findViewById(R.id.et_woman_weight);
		bt_pregnant_woman_calculation = (Button) findViewById(R.id.bt_pregnant_woman_calculation);
		tv_pregnant_woman_base_weight = (TextView) findViewById(R.id.tv_pregnant_woman_base_weight);
		tv_pregnant_woman_obesity = (TextView) findViewById(R.id.tv_pregnant_woman_obesity);
		tv_pregnant_woman_obesity_bmi = (TextView) findViewById(R.id.tv_pregnant_woman_obesity_bmi);
		tv_pregnant_woman_anchan = (TextView) findViewById(R.id.tv_pregnant_woman_anchan);
		sv_pregnant_woman = (VScrollView) findViewById(R.id.sv_pregnant_woman);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_pregnant_woman_back.setOnClickListener(this);
		bt_pregnant_woman_calculation.setOnClickListener(this);
		sv_pregnant_woman.setOnTouchListener(new View.OnTouchListener() {
			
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
	}
	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		// The whole softInputMode value is compared, so adjust flags set with the hidden state
		// still let the hide run; with no focused view nothing is hidden.
		int s = getWindow().getAttributes().softInputMode;
		if (s != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getCurrentFocus()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pregnant_woman_back:
			this.onBackPressed();
			break;

		case R.id.bt_pregnant_woman_calculation:
			hideKeyboard();
			getwoman();
			break;
		default:
			break;
		}
	}

	private void getwoman() {
		double base_weight, obesity, obesity_bmi, anchan;
		String height = et_pregnant_woman_height.getText().toString();
		String weight = et_woman_weight.getText().toString();
		// Height is checked before weight. An empty field shows its toast and leaves the four
		// result views as they were.
		if (TextUtils.isEmpty(height)) {
			ToastHelper.makeShort(mContext,
					getResources().getString(R.string.tools_height_kong));
		} else if (TextUtils.isEmpty(weight)) {
			ToastHelper.makeShort(mContext,
					getResources().getString(R.string.tools_weight_kong));
		} else {
			double heightNum;
			try {
				// Centimetres become metres, e.g. 160 becomes 1.6. A parse failure reuses the
				// empty-field toast and returns.
				heightNum = Double.parseDouble(height) / 100;
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext,
						getResources().getString(R.string.tools_height_kong));
				return;
			}
			double weightNum;
			try {
				weightNum = Double.parseDouble(weight);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext,
						getResources().getString(R.string.tools_weight_kong));
				return;
			}
			DecimalFormat df = new DecimalFormat("0.00");
			// The reference weight is 21 times height squared: for 1.6 m, 2.56 × 21 = 53.76 kg.
			base_weight = heightNum * heightNum * 21;
			// Signed percentage relative to the reference: 60 kg gives (60 - 53.76) / 53.76 × 100
			// = 11.61, and the value is negative when weight is below it.
			obesity = (weightNum - base_weight) / base_weight * 100;
			// For 60 kg and 1.6 m, 60 / 2.56 = 23.4375, displayed as 23.44.
			obesity_bmi = weightNum / (heightNum * heightNum);
			// Expands to 0.88 × weight + 6.65 × height squared: for 60 kg and 1.6 m, 52.8 + 17.024
			// = 69.82 kg.
			anchan = (0.88 * obesity_bmi + 6.65) * (heightNum * heightNum);
			L.e("msg", "======obesity===>" + obesity);
			// Each value is formatted to two decimals. BMI is the only one written without a unit
			// appended.
			tv_pregnant_woman_base_weight.setText(new StringBuilder(String.valueOf(df.format(base_weight))).append("KG").toString());
			tv_pregnant_woman_obesity.setText(new StringBuilder(String.valueOf(df.format(obesity))).append("%").toString());
			tv_pregnant_woman_obesity_bmi.setText(df.format(obesity_bmi));
			tv_pregnant_woman_anchan.setText(new StringBuilder(String.valueOf(df.format(anchan))).append("KG").toString());
		}
	}
}
