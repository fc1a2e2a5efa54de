/*
 * Renders MainActivity's three tabs in turn and saves one screenshot per tab. For each tab it
 * clicks the tab, lets the main looper run for about a second, then draws the decor view into a
 * bitmap.
 */
package com.js.shiance.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.garvirix.ssdsss.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Backend;

/**
 * The README's start command: the app in its host. Brings up the stand-in backend if it is not
 * running, launches MainActivity under Robolectric and writes a PNG of each tab to target/screens/.
 * Not part of the test run (its name matches none of surefire's patterns); run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		// visible() attaches and lays out the window, so the decor view has the non-zero size that
		// createBitmap needs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		int[] tabs = {R.id.rl_home_main, R.id.rl_scan_main, R.id.rl_mycenter_main};
		String[] names = {"home", "scan", "mycenter"};
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			for (int n = 0; n < 50; n++) { // let the stand-in's answers fill the tab
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View root = main.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(shot));
			// Files are numbered in tab order: 1-home.png, 2-scan.png and 3-mycenter.png.
			File png = new File(dir, (i + 1) + "-" + names[i] + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument of 100 does not change the output.
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + png.getAbsolutePath());
		}
	}
}
