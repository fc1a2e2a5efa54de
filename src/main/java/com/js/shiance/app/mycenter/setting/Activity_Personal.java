/*
 * Shows and edits the signed-in user's profile. processLogic reads the stored user id and fills
 * the form from the application's current user. onClick handles the back control, the save control
 * and the birthday, sex, blood type and address rows. Birthday is picked in a dialog of three
 * wheels, and sex and blood type in popups that are given their text views. Address comes back
 * from Activity_Address under request code 100 into the shared country, province, city and
 * district fields. Saving checks phone and email, posts the filled fields as JSON to "profile/"
 * plus the user id, and on code 200 copies the form into the shared current user.
 */
package com.js.shiance.app.mycenter.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.bean.UserProfileVO;
import com.js.shiance.app.mycenter.login.bean.PkInfo;
import com.js.shiance.app.mycenter.login.bean.UserLoginThird;
import com.js.shiance.app.view.BloodTypePopupWindow;
import com.js.shiance.app.view.SexPopupWindow;
import com.js.shiance.app.view.timepiker.NumericWheelAdapter;
import com.js.shiance.app.view.timepiker.OnWheelChangedListener;
import com.js.shiance.app.view.timepiker.WheelView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.RegexTool;
import com.js.shiance.utils.ToastHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four overrides below are hooks of Activity_Base. findViewById must run before setListener
 * and processLogic, because both use the views it assigns.
 */
public class Activity_Personal extends Activity_Base {

	private View bt_personal_back;
	/**
	 * These text views show values picked through dialogs or popups rather than typed. commint
	 * reads their displayed text directly, so whatever is shown is what gets sent.
	 */
	private TextView tv_modify_personal, tv_personal_birth, tv_personal_sex, tv_personal_blood_type, tv_address_type;
	private EditText et_personal_name, et_personal_phone, et_personal_email, et_personal_height, et_personal_weight;
	/**
	 * These rows are the click targets that open the birthday picker, the sex popup, the blood
	 * type popup and the address screen.
	 */
	private RelativeLayout rl_birth_personal, rl_sex_personal, rl_blood_type_personal, rl_address_personal;

    /**
     * Both popups are created on first use and kept, so later taps reuse the same instance.
     */
    private SexPopupWindow sexPopupWindow;
    private BloodTypePopupWindow bloodTypePopupWindow;


