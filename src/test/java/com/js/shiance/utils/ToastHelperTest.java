/*
 * Checks that ToastHelper.makeText, called off the main thread, returns at once and that its toast
 * appears once the main looper runs.
 */
package com.js.shiance.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	@Test
	public void aToastFromAWorkerThreadIsShownAndTheThreadGoesOn() throws Exception {
		Thread worker = new Thread(() -> ToastHelper.makeText(RuntimeEnvironment.getApplication(), "done", 0));
		worker.start();
		worker.join(5000);
		// The thread must end within the 5 s join, so makeText does not block waiting on the main
		// thread.
		assertFalse(worker.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("done", ShadowToast.getTextOfLatestToast());
	}
}
