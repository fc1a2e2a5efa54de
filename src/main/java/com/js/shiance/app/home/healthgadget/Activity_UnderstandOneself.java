/*
 * Collects sex, age, height in centimetres, weight and an activity level, then fills in BMI with a
 * four-band highlight, a standard weight, basal metabolism, daily calorie need and a body-fat
 * percentage with a category label. The layout and listeners are set up through the Activity_Base
 * hooks, and processLogic stores the keyboard manager and builds the defaults and activity menu in
 * initview. Clicks all go to onClick, and the calculate button runs getoneself, which checks and
 * parses the fields before calling the five calculators. The calculators share the sex field, set
 * by initview or the sex buttons, and compare it with R.string.sex_man and R.string.sex_woman.
 */
package com.js.shiance.app.home.healthgadget;

import android.annotation.SuppressLint;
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

/**
 * 认识自己
 */
public class Activity_UnderstandOneself extends Activity_Base {

	/**
	 * Kept as a plain View, so no cast is needed; its click is routed by the id bt_oneself_back.
	 */
	private View bt_oneself;//返回
	/**
	 * This row and the next three views all open the activity-level menu from onClick.
	 */
	private RelativeLayout rl_oneself_amount;
	private Button bt_oneself_input;
	private ImageView iv_oneself_down;
	/**
	 * Holds the chosen activity label; getoneself reads this text back as heart_type and getheart
	 * matches it exactly against the menu strings.
	 */
	private TextView tv_oneself_amount;
	/**
	 * The two images act as a pair of radio choices: the chosen one gets tools_oneself_point_push,
	 * the other tools_oneself_point.
	 */
	private ImageView iv_oneself_man;
	private ImageView iv_oneself_woman;
	private TextView tv_oneself_man;//男
	private TextView tv_oneself_woman;//女
	private EditText et_oneself_age;//年龄
	private EditText et_oneself_height;//身高
	private EditText et_oneself_weight;//体重
	private Button bt_oneself_calculation;//计算

	private TextView tv_oneself_bmi_num;//体质指数

	/**
	 * Each light/bmi pair is one BMI band; getbmi colours exactly one pair with title_bg and the
	 * other three with about_tv_version.
	 */
	private TextView tv_oneself_light1;//体质指数1
	private TextView tv_oneself_light2;//体质指数2
	private TextView tv_oneself_light3;//体质指数3
	private TextView tv_oneself_light4;//体质指数4

	private TextView tv_oneself_bmi1;//体质指数1
	private TextView tv_oneself_bmi2;//体质指数2
	private TextView tv_oneself_bmi3;//体质指数3
	private TextView tv_oneself_bmi4;//体质指数4

	//标准体重
	private TextView tv_oneself_height;//结果
	//每日所需热量
	private TextView tv_oneself_heart;//结果
	//基础代谢
	private TextView tv_oneself_bmr;//结果
	//脂肪率
	private TextView tv_oneself_body;
	/**
	 * Category label for the fat percentage, cleared when the value is at or below the lowest
	 * threshold for the chosen sex.
	 */
	private TextView tv_oneself_num_type;

