/*
 * Builds the account screen: it shows or hides rows from login flags kept in shared preferences
 * and sends each row tap to another screen or action. init reads those flags and binds every view.
 * It runs on create, on restart and after logout, so the layout follows any change made elsewhere.
 * The profile row fetches the user's profile over HTTP, maps its name/value entries onto a Person
 * and opens the edit screen with it. Avatar selection chains activity results: a camera capture or
 * gallery pick goes to a crop request, and the cropped bitmap is shown in the header image.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.Person;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.Clear;
import com.garvirix.utils.Exit4TwoBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述:我的主界面
 */
@SuppressLint("NewApi") 
public class MyActivity extends Activity implements View.OnClickListener ,Serializable{
	private ImageView loginTouXiang;//图像显示
	/**
	 * Time in milliseconds of the last tap that onClick accepted; it is the base for the 500 ms
	 * repeat-tap filter.
	 */
	long clickTime = 0;
	/**
	 * A new dialog is created for each profile request; the failure callback and a successful
	 * parse dismiss it.
	 */
	private ProgressDialog mProgressDialog;
	/** 授信详情 **/
	private RelativeLayout myCcredit;
	/** 密码修改 **/
	private RelativeLayout pwdRl;
	/** 浏览历史 **/
	private RelativeLayout historyRl;
	/** 清理缓存 **/
	private RelativeLayout clearRl;
	/** 版本信息 **/
	private RelativeLayout banbenRl;
	/** 关于我们 **/
	private RelativeLayout aboutRl;
	/** 注销当前账户 **/
	private RelativeLayout zhuxiaoRl;
	
	/** 去登录 **/
	private TextView loginBt;
	/** 用户名显示 **/
	private TextView username;
	/**食安新闻**/
	private RelativeLayout rl_shian_news;
	//修改个人信息
	private RelativeLayout rl_person_update;
	//清除缓存的大小显示
	private TextView tv_clear_size;
	/**
	 * Compared with resultCode in onActivityResult; 0 is the value Activity.RESULT_CANCELED uses,
	 * so a cancelled camera, gallery or crop screen is ignored.
	 */
	public static final int NONE = 0;

	/**
	 * Request code for the camera capture; its full-size image is written to temp.jpg rather than
	 * returned in the intent.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照

	/**
	 * Request code for the gallery pick; its result is passed on to cropping.
	 */
	public static final int PHOTOZOOM = 2; // 缩放

