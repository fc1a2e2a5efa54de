/*
 * Drives the user-centre screen: it shows the avatar and user name from shared preferences and
 * routes each tapped entry to its activity, sending logged-out users to the login screen for the
 * account-only entries. The avatar can be changed by taking a photo or picking one from the
 * gallery; either image goes to CropImageActivity, and the cropped file is JPEG-encoded,
 * Base64-encoded and posted as JSON to "userPhoto/" plus the user id. Login state, the user id,
 * the display options and the two header views live in static fields. The static handler and
 * update() read those fields, so they must run after findViewById and processLogic have filled
 * them.
 */
package com.js.shiance.app.mycenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.about.Activity_About;
import com.js.shiance.app.mycenter.apply.Activity_MyApply;
import com.js.shiance.app.mycenter.collect.Activity_MyCollect;
import com.js.shiance.app.mycenter.history.Activity_History;
import com.js.shiance.app.mycenter.integral.Activity_Integral;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.mycenter.login.bean.PhotoVO;
import com.js.shiance.app.mycenter.login.service.LoginService;
import com.js.shiance.app.mycenter.setting.Activity_Setting;
import com.js.shiance.app.view.UserinfoPopupWindow;
import com.js.shiance.app.view.photoview.CircularImageView;
import com.js.shiance.app.view.photoview.CropImageActivity;
import com.js.shiance.base.BaseFragment;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的中心(用户中心)
 */
public class Fragment_MyCenter extends BaseFragment implements Observer {
    /**
     * A single loader shared by every path that shows the avatar; the cache clears on it affect
     * all of them.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载

    private RelativeLayout rl_historical_record_mycenter;// 历史记录
    private RelativeLayout rl_set_up_mycenter;// 设置
    private RelativeLayout rl_comment_mycenter;
    private RelativeLayout rl_about_us_mycenter;// 关于我们
    /**
     * Static so the static handler and update() can reach the header views without an instance.
     * The field holds whichever view findViewById set last.
     */
    private static CircularImageView iv_fragment_mycenter_icon;// 用户头像
    private static TextView tv_fragment_mycenter_username;// 用户名
    private LinearLayout ll_collect_fragment_mycenter;// 我的收藏
    private LinearLayout ll_apply_fragment_mycenter;// 我的申请
    private LinearLayout ll_integral_fragment_mycenter;// 积分

    /**
     * Built in processLogic. The placeholder it defines is what shows when an empty URI is
     * displayed, which is how the logged-out or no-photo state is drawn.
     */
    private static DisplayImageOptions options;
    /**
     * Text for the logged-out name label, cached in processLogic so the static handler can use it
     * without a Resources object.
     */
    private static String tv_mycenter_login;
    /**
     * A cached copy of the "isLogin" preference. It decides whether the avatar opens the photo
     * popup and whether the collect, apply and integral entries open or redirect to login.
     */
    private static boolean isLogin;

    private static String user_id;
    private static String photo;// 头像
    private UserinfoPopupWindow popupWindow;
    /**
     * Name of the file the camera writes to. It must survive until the camera returns, so it is
     * static and is also saved in onSaveInstanceState.
     */
    private static String localTempImageFileName = null;
    /** 保存在文件中的图片的路径 */
    public static final File FILE_PIC_SCREENSHOT = new File(
            Environment.getExternalStorageDirectory() + File.separator
                    + "shiance" + File.separator,
            "images/screenshots");
    /***********************图片*******************************/
    private String upLoadFilePath;
    /**
     * The only message code the handler reacts to; any other what value is ignored.
     */
    public static final int SUCCESS = 1;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult. They must stay
     * distinct from one another.
     */
    public static final int FLAG_CHOOSE_IMG = 5;
    public static final int FLAG_CHOOSE_CAMERA = 6;
    public static final int FLAG_MODIFY_FINISH = 7;
    /**
     * Picks which auto-login call processLogic makes; it is only read there.
     */
    private static boolean isthirdlogin;

