/*
 * Runs the login screen. A user can sign in with a user name and password, or through QQ or Sina
 * Weibo authorization via the Umeng social SDK, and on success the login state and profile are
 * written through the shared preferences editor held by ShianceApplication. The overridden hooks
 * split the setup: findViewById must bind the views before setListener attaches listeners to them,
 * and processLogic reads the intent flags that onBackPressed uses later. Password login posts the
 * credentials and maps the returned profile list into a UserProfileVO. Third-party login first
 * gets a uid from the SDK, then asks the server whether that id is bound, and logs in, fails or
 * opens a binding screen depending on the response code.
 */
package com.js.shiance.app.mycenter.login;

import android.content.Intent;
import android.os.Bundle;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.ssdsss.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.js.shiance.app.mycenter.bean.UserProfileVO;
import com.js.shiance.app.mycenter.login.bean.PkInfo;
import com.js.shiance.app.mycenter.login.bean.UserLoginInfo;
import com.js.shiance.app.mycenter.login.bean.UserLoginThird;
import com.js.shiance.app.mycenter.setting.Activity_Setting;
import com.js.shiance.app.mycenter.setting.Activity_UpdatePassword;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.SwitchCompany;
import com.js.shiance.json.GsonFactory;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//登陆
public class Activity_Login extends Activity_Base {
	/**
	 * Held as a plain View because only its click is used.
	 */
	private View bt_login_back;
	private TextView tv_login_froget_pass;
	private RelativeLayout rl_register ;
	private RelativeLayout rl_login_sign ;
	private RelativeLayout rl_login_qq ;
	private Button bt_login_send;
	private EditText et_login_username;
	private EditText et_login_password;
	/**
	 * True while both fields hold non-blank text, so the watchers swap the login button background
	 * only when this state flips, not on every keystroke.
	 */
	private boolean flag;
	/**
	 * Taken from the update_boolean extra; when true, back navigation opens the password update
	 * screen.
	 */
	private boolean update_boolean;
	/**
	 * Taken from the is_personal extra; this or is_update being true makes back navigation open
	 * the settings screen.
	 */
	private boolean is_personal;
	/**
	 * Captured from the field when the login button is pressed; doLogin sends it and stores it
	 * after a successful response.
	 */
	private String username;
	private String password;
	private boolean is_update;
	/**
	 * Set in processLogic; both successful login paths call setChanged on it, so it must be set
	 * before any response arrives.
	 */
	private SwitchCompany switchCompany;
	 /**
	  * One social service instance serves QQ and Sina authorization and platform info requests;
	  * the QQ handler from initThirdLogin is registered with this SDK.
	  */
	 public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
	}
	@Override
	protected void findViewById() {
		//忘记密码
		tv_login_froget_pass=(TextView) findViewById(R.id.tv_login_froget_pass);
		bt_login_back=findViewById(R.id.bt_login_back);
		rl_register=(RelativeLayout) findViewById(R.id.rl_register);
		rl_login_sign=(RelativeLayout) findViewById(R.id.rl_login_sign);
		rl_login_qq=(RelativeLayout) findViewById(R.id.rl_login_qq);
		et_login_username=(EditText) findViewById(R.id.et_login_username);
		et_login_password=(EditText) findViewById(R.id.et_login_password);
		bt_login_send=(Button) findViewById(R.id.bt_login_send);
	}
	@Override
	protected void setListener() {
	
		// The activity itself is the click listener for all six controls, and onClick dispatches
		// by view id.
		tv_login_froget_pass.setOnClickListener(this);
		bt_login_back.setOnClickListener(this);
		rl_register.setOnClickListener(this);
		rl_login_sign.setOnClickListener(this);
		rl_login_qq.setOnClickListener(this);
		bt_login_send.setOnClickListener(this);
		et_login_username.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the user name, even one character, empties the password; that
				// setText also fires the password watcher, which then resets the button to the
				// idle background.
				et_login_password.setText("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//1.首先判断按钮的状态
				if(flag==false){
					//2.判断文本框里面的内容不为空
					if(et_login_username.getText().toString().trim().length()>0&&et_login_password.getText().toString().trim().length()>0){
						// The two checks run one after the other: when the first has just set
						// flag, the second re-tests, finds both fields filled and leaves it. Blank
						// means empty after trim, so a field of spaces counts as empty. Example:
						// user "ab" and an empty password keep flag false; typing "x" into the
						// password sets flag true and the pressed background.
						flag=true;
						//修改登录按钮的背景
						bt_login_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_push));
					}
				}
				if(flag){
					if(et_login_username.getText().toString().trim().length()<=0||et_login_password.getText().toString().trim().length()<=0){
						flag=false;
						//修改登录按钮的背景
						bt_login_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background));
					}
				}
			}
		});
		// Same state logic as the user-name watcher, so the button reflects both fields whichever
		// one changes.
		et_login_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//1.首先判断按钮的状态
				if(flag==false){
					//2.判断文本框里面的内容不为空
					if(et_login_username.getText().toString().trim().length()>0&&et_login_password.getText().toString().trim().length()>0){
						flag=true;
						//修改登录按钮的背景
						bt_login_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_push));
					}
				}
				if(flag){
					if(et_login_username.getText().toString().trim().length()<=0||et_login_password.getText().toString().trim().length()<=0){
						flag=false;
						//修改登录按钮的背景
						bt_login_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background));
					}
				}
			}
		});
		
	}
	@Override
	protected void processLogic() {
		// Needed before either login response can arrive, since both success paths call setChanged
		// on it.
		switchCompany = SwitchCompany.getInstance();
		//初始化QQ第三方登录
		initThirdLogin();
		// All three flags default to false when the extras are absent; back then just closes this
		// screen.
		update_boolean = getIntent().getBooleanExtra(
				"update_boolean", false);
		is_personal= getIntent().getBooleanExtra(
				"is_personal", false);
		is_update= getIntent().getBooleanExtra(
				"is_update", false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_back://返回键
			//修改密码后来到登陆页面
			onBackPressed();
			break;
		case R.id.tv_login_froget_pass://忘记密码
			Intent intent=new Intent(this,Activity_Findpassword.class);
			startActivity(intent);
			break;
		case R.id.bt_login_send://登陆
			//获取用户名密码
			username=et_login_username.getText().toString();
			password=et_login_password.getText().toString();
			if(TextUtils.isEmpty(username)){
				ToastHelper.makeShort(this, R.string.empty_username);
			} else if(TextUtils.isEmpty(password)){
				ToastHelper.makeShort(this, R.string.empty_password);
			} else {//登陆
				doLogin();
			}
			break; 
		case R.id.rl_login_sign://新浪微博的第三方登陆
			sinaLogin();
			break;
		case R.id.rl_login_qq://qq的第三方登陆
			qqLogin();
			break;
		case R.id.rl_register://跳到注册页面
			Intent intent1=new Intent(this,Activity_Register.class);
			startActivity(intent1);
			// The login screen closes once registration opens, unlike the forgot-password path,
			// which keeps it on the back stack.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	//监听手机的返回键，返回到上一页
	public void onBackPressed() {
		// Both blocks can run. With is_personal and update_boolean set, settings then password
		// update are started in that order, so the latter ends on top. super.onBackPressed then
		// closes this screen in every case.
		if(is_personal||is_update){
			Intent pre=new Intent(this,Activity_Setting.class);
			startActivity(pre);
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
		//个人中心中进行修改密码时，密码修改后，直接转到该页面
		if(update_boolean){
			Intent update=new Intent(this,Activity_UpdatePassword.class);
			//是否是修改密码
			update.putExtra("is_update_pwd", update_boolean);
			startActivity(update);
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
		super.onBackPressed();
	}
	/** 
	* @Title: doLogin 
	* @Description: 登陆
	*/
	private void doLogin() {
		// Without a network nothing is sent and no message is shown.
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			// Credentials go as form fields under the keys userName and password.
			keyValues.put("userName", username);
			keyValues.put("password", password);
			// 发送登录请求
			ShiAnCeHttpClient.post(keyValues,
					new MyAsyncHttpResponseHandler(mContext) {
						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Decoded with the platform default charset.
							String msg = new String(responseBody);
							if (!TextUtils.isEmpty(msg)) {
							L.e("msg", "====login=>" + msg);
						
							UserProfileVO vo=new UserProfileVO();
							//通过gson解析框架，Json页面请求到的json字符串封装到类中
							Gson gson = GsonFactory.getGson();
							UserLoginInfo userLoginInfo=null;
							// A malformed body is only printed and leaves userLoginInfo null,
							// which falls through to the login_error toast instead of throwing.
							try {
								userLoginInfo=gson.fromJson(msg, UserLoginInfo.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// Success needs a parsed object, a true status and a non-null profile
							// list; anything else shows login_error.
							if(userLoginInfo!=null&&userLoginInfo.getStatus()&&userLoginInfo.getUserProfile()!=null){
								L.e("TAG", "userLoginInfo-->"+userLoginInfo);
								//把登陆信息保存到系统配置信息中，用于页面间的交互，以及用户状态的判断
								//设置已登陆
								ShianceApplication.editor.putBoolean(
										"isLogin", true).commit();
								//用户名
								ShianceApplication.editor.putString(
										"username", username).commit();
								//密码
								ShianceApplication.editor.putString(
										"password", password).commit();
								
								// The profile arrives as name/value pairs. Each known name fills
								// one field of vo, unknown names are ignored, and a repeated name
								// overwrites the earlier value. Only email and photo also get
								// their own preference keys.
								List<PkInfo> pkInfos = userLoginInfo.getUserProfile();
								//存储信息用户信息
								for(int i=0;i<pkInfos.size();i++){
									if("email".equals(pkInfos.get(i).getName()))
									{
										ShianceApplication.editor.putString("email", pkInfos.get(i).getValue()).commit();
										// userId comes from the pk of the email entry, so it is
										// stored only when the list has an email entry.
										ShianceApplication.editor.putString("userId", pkInfos.get(i).getPk().getUserId()+"").commit();
										vo.setEmail(pkInfos.get(i).getValue());
									}else if("photo".equals(pkInfos.get(i).getName())){
										ShianceApplication.editor.putString("photo", pkInfos.get(i).getValue()).commit();
										vo.setPhotoName(pkInfos.get(i).getValue());
									}else if("name".equals(pkInfos.get(i).getName())){
										vo.setName(pkInfos.get(i).getValue());
									}else if("gender".equals(pkInfos.get(i).getName())){
										vo.setGender(pkInfos.get(i).getValue());
									}else if("birthday".equals(pkInfos.get(i).getName())){
										vo.setBirthday(pkInfos.get(i).getValue());
									}else if("height".equals(pkInfos.get(i).getName())){
										vo.setHeight(pkInfos.get(i).getValue());
									}else if("weight".equals(pkInfos.get(i).getName())){
										vo.setWeight(pkInfos.get(i).getValue());
									}else if("blood".equals(pkInfos.get(i).getName())){
										vo.setBlood(pkInfos.get(i).getValue());
									}else if("phone".equals(pkInfos.get(i).getName())){
										vo.setPhone(pkInfos.get(i).getValue());
									}else if("location_country".equals(pkInfos.get(i).getName())){
										vo.setLocation_country(pkInfos.get(i).getValue());
									}else if("location_state".equals(pkInfos.get(i).getName())){
										vo.setLocation_state(pkInfos.get(i).getValue());
									}else if("location_city".equals(pkInfos.get(i).getName())){
										vo.setLocation_city(pkInfos.get(i).getValue());
									}else if("location_county".equals(pkInfos.get(i).getName())){
										vo.setLocation_county(pkInfos.get(i).getValue());
										}
									
								}
								// The in-memory current user and the userjson preference hold the
								// same vo. Readers can take it from the application or parse the
								// stored JSON.
								ShianceApplication.getInstance().setCurrentUser(vo);
								LocalJsonParser parser=new LocalJsonParser();
								String content = parser.bean2Json(vo);
								ShianceApplication.editor.putString("userjson", content).commit();
								
								// Marks the change on the shared instance before closing this
								// screen.
								switchCompany.setChanged();
								finish();
							}else {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.login_error));
							}
							
							}else{
								// Reached when the server returns an empty body.
								ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
							}
							
						}
						@Override
						public void onMyFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Any transport or HTTP failure ends in the same server_exception
							// toast.
							ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
						}
					});
		}

	}


	/** 
	* @Title: initThirdLogin 
	* @Description: 加载第三方登陆
	*/
	private void initThirdLogin() {

        // 添加QQ支持
		// 设置QQ登录的appid和appkey
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(Activity_Login.this, 
        		"YOUR_QQ_APP_ID",
        		"YOUR_QQ_APP_KEY");
        // Registers the handler with the social SDK so QQ authorization through mController can
        // use it.
        qqSsoHandler.addToSocialSDK();
	}
	/**
	* @Title: qqLogin 
	* @Description: qq登录
	*/
	private void qqLogin() {
		// Progress is shown as a toast at each step. Only onComplete with a non-empty uid goes on
		// to the server check, with openType "qq".
		mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_start));
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_error));
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_finish));
				// 获取uid
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					// uid不为空，进行第三方登录
					getthirdlogin(uid,"qq");
					
				} else {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_failure));
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_cancel));
			}
		});
	}
	/** 
	* @Title: getQQUserInfo 
	* @Description: 获取qq的用户信息
	*/
	private void getQQUserInfo() {
		// Fetches the QQ profile map, then only logs and toasts it as key=value lines; status 200
		// with a non-null map counts as success.
		mController.getPlatformInfo(mContext, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_get_platform_data));
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(status == 200 && info != null){
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					Log.e("信息", info.toString());
					Toast.makeText(mContext, info.toString(), Toast.LENGTH_SHORT).show();
					for(String key : keys){
						sb.append(key+"="+info.get(key).toString()+"\r\n");
					}
					Log.d("TestData",sb.toString());
					
				
				}else{
					Log.d("TestData","发生错误："+status);
				}
			}
		});
	}
	/** 
	* @Title: sinaLogin 
	* @Description: 新浪微博登录
	*/
	private void sinaLogin() {
			// Unlike the QQ flow, start, error and cancel are silent here, and the bundle itself
			// is null-checked before its uid is read. The server check uses openType "sina".
			mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					
				}
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					
				}
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					if(value!=null&&!TextUtils.isEmpty(value.getString("uid"))){
						getthirdlogin(value.getString("uid"),"sina");
						ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_finish));
					} else {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_authorize_failure));
					}
				}
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					
				}
			});
		}

		/** 
		* @Title: getSinaUserInfo 
		* @Description: 获取新浪微博的用户信息
		*/
		private void getSinaUserInfo() {
			// On status 200 builds a key=value dump of the profile, logs it, and passes the map's
			// uid to getthirdlogin with openType "sign".
			mController.getPlatformInfo(this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
				    @Override
				    public void onStart() {
				    	ToastHelper.makeShort(mContext, getResources().getString(R.string.qq_get_platform_data));
				    }
				    @Override
				    public void onComplete(int status, Map<String, Object> info) {
				    	if(status == 200 && info != null){
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for(String key : keys){
								sb.append(key+"="+info.get(key).toString()+"\r\n");
							}
							L.e("msg","=====weibo=====>"+ sb.toString());
							getthirdlogin(info.get("uid").toString(), "sign");
							Toast.makeText(mContext, sb.toString(), Toast.LENGTH_SHORT).show();
							Log.d("TestData",sb.toString());
							
						}else{
							Log.d("TestData","发生错误："+status);
						}
				    }
				});
		}
		/**
		 * @Title: getthirdlogin
		 * @Description: 第三方登录，已绑定则直接登陆，未绑定则跳转到绑定页面
		 */
		private void getthirdlogin(final String openid,final String openType) {

			// Requests openLogin/<openid>, so openid "abc" gives the path openLogin/abc. openType
			// is not part of the request and is only stored or forwarded below. The reply's code
			// string picks the outcome: 200 logs in, 201 shows a failure toast, 202 opens binding,
			// and any other code does nothing.
			if (NetUtil.isNetwork(mContext)) {
				// 发送第三方登录请求
				ShiAnCeHttpClient.get_third("openLogin" + "/"
						+ openid, new MyAsyncHttpResponseHandler(mContext) {
					@Override
					public void onMySuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						{
							String jsonString = new String(responseBody);
							if(!TextUtils.isEmpty(jsonString)){
								L.e("msg","======thirdlogin======>"+jsonString);
							BufferedWriter bw=null;
							//把返回的json内容写到文件中
							String basePath2 = Activity_Login.this
									.getFilesDir()
									.getAbsolutePath();
							try {
								 // Each response overwrites thirdlogin.txt in the app's private
								 // files directory. A write failure is only printed and does not
								 // stop the parse below.
								 bw = new BufferedWriter(new FileWriter(
										new File(basePath2, "thirdlogin.txt")));
								bw.write(jsonString);
							} catch (IOException e1) {
								e1.printStackTrace();
							}finally{
								if(bw!=null){
									try {
										bw.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						
							
							try {
								// A body that is not a JSON object is caught below and only
								// printed, so the screen stays as it is with no toast.
								JSONObject json=new JSONObject(jsonString);
								
								// optString yields an empty string when code is missing, which
								// matches none of the branches.
								String code = json.optString("code");
								if(code.equals("200"))
								{//如果绑定成功，直接登陆

									ToastHelper.makeShort(mContext, getResources().getString(R.string.login_sucess));
									UserProfileVO vo=new UserProfileVO();
									// 保存第三方登录信息
									ShianceApplication.editor.putBoolean(
											"isthirdlogin", true).commit();
									ShianceApplication.editor.putString(
											"openid", openid)
											.commit();
									ShianceApplication.editor.putString(
											"openType", openType)
											.commit();
									LocalJsonParser parser=new LocalJsonParser();
									// The same body is parsed again into a wrapper. isLogin and
									// the profile are written only if the wrapper code is 200 and
									// its status is true, but setChanged and finish below run for
									// any outer 200.
									ObjectWrap<UserLoginThird> object = parser.json2Bean(jsonString,
											UserLoginThird.class);
									if(object.getCode()==200){
										
										L.e("msg","==========>"+object.getRes());
										if(object.getRes().isStatus()){
											ShianceApplication.editor.putBoolean(
													"isLogin", true).commit();
										
													
															
												// Mapping follows doLogin, except that name also
												// overwrites the username preference and photo comes
												// from the user object, not the profile list.
												List<PkInfo> pkInfos = object.getRes().getUser().getUserProfiles();
												//存储信息用户信息
												for(int i=0;i<pkInfos.size();i++){
													
													if("email".equals(pkInfos.get(i).getName())){
														ShianceApplication.editor.putString("email", pkInfos.get(i).getValue()).commit();
														ShianceApplication.editor.putString("userId", pkInfos.get(i).getPk().getUserId()+"").commit();
														vo.setEmail(pkInfos.get(i).getValue());
													}else if("name".equals(pkInfos.get(i).getName())){
														vo.setName(pkInfos.get(i).getValue());
														ShianceApplication.editor.putString("username", pkInfos.get(i).getValue()).commit();
													}else if("gender".equals(pkInfos.get(i).getName())){
														vo.setGender(pkInfos.get(i).getValue());
													}else if("birthday".equals(pkInfos.get(i).getName())){
														vo.setBirthday(pkInfos.get(i).getValue());
													}else if("height".equals(pkInfos.get(i).getName())){
														vo.setHeight(pkInfos.get(i).getValue());
													}else if("weight".equals(pkInfos.get(i).getName())){
														vo.setWeight(pkInfos.get(i).getValue());
													}else if("blood".equals(pkInfos.get(i).getName())){
														vo.setBlood(pkInfos.get(i).getValue());
													}else if("phone".equals(pkInfos.get(i).getName())){
														vo.setPhone(pkInfos.get(i).getValue());
													}else if("location_country".equals(pkInfos.get(i).getName())){
														vo.setLocation_country(pkInfos.get(i).getValue());
													}else if("location_state".equals(pkInfos.get(i).getName())){
														vo.setLocation_state(pkInfos.get(i).getValue());
													}else if("location_city".equals(pkInfos.get(i).getName())){
														vo.setLocation_city(pkInfos.get(i).getValue());
													}else if("location_county".equals(pkInfos.get(i).getName())){
														vo.setLocation_county(pkInfos.get(i).getValue());
														}
												
												}
												ShianceApplication.editor.putString("photo", object.getRes().getUser().getUserPhoto()).commit();
												vo.setPhotoName(object.getRes().getUser().getUserPhoto());
												// As in doLogin, the application's current user and
												// the userjson preference are set from the same vo.
												ShianceApplication.getInstance().setCurrentUser(vo);
												LocalJsonParser parser1=new LocalJsonParser();
												String content = parser1.bean2Json(vo);
												ShianceApplication.editor.putString("userjson", content).commit();
											}
									}
								
									
									switchCompany.setChanged();
									finish();
								}else  if(code.equals("201")){
									ToastHelper.makeShort(mContext, getResources().getString(R.string.umeng_socialize_tip_loginfailed));
								}else  if(code.equals("202")){
									ToastHelper.makeShort(mContext, getResources().getString(R.string.login_binding));
										//绑定账户
									Intent third=new Intent(Activity_Login.this,Activity_Preview.class);
									//如果是第三方绑定登陆，进行标记,并且传递标记，以及openId和openType
									third.putExtra("open_boolen", true);
									third.putExtra("openId", openid);
									third.putExtra("openType", openType);
									startActivity(third);
									finish();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}	
							
						}else{
							{
								ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
							}

						}
						}
					}

					@Override
					public void onMyFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any request failure shows the same server_exception toast as password
						// login.
						ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
					}

				});

			}
		}
}
