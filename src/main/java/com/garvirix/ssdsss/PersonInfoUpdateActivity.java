/*
 * Lets the user edit a person's profile and send it to a server. onCreate reads the Person passed
 * in the intent and fills the form through setPersonValue. On submit, getPerson reads the form
 * back, onClick checks each non-empty field, and updatePerson PUTs the values as form fields,
 * closing the screen when the reply's status is true. The address is kept as one dash-joined text
 * of province, city and county: it is filled from the picker activity's result and split back into
 * three parts. A shared-preference flag is set before each request and cleared on the back key,
 * and it decides whether a late reply is acted on.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.Person;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.DialogDatePicker;
import com.garvirix.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class PersonInfoUpdateActivity extends Activity implements View.OnClickListener {
	
	private static final int PIU_DIALOG_ID = 2;
	private static final int PIU_DATAPICK = 1;
	private ImageView iv_person_update_back;
	private TextView tv_person_update_username, tv_person_update_addr;
	private EditText et_person_update_birthdate, et_person_update_phone, et_person_update_email,
			et_person_update_height, et_person_update_weight;
	private RadioGroup rg_person_update_sex;
	private RadioButton rb_person_update_male, rb_person_update_female;
	private Button btn_person_update_date, btn_person_update_submit;
	private Spinner spinner_person_update_blood;
	private ArrayAdapter adapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Date parts used by setPQDate and updateDateDisplay; mMonth is zero-based as in Calendar, so
	 * it is shifted by one on parse and display.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Account id appended to the profile URL in updatePerson.
	 */
	private String userId;
	private Person person;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personinfo_update);
		// Read once here; falls back to "1" when no login id is stored.
		userId = WedoApplication.preference.getString("ermaologin_id", "1");
		// Must run after setContentView so the views exist, and before setPersonValue, which
		// writes into them.
		findViewById();
		// 通过Intent传递并取出数据
		Person person = (Person) getIntent().getSerializableExtra("person_info");
		// 控件赋值
		setPersonValue(person);
		
	}

	// 查找控件
	private void findViewById() {   
		iv_person_update_back = (ImageView) this
				.findViewById(R.id.iv_person_update_back);
		tv_person_update_username = (TextView) this
				.findViewById(R.id.tv_person_update_username);
		et_person_update_birthdate = (EditText) this
				.findViewById(R.id.et_person_update_birthdate);
		et_person_update_phone = (EditText) this
				.findViewById(R.id.et_person_update_phone);
		et_person_update_email = (EditText) this
				.findViewById(R.id.et_person_update_email);
		et_person_update_height = (EditText) this
				.findViewById(R.id.et_person_update_height);
		et_person_update_weight = (EditText) this
				.findViewById(R.id.et_person_update_weight);
		btn_person_update_date = (Button) this
				.findViewById(R.id.btn_person_update_date);
		btn_person_update_submit = (Button) this
				.findViewById(R.id.btn_person_update_submit);
		rg_person_update_sex = (RadioGroup) this
				.findViewById(R.id.rg_person_update_sex);
		rb_person_update_male = (RadioButton) this
				.findViewById(R.id.rb_person_update_male);
		rb_person_update_female = (RadioButton) this
				.findViewById(R.id.rb_person_update_female);
		// Looks up the view through the activity's own findViewById, not this helper method.
		spinner_person_update_blood = (Spinner) findViewById(R.id.spinner_person_update_blood);
		tv_person_update_addr = (TextView) this.findViewById(R.id.tv_person_update_addr);
		// 血型
		adapter = ArrayAdapter.createFromResource(this, R.array.BloodType,
				android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_person_update_blood.setAdapter(adapter);
		
		//输入类型为电话号码键盘
		et_person_update_birthdate.setInputType(InputType.TYPE_CLASS_PHONE);
		et_person_update_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		et_person_update_height.setInputType(InputType.TYPE_CLASS_PHONE);
		et_person_update_weight.setInputType(InputType.TYPE_CLASS_PHONE);
		
		iv_person_update_back.setOnClickListener(this);
		btn_person_update_date.setOnClickListener(this);
		btn_person_update_submit.setOnClickListener(this);
		tv_person_update_addr.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	private void setPersonValue(Person person) {
		tv_person_update_username.setText(person.getUsername());
		et_person_update_birthdate.setText(person.getBirthdate());
		// Dashes are stripped so the stored number can pass the mobile check on submit.
		String phoneStr = filterString(person.getTelPhone());
		et_person_update_phone.setText(phoneStr);
		et_person_update_email.setText(person.getEmail());
		et_person_update_height.setText(person.getHeight());
		et_person_update_weight.setText(person.getWeight());
		// Checks the male or female button from the stored sex value; any other value leaves both
		// unchecked, and getPerson then sends an empty sex.
		if ("男".equalsIgnoreCase(person.getSex())) {
			rb_person_update_male.setChecked(true);
		}else if ("女".equalsIgnoreCase(person.getSex())){
			rb_person_update_female.setChecked(true);
		}else {
			//默认不选中
			rb_person_update_male.setChecked(false);
			rb_person_update_female.setChecked(false);
		}
		
		// Maps the stored blood type to a spinner position from 0 to 4; a value matching none of
		// the cases keeps the spinner's current selection.
		if ("A".equalsIgnoreCase(person.getBlood())) {
			spinner_person_update_blood.setSelection(0);
		}else if ("B".equalsIgnoreCase(person.getBlood())) {
			spinner_person_update_blood.setSelection(1);
		}else if ("AB".equalsIgnoreCase(person.getBlood())) {
			spinner_person_update_blood.setSelection(2);
		}else if ("O".equalsIgnoreCase(person.getBlood())) {
			spinner_person_update_blood.setSelection(3);
		}else if ("".equalsIgnoreCase(person.getBlood())) {
			spinner_person_update_blood.setSelection(4);
		}
		// 地址
		String provinceStr = person.getProvice();
		String cityStr = person.getCity();
		String countryStr = person.getCounty();
		// The address is shown only when all three parts are non-empty, joined as
		// "province-city-county", the same form that getPerson and onClick later split on "-".
		if (!"".equalsIgnoreCase(provinceStr) && !"".equalsIgnoreCase(cityStr) && !"".equalsIgnoreCase(countryStr)) {
			String addrStr = new StringBuilder(String.valueOf(provinceStr)).append("-").append(cityStr).append("-").append(countryStr).toString();
			tv_person_update_addr.setText(addrStr);
		}
		
	}
	
	//获取个人信息的值
	private Person getPerson() {
		// Builds a fresh Person from the form alone, so fields not on the form stay unset.
		Person person = new Person();
		String birthdateStr = et_person_update_birthdate.getText().toString().trim();
		String phoneStr = et_person_update_phone.getText().toString().trim();
		String emailStr = et_person_update_email.getText().toString().trim();
		String heightStr = et_person_update_height.getText().toString().trim();
		String weightStr = et_person_update_weight.getText().toString().trim();
		// Sends the spinner's display text as the blood value.
		String bloodStr = spinner_person_update_blood.getSelectedItem().toString().trim();
		//获得性别的值
		String sexStr = "";
		int len = rg_person_update_sex.getChildCount();
		RadioButton rb = null;
		// Takes the text of the first checked child of the group; with none checked, sexStr stays
		// "".
		for (int i = 0; i < len; i++) {
			rb = (RadioButton) rg_person_update_sex.getChildAt(i);
			if (rb.isChecked()) {
				sexStr = rb.getText().toString().trim();
				break;
			}
		}
		//地址
		String addrStr = tv_person_update_addr.getText().toString().trim();
		if (!"".equalsIgnoreCase(addrStr)) {
			// Expects at least three dash-separated parts, which is the form written by
			// setPersonValue or returned by the address picker.
			String[] mProvince = addrStr.split("-");
			person.setProvice(mProvince[0]);
			person.setCity(mProvince[1]);
			person.setCounty(mProvince[2]);
		}else {
			person.setProvice("");
			person.setCity("");
			person.setCounty("");
		}
		person.setBirthdate(birthdateStr);
		person.setSex(sexStr);
		person.setTelPhone(phoneStr);
		person.setEmail(emailStr);
		person.setHeight(heightStr);
		person.setWeight(weightStr);
		person.setBlood(bloodStr);
		return person;
		
	}
	
	@SuppressWarnings({ "static-access", "deprecation" })
	private void updatePerson(final Person person) {
		// Without a connection, nothing is sent and only a toast is shown.
		if (CurrentNetWorkState.isNetworkConnected(this)) {
			//显示进度条
			mProgressDialog = new ProgressDialog(PersonInfoUpdateActivity.this);
			mProgressDialog.setMessage("正在加载，请稍后...");
			mProgressDialog.setIndeterminate(true);
			// The dialog can be cancelled with back but not by touching outside it.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			// Sets the flag that onSuccess checks; onKeyDown clears it, so a reply that arrives
			// after the user backs out is ignored.
			WedoApplication.editor.putBoolean("grxxpd", true).commit();		
			AsyncHttpClient client = new AsyncHttpClient();
			//通用参数
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("birthday", person.getBirthdate());
			keyValues.put("gender",person.getSex()); 
			keyValues.put("phone",person.getTelPhone()); 
			keyValues.put("email",person.getEmail()); 
			keyValues.put("height",person.getHeight()); 
			keyValues.put("weight",person.getWeight()); 
			keyValues.put("blood",person.getBlood()); 
			keyValues.put("location_state",person.getProvice()); 
			keyValues.put("location_city",person.getCity()); 
			keyValues.put("location_county",person.getCounty()); 
			
			Log.e("个人信息：=", "http://portal.example/portal/service/load/News");
			client.put("https://sso.example/service/user/profile/" + userId +"?", ApplicationUtil.getRequestParams(keyValues), new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					mProgressDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"网络不稳定请重操作", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onStart() {
					mProgressDialog.show(); 
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e("22s",String.valueOf(content));
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						if (WedoApplication.preference.getBoolean("grxxpd", true)) {		
							Log.e("个人信息=",content);
							// The reply must be JSON with a "status" field; Boolean.valueOf gives
							// true only for "true" in any case, so any other text counts as
							// failure.
							JSONObject jsonObject = new JSONObject(content);
							String rtnStr = jsonObject.getString("status");
							mProgressDialog.dismiss();
							if (Boolean.valueOf(rtnStr)) {
								// On success the activity closes before the toast, so the toast is
								// shown through the application context.
								finish();
								Toast.makeText(getApplicationContext(),
										"修改信息成功!", Toast.LENGTH_SHORT)
										.show();
							}else {
								Toast.makeText(getApplicationContext(),
										"修改失败, 请重试!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}else {
			Toast.makeText(getApplicationContext(),
					"请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id among the back icon, the date button, the address
		// text and the submit button.
		int id = v.getId();
		switch (id) {
		case R.id.iv_person_update_back:
			finish();
			break;
		case R.id.btn_person_update_date:
		    // The picker writes the chosen date straight into the birthdate field.
		    DialogDatePicker datePicker = new DialogDatePicker(PersonInfoUpdateActivity.this,et_person_update_birthdate);
		    datePicker.showDateTimePicker();
			break;
		case R.id.tv_person_update_addr:
			Intent intent = new Intent(this, DialogProvinceActivity.class);
			Bundle bd = new Bundle();
			String addrStr = tv_person_update_addr.getText().toString().trim();
			// Passes the current parts to the picker, or three empty strings when no address is
			// shown; the reply comes back through onActivityResult.
			if (!"".equalsIgnoreCase(addrStr)) {
				String[] mProvince = addrStr.split("-");
				bd.putString("province", mProvince[0]);
				bd.putString("city", mProvince[1]);
				bd.putString("country", mProvince[2]);
			}else {
				bd.putString("province", "");
				bd.putString("city", "");
				bd.putString("country", "");
			}
			intent.putExtras(bd);
			startActivityForResult(intent, PIU_DATAPICK);
			break;
		case R.id.btn_person_update_submit:
			//获取个人信息
			Person person = getPerson();
			// Checks run in order and stop at the first failure with a toast. An empty field skips
			// its check, so blank values are sent as they are.
			if (!"".equalsIgnoreCase(person.getBirthdate()) && !isMoreBig4NowDate(person.getBirthdate())) {
				Toast.makeText(this, "请输入正确的出生日期!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!"".equalsIgnoreCase(person.getTelPhone()) && !Tools.isMobileNo(person.getTelPhone())) {
				Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
				et_person_update_phone.setFocusable(true);
				break;
			}
			if (!"".equalsIgnoreCase(person.getEmail()) && !Tools.isEmail(person.getEmail())) {
				Toast.makeText(this, "请输入正确的邮箱地址!", Toast.LENGTH_SHORT).show();
				et_person_update_email.setFocusable(true);
				break;
			}
			// Height and weight must be digits only; for example "170" passes and "70.5" fails.
			if (!"".equalsIgnoreCase(person.getHeight()) && !isPeculiarStr(person.getHeight())) {
				Toast.makeText(this, "身高只能输入数字!", Toast.LENGTH_SHORT).show();
				et_person_update_height.setFocusable(true);
				break;
			}
			if (!"".equalsIgnoreCase(person.getWeight()) && !isPeculiarStr(person.getWeight())) {
				Toast.makeText(this, "体重只能输入数字!", Toast.LENGTH_SHORT).show();
				et_person_update_weight.setFocusable(true);
				break;
			}
			//修改个人信息
			updatePerson(person);
			break;
		default:
			break;
		}

	}
	
	//设置日期
	private void setPQDate(String dateStr) {
		// With no date, only the fields are set to today and the display is left alone. A
		// "yyyy-MM-dd" text is split, its month turned zero-based and shown again; for example
		// "1990-03-07" gives mMonth 2.
		if (dateStr == null || "".equalsIgnoreCase(dateStr)) {
			//获得当前日期的年月日 
    		Calendar calendar = Calendar.getInstance();
    		mYear = calendar.get(calendar.YEAR);
        	mMonth = calendar.get(calendar.MONTH);
        	mDay = calendar.get(calendar.DAY_OF_MONTH);
		}else {
			String[] mDate = dateStr.split("-");
			mYear = Integer.valueOf(mDate[0]);
			mMonth = Integer.valueOf(mDate[1]) - 1;
			mDay = Integer.valueOf(mDate[2]);
			updateDateDisplay();
		}
	}

	private void updateDateDisplay() {
		// Pads month and day to two digits; for example mMonth 2 and mDay 5 show as "03" and "05".
		et_person_update_birthdate.setText(new StringBuilder().append(mYear)
				.append("-")
				.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}
	
	//判断字符串是否只由数字0-9组成
	 private boolean isPeculiarStr(String str){  
		 // "*" also matches the empty string, which the submit checks skip anyway.
		 String regEx = "[0-9]*";
		 Pattern pattern = Pattern.compile(regEx);
		 Matcher matcher = pattern.matcher(str);
		 return matcher.matches();
	 }
	 
	 //过滤掉字符串中的"-"
	 private String filterString(String phoneStr){
		 // Removes every run of dashes and then trims; for example "12-34 " becomes "1234".
		 String regEx = "-*";
		 Pattern pattern = Pattern.compile(regEx);
		 Matcher matcher = pattern.matcher(phoneStr);
		 return matcher.replaceAll("").trim();
	 }
	 
	 /**
	  * True only when the parsed date is more than one day (86,400,000 ms) before now. Today's
	  * date parses to midnight and fails, while an unparsable text returns false, so submit
	  * rejects it.
	  */
	 private boolean isMoreBig4NowDate(String dateStr){
		 Date now = new Date();
		 SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
		 try {
			 Date date = ft.parse(dateStr);
			long nowDate = now.getTime();
			long paramsDate = date.getTime();
			long res = nowDate - paramsDate;
			if (res > 24 * 60 * 60 * 1000) {
				return true;
			}else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	 }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the flag here makes a pending onSuccess skip its handling once the screen is
		// closed.
		if (keyCode == event.KEYCODE_BACK) {
			WedoApplication.editor.putBoolean("grxxpd", false).commit();			
			finish();
		}
		// Returns true for every key, so the activity reports each key event as handled.
		return true;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    // Only a confirmed pick is used; the returned text replaces the shown address, and
	    // getPerson later splits it on "-".
	    if (resultCode == RESULT_OK) { 
	        Bundle bundle=data.getExtras(); 
	        switch (requestCode) { 
	        case PIU_DATAPICK: 
	        	String addrStr = bundle.getString("PERSON_ADDR_NAME"); 
				tv_person_update_addr.setText(addrStr);
	            break; 
	        } 
	    } 
	}
	
}
