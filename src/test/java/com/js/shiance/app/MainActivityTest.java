/*
 * Checks MainActivity's bottom tabs: which tab starts selected, how a click swaps the fragment on
 * screen, how the index extra picks the first tab, and how two back presses leave the app. Each
 * test calls Backend.start before building the activity.
 */
package com.js.shiance.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.garvirix.ssdsss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnTheHomeTabAndSwitchesTabs() {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.rl_home_main).isSelected());
		// isShown needs the view and all its ancestors to be visible, so it tells which tab's
		// fragment is on screen.
		assertTrue(main.findViewById(R.id.lvp_fragment_home).isShown());

		main.findViewById(R.id.rl_mycenter_main).performClick();
		// Idling the main looper lets any work queued by the click finish before selection and
		// visibility are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.rl_mycenter_main).isSelected());
		assertFalse(main.findViewById(R.id.rl_home_main).isSelected());
		assertFalse(main.findViewById(R.id.lvp_fragment_home).isShown());
		assertTrue(main.findViewById(R.id.iv_fragment_mycenter_icon).isShown());

		main.findViewById(R.id.rl_home_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.lvp_fragment_home).isShown());
		assertFalse(main.findViewById(R.id.iv_fragment_mycenter_icon).isShown());
	}

	@Test
	public void theIndexExtraPicksTheFirstTab() {
		Backend.start();
		// Index 2 is the third tab, my center, which must be selected and shown without a click.
		Intent intent = new Intent().putExtra("index", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertTrue(main.findViewById(R.id.rl_mycenter_main).isSelected());
		assertTrue(main.findViewById(R.id.iv_fragment_mycenter_icon).isShown());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows a toast; the second, sent straight
		// after, finishes the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
