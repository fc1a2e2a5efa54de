/*
 * Runs the scan tab: the camera previews onto the SurfaceView, the DrareviaHandler decodes, and a
 * decoded response's line code is sent to the appSearch endpoint. A match opens
 * Activity_CommodityDetails for the first result, no match shows a dialog, and errors pause the
 * handler for 2.5 seconds before scanning goes on. The lifecycle callbacks share hasSurface,
 * mCameraStoped and handler: the camera is opened only once the surface exists and the tab is
 * visible. onPause stops and drops the handler so the next initCamera builds a new one.
 */
package com.js.shiance.app.scan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.com.drarevia.camera.ICameraManager;
import cn.com.drarevia.decode.DecodeBaseHandler;
import cn.com.drarevia.decode.DrareviaHandler;
import cn.com.drarevia.decode.IDrarevia;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.Commodity;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.quality.bean.SearchBean;
import com.js.shiance.app.scan.luck.Activity_Luck;
import com.js.shiance.app.scan.luck.Constants;
import com.js.shiance.app.scan.luck.camera.CameraManager;
import com.js.shiance.base.BaseFragment;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码标签页：相机预览并解码，与智能扫码(Activity_Luck)相同；两个按钮打开智能扫码和手动输入
 */
public class Fragment_Scan extends BaseFragment implements SurfaceHolder.Callback, IDrarevia {

	public SurfaceView surfaceView;
	/**
	 * Non-null only between initCamera and onPause; every path that pauses or restarts checks it
	 * for null first.
	 */
	public DecodeBaseHandler handler;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; the lifecycle reaches initCamera only
	 * while it is true.
	 */
	private boolean hasSurface;
	/**
	 * Starts true so isCameraStoped reports stopped before the first initCamera; initCamera and
	 * handler2 clear it, and onPause sets it again.
	 */
	private boolean mCameraStoped = true;
	private ImageView mQrLineView;
	private View rl_fragment_scan_luck;
	private View rl_fragment_scan_manual;
	private View bt_fragment_scan_back;
	/**
	 * Built on the first decode success and reused; dismissed on every error or response.
	 */
	private ProgressDialog alert;
	/**
	 * Kept so showDialog can tell whether a not-found dialog is already showing.
	 */
	private Dialog dialog;

	/** 0：切换到扫码标签；1：从首页扫码按钮进入。两者都让相机开始解码 */
	public Handler handler2 = new Handler() {
		// msg.what is never read, so both kinds act alike. If the camera is already running only
		// the flag changes; if the surface is missing, surfaceCreated opens the camera later.
		@Override
		public void handleMessage(Message msg) {
			mCameraStoped = false;
			if (handler == null && hasSurface) {
				initCamera(holder);
			}
		}
	};

