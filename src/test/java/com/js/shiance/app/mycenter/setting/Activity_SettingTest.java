/*
 * Tests two Activity_Setting actions seen from My Center: measuring and clearing the external
 * cache, and logging out. In both, a running MainActivity stays open so that its label or its
 * cache directory shows the outcome after the settings screen acts. Logging out must wipe the
 * login preferences and the application's current user.
 */
package com.js.shiance.app.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.mycenter.Accounts;
import com.js.shiance.base.ShianceApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_SettingTest {

	@Test
	public void theCacheIsMeasuredAndCleared() throws Exception {
		MainActivity host = Accounts.openMyCenter();
		// Writing 3 × 1024 = 3072 zero bytes into the cache directory guarantees a size above zero
		// before the settings screen measures it.
		try (FileOutputStream out = new FileOutputStream(new File(host.getExternalCacheDir(), "picture"))) {
			out.write(new byte[3 * 1024]);
		}
		host.findViewById(R.id.rl_set_up_mycenter).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class, intent).setup().get();
		TextView size = (TextView) setting.findViewById(R.id.tv_clean_mycenter);
		// The size label is filled during setup, so it must already differ from the empty reading.
		assertNotEquals("0.0KB", size.getText().toString());

		setting.findViewById(R.id.rl_setting_clean_mycenter).performClick();
		PopupWindow popup = shadowOf(setting.getApplication()).getLatestPopupWindow();
		// Clearing happens only on the confirm popup's commit; after that the label reads "0.0KB"
		// and the directory holds no files.
		popup.getContentView().findViewById(R.id.btn_commit).performClick();
		assertEquals("0.0KB", size.getText().toString());
		assertEquals(setting.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, host.getExternalCacheDir().listFiles().length);
	}

	@Test
	public void loggingOutEmptiesTheMyCenterTab() {
		String user = Accounts.loggedIn();
		MainActivity host = Accounts.openMyCenter();
		TextView name = (TextView) host.findViewById(R.id.tv_fragment_mycenter_username);
		// Waiting for the user's name first ensures the tab has shown the login before the logout
		// changes it.
		Wait.until(() -> user.equals(name.getText().toString()));
		Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
		setting.findViewById(R.id.bt_setting_cancle).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_commit).performClick();
		// The label reverting to the mycenter_login text shows the running tab reacted to the
		// logout.
		Wait.until(() -> host.getString(R.string.mycenter_login).equals(name.getText().toString()));

		// With a default of true, this passes only if isLogin is stored as false, not merely
		// removed; userId and userjson, by contrast, must be gone.
		assertFalse(ShianceApplication.preference.getBoolean("isLogin", true));
		assertFalse(ShianceApplication.preference.contains("userId"));
		assertFalse(ShianceApplication.preference.contains("userjson"));
		assertNull(ShianceApplication.getInstance().getCurrentUser());
	}
}
