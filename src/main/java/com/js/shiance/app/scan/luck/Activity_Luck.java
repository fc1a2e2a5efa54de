/*
 * Runs the camera scan screen: it opens the camera once a preview surface exists, decodes frames
 * through a DrareviaHandler and looks up the decoded code. processLogic sizes the scan frame with
 * CameraManager.init, and onResume then recomputes the rect and either opens the camera directly
 * or waits for surfaceCreated, depending on hasSurface. initCamera maps the on-screen crop layout
 * into camera-resolution coordinates for the decoder, which reads them through the getters. A
 * response whose linecode is non-empty triggers an "appSearch" request that opens the first
 * product's details. Empty codes, failures and non-200 replies pause the handler for 2500 ms so
 * scanning resumes. onPause quits the handler and closes the camera, and mCameraStoped tells the
 * decoder when to stop.
 */
package com.js.shiance.app.scan.luck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.drarevia.camera.ICameraManager;
import cn.com.drarevia.decode.DrareviaHandler;
import cn.com.drarevia.decode.DecodeBaseHandler;
import cn.com.drarevia.decode.IDrarevia;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.Commodity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.scan.luck.camera.CameraManager;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能扫码的类
 */
public class Activity_Luck extends Activity_Base implements
		SurfaceHolder.Callback, IDrarevia {
	/**
	 * Progress dialog shown from decode success until a response or an error arrives.
	 */
	private ProgressDialog alert;
	private AlertDialog dialog1;
	/**
	 * Created after the camera opens and set to null in onPause, so it may be null while paused or
	 * while a request is still pending.
	 */
	private DecodeBaseHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed; init uses it to choose between opening the
	 * camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	private MediaPlayer mediaPlayer;

	private static final long VIBRATE_DURATION = 200L;
	private static final float BEEP_VOLUME = 0.5f;
	/**
	 * Recomputed on each onResume from the ringer mode.
	 */
	private boolean playBeep;
	private boolean vibrate;

	private ImageView mQrLineView;
	public SurfaceView surfaceView;
	private RelativeLayout mContainer = null;
	private RelativeLayout mCropLayout = null;
	/**
	 * Becomes true once initCamera has computed the crop rectangle below.
	 */
	private boolean isNeedCapture = false;

	/**
	 * x, y, cropWidth and cropHeight describe the scan crop in camera-resolution pixels, not
	 * screen pixels; they are written only by initCamera.
	 */
	private int x = 0;
	private int y = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	/**
	 * True from onPause or onDestroy until the next onResume; the decoder reads it through
	 * isCameraStoped.
	 */
	private boolean mCameraStoped = false;

	// drarevia
	private int drareviaFrameWidth = 0;
	/**
	 * 0 selects the density-based square frame in changeFrameSize; any other value uses half the
	 * screen width.
	 */
	private int scanType = 0;
	private SurfaceHolder holder;	
	private View bt_fragment_scan_back;
	private OnFinderViewTouchListener.OnZoomListener onZoomListener;
	private int screenW;
	private int screenH;
	

	public boolean isNeedCapture() {
		return isNeedCapture;
	}

	public void setNeedCapture(boolean isNeedCapture) {
		this.isNeedCapture = isNeedCapture;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.camera_preview);
	}

	@Override
	protected void findViewById() {
		mContainer = (RelativeLayout) findViewById(R.id.mainLayout);	
		mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		bt_fragment_scan_back = findViewById(R.id.bt_fragment_scan_back);
		mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
		surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
	}

	@Override
	protected void setListener() {
		bt_fragment_scan_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Moves the scan line from the top to 90% of the parent's height in 1500 ms, reversing
		// forever (a repeat count of -1 means infinite).
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mQrLineView.setAnimation(mAnimation);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		  getWindowManager().getDefaultDisplay().getMetrics(dm); 
		  
		  // The screen width must be read before changeFrameSize, whose non-zero scanType branch
		  // uses screenW.
		  screenW = dm.widthPixels; 
		 
		  screenH = dm.heightPixels; 
		//SurfaceView初始化
		holder = surfaceView.getHolder();
		// Starting false makes the first init register the callback and wait for surfaceCreated.
		hasSurface = false;
		
		
		changeFrameSize();
		// Pinch and tap gestures on the crop area are passed to the CameraManager singleton's
		// frame logic.
		OnFinderViewTouchListener listener = new OnFinderViewTouchListener(CameraManager.get());
		listener.setOnZoomListener(onZoomListener);
		mCropLayout.setOnTouchListener(listener);
		
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_fragment_scan_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview rect is recomputed before init may reopen the camera with it.
		CameraManager.get().reCalculationRect();
		this.init();
		mCameraStoped = false;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Activity_Luck.AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the beep off for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			Point point = CameraManager.get().getCameraResolution();
			// The point's y becomes the width and its x the height, so the camera size is taken in
			// the rotated orientation of the layout.
			int width = point.y;
			int height = point.x;

			// Scales the layout position by camera size over container size, multiplying first to
			// keep integer precision: left 100 in a 1080-wide container with a camera width of 720
			// gives 100*720/1080 = 66.
			int x = mCropLayout.getLeft() * width / mContainer.getWidth();
			int y = mCropLayout.getTop() * height / mContainer.getHeight();

			int cropWidth = mCropLayout.getWidth() * width
					/ mContainer.getWidth();
			int cropHeight = mCropLayout.getHeight() * height
					/ mContainer.getHeight();
			setX(x);
			setY(y);
			setCropWidth(cropWidth);
			setCropHeight(cropHeight);
			setNeedCapture(true);

		} catch (Exception ioe) {
			// Any failure, including a container of zero width or height, shows the camera message,
			// which closes the screen, and returns here before the decode handler is created.
			displayFrameworkBugMessageAndExit();
			return;
		}

		// The handler is built only once per resume and is cleared again in onPause.
		if (handler == null) {
			handler = new DrareviaHandler(this);
		}
	}

	public void init() {

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(holder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			holder.addCallback(this);
			// Push buffers is the surface type older Android versions require for a camera
			// preview.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		mCameraStoped = true;
		// The decode handler is stopped before the camera driver is closed, so no decoding runs
		// against a released camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();

		// When no surface exists, the callback added in init is still waiting and is removed; when
		// a surface exists, the callback stays so that surfaceDestroyed can clear hasSurface.
		if (!hasSurface) {
			holder.removeCallback(this);
		}

	}

	/**
	 * 修改预览size，调用CameraManager.init，重新计算预览区域
	 * 
	 */
	private void changeFrameSize() {
		if (scanType == 0) {
			if (drareviaFrameWidth == 0) {// 通过density来设置扫描区域的大小，px = density * dp
				// 268 dp doubled and converted to pixels: at a density of 3.0 this gives 268*2*3 =
				// 1608 px.
				drareviaFrameWidth = (int) (268 * 2 * getResources()
						.getDisplayMetrics().density);
			}
			// The first size computed is kept in the static Constants.drareviaPreviewSize and reused
			// by every later instance, overriding the density-based value.
			if (Constants.drareviaPreviewSize > 0) {// 读取预览区域大小
				drareviaFrameWidth = Constants.drareviaPreviewSize;
			} else {
				Constants.drareviaPreviewSize = drareviaFrameWidth;
			}
			CameraManager.init(Activity_Luck.this, drareviaFrameWidth,
					drareviaFrameWidth);
		} else {
			// Half the screen width as a square side, e.g. 1080 px gives a 540 x 540 frame.
			int frameW = (int) (screenW * 1.0f/2);
			CameraManager.init(getApplication(), frameW, frameW);
		}
	}


	@Override
	protected void onDestroy() {
		
		mCameraStoped = true;
		// The camera-error dialog is dismissed before destruction so its window does not outlive
		// the activity.
		if (dialog1 != null && dialog1.isShowing()) {
			dialog1.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the flag false, the next onResume registers the callback and waits for a new
		// surface.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void onDrareviaSuccess() {
		// Built once and not cancelable; only onDrareviaResponse or onDrareviaError dismiss it.
		if (alert == null) {
			alert = new ProgressDialog(this);
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setMessage("正在查询...");
		}
		alert.show();
	}

	@Override
	public ICameraManager getICameraManager() {
		return CameraManager.get();
	}

	@Override
	public void onDrareviaResponse(String json) {
		if (alert != null)
			alert.dismiss();
		// Stays empty when the JSON is malformed or lacks data, result or linecode, which leads to
		// restartScan.
		String code = "";
		try {
			code = new JSONObject(json).getJSONObject("data")
					.getJSONObject("result").getString("linecode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(code != null && !code.equals("")){
			getlist(code);
		} else {
			restartScan();
		}
		// The beep and vibration run whether or not a code was found.
		playBeepSoundAndVibrate();
	}

	@Override
	public void onDrareviaError(int errCode, String errMsg) {
		if (alert != null)
			alert.dismiss();
		ToastHelper.makeShort(mContext, errMsg);
		// Pauses decoding for 2500 ms, the same delay restartScan uses.
		handler.pause(2500);
	}

	@Override
	public boolean isCameraStoped() {
		return mCameraStoped;
	}

	@Override
	public DecodeBaseHandler getDrareviaHandler() {
		return handler;
	}

	@Override
	public void showHelpMessage(String msg) {
	}

	public void displayFrameworkBugMessageAndExit() {

		// The dialog is built once and reused; if it is already showing, the method returns
		// without showing it again, and its only button closes the screen.
		if (dialog1 == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示信息");
			builder.setMessage("开启相机失败，请打开相机相关权限，点击确定关闭此界面。");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}

					});
			dialog1 = builder.create();
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.setCancelable(false);
		} else {
			if (dialog1.isShowing()) {
				return;
			}
		}
		dialog1.show();
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void initBeepSound() {
		// The player is built once and kept across resumes, and only while beeping is enabled.
		if (playBeep && mediaPlayer == null) {
			// STREAM_SYSTEM's volume can't be adjusted, so the beep plays on the
			// music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player holds the data; on IOException the
				// player is dropped, so playBeepSoundAndVibrate skips the sound.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set true on every onResume, so each handled response vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	/**商品列表接口*/
	private void getlist(String str) {
		// Offline, the method resumes scanning at once instead of sending a request.
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("keyword", str);
			keyValues.put("enterpriseName", "");
			keyValues.put("brand", "");
			keyValues.put("category", "");
			keyValues.put("sysType", "app");
			keyValues.put("order", "");
			keyValues.put("pageNum", "1");
			keyValues.put("pageSize", "5");
			keyValues.put("nutriLabel", "");
			keyValues.put("catLevel", "");
			// Sends the same search parameters as the manual-entry screen, with the decoded code
			// as the keyword.
			ShiAnCeHttpClient.get("appSearch", keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					String str = new String(arg2);
					L.e("msg", "===fragment_scan==>" + str);
					if (!TextUtils.isEmpty(str)) {
						LocalJsonParser jsonParser = new LocalJsonParser();
						ObjectWrap<Commodity> wrap = jsonParser.json2Bean(str, Commodity.class);
						ArrayList<SearchBean> temp = new ArrayList<>();	
						// A 200 reply with items opens details without resuming the scan; a 200
						// reply with an empty list shows the dialog; any other code pauses and
						// then resumes scanning.
						switch (wrap.getCode()) {
						case 200:
							L.e("msg", "=====scan=list==>" + wrap.getRes().getList() + "===page==>" + wrap.getRes().getTotalpage());
							temp = (ArrayList<SearchBean>) wrap.getRes().getList();
							if(temp != null && temp.size() > 0){
								long id = temp.get(0).getId();
								Intent intent = new Intent(Activity_Luck.this,Activity_CommodityDetails.class);
								intent.putExtra("id", id);
								startActivity(intent);
							}else {
								showDialog();
							}
							break;

						default:
							restartScan();
							break;
						}
					}else {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
						restartScan();
					}
				}

				@Override
				public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));	
					restartScan();
				}
			});
		} else {
			restartScan();
		}
	}

	/** 查询未得到结果时，与onDrareviaError一样2.5秒后继续扫描 */
	private void restartScan() {
		// The null check is needed because onPause may clear the handler while a request is still
		// in flight.
		if (handler != null) {
			handler.pause(2500);
		}
	}
	
	/**二维码和条码不存在提示框*/
	private void showDialog() {
		if (dialog == null || !dialog.isShowing()) {
			dialog = PromptManager.myRoundSureDialog(mContext, "提示信息", getResources().getString(R.string.scan_dialog_none),new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					dialog.dismiss();
					// Asks the decode handler to restart the preview after the user closes the
					// not-found dialog.
					handler.sendEmptyMessage(Constants.restart_preview);
				}
			});
			dialog.show();
		}
	}
}
