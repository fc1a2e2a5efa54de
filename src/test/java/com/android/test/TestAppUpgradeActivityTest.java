package com.android.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.upgrade.AppUpgradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TestAppUpgradeActivityTest {

	@Test
	public void theButtonDownloadsTheUpgradePackage() throws Exception {
		Backend.start();
		TestAppUpgradeActivity activity = Robolectric.buildActivity(TestAppUpgradeActivity.class).setup().get();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();

		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(AppUpgradeService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(AppUpgradeService.class, started).create().startCommand(0, 1);
		Wait.until(() -> ShadowToast.getLatestToast() != null);

		File file = new File(activity.getExternalFilesDir(null), "huishuohuadetangmumao2.apk");
		assertEquals("下载完成：" + file.getPath(), ShadowToast.getTextOfLatestToast());
		try (InputStream served = new URL(started.getStringExtra("downloadUrl")).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}
}
