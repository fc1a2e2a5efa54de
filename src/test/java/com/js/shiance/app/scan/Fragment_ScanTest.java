package com.js.shiance.app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.scan.luck.Activity_Luck;
import com.js.shiance.app.scan.luck.ScanCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class Fragment_ScanTest {

    @Test
    public void theScanTabPreviewsDecodesAndOpensItsTwoScreens() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<String> hints = new CopyOnWriteArrayList<>();
        final boolean[] home = {false};
        // as the main screen makes its scan tab
        Fragment_Scan scan = new Fragment_Scan() {
            @Override
            public void CallBackFragmentHome() {
                home[0] = true;
            }

            @Override
            public void showHelpMessage(String msg) {
                hints.add(msg);
            }
        };
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commit();
        shadowOf(Looper.getMainLooper()).idle();
        scan.handler2.sendEmptyMessage(0);
        ScanCamera.surfaceCreated(scan.surfaceView);

        ShadowCamera camera = ScanCamera.camera();
        assertTrue(camera.isPreviewing());
        camera.invokePreviewCallback(ScanCamera.frame());
        testsupport.Wait.until(() -> hints.size() == 1);
        camera.invokePreviewCallback(ScanCamera.frame());
        testsupport.Wait.until(() -> hints.size() == 2);

        View view = scan.getView();
        view.findViewById(R.id.rl_fragment_scan_luck).performClick();
        assertEquals(Activity_Luck.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.rl_fragment_scan_manual).performClick();
        assertEquals(Activity_Manual.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.bt_fragment_scan_back).performClick();
        assertTrue(home[0]);

        host.pause().stop().destroy();
        assertTrue(camera.isReleased());
    }
}
