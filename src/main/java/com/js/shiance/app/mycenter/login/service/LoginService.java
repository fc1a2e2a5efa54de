/*
 * Logs a user in, either by posting a saved or given username and password or by requesting a
 * third-party login with a saved open id, and records the result in the application's shared
 * preferences and current user. The two auto methods read saved credentials, store the callback
 * and fail at once if a value is empty; otherwise they start the request. Both request methods
 * check connectivity first and report the outcome asynchronously through the LoginSuccess callback
 * held in a field. That field is assigned only by the auto methods, so one of them must run before
 * login is called directly.
 */
package com.js.shiance.app.mycenter.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.garvirix.ssdsss.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.js.shiance.app.mycenter.bean.UserProfileVO;
import com.js.shiance.app.mycenter.login.bean.PkInfo;
import com.js.shiance.app.mycenter.login.bean.UserLoginInfo;
import com.js.shiance.app.mycenter.login.bean.UserLoginThird;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.GsonFactory;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {

	/**
	 * Used for the connectivity check, toasts and string resources.
	 */
	private Activity mContext;
	/**
	 * Shared by both request paths; replaced on each auto call, so the latest caller receives the
	 * result.
	 */
	private LoginSuccess loginSuccess;

	public LoginService(Activity context) {
		super();
		this.mContext = context;
	}

	/**
	 * Missing keys default to an empty string, so an absent username or password fails without any
	 * request.
	 */
	public void autoUserLogin(LoginSuccess loginSuccess) {
		String password = ShianceApplication.preference.getString("password", "");
		String username = ShianceApplication.preference.getString("username", "");
		this.loginSuccess = loginSuccess;
		if (!"".equals(username) && !"".equals(password)) {
			login(username, password);
		} else {
			loginSuccess.onLoginFail();
		}
	}
	
	/**
	 * openType is only checked and re-stored later; the request itself uses only openid.
	 */
	public void autoUserThirdLogin(LoginSuccess loginSuccess) {
		
		String openid = ShianceApplication.preference.getString("openid", "");
		String openType = ShianceApplication.preference.getString("openType", "");
		this.loginSuccess = loginSuccess;
		if (!"".equals(openType) && !"".equals(openid)) {
			getthirdlogin(openid , openType);
		} else {
			loginSuccess.onLoginFail();
		}
	}

	/**
	 * After a successful response, username and password are written back to preferences, which is
	 * what lets autoUserLogin replay them on a later start.
	 */
	public void login(final String username, final String password) {


		if(!NetUtil.isNetwork(mContext)){
			loginSuccess.onLoginFail();
			return;
		}

		HashMap<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("userName", username);
		keyValues.put("password", password);
		ShiAnCeHttpClient.post(keyValues, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// Decoded with the platform default charset.
				String content = new String(arg2);
				if (!TextUtils.isEmpty(content)) {
					UserProfileVO  vo = new UserProfileVO();
					Gson gson = GsonFactory.getGson();
					// user stays null when the body is not valid JSON, which sends control to the
					// error-toast branch below.
					UserLoginInfo user = null;
					try {
						user = gson.fromJson(content, UserLoginInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					//{"userProfile":[{"name":"email","value":"...","pk":{"id":601,"userId":361}},
					//{"name":"photo","value":"4fdf854e58866f92d7ff8afed81650c040eb8b0d8dc9ece4ef1cf83ff03c5ac9.JPG","pk":{"id":593,"userId":361}}],
					//"status":true}
					if(user != null && user.getStatus() && user.getUserProfile() != null){
						ShianceApplication.editor.putBoolean("isLogin", true).commit();
						ShianceApplication.editor.putString("username", username).commit();
						ShianceApplication.editor.putString("password", password).commit();
						List<PkInfo> pkInfos = user.getUserProfile();
						// Each entry is a name/value pair; names not matched below are ignored,
						// and a repeated name overwrites the earlier value. The userId is read
						// only from the pk of the email entry, so without an email entry no userId
						// is saved.
						for (int i = 0; i < pkInfos.size(); i++) {
							if ("email".equals(pkInfos.get(i).getName())) {
								ShianceApplication.editor.putString("email", pkInfos.get(i).getValue()).commit();
								ShianceApplication.editor.putString("userId", pkInfos.get(i).getPk().getUserId()+"").commit();
								vo.setEmail(pkInfos.get(i).getValue());
							}else if ("photo".equals(pkInfos.get(i).getName())) {
								ShianceApplication.editor.putString("photo", pkInfos.get(i).getValue()).commit();
								vo.setPhotoName(pkInfos.get(i).getValue());
							}else if ("name".equals(pkInfos.get(i).getName())) {
								vo.setName(pkInfos.get(i).getValue());
							}else if ("gender".equals(pkInfos.get(i).getName())) {
								vo.setGender(pkInfos.get(i).getValue());
							}else if ("birthday".equals(pkInfos.get(i).getName())) {
								vo.setBirthday(pkInfos.get(i).getValue());
							}else if ("height".equals(pkInfos.get(i).getName())) {
								vo.setHeight(pkInfos.get(i).getValue());
							}else if ("weight".equals(pkInfos.get(i).getName())) {
								vo.setWeight(pkInfos.get(i).getValue());
							}else if ("blood".equals(pkInfos.get(i).getName())) {
								vo.setBlood(pkInfos.get(i).getValue());
							}else if ("phone".equals(pkInfos.get(i).getName())) {
								vo.setPhone(pkInfos.get(i).getValue());
							}else if ("location_country".equals(pkInfos.get(i).getName())) {
								vo.setLocation_country(pkInfos.get(i).getValue());
							}else if ("location_state".equals(pkInfos.get(i).getName())) {
								vo.setLocation_state(pkInfos.get(i).getValue());
							}else if ("location_city".equals(pkInfos.get(i).getName())) {
								vo.setLocation_city(pkInfos.get(i).getValue());
							}else if ("location_county".equals(pkInfos.get(i).getName())) {
								vo.setLocation_county(pkInfos.get(i).getValue());
							}
						}
						// The profile is kept in memory and also serialized to the userjson
						// preference, so both must be updated together.
						ShianceApplication.getInstance().setCurrentUser(vo);
						LocalJsonParser jsonParser = new LocalJsonParser();
						String json = jsonParser.bean2Json(vo);
						ShianceApplication.editor.putString("userjson",json).commit();
						loginSuccess.onLoginSuccess();
					}else{
						// Reached when status is false or the profile list is missing.
						ToastHelper.makeShort(mContext, mContext.getResources().getString(R.string.login_error));
						loginSuccess.onLoginFail();
					}

					
				} else {
					// An empty body fails without a toast.
					loginSuccess.onLoginFail();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Network or HTTP errors fail without a toast, unlike the third-party path.
				loginSuccess.onLoginFail();
			}
		});

	}
	
	
	/**
	 * Fetches openLogin/ followed by the open id; a top-level code of 200 plus a wrapped result
	 * whose status is true is required for success.
	 */
	private void  getthirdlogin(final String openid , final String openType) {

		if(!NetUtil.isNetwork(mContext)){

			loginSuccess.onLoginFail();
			return;
		}

		ShiAnCeHttpClient.get_third("openLogin/"+openid , new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonString = new String(arg2);

				if (!TextUtils.isEmpty(jsonString)) {
					L.e("msg", "======thirdlogin======>" + jsonString);
					try {
						JSONObject object = new JSONObject(jsonString);
						// optString yields an empty string when code is absent, which takes the
						// non-200 branch.
						String code = object.optString("code");
						if(code.equals("200")){

							UserProfileVO  vo = new UserProfileVO();

							
							// These are saved as soon as the top-level code is 200, before the
							// wrapped status is checked, so a later failure below still leaves the
							// open id stored and isthirdlogin true.
							ShianceApplication.editor.putBoolean("isthirdlogin", true).commit();
							ShianceApplication.editor.putString("openid", openid).commit();
							ShianceApplication.editor.putString("openType", openType).commit();

							LocalJsonParser parser = new LocalJsonParser();
							// The same body is parsed a second time, now into a typed wrapper,
							// because the first parse only read the code.
							ObjectWrap<UserLoginThird> ow = parser.json2Bean(jsonString, UserLoginThird.class);
							if(ow.getCode() == 200){
								L.e("msg", "=========="+ow.getRes());
								if(ow.getRes().isStatus()){
									ShianceApplication.editor.putBoolean("isLogin", true).commit();
									List<PkInfo> pkInfos = ow.getRes().getUser().getUserProfiles();
									for (int i = 0; i < pkInfos.size(); i++) {
										if ("email".equals(pkInfos.get(i).getName())) {
											ShianceApplication.editor.putString("email", pkInfos.get(i).getValue()).commit();
											ShianceApplication.editor.putString("userId", pkInfos.get(i).getPk().getUserId()+"").commit();
											vo.setEmail(pkInfos.get(i).getValue());
										}else if ("name".equals(pkInfos.get(i).getName())) {
											vo.setName(pkInfos.get(i).getValue());
											// The display name is saved under the username key
											// that autoUserLogin reads, replacing any earlier
											// value there.
											ShianceApplication.editor.putString("username", pkInfos.get(i).getValue()).commit();
										}else if ("gender".equals(pkInfos.get(i).getName())) {
											vo.setGender(pkInfos.get(i).getValue());
										}else if ("birthday".equals(pkInfos.get(i).getName())) {
											vo.setBirthday(pkInfos.get(i).getValue());
										}else if ("height".equals(pkInfos.get(i).getName())) {
											vo.setHeight(pkInfos.get(i).getValue());
										}else if ("weight".equals(pkInfos.get(i).getName())) {
											vo.setWeight(pkInfos.get(i).getValue());
										}else if ("blood".equals(pkInfos.get(i).getName())) {
											vo.setBlood(pkInfos.get(i).getValue());
										}else if ("phone".equals(pkInfos.get(i).getName())) {
											vo.setPhone(pkInfos.get(i).getValue());
										}else if ("location_country".equals(pkInfos.get(i).getName())) {
											vo.setLocation_country(pkInfos.get(i).getValue());
										}else if ("location_state".equals(pkInfos.get(i).getName())) {
											vo.setLocation_state(pkInfos.get(i).getValue());
										}else if ("location_city".equals(pkInfos.get(i).getName())) {
											vo.setLocation_city(pkInfos.get(i).getValue());
										}else if ("location_county".equals(pkInfos.get(i).getName())) {
											vo.setLocation_county(pkInfos.get(i).getValue());
										}
									}
									// Unlike the password path, the photo comes from the user
									// object rather than from a profile entry.
									ShianceApplication.editor.putString("photo", ow.getRes().getUser().getUserPhoto()).commit();	
									vo.setPhotoName(ow.getRes().getUser().getUserPhoto());

									ShianceApplication.getInstance().setCurrentUser(vo);
									LocalJsonParser jsonParser = new LocalJsonParser();
									String json = jsonParser.bean2Json(vo);
									ShianceApplication.editor.putString("userjson",json).commit();
									loginSuccess.onLoginSuccess();
									// Returning here skips the shared failure call below.
									return;
								}
							}
							// Reached when the wrapper code is not 200 or the status is false.
							loginSuccess.onLoginFail();
						}else{
							
							ToastHelper.makeShort(mContext, mContext.getResources().getString(R.string.umeng_socialize_tip_loginfailed));
							loginSuccess.onLoginFail();
						}
					}	catch (JSONException e) {
						// A malformed body fails without a toast.
						e.printStackTrace();
						loginSuccess.onLoginFail();
					}
				}else{
					ToastHelper.makeShort(mContext, mContext.getResources().getString(R.string.jsonString_failure));
					loginSuccess.onLoginFail();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastHelper.makeShort(mContext, mContext.getResources().getString(R.string.server_exception));
				loginSuccess.onLoginFail();
			}
		});

	}

	/**
	 * Each response path above ends by calling exactly one of these methods, once.
	 */
	public interface LoginSuccess {

		public void onLoginSuccess();

		public void onLoginFail();

	}

}
