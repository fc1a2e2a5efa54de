/*
 * Drives the main screen's scan tab under Robolectric. Opening the tab must show the preview,
 * decode a frame with no code and ask for the next one. Its two buttons start the two scan
 * screens, and back returns to the home tab with the camera released. A second visit must decode
 * again. decodesAFrame is the shared check of one decode round, built on ScanCamera's reflective
 * reads and on Wait.
 */
package com.js.shiance.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.scan.luck.Activity_Luck;
import com.js.shiance.app.scan.luck.ScanCamera;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Fragment_ScanTest {

    /** The camera previews and has asked for a frame; one with no code in it is decoded, and the next is asked for. */
    private static ShadowCamera decodesAFrame() {
        ShadowCamera camera = ScanCamera.camera();
        assertTrue(camera.isPreviewing());
        assertTrue(ScanCamera.frameAsked());
        camera.invokePreviewCallback(ScanCamera.frame());
        assertFalse(ScanCamera.frameAsked());
        // The test waits rather than asserts, because the decode result reaches the main looper
        // only after work off it. The request reappearing shows that the empty result led to
        // another frame being asked for.
        Wait.until(ScanCamera::frameAsked);
        return camera;
    }

    @Test
    public void theScanTabPreviewsDecodesAndOpensItsTwoScreens() {
        Backend.start();
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        main.findViewById(R.id.rl_scan_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = (SurfaceView) main.findViewById(R.id.camera_surface);
        assertTrue(preview.isShown());
        ScanCamera.surfaceCreated(preview);

        ShadowCamera camera = decodesAFrame();

        main.findViewById(R.id.rl_fragment_scan_luck).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // the manual button starts.
        assertEquals(Activity_Luck.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_fragment_scan_manual).performClick();
        assertEquals(Activity_Manual.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.bt_fragment_scan_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.rl_home_main).isSelected());
        assertTrue(main.findViewById(R.id.lvp_fragment_home).isShown());
        assertTrue(camera.isReleased());

        // back on the tab, the reopened camera's frames are decoded again
        main.findViewById(R.id.rl_scan_main).performClick();
        // No surface callback is sent this time. The tab is expected to have a previewing camera
        // again once the clock moves two seconds, and camera() then reads the new Camera rather
        // than the released one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowCamera again = decodesAFrame();

        host.pause().stop().destroy();
        assertTrue(again.isReleased());
    }
}