	/**
	 * Request code for the crop step, whose result carries the final bitmap.
	 */
	public static final int PHOTORESOULT = 3;// 结果

	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my);
		// The same setup also runs from onRestart and after logout, so it must tolerate running
		// again on views that are already bound.
		init();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate does not run again when the user comes back from login or password screens, so
		// init refreshes the rows and user name from the current preferences here.
		init();
	}
	@SuppressLint("CutPasteId") 
	private void init() {
		// When "ermao.log" is true the login button is hidden. The my_login check below can still
		// make it visible again: for example, ermao.log true with my_login 0 ends with the button
		// showing.
		if (WedoApplication.preference.getBoolean(
				"ermao.log", false)) {
			TextView textView = (TextView) findViewById(R.id.myLoginBt);
			textView.setBackgroundColor(Color.parseColor("#ffffff"));
			textView.setVisibility(View.GONE);
		}
		// 头像图像
		loginTouXiang = (ImageView) findViewById(R.id.topImage);
		// 我的信用
		myCcredit = (RelativeLayout) findViewById(R.id.MyCredit);
		// 密码修改
		pwdRl = (RelativeLayout) findViewById(R.id.PwdRl);
		// 浏览历史
		historyRl = (RelativeLayout) findViewById(R.id.historyRl);
		// 清理缓存
		clearRl = (RelativeLayout) findViewById(R.id.clearRl);
		// 版本信息
		banbenRl = (RelativeLayout) findViewById(R.id.banbenRl);
		// 关于我们
		aboutRl = (RelativeLayout) findViewById(R.id.aboutRl);
		// 注销账户
		zhuxiaoRl = (RelativeLayout) findViewById(R.id.tuichuRl);
		// 食安新闻
		rl_shian_news = (RelativeLayout) findViewById(R.id.rl_shian_news);
		//个人信息修改
		rl_person_update = (RelativeLayout) findViewById(R.id.rl_person_update); 
		//清理缓存大小
		tv_clear_size = (TextView) findViewById(R.id.tv_clear_size);
		// The cache size is recomputed on every init, so the label is current after returning from
		// other screens.
		Clear clear = new Clear();
		tv_clear_size.setText(clear.getClearSize(MyActivity.this));
		// 用户名
		username = (TextView) findViewById(R.id.username);
		// 去登陆
		loginBt = (TextView) findViewById(R.id.myLoginBt);
		// 状态改变
		if (WedoApplication.preference.getInt("my_login", 0) != 10) {
			loginBt.setVisibility(View.VISIBLE);
			loginBt.setBackgroundResource(R.drawable.before_071);
			zhuxiaoRl.setVisibility(View.GONE);
			myCcredit.setVisibility(View.GONE);
			pwdRl.setVisibility(View.GONE);
			username.setVisibility(View.VISIBLE);
			rl_person_update.setVisibility(View.GONE);
			
		} else {
			zhuxiaoRl.setVisibility(View.VISIBLE);
			myCcredit.setVisibility(View.GONE);
			pwdRl.setVisibility(View.VISIBLE);
			rl_person_update.setVisibility(View.VISIBLE);
		}
		// 设置监听器
		myCcredit.setOnClickListener(this);
		pwdRl.setOnClickListener(this);
		historyRl.setOnClickListener(this);
		clearRl.setOnClickListener(this);
		banbenRl.setOnClickListener(this);
		aboutRl.setOnClickListener(this);
		zhuxiaoRl.setOnClickListener(this);
		username.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		loginTouXiang.setOnClickListener(this);
		rl_shian_news.setOnClickListener(this);
		rl_person_update.setOnClickListener(this);
		// 获取用户名
		getUsername();
	}
	
	@Override
	public void onClick(View v) {
		// Repeat-tap filter: only accepted taps update clickTime. For example, with taps at 1000,
		// 1300 and 1600 ms, the tap at 1300 is dropped (300 < 500) and the tap at 1600 is accepted
		// (600 since 1000).
		if(System.currentTimeMillis() - clickTime < 500){
			return;
		}
		clickTime = System.currentTimeMillis();
		switch (v.getId()) {
		// 登陆
		case R.id.myLoginBt:
			startActivity(new Intent(MyActivity.this, LoginActivity.class));
			break;
		// 用户信用
		case R.id.MyCredit:
			Intent intent = new Intent();
			intent.setClass(MyActivity.this, CreditDetailActivity.class);//点击用户信用详情
			 // If no id was ever stored, "1" is sent as the user id.
			 String userIdtemp = WedoApplication.preference.getString("ermaologin_id", "1");
			 intent.putExtra("userId", userIdtemp);
			startActivity(intent);
			break;
		// 食安新闻
		case R.id.rl_shian_news:
			startActivity(new Intent(MyActivity.this, NewsDyncMainActivity.class));
			break;
		// 历史浏览
		case R.id.historyRl:
			startActivity(new Intent(MyActivity.this, HistoryActivity.class));
			break;
		// 清理缓存
		case R.id.clearRl:
			getClear();
			break;
		// 密码修改
		case R.id.PwdRl:
			startActivity(new Intent(MyActivity.this, XiuGaiActivity.class));
			
			break;
		case R.id.rl_person_update:
			// Uses the same stored id and "1" default as the credit screen; the edit screen opens
			// only after the profile request succeeds.
			String userId = WedoApplication.preference.getString("ermaologin_id", "1");//获取用户id
			getPersonInfo(userId);
			break;
		// 版本信息
		case R.id.banbenRl:
			startActivity(new Intent(MyActivity.this, VersionInfoActivity.class));
			break;
		// 关于我们
		case R.id.aboutRl:
			startActivity(new Intent(MyActivity.this, AboutActivity.class));
			break;
		case R.id.tuichuRl:
			   // 提示对话框
	        AlertDialog alertDialog = new AlertDialog.Builder(this)
	        .setTitle("注销当前账户")
	        .setMessage("确认注销吗？")
	        .setIcon(R.drawable.app_icon)

	        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	System.out.println("是否退出登录");
	            	// 提交
					WedoApplication.editor.commit();
					WedoApplication.editor.putString(
							"zhuxiao_status", "2").commit();
					
					WedoApplication.editor.putString(
							"username", "").commit();
					WedoApplication.editor.putString(
							"ermaologin_id", "-1");
					WedoApplication.editor.putInt(
							"my_login", 100).commit();
					WedoApplication.editor.putBoolean(
							"ermao.log", false).commit();
					// 重新初始化界面
					init();
					
	            }
	        })
	        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            }
	        })
	        .create();//创建对话框
	        alertDialog.show();//显示
			break;
		default:
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	private void getClear() {
		// Clearing runs only after confirmation. The size label is then read again from Clear so
		// it shows what is left.
		new AlertDialog.Builder(this).setTitle("确定清理缓存").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Clear clear = new Clear();
				clear.cleanApplicationData(MyActivity.this);
				tv_clear_size.setText(clear.getClearSize(MyActivity.this));
				Toast.makeText(MyActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * 获取用户名
	 */
	private void getUsername() {
		// Shows an empty name when none is stored, which is the state logout leaves.
		String username2 = WedoApplication.preference.getString("username", "");
		username.setText(username2);
	}

	/**
	 * 获取头像图片
	 */
	private void getTouxiang() {
		new AlertDialog.Builder(this).setTitle("上传头像").setPositiveButton("相册",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens an image picker on external media. Its result uses PHOTOZOOM, so
						// onActivityResult sends the chosen image on to cropping.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
								null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, PHOTOZOOM);
					}
				}).setNegativeButton("相机",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to temp.jpg in the external storage root.
						// onActivityResult rebuilds the same path, so the two file names must stay
						// identical.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));

						System.out
								.println("============="
										+ Environment
												.getExternalStorageDirectory());
						startActivityForResult(intent, PHOTOHRAPH);
					}
				}).show();
	}
	

	/**
	 * 修改用户的个人信息
	 */
	private void getPersonInfo(String userId) {
		// Without a connection only a toast is shown; no dialog or request is started.
		if (CurrentNetWorkState.isNetworkConnected(MyActivity.this)) {
			mProgressDialog = new ProgressDialog(MyActivity.this);
			mProgressDialog.setMessage("正在加载，请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The dialog can be dismissed with Back but not by touching outside it; onStart shows
			// it again when the request begins.
			mProgressDialog.show();

			// 以下的地址是自己的服务索引地址
			AsyncHttpClient client = new AsyncHttpClient();
			Log.e("食安新闻网信息：=", "http://food.example/portal/service/load/News");
			// The user id is appended as the last path segment, and no query parameters are sent.
			client.get("http://sso.food.example/service/user/profile/"+userId, null,
					new AsyncHttpResponseHandler() {
						// 请求开始
						@Override
						public void onStart() {
							mProgressDialog.show();
							super.onStart();
						}

						// 结束
						public void onFinish() {
							super.onFinish();
						}

						// 请求失败执行的方法
						public void onFailure(Throwable error, String content) {
							Log.e("22s", String.valueOf(content));
							mProgressDialog.dismiss();
							super.onFailure(error, content);
						}

						// 请求成功时执行的方法 数据
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// Expects an object with "user.userName" and a "profiles" array of
								// {name, value} entries. A missing key throws JSONException, which
								// is only printed, so the edit screen does not open.
								JSONObject obj = new JSONObject(content);
								//先获取username
								String userName = obj.getJSONObject("user").getString("userName");
								 JSONArray profilesJsonArr = obj.getJSONArray("profiles");
								 Person person = new Person();
								 int len = profilesJsonArr.length();//返回个人信息的字段个数
								 // Entry names are matched case-insensitively and values are
								 // trimmed. For example, {"name":"Phone","value":" 138 "} sets
								 // telPhone to "138". Unknown names are skipped, and for a
								 // repeated name the later entry wins.
								 for(int i=0;i<len;i++){
									 JSONObject personJsonObj = profilesJsonArr.getJSONObject(i);
									 String perNameStr = personJsonObj.getString("name");
									 if("birthday".equalsIgnoreCase(perNameStr)){//生日
										 person.setBirthdate(personJsonObj.getString("value").trim());
									 }else if("gender".equalsIgnoreCase(perNameStr)){//性别
										 person.setSex(personJsonObj.getString("value").trim());
									 }else if("phone".equalsIgnoreCase(perNameStr)){//用户的电话
										 person.setTelPhone(personJsonObj.getString("value").trim());
									 }else if("email".equalsIgnoreCase(perNameStr)){//用户的邮箱
										 person.setEmail(personJsonObj.getString("value").trim());
									 }else if("height".equalsIgnoreCase(perNameStr)){//身高
										 person.setHeight(personJsonObj.getString("value").trim());
									 }else if("weight".equalsIgnoreCase(perNameStr)){//体重
										 person.setWeight(personJsonObj.getString("value").trim());
									 }else if("blood".equalsIgnoreCase(perNameStr)){//血型
										 person.setBlood(personJsonObj.getString("value").trim());
									 }else if("location_state".equalsIgnoreCase(perNameStr)){//所在的省级
										 person.setProvice(personJsonObj.getString("value").trim());
									 }else if("location_city".equalsIgnoreCase(perNameStr)){//所在市
										 person.setCity(personJsonObj.getString("value").trim());
									 }else if("location_county".equalsIgnoreCase(perNameStr)){//所在的县
										 person.setCounty(personJsonObj.getString("value").trim());
									 }
								 }
								// Fields the response did not include are set to empty strings, so
								// the edit screen receives "" instead of null for them.
								if(person.getBirthdate() == null){
									person.setBirthdate("");
								}
								if(person.getSex() == null){
									person.setSex("");
								}
								if(person.getTelPhone() == null){
									person.setTelPhone("");
								}
								if(person.getHeight() == null){
									person.setHeight("");
								}
								if(person.getWeight() == null){
									person.setWeight("");
								}
								if(person.getBlood() == null){
									person.setBlood("");
								}
								if(person.getProvice() == null){
									person.setProvice("");
								}
								if(person.getCity() == null){
									person.setCity("");
								}
								if(person.getCounty() == null){
									person.setCounty("");
								}
								person.setUsername(userName);//将用户的名字传过去
								mProgressDialog.dismiss();
								Intent intent = new Intent(MyActivity.this,PersonInfoUpdateActivity.class);
								intent.putExtra("person_info", person);
								startActivity(intent);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		} else {
			Toast.makeText(getApplicationContext(), "请检查网络设置",
					Toast.LENGTH_SHORT).show();

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result stops here for every request code, before any file or data is read.
		if (resultCode == NONE) {
			return;
		}
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			System.out
					.println("------------------------" + picture.getPath());
			// The camera case runs before the null-data check: with EXTRA_OUTPUT set the photo is
			// in the file and the intent may carry no data.
			startPhotoZoom(Uri.fromFile(picture));
		}
		// The gallery and crop results both need the returned intent, so they stop here when it is
		// absent.
		if (data == null)
			return;
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The crop activity puts the bitmap in the "data" extra because startPhotoZoom asks
			// for return-data.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Encodes the bitmap as JPEG at quality 75 into an in-memory stream; the view then
				// shows the uncompressed bitmap.
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				loginTouXiang.setImageBitmap(photo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a square crop (aspect 1:1) scaled to 64 × 64 pixels with the bitmap returned in the
	 * result. The request uses PHOTORESOULT, so onActivityResult shows the image in the header.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	/**
	 * 覆写方法:点击两次退出
	 */
	@Override
	public void onBackPressed() {
		// Back presses go to Exit4TwoBack instead of closing the activity directly.
		Exit4TwoBack.exitApp(this);
	}
	
}