	/**
	 * The id is read from preferences with an empty default. getpersonal parses it with
	 * Long.parseLong, which needs a numeric id, while commint appends it to the path as plain
	 * text.
	 */
	private String userId;
	private UserProfileVO user;
	/**
	 * These location parts are shared by initdata, the address row, onActivityResult and commint.
	 * address is only the display string built from them.
	 */
	private String country, province, city, district, address;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_personal);
	}

	@Override
	protected void findViewById() {
		bt_personal_back = findViewById(R.id.bt_personal_back);
		tv_modify_personal = (TextView) findViewById(R.id.tv_modify_personal);
		tv_personal_birth = (TextView) findViewById(R.id.tv_personal_birth);
		tv_personal_sex = (TextView) findViewById(R.id.tv_personal_sex);
		tv_personal_blood_type = (TextView) findViewById(R.id.tv_personal_blood_type);
		tv_address_type = (TextView) findViewById(R.id.tv_address_type);
		
		et_personal_name = (EditText) findViewById(R.id.et_personal_name);
		et_personal_phone = (EditText) findViewById(R.id.et_personal_phone);
		et_personal_email = (EditText) findViewById(R.id.et_personal_email);
		et_personal_height = (EditText) findViewById(R.id.et_personal_height);
		et_personal_weight = (EditText)findViewById(R.id.et_personal_weight);


		rl_birth_personal = (RelativeLayout) findViewById(R.id.rl_birth_personal);
		rl_sex_personal = (RelativeLayout) findViewById(R.id.rl_sex_personal);
		rl_blood_type_personal = (RelativeLayout) findViewById(R.id.rl_blood_type_personal);
		rl_address_personal = (RelativeLayout) findViewById(R.id.rl_address_personal);
	}

    @Override
    protected void setListener() {
        bt_personal_back.setOnClickListener(this);
        tv_modify_personal.setOnClickListener(this);
        rl_birth_personal.setOnClickListener(this);
        rl_sex_personal.setOnClickListener(this);
        rl_blood_type_personal.setOnClickListener(this);
        rl_address_personal.setOnClickListener(this);
    }

	@Override
	protected void processLogic() {
		// The id is loaded before initdata, so it is in place by the time the save control can
		// send a request.
		userId = ShianceApplication.preference.getString("userId", "");
		initdata();
	}

	private void initdata() {
		// If there is no current user, the form stays empty and the location fields keep their
		// default null. commint then skips those fields, because TextUtils.isEmpty treats null as
		// empty.
		user = ShianceApplication.getInstance().getCurrentUser();
		if(null == user){
			return;
		}
		if(!TextUtils.isEmpty(user.getName())){
			et_personal_name.setText(user.getName());
		}
		if(!TextUtils.isEmpty(user.getBirthday())){
			tv_personal_birth.setText(user.getBirthday());
		}
		if(!TextUtils.isEmpty(user.getGender())){
			tv_personal_sex.setText(user.getGender());
		}
		if(!TextUtils.isEmpty(user.getPhone())){
			et_personal_phone.setText(user.getPhone());
		}
		if(!TextUtils.isEmpty(user.getEmail())){
			et_personal_email.setText(user.getEmail());
		}
		if(!TextUtils.isEmpty(user.getHeight())){
			et_personal_height.setText(user.getHeight());
		}
		if(!TextUtils.isEmpty(user.getWeight())){
			et_personal_weight.setText(user.getWeight());
		}
		if(!TextUtils.isEmpty(user.getBlood())){
			tv_personal_blood_type.setText(user.getBlood());
		}
		// country is kept for the request and the address screen but is not part of the displayed
		// text.
		country = user.getLocation_country();
		province = user.getLocation_state();
		city = user.getLocation_city();
		district = user.getLocation_county();
		address = "";
		// Parts are joined with "-", skipping empty ones. For example, province "A", city "B" and
		// district "C" give "A-B-C". With no province, city "B" alone gives "-B".
		if(!TextUtils.isEmpty(province)){
			address += province;
		}
		if(!TextUtils.isEmpty(city)){
			address += "-" + city ;
		}
		if(!TextUtils.isEmpty(district)){
			address += "-" + district;
		}
		tv_address_type.setText(address);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Views are dispatched by id. Only the save branch can stop early without doing anything.
		switch (view.getId()) {
		case R.id.bt_personal_back:
			onBackPressed();
			break;
		case R.id.tv_modify_personal:
			// Phone and email are checked only when not empty, so blank fields pass and are left
			// out by commint. The first failed check shows a toast and returns before any request
			// is made.
			if(!TextUtils.isEmpty(et_personal_phone.getText().toString())){
				if (!RegexTool.regexPhoneNumber(et_personal_phone.getText().toString())) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_phone_format));
					return;
				}
			}
			if(!TextUtils.isEmpty(et_personal_email.getText().toString())){
				if (!RegexTool.regexEmailAddress(et_personal_email.getText().toString())) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_format));
					return;
				}
			}
			commint();
			break;
		case R.id.rl_birth_personal:
			showDateTimePicker();
			break;
		case R.id.rl_sex_personal:
			showSexPopwindow();
			break;
		case R.id.rl_blood_type_personal:
            showBloodTypePopwindow();
			break;
		case R.id.rl_address_personal:
            // The current location is passed so the address screen has the existing values. Its
            // answer arrives in onActivityResult under request code 100.
            intent = new Intent(this, Activity_Address.class);
            intent.putExtra("country", country);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

    /**
     * 显示性别弹出窗口
     */
    public void showSexPopwindow() {
        if (sexPopupWindow == null) {
            // The popup is handed tv_personal_sex, the view whose text commint later sends as the
            // gender.
            sexPopupWindow = new SexPopupWindow(Activity_Personal.this, tv_personal_sex);
        }
        // The popup is shown centred over the view with id mainLayout.
        sexPopupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示血型弹出窗口
     */
    public void showBloodTypePopwindow(){
        if (bloodTypePopupWindow == null) {
            // The popup is handed tv_personal_blood_type, the view whose text commint sends as the
            // blood type.
            bloodTypePopupWindow = new BloodTypePopupWindow(Activity_Personal.this, tv_personal_blood_type);
        }
        bloodTypePopupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
    }

	@SuppressLint("InflateParams")
	private void showDateTimePicker() {
		int year, month, day;
		final Calendar calendar = Calendar.getInstance();
		// The start position comes from the shown birthday, split on "-" as year, month and day. A
		// non-empty value needs three numeric parts. Only a year strictly between 1990 and 2100 is
		// used: "1995-03-07" gives year 1995, month index 2 and day 7, while "1985-03-07" falls
		// back to today.
		String birthday = tv_personal_birth.getText().toString();
		if(!TextUtils.isEmpty(birthday)){
			String[] data = birthday.split("-");
			int y = Integer.parseInt(data[0]);
			if(y > 1990 && y < 2100){
				year = y;
				// Calendar months are zero-based, so months 1 to 12 from the text become 0 to 11.
				month = Integer.parseInt(data[1]) - 1;
				day = Integer.parseInt(data[2]);
			}else{
				year = calendar.get(Calendar.YEAR) ;
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}else{
			year = calendar.get(Calendar.YEAR) ;
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		// These are month numbers as strings: the first list holds months with 31 days and the
		// second months with 30. Any other month is treated as February.
		final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
		final List<String> list_little = Arrays.asList("4", "6", "9", "11");
		// The dialog is created once and reused. Each call inflates a fresh layout and sets it as
		// the content, which replaces the earlier wheels and listeners.
		if (null == dialog) {
			dialog = new Dialog(this, R.style.dialog);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		// The year wheel runs from 1000 to the current year. Its item index is year minus 1000, so
		// 1995 becomes 995.
		wv_year.setAdapter(new NumericWheelAdapter(1000, calendar.get(Calendar.YEAR)));
		// The wheels are cyclic, so scrolling past the current year wraps back to 1000.
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - 1000);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The zero-based month index is used directly as the wheel item.
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// The day range follows the starting month. In February, 2000 gets 29 days because 2000 %
		// 400 == 0, while 1900 gets 28 because it is divisible by 100 but not by 400.
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));

		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));

		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// Day items are zero-based, so day 7 becomes item 6.
		wv_day.setCurrentItem(day - 1);

		//wv_year监听器
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index is turned back into a year. The day range is then rebuilt from
				// that year and the month wheel's current month. Only the 30-day and 28-day
				// branches move the day wheel back to its first item.
				int year_num = newValue + 1000;
				//判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
					wv_day.setCurrentItem(0);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
						wv_day.setCurrentItem(0);
					}
				}
			}
		};
		//wv_month监听器				
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//同样要实现日期的联动
				int month_num = newValue + 1;
				//判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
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
		//添加"年"监听
		wv_year.addChangingListener(wheelListener_year);
		//添加"月"监听
		wv_month.addChangingListener(wheelListener_month);
		// One dimension resource sets the text size of all three wheels. It is set before the
		// dialog is shown.
		int textSize = getResources().getDimensionPixelSize(R.dimen.time_show);
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onClick(View view) {
				// The "00" pattern pads month and day to two digits, so the text matches
				// yyyy-MM-dd. For example, 1995, 3 and 7 give "1995-03-07".
				DecimalFormat decimal = new DecimalFormat("00");
				int cyear = wv_year.getCurrentItem() + 1000;
				int cmonth = wv_month.getCurrentItem() + 1;
				int cday = wv_day.getCurrentItem() + 1;
				String ctime = new StringBuilder().append(cyear).append("-").append(decimal.format(cmonth)).append("-").append(decimal.format(cday)).toString();
				
				// Today is built from the calendar captured when the picker opened, in the same
				// format, so both strings parse with one pattern.
				String time = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-")
						.append(decimal.format(calendar.get(Calendar.MONTH) + 1)).append("-")
								 .append(decimal.format(calendar.get(Calendar.DAY_OF_MONTH))).toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = sdf.parse(time);
					Date cdate = sdf.parse(ctime);
					// Only dates strictly before today are accepted. Today or a later date shows a
					// toast and leaves the birthday unchanged.
					if(cdate.compareTo(date) < 0){
						tv_personal_birth.setText(ctime);
					}else{
						ToastHelper.makeShort(mContext, getResources().getString(R.string.birthday_time));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The dialog closes whether or not the picked date was accepted.
				dialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 获取个人资料
	 */
	private void getpersonal() {
		// Without a network connection nothing is requested and no message is shown.
		if (NetUtil.isNetwork(mContext)) {
			ShiAnCeHttpClient.get("profile/" + Long.parseLong(userId),
					new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The body is decoded with the platform default charset.
							String jsonString = new String(responseBody);
							if(!TextUtils.isEmpty(jsonString)) {
								L.e("msg","====personal===>" + jsonString);
								// The raw response is written to personal.txt in the app's files
								// directory before parsing, replacing any earlier content. Write
								// errors are only printed and do not stop the parsing.
								String strPath = Activity_Personal.this.getFilesDir().getAbsolutePath();
								BufferedWriter bw = null;
								try {
									bw = new BufferedWriter(new FileWriter(new File(strPath, "personal.txt")));
									bw.write(jsonString);
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									if (bw != null) {
										try {
											bw.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								try {
									JSONObject j = new JSONObject(jsonString);
									// optString returns an empty string when "code" is missing, so
									// no branch matches and nothing happens.
									String code = j.optString("code");
									if (code.equals("200")) {
										// The same text is parsed again into a typed wrapper. The
										// fields are filled only when the wrapper's code is 200
										// and its result status is true.
										LocalJsonParser jsonParser = new LocalJsonParser();
										ObjectWrap<UserLoginThird> wrap = jsonParser.json2Bean(jsonString,
												UserLoginThird.class);
										if (wrap.getCode() == 200) {
											L.e("msg","==========>" + String.valueOf(wrap.getRes()));
											if (wrap.getRes().isStatus()) {
												List<PkInfo> pkInfos = wrap.getRes().getUser().getUserProfiles();
												// Each profile entry is matched by its name against
												// fixed labels and its value copied into the
												// matching field. Unknown names are ignored, and a
												// later entry with the same name overwrites an
												// earlier one.
												for(int i = 0 ; i < pkInfos.size() ; i++) {
													if ("email".equals(pkInfos.get(i).getProfileName())) {
														et_personal_email.setText(pkInfos.get(i).getValue());
													} else if ("姓名".equals(pkInfos.get(i).getProfileName())) {
														et_personal_name.setText(pkInfos.get(i).getValue());
													} else if ("性别".equals(pkInfos.get(i).getProfileName())) {
														tv_personal_sex.setText(pkInfos.get(i).getValue());
													} else if ("出生日期".equals(pkInfos.get(i).getProfileName())) {
														// The birth date is left unchanged when the value is
														// the literal "O".
														if(!"O".equals(pkInfos.get(i).getValue())){
															tv_personal_birth.setText(pkInfos.get(i).getValue());
														}
													} else if ("身高".equals(pkInfos.get(i).getProfileName())) {
														et_personal_height.setText(pkInfos.get(i).getValue());
													} else if ("体重".equals(pkInfos.get(i).getProfileName())) {
														et_personal_weight.setText(pkInfos.get(i).getValue());
													} else if ("血型".equals(pkInfos.get(i).getProfileName())) {
														tv_personal_blood_type.setText(pkInfos.get(i).getValue());
													} else if ("移动电话".equals(pkInfos.get(i).getProfileName())) {
														et_personal_phone.setText(pkInfos.get(i).getValue());
													}
												}
											}
										}
									}else if (code.equals("201")) {
										// Codes 201 and 500 show toasts. Any other code is dropped
										// without a message.
										ToastHelper.makeShort(mContext, getResources().getString(R.string.set_personal_user));
									}else if (code.equals("500")) {
										ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int statusCode, Header[] headers,
												byte[] responseBody, Throwable error) {
							// A transport or server failure only shows a toast and leaves the
							// fields unchanged.
							ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
						}
					});
		}
	}

	/**
	 * 修改个人资料
	 */
	private void commint() {
		// Without a network connection the save does nothing and shows no message.
		if (NetUtil.isNetwork(mContext)) {
			// A fresh object is filled only from non-empty form values, so bean2Json receives only
			// the fields the user filled.
			UserProfileVO userProfileVO = new UserProfileVO();
			if (!TextUtils.isEmpty(et_personal_name.getText().toString())) {
				userProfileVO.setName(et_personal_name.getText().toString());
			}
			if(!TextUtils.isEmpty(tv_personal_birth.getText().toString())){
				userProfileVO.setBirthday(tv_personal_birth.getText().toString());
			}
			if(!TextUtils.isEmpty(tv_personal_sex.getText().toString())){
				userProfileVO.setGender(tv_personal_sex.getText().toString());
			}
			if (!TextUtils.isEmpty(et_personal_phone.getText().toString())) {
				userProfileVO.setPhone(et_personal_phone.getText().toString());
			}
			if(!TextUtils.isEmpty(et_personal_email.getText().toString())){
				userProfileVO.setEmail(et_personal_email.getText().toString());
			}
			if(!TextUtils.isEmpty(et_personal_height.getText().toString())){
				userProfileVO.setHeight(et_personal_height.getText().toString());
			}
			if (!TextUtils.isEmpty(et_personal_weight.getText().toString())) {
				userProfileVO.setWeight(et_personal_weight.getText().toString());
			}
			if(!TextUtils.isEmpty(tv_personal_blood_type.getText().toString())) {
				userProfileVO.setBlood(tv_personal_blood_type.getText().toString());
			}
			if(!TextUtils.isEmpty(country)){
				userProfileVO.setLocation_country(country);
			}
			// A province, city or district equal to "---" is not set on the request, even though
			// it is kept locally.
			if(!TextUtils.isEmpty(province) && !"---".equals(province) ){
				userProfileVO.setLocation_state(province);
			}
			if(!TextUtils.isEmpty(city) && !"---".equals(city)){
				userProfileVO.setLocation_city(city);
			}
			if(!TextUtils.isEmpty(district) && !"---".equals(district)){
				userProfileVO.setLocation_county(district);
			}
			LocalJsonParser jsonParser = new LocalJsonParser();
			String jsonString = jsonParser.bean2Json(userProfileVO);
			L.e("TAG","jsonString------------->" + jsonString);
			String contentType = "application/json";
			try {
				// The JSON is sent as UTF-8 with an application/json content type.
				HttpEntity entity = new StringEntity(jsonString, "UTF-8");
				// The same path as getpersonal is used, but here the id is appended unparsed.
				ShiAnCeHttpClient.post(mContext, "profile/" + userId, entity,
						contentType, new MyAsyncHttpResponseHandler(mContext) {
							@Override
							public void onMySuccess(int statusCode, Header[] headers,
													byte[] responseBody) {
								String jsonString = new String(responseBody);
								if(!TextUtils.isEmpty(jsonString)) {
									L.e("msg","=====commint_personal===>" + jsonString);
									try {
										JSONObject j = new JSONObject(jsonString);
										String code = j.optString("code");
										// On success the shared current user gets every field
										// exactly as displayed, empty ones included. The location
										// fields are copied without the "---" filter applied to
										// the request.
										if (code.equals("200")) {
											ToastHelper.makeShort(mContext, getResources().getString(R.string.set_personal_success));
											// If no current user exists, the save still succeeds
											// on the server but nothing is cached locally.
											if (null != ShianceApplication.getInstance().getCurrentUser()) {
											ShianceApplication.getInstance().getCurrentUser().setName(et_personal_name.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setBirthday(tv_personal_birth.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setGender(tv_personal_sex.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setPhone(et_personal_phone.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setEmail(et_personal_email.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setHeight(et_personal_height.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setWeight(et_personal_weight.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setBlood(tv_personal_blood_type.getText().toString());
											ShianceApplication.getInstance().getCurrentUser().setLocation_country(country);
											ShianceApplication.getInstance().getCurrentUser().setLocation_state(province);
											ShianceApplication.getInstance().getCurrentUser().setLocation_city(city);
											ShianceApplication.getInstance().getCurrentUser().setLocation_county(district);
											}

										}else if (code.equals("500")) {
											ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
								}
							}

							@Override
							public void onMyFailure(int statusCode, Header[] headers,
													byte[] responseBody, Throwable error) {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK is handled, so a cancelled address screen keeps the
		// old location.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			if (null != data) {
				String[] addresses = data.getStringArrayExtra("addresses");
				// The display string is taken from the result as given rather than rebuilt with
				// initdata's "-" joining.
				address = data.getStringExtra("address");
				country = data.getStringExtra("country");
				tv_address_type.setText(address);
				// The "addresses" array must hold at least three entries, in province, city,
				// district order.
				province = addresses[0];
				city = addresses[1];
				district = addresses[2];
			}
		}
	}
}
