/*
 * Follows the update path end to end. With the installed version name set to 0.9, starting
 * MainActivity brings up an update dialog without a cancel button. Its commit button starts
 * UpdateService with an .apk download URL. Running that service downloads the file and starts the
 * package installer on it.
 */
package com.js.shiance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.base.UpdateService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionUtilTest {

	@Test
	public void anOutdatedVersionIsOfferedTheDownload() {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// an installed build older than the stand-in's minimum version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

		// the app checks its version as it starts
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check answers over HTTP, so the dialog is waited for rather than looked up
		// at once.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// the update can't be put off
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
		String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
		// The message doubles as the assertion text, so a failure shows it; a CRLF is expected
		// somewhere in it.
		assertTrue(message, message.contains("\r\n"));
		dialog.findViewById(R.id.dialog_commit).performClick();
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("downurl").endsWith(".apk"));

		// the service downloads the package and hands it to the installer
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		// The service, not the activity, starts the installer, so its intent is found on the
		// application's shadow. startCommand(0, 1) passed flags 0 and start id 1.
		Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the intent's path shows the download was written before the
		// installer was called.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
