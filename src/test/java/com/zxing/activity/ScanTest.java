/*
 * Tests the capture screen against the local backend. A real barcode or QR frame fed through the
 * shadow camera leads to the product details or to the enterprise gallery. Manual entry rejects
 * short and unknown codes, and the hint dialog closes. showToCamera encodes the code into the
 * frame, so the app's own decoder does the reading. points asks the backend for a user's score so
 * one test can compare before and after.
 */
package com.zxing.activity;

import static com.garvirix.ssdsss.OldApp.click;
import static com.garvirix.ssdsss.OldApp.logIn;
import static com.garvirix.ssdsss.OldApp.next;
import static com.garvirix.ssdsss.OldApp.page;
import static com.garvirix.ssdsss.OldApp.post;
import static com.garvirix.ssdsss.OldApp.start;
import static com.garvirix.ssdsss.OldApp.tab;
import static com.garvirix.ssdsss.OldApp.text;
import static com.garvirix.ssdsss.OldApp.toast;
import static com.garvirix.ssdsss.OldApp.type;
import static com.garvirix.ssdsss.OldApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.DialogSaomiaoHintActivity;
import com.garvirix.ssdsss.EnterpriseBarCodeActivity;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.SaomiaoActivity;
import com.garvirix.ssdsss.XiangQingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private static final String ENTERPRISE_QR = "http://enterprise.backend.example/fsn-core/service/portal/enterprise?name="
			+ "%E6%B1%9F%E5%8D%97%E4%B9%B3%E4%B8%9A%E6%9C%89%E9%99%90%E5%85%AC%E5%8F%B8";

	/**
	 * The camera's part: the surface appears, then a 640x480 NV21 preview frame showing the code, as
	 * a phone held upright sees it (the sensor's frame is landscape, so a barcode stands on its side).
	 */
	private static void showToCamera(CaptureActivity capture, BarcodeFormat format, String code) throws Exception {
		// The permission is granted before the surface is reported, so it is already in place when
		// the screen reacts to the surface.
		shadowOf(capture.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.sv_capture)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		int w = 640, h = 480;
		// For EAN-13 the request is 400 wide by 200 high, giving left = (640 - 200) / 2 = 220 and
		// top = (480 - 400) / 2 = 40, so the code lies turned a quarter turn in a 200x400 box at
		// the frame's centre. For QR the request is 400 by 400, giving left = 120 and top = 40.
		BitMatrix m = new MultiFormatWriter().encode(code, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 200);
		byte[] frame = new byte[w * h * 3 / 2];
		// 0xEB fills both planes as a light background; the code's dark modules become 0x10, in
		// the luma plane only.
		Arrays.fill(frame, (byte) 0xEB);
		int left = (w - m.getHeight()) / 2, top = (h - m.getWidth()) / 2;
		for (int y = 0; y < m.getWidth(); y++) {
			for (int x = 0; x < m.getHeight(); x++) {
				// Frame pixel (x, y) in the box takes matrix column y and row height-1-x, which
				// turns the matrix a quarter turn so that its width runs down the frame.
				frame[(top + y) * w + left + x] = m.get(y, m.getHeight() - 1 - x) ? (byte) 0x10 : (byte) 0xEB;
			}
		}
		// The screen's camera is a private field read by reflection, so a rename breaks this
		// helper at run time.
		java.lang.reflect.Field opened = CaptureActivity.class.getDeclaredField("camera");
		opened.setAccessible(true);
		ShadowCamera camera = shadowOf((Camera) opened.get(capture));
		assertTrue(camera.isPreviewing());
		camera.invokePreviewCallback(frame);
	}

	@Test
	public void scanTabOpensTheScannerWhichFindsTheBarcodesProduct() throws Exception {
		SaomiaoActivity scan = tab("scan", SaomiaoActivity.class);
		Intent open = shadowOf(scan).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
		showToCamera(capture, BarcodeFormat.EAN_13, "6901234500011");
		until(() -> shadowOf(capture).peekNextStartedActivity() != null);
		XiangQingActivity detail = next(capture, XiangQingActivity.class);
		// The stored panduan, saomiao_id and saomiao_name must match what the backend holds for
		// 6901234500011.
		assertEquals(115, WedoApplication.preference.getInt("panduan", 0));
		assertEquals(1001, WedoApplication.preference.getInt("saomiao_id", 0));
		assertEquals("纯牛奶250ml", WedoApplication.preference.getString("saomiao_name", ""));
		// The details page fills its first page asynchronously, so both the page and its foodName
		// text are waited for.
		until(() -> page(detail, 0) != null && "纯牛奶250ml".equals(text(page(detail, 0).getView(), R.id.foodName)));
	}

	/** The user's points as the stand-in server now holds them. */
	private static int points(String userId) throws Exception {
		// Reads RESTResult.data.totalscore from the backend's answer for this user id.
		return post("http://api.example/barcode/service/grade/user", "userid=" + userId).getJSONObject("RESTResult")
				.getJSONObject("data").getInt("totalscore");
	}

	@Test
	public void enterpriseQrShowsTheGalleryAndAProductEarnsPoints() throws Exception {
		logIn("shiance", "shiance123");
		String userId = WedoApplication.preference.getString("ermaologin_id", "");
		// The score is read fresh from the backend, so points left by earlier runs only move the
		// baseline.
		int before = points(userId);
		CaptureActivity capture = start(CaptureActivity.class);
		showToCamera(capture, BarcodeFormat.QR_CODE, ENTERPRISE_QR);
		until(() -> shadowOf(capture).peekNextStartedActivity() != null);
		assertEquals(ENTERPRISE_QR, WedoApplication.preference.getString("result", ""));
		EnterpriseBarCodeActivity gallery = next(capture, EnterpriseBarCodeActivity.class);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.EnterpriseviewPager);
		until(() -> pager.getAdapter() != null);
		assertTrue(text(gallery.getWindow().getDecorView(), R.id.showpageNum).matches("1/\\d+点击可进入详情页"));

		pager.findViewById(R.id.image).performClick();
		next(gallery, XiangQingActivity.class);
		assertEquals(116, WedoApplication.preference.getInt("panduan", 0));
		// opening a product is worth its click and preview points (2 + 1 in the stand-in's gallery)
		until(() -> {
			try {
				// At least, not exactly: the check holds however the score moved beyond that.
				// points throws a checked exception, which is rethrown unchecked here.
				return points(userId) >= before + 3;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void manualEntryFindsTheProductOrSaysWhatIsWrong() {
		CaptureActivity capture = start(CaptureActivity.class);
		click(capture, R.id.btn_capture_shoudong);
		ShoudongActivity manual = next(capture, ShoudongActivity.class);
		type(manual, R.id.shoudongeditText1, "690123");
		click(manual, R.id.quedingBt);
		// This toast is asserted without waiting, so the length check happens at once; the
		// unknown-code toast below needs the backend and is waited for.
		assertEquals("请输入13位的扫描码！", toast());
		type(manual, R.id.shoudongeditText1, "6909999999999");
		click(manual, R.id.quedingBt);
		until(() -> "没有相对应的产品".equals(toast()));
		type(manual, R.id.shoudongeditText1, "6901234500011");
		click(manual, R.id.quedingBt);
		until(() -> shadowOf(manual).peekNextStartedActivity() != null);
		next(manual, XiangQingActivity.class);
		assertEquals(121, WedoApplication.preference.getInt("panduan", 0));
		assertEquals(1001, WedoApplication.preference.getInt("shoudong_id", 0));
	}

	@Test
	public void scanHintOpensAndCloses() {
		CaptureActivity capture = start(CaptureActivity.class);
		click(capture, R.id.btn_capture_hint);
		DialogSaomiaoHintActivity hint = next(capture, DialogSaomiaoHintActivity.class);
		click(hint, R.id.btn_smhint_finish);
		assertTrue(hint.isFinishing());
	}
}