	/** 返回首页，由MainActivity实现 */
	public void CallBackFragmentHome() {
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_scan, container, false);
	}

	@Override
	protected void findViewById(View view) {
		surfaceView = (SurfaceView) view.findViewById(R.id.camera_surface);
		mQrLineView = (ImageView) view.findViewById(R.id.capture_scan_line);
		rl_fragment_scan_luck = view.findViewById(R.id.rl_fragment_scan_luck);
		rl_fragment_scan_manual = view.findViewById(R.id.rl_fragment_scan_manual);
		bt_fragment_scan_back = view.findViewById(R.id.bt_fragment_scan_back);
	}

	@Override
	protected void setListener() {
		rl_fragment_scan_luck.setOnClickListener(this);
		rl_fragment_scan_manual.setOnClickListener(this);
		bt_fragment_scan_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The scan line slides from the top of its parent to 90% of its height in 1.5 s, then
		// back, without end (repeat -1 with REVERSE), at constant speed.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		mQrLineView.setAnimation(mAnimation);

		// 预览区域大小与智能扫码相同
		if (Constants.drareviaPreviewSize == 0) {
			// Computed only while still 0 and then shared through Constants: 268 × 2 × density,
			// e.g. 536 × 3.0 = 1608 px on a density-3 screen.
			Constants.drareviaPreviewSize = (int) (268 * 2 * getResources().getDisplayMetrics().density);
		}
		// Runs in processLogic, before the surface callback is registered, so the camera manager
		// is set up before surfaceCreated can call initCamera.
		CameraManager.init(getActivity(), Constants.drareviaPreviewSize, Constants.drareviaPreviewSize);

		holder = surfaceView.getHolder();
		// Registering the callback is what later drives surfaceCreated and surfaceDestroyed;
		// PUSH_BUFFERS is the surface type older Android versions need for a camera preview.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_fragment_scan_luck:
			startActivity(new Intent(getActivity(), Activity_Luck.class));
			break;
		case R.id.rl_fragment_scan_manual:
			startActivity(new Intent(getActivity(), Activity_Manual.class));
			break;
		case R.id.bt_fragment_scan_back:
			CallBackFragmentHome();
			break;
		default:
			break;
		}
	}

	/** 打开相机，开始预览和解码 */
	public void initCamera(SurfaceHolder surfaceHolder) {
		// reCalculationRect runs before openDriver. On any exception the user sees a toast and the
		// method returns with mCameraStoped and handler unchanged, so decoding does not start.
		try {
			CameraManager.get().reCalculationRect();
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			ToastHelper.makeShort(mContext, "开启相机失败");
			return;
		}
		mCameraStoped = false;
		// An existing handler is kept, so a repeated call does not create a second decoder.
		if (handler == null) {
			handler = new DrareviaHandler(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the camera after onPause only when the tab is visible and the surface still
		// exists; otherwise surfaceCreated or handler2 does it later.
		if (!isHidden() && hasSurface) {
			initCamera(holder);
		}
	}

	/** 再次切换到扫码标签时，相机在显示前已打开，第一帧请求被丢弃：显示后重新取帧 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the camera was never started, handler is null and nothing happens.
		if (!hidden && handler != null) {
			handler.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag is set and the handler stopped synchronously before closeDriver. handler is
		// cleared so the next initCamera makes a new one, and closeDriver runs even if the camera
		// was never opened.
		mCameraStoped = true;
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeated creation callback; while the tab is hidden, opening the camera waits
		// for handler2 or onResume.
		if (!hasSurface) {
			hasSurface = true;
			if (!isHidden()) {
				initCamera(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause does that.
		hasSurface = false;
	}

	@Override
	public ICameraManager getICameraManager() {
		return CameraManager.get();
	}

	@Override
	public DecodeBaseHandler getDrareviaHandler() {
		return handler;
	}

	@Override
	public boolean isCameraStoped() {
		// A hidden tab reports stopped even while the camera is still open.
		return mCameraStoped || isHidden();
	}

	@Override
	public void showHelpMessage(String msg) {
	}

	@Override
	public void onDrareviaSuccess() {
		// The dialog cannot be cancelled, by back or by an outside touch, while the query runs.
		if (alert == null) {
			alert = new ProgressDialog(getActivity());
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setMessage("正在查询...");
		}
		alert.show();
	}

	@Override
	public void onDrareviaError(int errCode, String errMsg) {
		if (alert != null)
			alert.dismiss();
		ToastHelper.makeShort(mContext, errMsg);
		if (handler != null) {
			// Decoding pauses for 2500 ms so the same error is not reported again at once.
			handler.pause(2500);
		}
	}

	@Override
	public void onDrareviaResponse(String json) {
		if (alert != null)
			alert.dismiss();
		// code stays empty if the JSON is malformed or if data, result or linecode is missing,
		// because the exception is caught. For {"data":{"result":{"linecode":"123"}}} it becomes
		// "123". An empty code restarts scanning instead of querying.
		String code = "";
		try {
			code = new JSONObject(json).getJSONObject("data").getJSONObject("result").getString("linecode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(code)) {
			getlist(code);
		} else {
			restartScan();
		}
	}

	/** 按解码得到的条码查询商品，找到则打开详情，否则提示 */
	private void getlist(String str) {
		// Without a network no request is sent, and scanning goes on after the pause.
		if (NetUtil.isNetwork(mContext)) {
			// Only keyword carries the code and the other filters go empty. pageNum 1 with
			// pageSize 5 asks for the first five results, but only the first is used.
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
			ShiAnCeHttpClient.get("appSearch", keyValues, new MyAsyncHttpResponseHandler(mContext) {

				@Override
				public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
					// Decodes the body with the platform default charset.
					String str = new String(arg2);
					if (TextUtils.isEmpty(str)) {
						ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
						restartScan();
						return;
					}
					ObjectWrap<Commodity> wrap = new LocalJsonParser().json2Bean(str, Commodity.class);
					// Only code 200 counts as an answer. A non-empty list opens details for the
					// first item's id, and an empty or null list shows the not-found dialog. Any
					// other code restarts scanning with no message.
					if (wrap.getCode() == 200) {
						List<SearchBean> temp = wrap.getRes().getList();
						if (temp != null && temp.size() > 0) {
							Intent intent = new Intent(getActivity(), Activity_CommodityDetails.class);
							intent.putExtra("id", temp.get(0).getId());
							startActivity(intent);
						} else {
							showDialog();
						}
					} else {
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
		// Does nothing when handler is null, as after onPause has run while a request was still
		// pending.
		if (handler != null) {
			handler.pause(2500);
		}
	}

	/** 商品不存在提示框，确定后继续扫描 */
	private void showDialog() {
		// A new dialog is built only when none is showing, so repeated not-found results do not
		// stack. Its button restarts the preview through Constants.restart_preview rather than a
		// timed pause.
		if (dialog == null || !dialog.isShowing()) {
			dialog = PromptManager.myRoundSureDialog(mContext, "提示信息", getResources().getString(R.string.scan_dialog_none), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (handler != null) {
						handler.sendEmptyMessage(Constants.restart_preview);
					}
				}
			});
			dialog.show();
		}
	}
}
