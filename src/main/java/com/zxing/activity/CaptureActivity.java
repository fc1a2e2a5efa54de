/*
 * Scans codes from the camera preview. The camera opens once the surface exists and permission is
 * granted, in whichever order they arrive, and is released on pause. Each preview frame is decoded
 * on one background thread unless busy is set, and the result returns to the main thread through
 * handler. A URL is stored and opens EnterpriseBarCodeActivity; other text is searched on the
 * server, and the first product found opens XiangQingActivity. Every path that leaves the scanner
 * open clears busy again.
 */
package com.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.DialogSaomiaoHintActivity;
import com.garvirix.ssdsss.EnterpriseBarCodeActivity;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描：相机预览的每一帧交给 zxing 识别。企业二维码（一个网址）存入 preference "result"
 * 后打开企业商品页；商品条码按关键字搜索，找到的商品打开详情页。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	/**
	 * Null while the camera is closed; startCamera uses it to avoid opening twice, and stopCamera
	 * sets it back to null.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; the camera starts only while it is
	 * true, since setPreviewDisplay needs the surface.
	 */
	private boolean hasSurface;
	// 相机权限只问一次
	private boolean askedPermission;
	// 正在识别一帧或正在查询时，不再接收新的帧
	private boolean busy;
	/**
	 * Used only on decodeThread and reset after each decode, so no state carries from one frame to
	 * the next.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * One thread, so at most one frame decodes at a time and the shared reader is never used
	 * concurrently.
	 */
	private final ExecutorService decodeThread = Executors.newSingleThreadExecutor();
	/**
	 * Created with the activity on the main thread, so it posts to the main looper.
	 */
	private final Handler handler = new Handler();
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture_zxing);
		holder = ((SurfaceView) findViewById(R.id.sv_capture)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.iv_capture_back).setOnClickListener(this);
		findViewById(R.id.btn_capture_shoudong).setOnClickListener(this);
		findViewById(R.id.btn_capture_hint).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so frames are accepted again after returning, whatever state the pause left
		// behind.
		busy = false;
		// When the surface survived the pause, no surfaceCreated call follows, so the camera
		// restarts here; otherwise surfaceCreated starts it.
		if (hasSurface) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		// Released on every pause, so the camera is never held while this screen is hidden.
		stopCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeThread.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_capture_back:
			finish();
			break;
		case R.id.btn_capture_shoudong:
			startActivity(new Intent(this, ShoudongActivity.class));
			break;
		case R.id.btn_capture_hint:
			startActivity(new Intent(this, DialogSaomiaoHintActivity.class));
			break;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startCamera();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void startCamera() {
		if (camera != null) {
			return;
		}
		// From API 23 the permission is checked at run time; without it the method returns, and
		// onRequestPermissionsResult opens the camera once it is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!askedPermission) {
				askedPermission = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Turns only the displayed preview; the frame bytes keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			stopCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults, as from a cancelled request, counts as denied.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (hasSurface) {
				startCamera();
			}
		} else {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopCamera() {
		if (camera != null) {
			// The callback is removed before stopping, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while busy are dropped, not queued, so each decode works on a recent
		// frame.
		if (busy) {
			return;
		}
		busy = true;
		// Read now, before the task runs, because the camera may be released by then.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		decodeThread.execute(new Runnable() {
			public void run() {
				final Result result = decode(data, size.width, size.height);
				handler.post(new Runnable() {
					public void run() {
						// A frame with no code frees the scanner for the next one; a found code
						// keeps busy set while it is handled.
						if (result == null) {
							busy = false;
						} else {
							handleResult(result.getText());
						}
					}
				});
			}
		});
	}

	/**
	 * 识别一帧；找不到时再按竖屏转90度识别一次（预览是横向的，而手机通常竖着拿）
	 */
	private Result decode(byte[] data, int width, int height) {
		Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (result == null) {
			// Turns the brightness plane 90 degrees clockwise, so pixel (x, y) moves to row x,
			// column height-1-y; in a 640x480 frame, pixel (0,0) lands at index 479, the end of
			// the first rotated row of 480.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - y - 1] = data[y * width + x];
				}
			}
			result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return result;
	}

	private Result decode(PlanarYUVLuminanceSource source) {
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after success and failure alike, clearing the reader's state before the next
			// frame.
			reader.reset();
		}
	}

	private void handleResult(String text) {
		// Only http and https text counts as an enterprise code; all other text, barcode digits
		// included, goes to the product search.
		if (text.startsWith("http://") || text.startsWith("https://")) {
			// Committed synchronously, so the value is saved before EnterpriseBarCodeActivity
			// starts.
			WedoApplication.editor.putString("result", text).commit();
			startActivity(new Intent(this, EnterpriseBarCodeActivity.class));
			finish();
		} else {
			searchBarcode(text);
		}
	}

	/**
	 * 按条码搜索商品，找到后打开第一个商品的详情
	 */
	private void searchBarcode(String code) {
		// Without a network the search is skipped, and busy is cleared so scanning continues.
		if (!CurrentNetWorkState.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络设置", Toast.LENGTH_SHORT).show();
			busy = false;
			return;
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载,请稍后...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("keyword", code);
		map.put("enterpriseName", "");
		map.put("category", "");
		map.put("brand", "");
		map.put("feature", "");
		map.put("order", "");
		// Asks only for a first page of five, and only the first product is used.
		map.put("pageNum", "1");
		map.put("pageSize", "5");
		new AsyncHttpClient().get(Apps.SERVICE, ApplicationUtil.getRequestParams(map),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						mProgressDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mProgressDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(CaptureActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
						// Clearing busy lets the next frame start a new scan.
						busy = false;
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// Expects the products at RESTResult.data.page.list; a missing level
							// throws JSONException, which the catch below handles.
							JSONArray list = new JSONObject(content).getJSONObject("RESTResult")
									.getJSONObject("data").getJSONObject("page").getJSONArray("list");
							if (list.length() == 0) {
								Toast.makeText(CaptureActivity.this, "没有相对应的产品", Toast.LENGTH_SHORT).show();
								busy = false;
								return;
							}
							JSONObject product = list.getJSONObject(0);
							// Each value is committed at once, before XiangQingActivity starts; a
							// product without id or name throws and is handled by the catch.
							WedoApplication.editor.putInt("panduan", 115).commit();
							WedoApplication.editor.putInt("saomiao_id", product.getInt("id")).commit();
							WedoApplication.editor.putString("saomiao_name", product.getString("name")).commit();
							startActivity(new Intent(CaptureActivity.this, XiangQingActivity.class));
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply of another shape leaves the scanner open, with no message
							// shown, and ready for the next frame.
							busy = false;
						}
					}
				});
	}
}
