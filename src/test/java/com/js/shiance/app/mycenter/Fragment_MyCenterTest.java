/*
 * Tests the my-center tab of MainActivity: where a guest is sent, the app-store link, automatic
 * login with a stored account and what a failing one leaves behind, and the avatar flow from
 * camera or gallery through CropImageActivity to the upload. Each test opens the tab through
 * Accounts.openMyCenter and reads started activities from Robolectric's shadow of the host. Login
 * state lives in ShianceApplication's preferences, which both the helper and the tab read and
 * write.
 */
package com.js.shiance.app.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.about.Activity_About;
import com.js.shiance.app.mycenter.history.Activity_History;
import com.js.shiance.app.mycenter.login.Activity_Login;
import com.js.shiance.app.mycenter.setting.Activity_Setting;
import com.js.shiance.app.view.photoview.CropImageActivity;
import com.js.shiance.base.ShianceApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Fragment_MyCenterTest {

	/**
	 * Pops the next intent from the shadow's queue, so each call consumes one; calls must follow
	 * their clicks in order.
	 */
	private static String next(MainActivity host) {
		return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aGuestIsSentToLoginForHisOwnPages() {
		MainActivity host = Accounts.openMyCenter();
		TextView name = (TextView) host.findViewById(R.id.tv_fragment_mycenter_username);
		assertEquals(host.getString(R.string.mycenter_login), name.getText().toString());

		// Collect, apply and integral need an account and lead to Activity_Login; history,
		// settings and about open for a guest too.
		host.findViewById(R.id.ll_collect_fragment_mycenter).performClick();
		assertEquals(Activity_Login.class.getName(), next(host));
		host.findViewById(R.id.ll_apply_fragment_mycenter).performClick();
		assertEquals(Activity_Login.class.getName(), next(host));
		host.findViewById(R.id.ll_integral_fragment_mycenter).performClick();
		assertEquals(Activity_Login.class.getName(), next(host));
		host.findViewById(R.id.rl_historical_record_mycenter).performClick();
		assertEquals(Activity_History.class.getName(), next(host));
		host.findViewById(R.id.rl_set_up_mycenter).performClick();
		assertEquals(Activity_Setting.class.getName(), next(host));
		host.findViewById(R.id.rl_about_us_mycenter).performClick();
		assertEquals(Activity_About.class.getName(), next(host));
	}

	@Test
	public void rateUsOpensTheAppInAnAppStore() {
		MainActivity host = Accounts.openMyCenter();
		// The intent is a plain ACTION_VIEW on a market URI naming the app's package, so the
		// system chooses which store handles it.
		host.findViewById(R.id.rl_comment_mycenter).performClick();
		Intent store = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.garvirix.ssdsss", store.getDataString());
	}

	@Test
	public void theStoredAccountLogsInByItself() {
		String user = Accounts.register();
		// The account is registered but not logged in here; the stored flags are all the tab has,
		// so the name showing proves the tab logged in by itself.
		ShianceApplication.editor.putBoolean("isLogin", true).putString("username", user)
				.putString("password", Accounts.PASSWORD).commit();
		MainActivity host = Accounts.openMyCenter();
		TextView name = (TextView) host.findViewById(R.id.tv_fragment_mycenter_username);
		Wait.until(() -> user.equals(name.getText().toString()));
		// The email is stored from the login answer and matches the one register sent.
		assertEquals(user + "@mail.example", ShianceApplication.preference.getString("email", ""));
	}

	@Test
	public void aStoredAccountThatNoLongerLogsInIsForgotten() {
		Backend.start();
		// A registered name with a wrong password makes the login fail at the server, rather than
		// for an unknown user.
		ShianceApplication.editor.putBoolean("isLogin", true).putString("username", Accounts.register())
				.putString("password", "wrong-password").commit();
		MainActivity host = Accounts.openMyCenter();
		// The default is true so a missing key does not end the wait; only an explicit false
		// written by the app does.
		Wait.until(() -> !ShianceApplication.preference.getBoolean("isLogin", true));
		assertEquals(host.getString(R.string.mycenter_login),
				((TextView) host.findViewById(R.id.tv_fragment_mycenter_username)).getText().toString());
		// The username is removed too, not just the flag cleared.
		assertFalse(ShianceApplication.preference.contains("username"));
	}

	@Test
	public void aPhotoTakenWithTheCameraGoesToTheCropScreen() {
		// the camera writes its photo to the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String user = Accounts.loggedIn();
		MainActivity host = Accounts.openMyCenter();
		// the tab logs the stored account in again: its answer is awaited, not left to the next test
		TextView name = (TextView) host.findViewById(R.id.tv_fragment_mycenter_username);
		Wait.until(() -> user.equals(name.getText().toString()));
		host.findViewById(R.id.iv_fragment_mycenter_icon).performClick();
		PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		// The popup is taken from the application's shadow as the latest one shown.
		popup.getContentView().findViewById(R.id.iv_userinfo_takepic).performClick();
		ShadowActivity.IntentForResult take = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// The camera's result carries no data intent; the photo is at the EXTRA_OUTPUT URI given
		// to the camera, and the crop screen must receive that path.
		shadowOf(host).receiveResult(take.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(photo.getPath(), crop.intent.getStringExtra("path"));
	}

	/** Real decoding: a cropped file that is gone before the upload decodes to nothing. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
		Accounts.loggedIn();
		MainActivity host = Accounts.openMyCenter();
		host.findViewById(R.id.iv_fragment_mycenter_icon).performClick();
		PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_userinfo_choosepic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A real 40×30 PNG in the cache directory, since NATIVE graphics mode decodes files for
		// real.
		File picture = new File(host.getCacheDir(), "picture.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(picture.getAbsolutePath(), crop.intent.getStringExtra("path"));

		// Built from the very intent the host started, so the crop screen reads the same path
		// extra.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.btn_crop_sure).performClick();
		Intent cropped = shadowOf(cropper).getResultIntent();
		// The crop result names a file that must exist with content; the host then receives it as
		// the crop's result, which starts the upload.
		assertTrue(new File(cropped.getStringExtra("path")).length() > 0);
		shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		// The upload runs asynchronously; the success toast marks its end.
		Wait.until(() -> host.getString(R.string.photo_success).equals(ShadowToast.getTextOfLatestToast()));
		String photo = ShianceApplication.preference.getString("photo", "");
		assertTrue(photo.contains("/files/avatar/"));
		// the stand-in holds the cropped picture: the red square
		byte[] stored;
		try (InputStream in = new URL(photo).openStream()) {
			stored = in.readAllBytes();
		}
		// A 40×30 picture comes back 30×30, so the crop is a square whose side is the shorter
		// edge.
		Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
		assertEquals(30, avatar.getWidth());
		assertEquals(30, avatar.getHeight());
		// Checked at the centre (15, 15) of that square with tolerances rather than exact channel
		// values.
		assertTrue(Color.red(avatar.getPixel(15, 15)) > 200 && Color.green(avatar.getPixel(15, 15)) < 60);
	}
}