    /**
     * 根据登录状态刷新头像和用户名
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    L.e("msg", "========handler=======>");
                    // Re-reads the state from preferences instead of trusting the cached fields,
                    // so a login or logout made elsewhere shows up once a SUCCESS message is
                    // posted.
                    isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
                    if (isLogin) {
                        user_id = ShianceApplication.preference.getString("userId", "");
                        photo = ShianceApplication.preference.getString("photo", "");
                        // An empty photo still goes through displayImage with "" so the loader
                        // replaces any previous avatar with the empty-URI placeholder.
                        if (!TextUtils.isEmpty(photo)) {
                            imageLoader.displayImage(photo, iv_fragment_mycenter_icon, options, null);
                        } else {
                            imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                        }
                        tv_fragment_mycenter_username.setText(ShianceApplication.preference.getString("username", ""));
                    } else {
                        tv_fragment_mycenter_username.setText(tv_mycenter_login);
                        imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mycenter, container, false);
    }

    @Override
    protected void findViewById(View view) {
        // The header views are assigned to static fields, so a later inflation of this fragment
        // replaces the views the handler and update() write to.
        tv_fragment_mycenter_username = (TextView) view.findViewById(R.id.tv_fragment_mycenter_username);
        iv_fragment_mycenter_icon = (CircularImageView) view.findViewById(R.id.iv_fragment_mycenter_icon);
        ll_collect_fragment_mycenter = (LinearLayout) view.findViewById(R.id.ll_collect_fragment_mycenter);
        ll_apply_fragment_mycenter = (LinearLayout) view.findViewById(R.id.ll_apply_fragment_mycenter);
        ll_integral_fragment_mycenter = (LinearLayout) view.findViewById(R.id.ll_integral_fragment_mycenter);
        rl_historical_record_mycenter = (RelativeLayout) view.findViewById(R.id.rl_historical_record_mycenter);
        rl_set_up_mycenter = (RelativeLayout) view.findViewById(R.id.rl_set_up_mycenter);
        rl_comment_mycenter = (RelativeLayout) view.findViewById(R.id.rl_comment_mycenter);
        rl_about_us_mycenter = (RelativeLayout) view.findViewById(R.id.rl_about_us_mycenter);
    }

    @Override
    public void onClick(View v) {
        // Popup buttons also arrive here because showPopwindow passes this fragment to the popup
        // as its listener.
        switch (v.getId()) {
            case R.id.iv_fragment_mycenter_icon:// 头像显示
            	L.e("TAG", "isLogin-->"+isLogin);
                if (isLogin) {
                	showPopwindow();
                }else{
                	Intent intent = new Intent(getActivity(),Activity_Login.class);
                	startActivity(intent);
                }
                break;
            case R.id.tv_fragment_mycenter_username:// 登录
            	// Once logged in, the name label does nothing; it only acts as a login link.
            	if (!isLogin) {
            		Intent intent = new Intent(getActivity(),Activity_Login.class);
            		startActivity(intent);
            	}
                break;
            case R.id.ll_collect_fragment_mycenter:// 收藏
                if (isLogin) {
                	Intent intent = new Intent(getActivity(),Activity_MyCollect.class);
                	startActivity(intent);
                }else{
                	Intent intent = new Intent(getActivity(),Activity_Login.class);
                	startActivity(intent);
                }
                break;
            case R.id.ll_apply_fragment_mycenter:// 申请
                if (isLogin) {
                	Intent intent = new Intent(getActivity(),Activity_MyApply.class);
                	startActivity(intent);
                }else{
                	Intent intent = new Intent(getActivity(),Activity_Login.class);
                	startActivity(intent);
                }
                break;
            case R.id.ll_integral_fragment_mycenter://积分
            	if (isLogin) {
					Intent intent = new Intent(getActivity(),Activity_Integral.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),Activity_Login.class);
					startActivity(intent);
				}
            	break;
            case R.id.rl_historical_record_mycenter:// 历史记录
                // History, settings, rating and about open without a login check.
                Intent intent = new Intent(getActivity(), Activity_History.class);
                startActivity(intent);
                break;
            case R.id.rl_set_up_mycenter:// 设置
                Intent intent1 = new Intent(getActivity(), Activity_Setting.class);
                startActivity(intent1);
                break;
            case R.id.rl_comment_mycenter:// 给我们评分
                // Opens this app's page in an app-store client through the market: scheme, using
                // the package name of the hosting activity.
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(intent2);
                break;
            case R.id.rl_about_us_mycenter:// 关于我们
            	Intent intent3 = new Intent(getActivity(),Activity_About.class);
                startActivity(intent3);
                break;
            // These three ids belong to the popup views, so popupWindow is set by showPopwindow
            // before any of them can be clicked.
            case R.id.iv_userinfo_cancle:
                popupWindow.dismiss();
                break;
            case R.id.iv_userinfo_takepic:
                gettakephoto();
                break;
            case R.id.iv_userinfo_choosepic:
                getchoosephoto();
                break;
            default:
                break;
        }
    }


    @Override
    protected void setListener() {
        // Only the fragment's own views are registered here; the popup buttons get their listener
        // through the popup's constructor.
        iv_fragment_mycenter_icon.setOnClickListener(this);
        ll_collect_fragment_mycenter.setOnClickListener(this);
        ll_apply_fragment_mycenter.setOnClickListener(this);
        ll_integral_fragment_mycenter.setOnClickListener(this);
        rl_historical_record_mycenter.setOnClickListener(this);
        rl_set_up_mycenter.setOnClickListener(this);
        rl_comment_mycenter.setOnClickListener(this);
        rl_about_us_mycenter.setOnClickListener(this);
        tv_fragment_mycenter_username.setOnClickListener(this);
    }

    @SuppressWarnings("static-access")
	@Override
    protected void processLogic() {
        // The same default avatar is used while loading, for an empty URI and on failure, with
        // memory and disk caching on.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_avator)
                .showImageForEmptyUri(R.drawable.default_avator)
                .showImageOnFail(R.drawable.default_avator).cacheInMemory(true)
                .cacheOnDisc(true).build();
        tv_mycenter_login = getResources().getString(R.string.mycenter_login);
		// Both flags are read before branching: a normal login and a third-party login each use
		// their own auto-login call, and anything else shows the logged-out header.
		isLogin = ShianceApplication.preference.getBoolean("isLogin",false);
		isthirdlogin = ShianceApplication.preference.getBoolean("isthirdlogin",false);
        if (isLogin && !isthirdlogin) {
            LoginService loginService = new LoginService(getActivity());
            loginService.autoUserLogin(new LoginService.LoginSuccess() {

                @Override
                public void onLoginSuccess() {
                    user_id = ShianceApplication.preference.getString("userId", "");
                    photo = ShianceApplication.preference.getString("photo", "");
                    if (!TextUtils.isEmpty(photo)) {
                    	// Both caches are cleared first so a new avatar stored at an unchanged URL
                    	// is fetched again rather than served from cache.
                    	imageLoader.clearDiscCache();
                    	imageLoader.clearMemoryCache();
                        imageLoader.displayImage(photo, iv_fragment_mycenter_icon, options, null);
                    } else {
                        imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                    }
                    L.e("msg", "=====userid==>" + user_id);
                    tv_fragment_mycenter_username.setText(ShianceApplication.preference.getString("username", ""));
                }

                @Override
                public void onLoginFail() {
                	// A failed auto-login resets the cached flag and calls exit_share on the
                	// application, then draws the logged-out header so the screen matches the
                	// reset state.
                	isLogin = false;
                	ShianceApplication.getInstance().exit_share();
                    imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                    tv_fragment_mycenter_username.setText(getResources().getString(R.string.mycenter_login));
                }
            });
        } else if(isLogin && isthirdlogin){
        	LoginService loginService = new LoginService(getActivity());
        	// Same success and failure handling as the normal branch. On failure it also clears
        	// isthirdlogin so the next processLogic does not retry the third-party call.
        	loginService.autoUserThirdLogin(new LoginService.LoginSuccess() {
				
				@Override
				public void onLoginSuccess() {
                    user_id = ShianceApplication.preference.getString("userId", "");
                    photo = ShianceApplication.preference.getString("photo", "");
                    if (!TextUtils.isEmpty(photo)) {
                    	imageLoader.clearDiscCache();
                    	imageLoader.clearMemoryCache();
                        imageLoader.displayImage(photo, iv_fragment_mycenter_icon, options, null);
                    } else {
                        imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                    }
                    L.e("msg", "=====userid==>" + user_id);
                    tv_fragment_mycenter_username.setText(ShianceApplication.preference.getString("username", ""));
				}
				
				@Override
				public void onLoginFail() {
					isLogin = false;
					isthirdlogin = false;
                	ShianceApplication.getInstance().exit_share();
                    imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
                    tv_fragment_mycenter_username.setText(getResources().getString(R.string.mycenter_login));
				}
				
				
			});
        }else{
            // Not logged in: show the login prompt and the placeholder avatar without any network
            // call.
            tv_fragment_mycenter_username.setText(getResources().getString(R.string.mycenter_login));
            imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
        }
    }
    
    public void showPopwindow(){
    	// A new popup is created on each avatar tap and kept in popupWindow so onClick and the
    	// photo methods can dismiss it. It is anchored at the bottom centre of the activity's
    	// ll_mycenter view.
    	popupWindow = new UserinfoPopupWindow(getActivity(), this, 1);
		popupWindow.showAtLocation((View) getActivity()
				.findViewById(R.id.ll_mycenter), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    /*******************************图片*******************************************/
    /**
     * 拍照
     */
    private void gettakephoto() {
    	// Runs only when external storage is mounted; otherwise the tap does nothing and the popup
    	// stays open.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try {
				// The name is the current time in milliseconds plus ".png", e.g. 1234567 gives
				// "1234567.png", so each capture gets its own file.
				localTempImageFileName = ""+String.valueOf(new Date().getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if(!filePath.exists()){
					filePath.mkdirs();
				}
				Intent intentTak = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intentTak.putExtra("orientation",0);
				// EXTRA_OUTPUT tells the camera to write the full image to this file, which is why
				// the camera branch of onActivityResult reads the file and not the returned
				// intent.
				intentTak.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intentTak,FLAG_CHOOSE_CAMERA);
				// The popup is dismissed only after the launch succeeds. If no camera activity
				// exists, the exception is caught and the popup stays open.
				popupWindow.dismiss();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
	 * 从相册里取图片
	 */
	private void getchoosephoto(){
		// ACTION_PICK with an image MIME type lets the user choose any gallery image; the result
		// returns under FLAG_CHOOSE_IMG.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
		popupWindow.dismiss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.e("TAG", "Fragment_MyCenter onActivityResult");
		// Every branch requires RESULT_OK, so a cancelled camera, gallery or crop screen leaves
		// the avatar unchanged.
		if (requestCode == FLAG_CHOOSE_IMG && ((resultCode == Activity.RESULT_OK))) {
			if(data != null){
				Uri uri = data.getData();
				// A URI with an authority is a content URI and is resolved to a file path through
				// its DATA column. A URI without one is treated as a file path and handed on as it
				// is.
				if(!TextUtils.isEmpty(uri.getAuthority())){
					//查询选择图片
					Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if(cursor == null){
						ToastHelper.makeShort(mContext, getResources().getString(R.string.get_photo_failure_));
						return;
					}
					// Only the first row is read, and the path is used only if it is non-null; a
					// null path shows the failure toast and stops.
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					if(path == null){
						ToastHelper.makeShort(mContext, getResources().getString(R.string.get_photo_failure_));
						return;
					}
					Intent intent = new Intent(getActivity(),CropImageActivity.class);
					intent.putExtra("path", path);
					L.e("=====111=msg-----=====>", path.toString());
					startActivityForResult(intent,FLAG_MODIFY_FINISH);
				}else{
					Intent intent = new Intent(getActivity(),CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					L.e("msg-----=222====>", uri.getPath().toString());
					startActivityForResult(intent,FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_CAMERA && resultCode == Activity.RESULT_OK) {
			// The camera file is rebuilt from localTempImageFileName, which onCreate restores if
			// the process was recreated while the camera was open.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent intent = new Intent(getActivity(), CropImageActivity.class);
				intent.putExtra("path", f.getAbsolutePath());
				L.e("msg?????????", f.getAbsolutePath().toString());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			// A crop result with no intent shows the failure toast. Otherwise the popup, if any,
			// is dismissed before acting on the result.
			if (data != null) {
				if(popupWindow != null){
					popupWindow.dismiss();
				}
				// A "cancel" extra from the crop screen reopens the gallery picker instead of
				// uploading, which loops back to FLAG_CHOOSE_IMG.
				if (data.getStringExtra("cancel") != null) {
					 Intent backIntent = new Intent();   
					 backIntent.setAction(Intent.ACTION_PICK);   
					 backIntent.setType("image/*");   
					 startActivityForResult(backIntent, FLAG_CHOOSE_IMG);
				} else {
					upLoadFilePath = data.getStringExtra("path");
				if (upLoadFilePath != null) {
						imageLoader.clearDiscCache();
						imageLoader.clearMemoryCache();
					imageLoader.displayImage("file://" + upLoadFilePath, iv_fragment_mycenter_icon, options, null);
					// 获取到上传图片的路径,需要上传到服务器上
						String imageType = upLoadFilePath.substring(upLoadFilePath
								.lastIndexOf(".") + 1);
						// imageType is the text after the last dot: "/a/b/pic.jpg" gives "jpg".
						// With no dot, lastIndexOf returns -1 and the whole path is used.
						L.e("msg", "==imageType====>" + imageType);
							// The file is decoded and re-encoded as JPEG whatever its extension,
							// so imageType describes the file name, not the bytes sent.
							String imgTobase = imgToBase64(
									upLoadFilePath,
									readBitmap(upLoadFilePath));
						L.e(
								"msg",
								"=====base64==>"
										+ imgToBase64(
												upLoadFilePath,
												readBitmap(upLoadFilePath)));
						// The upload is skipped if either value is empty, for example when the
						// file could not be decoded and imgToBase64 returned null.
						if (!TextUtils.isEmpty(imageType)
								&& !TextUtils.isEmpty(imgTobase)) {
							uploadicon(imageType, imgTobase);
						}
					}
				}
			} else {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.get_photo_failure_));
			}

		}
	}
	
	/**
	 * 上传图片
	 * 
	 * @param imageType
	 * @param imgTobase
	 */
	private void uploadicon(String imageType, String imgTobase) {
		// Without a network the method returns silently, with no toast. The avatar shown already
		// is the local file.
		if (NetUtil.isNetwork(mContext)) {
			PhotoVO photoVO = new PhotoVO();
			photoVO.setPhoto(imgTobase);
			photoVO.setImageType(imageType);
			LocalJsonParser jsonParser = new LocalJsonParser();
			// PhotoVO carries the Base64 image and its type and is turned into the JSON request
			// body.
			String jsonString = jsonParser.bean2Json(photoVO);
			L.e("TAG", "jsonString------------->" + jsonString);
			String contentType = "application/json";
			try {
				HttpEntity entity = new StringEntity(jsonString, "UTF-8");
				// user_id is the value last read from preferences by the handler, update() or the
				// auto-login callbacks, and it forms the last path segment of the URL.
				ShiAnCeHttpClient.post(getActivity(), "userPhoto/" + user_id,
						entity, contentType, new MyAsyncHttpResponseHandler(
								getActivity()) {

							@Override
							public void onMySuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								// The body is decoded with the platform default charset. An empty
								// body shows the jsonString_failure toast.
								String jsonString = new String(arg2);
								if (!TextUtils.isEmpty(jsonString)) {
									L.e("msg", "=====uploadicon===>"
											+ jsonString);
									try {
										JSONObject jsonObject = new JSONObject(
												jsonString);
										String code = jsonObject
												.optString("code");
										// Only codes "200" and "500" lead to a toast. Any other
										// code, or a body that fails to parse, shows nothing to
										// the user.
										if (code.equals("200")) {
											// 200 Result TRUE
											ToastHelper.makeShort(mContext, getResources().getString(R.string.photo_success));
											if (jsonObject.has("res")) {
												String res = jsonObject
														.optString("res");
												if (!TextUtils.isEmpty(res)) {
						                            // The server's "res" value replaces the stored
						                            // photo, so the next refresh loads the avatar from
						                            // it instead of the local file.
						                            ShianceApplication.editor.putString("photo", res).commit();
												}
										}
										} else if (code.equals("500")) {
											// 普通错误.提示网络异常 Result
											// Internet abnormal
											ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
										}
										} catch (JSONException e) {
											e.printStackTrace();
										}
								} else {
									// json数据null,需要获取数据.Result Json Data is
									// null,You need to get the data
									ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
								}
							}

							// A transport or server failure only shows a toast; the locally
							// displayed avatar is not reverted.
							@Override
							public void onMyFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								// Result/Request Exception
								ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
							}
						});
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compresses the bitmap as JPEG at quality 100 and returns the Base64 bytes. If anything
	 * throws, buffer stays null and null is returned.
	 */
	public byte[] Bitmap2Base64(Bitmap bitmap) {
		byte[] buffer = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			buffer = Base64.encode(out.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 */
	public static String imgToBase64(String imgPath, Bitmap bitmap) {
		// When imgPath is non-empty, the bitmap argument is replaced by a fresh decode of that
		// file, so the argument only counts when the path is null or empty.
		if (imgPath != null && imgPath.length() > 0) {
			bitmap = readBitmap(imgPath);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			byte[] imgBytes = out.toByteArray();
			// Base64.DEFAULT inserts line breaks into the output, and these end up inside the JSON
			// string.
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			// A failure such as a null bitmap, when decoding failed, yields null, which the
			// caller's emptiness check turns into no upload.
			return null;
		} finally {
			// The finally block flushes and closes again. For a ByteArrayOutputStream these calls
			// do nothing, and out is always set before the try body can throw.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; any exception is swallowed and
	 * also gives null.
	 */
	private static Bitmap readBitmap(String imgPath) {
		Bitmap bit = null;
		try {
			bit = BitmapFactory.decodeFile(imgPath);
		} catch (Exception e) {

		}
		return bit;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static name is still set if the process survived, so the bundle is only read after
        // the process was recreated and the static was reset.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera result can still find its file after the activity is destroyed while
        // the camera app is in front.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

	@Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable observable, Object data) {
    	L.e("msg", "=======update====>" + data);
    	// Observer callback: it refreshes only while the "ismycenter" preference is true. The data
    	// argument is only logged and otherwise unused.
    	boolean ismycenter = ShianceApplication.preference.getBoolean("ismycenter", false);
    	if (ismycenter) {
    		isLogin = ShianceApplication.preference.getBoolean("isLogin", false);
    		// The same refresh as the handler, except that a non-empty photo also clears both
    		// caches before display.
    		if (isLogin) {
    			user_id = ShianceApplication.preference.getString("userId", "");
    			photo = ShianceApplication.preference.getString("photo", "");
    			L.e("TAG", "URL-->"+photo);
    			if (!TextUtils.isEmpty(photo)) {
    				imageLoader.clearDiscCache();
                	imageLoader.clearMemoryCache();
    				imageLoader.displayImage(photo, iv_fragment_mycenter_icon, options, null);
    			}else{
    				imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
    			}
    			tv_fragment_mycenter_username.setText(ShianceApplication.preference.getString("username", ""));
    		}else{
    			tv_fragment_mycenter_username.setText(tv_mycenter_login);
    			imageLoader.displayImage("", iv_fragment_mycenter_icon, options, null);
    		}
		}
    }

}