	private VScrollView sv_oneself;
	/**
	 * Shared by getsw, getheart, getbmr and getbody; if it matches neither sex string, getsw and
	 * getbmr leave their views as they were.
	 */
	private String sex;//当前选中的性别文字
	/**
	 * Null until processLogic runs, so hideKeyboard must not be reached before then.
	 */
	private InputMethodManager manager;
	private PopMenu popMenu;//活动水平
	/**
	 * Index 0 is the "not chosen" entry tools_heart_type, which getoneself refuses; indexes 1 to 5
	 * map to the five multipliers in getheart.
	 */
	private ArrayList<String> menuList;//活动水平列表

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_understandoneself);
	}

	@Override
	protected void findViewById() {
		bt_oneself=findViewById(R.id.bt_oneself_back);
		rl_oneself_amount=(RelativeLayout) findViewById(R.id.rl_oneself_amount);
		bt_oneself_input=(Button) findViewById(R.id.bt_oneself_input);
		iv_oneself_down=(ImageView) findViewById(R.id.iv_oneself_down);
		tv_oneself_amount=(TextView) findViewById(R.id.tv_oneself_amount);
		iv_oneself_man=(ImageView) findViewById(R.id.iv_oneself_man);
		iv_oneself_woman=(ImageView) findViewById(R.id.iv_oneself_woman);
		tv_oneself_man=(TextView) findViewById(R.id.tv_oneself_man);
		tv_oneself_woman=(TextView) findViewById(R.id.tv_oneself_woman);
		et_oneself_age=(EditText) findViewById(R.id.et_oneself_age);
		et_oneself_height=(EditText) findViewById(R.id.et_oneself_height);
		et_oneself_weight=(EditText) findViewById(R.id.et_oneself_weight);
		bt_oneself_calculation=(Button) findViewById(R.id.bt_oneself_calculation);
		tv_oneself_bmi_num=(TextView) findViewById(R.id.tv_oneself_bmi_num);
		tv_oneself_light1=(TextView) findViewById(R.id.tv_oneself_light1);
		tv_oneself_light2=(TextView) findViewById(R.id.tv_oneself_light2);
		tv_oneself_light3=(TextView) findViewById(R.id.tv_oneself_light3);
		tv_oneself_light4=(TextView) findViewById(R.id.tv_oneself_light4);
		tv_oneself_bmi1=(TextView) findViewById(R.id.tv_oneself_bmi1);
		tv_oneself_bmi2=(TextView) findViewById(R.id.tv_oneself_bmi2);
		tv_oneself_bmi3=(TextView) findViewById(R.id.tv_oneself_bmi3);
		tv_oneself_bmi4=(TextView) findViewById(R.id.tv_oneself_bmi4);
		tv_oneself_height=(TextView) findViewById(R.id.tv_oneself_height);
		tv_oneself_heart=(TextView) findViewById(R.id.tv_oneself_heart);
		tv_oneself_bmr=(TextView) findViewById(R.id.tv_oneself_bmr);
		tv_oneself_body=(TextView) findViewById(R.id.tv_oneself_body);
		tv_oneself_num_type=(TextView) findViewById(R.id.tv_oneself_num_type);
		sv_oneself=(VScrollView) findViewById(R.id.sv_oneself);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void setListener() {
		bt_oneself.setOnClickListener(this);
		rl_oneself_amount.setOnClickListener(this);
		bt_oneself_input.setOnClickListener(this);
		iv_oneself_down.setOnClickListener(this);
		tv_oneself_amount.setOnClickListener(this);
		bt_oneself_calculation.setOnClickListener(this);
		iv_oneself_man.setOnClickListener(this);
		iv_oneself_woman.setOnClickListener(this);
		// Any touch on the scroll area dismisses the keyboard; returning false lets the scroll
		// view still handle the gesture.
		sv_oneself.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// Fetched before initview so that every later hideKeyboard call has a manager.
		manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		initview();
	}

	/**
	 * Skips the call when the window is already in the hidden soft-input state, and needs a
	 * focused view because the window token comes from it; HIDE_NOT_ALWAYS leaves a keyboard that
	 * was forced open by the user.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getCurrentFocus()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * Runs once at start-up: selects male by default and builds the drop-down menu.
	 */
	private void  initview(){
		//默认为男
		iv_oneself_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
		iv_oneself_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
		// Takes the label text of the man view, so the default matches what tapping the man image
		// would set.
		sex=tv_oneself_man.getText().toString();

		menuList = new ArrayList<String>();
		menuList.add(getResources().getString(R.string.tools_heart_type));
		menuList.add(getResources().getString(R.string.tools_heart_type1));
		menuList.add(getResources().getString(R.string.tools_heart_type2));
		menuList.add(getResources().getString(R.string.tools_heart_type3));
		menuList.add(getResources().getString(R.string.tools_heart_type4));
		menuList.add(getResources().getString(R.string.tools_heart_type5));
		// The menu is built from menuList in this order, so a click position indexes the same
		// strings.
		popMenu = new PopMenu(this, menuList);
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Each position writes back the same string the menu showed, which keeps
				// tv_oneself_amount equal to one of the strings getheart compares.
				switch (position) {
					case 0:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type));
						break;
					case 1:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type1));
						break;
					case 2:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type2));
						break;
					case 3:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type3));
						break;
					case 4:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type4));
						break;
					case 5:
						tv_oneself_amount.setText(getResources().getString(R.string.tools_heart_type5));
						break;
					default:
						break;
				}
				// Dismissed for every position, including any outside 0 to 5.
				popMenu.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_oneself_back:
				onBackPressed();
				break;
			case R.id.iv_oneself_man:
				hideKeyboard();
				iv_oneself_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
				iv_oneself_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
				sex=tv_oneself_man.getText().toString();
				break;
			case R.id.iv_oneself_woman:
				hideKeyboard();
				iv_oneself_woman.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point_push));
				iv_oneself_man.setImageDrawable(getResources().getDrawable(R.drawable.tools_oneself_point));
				sex=tv_oneself_woman.getText().toString();
				break;
			case R.id.rl_oneself_amount:
			case R.id.bt_oneself_input:
			case R.id.iv_oneself_down:
			case R.id.tv_oneself_amount:
				// Anchored below the row; the keyboard is hidden afterwards so it does not cover
				// the list.
				popMenu.showAsDropDown(rl_oneself_amount);
				hideKeyboard();
				break;
			case R.id.bt_oneself_calculation:
				hideKeyboard();
				getoneself();
				break;
			default:
				break;
		}
	}
	/**
	 * Checks age, height, weight and activity in that order and shows only the first problem; the
	 * five calculations run only when all four checks and all three parses pass.
	 */
	private void getoneself(){
		String age=et_oneself_age.getText().toString();
		String height=et_oneself_height.getText().toString();
		String weight=et_oneself_weight.getText().toString();
		String heart_type=tv_oneself_amount.getText().toString();
		if(TextUtils.isEmpty(age)){
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
		}else if(TextUtils.isEmpty(height)){
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
		}else if(TextUtils.isEmpty(weight)){
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type))){
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_heart_type6));
			// Clears an earlier calorie result so it is not left on screen beside the prompt.
			tv_oneself_heart.setText("");
		}else{
			// Only emptiness is checked above. Text that is not a number is reported like an
			// empty field, and nothing is computed.
			double ages;//年龄
			double heights;//身高
			double weights;//体重
			try {
				ages = Double.parseDouble(age);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_age_kong));
				return;
			}
			try {
				heights = Double.parseDouble(height);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
				return;
			}
			try {
				weights = Double.parseDouble(weight);
			} catch (NumberFormatException e) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
				return;
			}

			//体质指数
			getbmi(heights, weights);
			//标准体重
			getsw(heights);
			//每日所需热量
			getheart(ages, heights, weights, heart_type);
			//基础代谢
			getbmr(ages, heights, weights);
			//脂肪率
			getbody(ages, heights, weights);
		}
	}
	/**
	 * Height arrives in centimetres and is turned into metres. Example: 170 cm, 65 kg gives 65 /
	 * 2.89 = 22.49, which falls in the second band. Bands are below 18.5, 18.5 to below 24, 24 to
	 * below 28, and 28 or more; a height of 0 gives infinity, which lands in the last band.
	 */
	private void getbmi(double height,double weight){
		//体质指数高度需取米为单位
		double bmi_height= height/100;
		//体质指数
		double bmi=weight/(bmi_height*bmi_height);
		// "0.00" keeps two decimals and at least one integer digit, e.g. 22.4913 shows as 22.49.
		DecimalFormat df = new DecimalFormat("0.00");

		tv_oneself_bmi_num.setText(df.format(bmi));
		// A NaN BMI, as from 0 weight and 0 height, matches none of the branches and leaves the
		// colours from the previous run.
		if(bmi<18.5){
			tv_oneself_light1.setTextColor(getResources().getColor(R.color.title_bg));
			tv_oneself_bmi1.setTextColor(getResources().getColor(R.color.title_bg));

			tv_oneself_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else if(bmi>=18.5&&bmi<24){
			tv_oneself_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light2.setTextColor(getResources().getColor(R.color.title_bg));
			tv_oneself_bmi2.setTextColor(getResources().getColor(R.color.title_bg));

			tv_oneself_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else if(bmi>=24&&bmi<28){
			tv_oneself_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light3.setTextColor(getResources().getColor(R.color.title_bg));
			tv_oneself_bmi3.setTextColor(getResources().getColor(R.color.title_bg));

			tv_oneself_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else if(bmi>=28){
			tv_oneself_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_oneself_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));

			tv_oneself_light4.setTextColor(getResources().getColor(R.color.title_bg));
			tv_oneself_bmi4.setTextColor(getResources().getColor(R.color.title_bg));
		}

	}
	/**
	 * Male: (height − 100) × 0.9; female subtracts a further 2.5. Example: 170 cm gives 63.00KG
	 * for a man and 60.50KG for a woman; heights under 100 give a negative value.
	 */
	private void getsw(double height){
		DecimalFormat df = new DecimalFormat("0.00");
		if(sex.equals(getResources().getString(R.string.sex_man))){
			double sw=(height-100)*0.9;
			tv_oneself_height.setText(String.valueOf(df.format(sw))+"KG");
		}else if(sex.equals(getResources().getString(R.string.sex_woman))){
			double sw=(height-100)*0.9-2.5;
			tv_oneself_height.setText(String.valueOf(df.format(sw))+"KG");
		}
	}
	/**
	 * Recomputes the same basal value as getbmr and scales it by the multiplier for the chosen
	 * level (1.2, 1.375, 1.55, 1.725 or 1.9). Example: man, 30 years, 170 cm, 65 kg: 66 + 890.5 +
	 * 850 − 204 = 1602.5, and at level 1 that becomes 1923.00大卡.
	 */
	private void getheart(double ages,double height,double weight,String heart_type){
		DecimalFormat df = new DecimalFormat("0.00");

		//基础代谢
		double bmr=0;

		// Logs the current sex text on every calculation.
		L.e("msg", "===========sex=>"+sex);
		if(sex.equals(getResources().getString(R.string.sex_man))){
			bmr=66+13.7*weight+5*height-6.8*ages;
		}else if(sex.equals(getResources().getString(R.string.sex_woman))){
			bmr=655+9.6*weight+1.8*height-4.7*ages;
		}

		// getoneself already refuses the placeholder before calling here, so this branch is only
		// reached by other callers.
		if(heart_type.equals(getResources().getString(R.string.tools_heart_type))){
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_heart_type6));
			tv_oneself_heart.setText("");
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type1))){
			//系数为1.2
			double heart=bmr*1.2;
			tv_oneself_heart.setText(String.valueOf(df.format(heart))+"大卡");
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type2))){
			//系数为1.375
			double heart=bmr*1.375;
			tv_oneself_heart.setText(String.valueOf(df.format(heart))+"大卡");
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type3))){
			//系数为1.55
			double heart=bmr*1.55;
			tv_oneself_heart.setText(String.valueOf(df.format(heart))+"大卡");
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type4))){
			//系数为1.725
			double heart=bmr*1.725;
			tv_oneself_heart.setText(String.valueOf(df.format(heart))+"大卡");
		}else if(heart_type.equals(getResources().getString(R.string.tools_heart_type5))){
			//系数为1.90
			double heart=bmr*1.9;
			tv_oneself_heart.setText(String.valueOf(df.format(heart))+"大卡");
		}
	}
	/**
	 * Same sex-specific formula as in getheart, shown without an activity multiplier. Example:
	 * woman, 30 years, 160 cm, 55 kg: 655 + 528 + 288 − 141 = 1330.00大卡.
	 */
	private void getbmr(double ages,double height,double weight){
		DecimalFormat df = new DecimalFormat("0.00");
		if(sex.equals(getResources().getString(R.string.sex_man))){
			double bmr=66+13.7*weight+5*height-6.8*ages;
			tv_oneself_bmr.setText(String.valueOf(df.format(bmr))+"大卡");
		}else if(sex.equals(getResources().getString(R.string.sex_woman))){
			double bmr=655+9.6*weight+1.8*height-4.7*ages;
			tv_oneself_bmr.setText(String.valueOf(df.format(bmr))+"大卡");
		}
	}
	/**
	 * Body fat % = 1.2 × BMI + 0.23 × age − 10.8 × sex_type − 5.4, where sex_type is 1 for a man
	 * and 0 for a woman. Example: man, 30 years, 170 cm, 65 kg: BMI 22.49 gives 26.99 + 6.9 − 10.8
	 * − 5.4 = 17.69%.
	 */
	private void getbody(double ages,double height,double weight){
		//脂肪率
		double sex_type=1;

		double bmi_height= height/100;
		DecimalFormat df = new DecimalFormat("0.00");
		if(sex.equals(getResources().getString(R.string.sex_man))){
			sex_type=1;
		}else if(sex.equals(getResources().getString(R.string.sex_woman))){
			sex_type=0;
		}

		// Computed again here from the same inputs as getbmi rather than passed in, so both always
		// agree for one run.
		double bmi=weight/(bmi_height*bmi_height);

		double body=1.2*bmi+0.23*ages-10.8*sex_type-5.4;

		tv_oneself_body.setText(String.valueOf(df.format(body))+"%");

		// Percent is turned into a fraction and compared with upper bounds that include the edge.
		// Men step at 0.15, 0.20, 0.25, 0.30 and 0.35; women use the same steps moved up by 0.05.
		// Example: 17.69% for a man is 0.1769, which lies in (0.15, 0.20] and shows
		// tools_body_type. If sex matches neither string, the label is left unchanged.
		if(sex.equals(getResources().getString(R.string.sex_man))){
			if(body/100<=0.15){
				tv_oneself_num_type.setText("");
			}else if(body/100>0.15&&body/100<=0.20){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type));
			}else if(body/100>0.20&&body/100<=0.25){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type1));
			}else if(body/100>0.25&&body/100<=0.30){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type2));
			}else if(body/100>0.30&&body/100<=0.35){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type3));
			}else if(body/100>0.35){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type4));
			}
		}else if(sex.equals(getResources().getString(R.string.sex_woman))){
			if(body/100<=0.20){
				tv_oneself_num_type.setText("");
			}else if(body/100>0.20&&body/100<=0.25){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type));
			}else if(body/100>0.25&&body/100<=0.30){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type1));
			}else if(body/100>0.30&&body/100<=0.35){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type2));
			}else if(body/100>0.35&&body/100<=0.40){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type3));
			}else if(body/100>0.40){
				tv_oneself_num_type.setText(getResources().getString(R.string.tools_body_type4));
			}
		}
	}

}
