/*
 * Tests the smart-scan screen, Activity_Luck. Frames without a code keep the scan going. A decoded
 * code arrives either through the screen's handler or straight through onDrareviaResponse, and the
 * screen then queries the backend and either opens a product, shows a no-product dialog or toasts
 * a refusal. Each test gets a fresh screen whose preview surface is already up, and the screen is
 * destroyed afterwards.
 */
package com.js.shiance.app.scan.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Vibrator;
import android.widget.TextView;

import cn.com.drarevia.a.Config;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.MainActivity;
import com.js.shiance.app.details.Activity_CommodityDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_LuckTest {

    private ActivityController<Activity_Luck> controller;
    private Activity_Luck luck;

    @Before
    public void openSmartScan() {
        // Every media source the screen loads is given a 150 ms duration and no preparation delay,
        // so its sounds can be prepared under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        controller = Robolectric.buildActivity(Activity_Luck.class).setup();
        luck = controller.get();
        ScanCamera.surfaceCreated(luck.surfaceView);
    }

    @After
    public void closeSmartScan() {
        controller.pause().stop().destroy();
    }

    @Test
    public void framesAreDecodedWithNoCodeFoundAndScanningGoesOn() {
        ShadowCamera camera = ScanCamera.camera();
        assertTrue(camera.isPreviewing());

        assertTrue(ScanCamera.frameAsked());

        camera.invokePreviewCallback(ScanCamera.frame());
        assertFalse(ScanCamera.frameAsked());
        // no code found: the next frame is asked for, and it is decoded too
        Wait.until(ScanCamera::frameAsked);
        camera.invokePreviewCallback(ScanCamera.frame());
        Wait.until(ScanCamera::frameAsked);
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void aDecodedCodeIsQueriedButRefusedForWantOfALicence() {
        Backend.start();
        // the app starts with its licence check, which the licence server refuses
        Robolectric.buildActivity(MainActivity.class).setup();
        Config.state = 0;
        // The code reaches the screen as a handler message, with what 3 and the code text as obj,
        // after Config.state has been set to 0.
        Message.obtain(luck.getDrareviaHandler(), 3, "DRV0001").sendToTarget();

        Wait.until(() -> "应用未授权".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue of started intents untouched; null means no product screen was
        // started for the refused code.
        assertNull(shadowOf(luck).peekNextStartedActivity());
    }

    @Test
    public void aCodeTheServerKnowsOpensItsProduct() {
        Backend.start();
        // The JSON has the shape of a successful decode reply: data.code "0" with result.linecode.
        // The screen then looks the code up over HTTP, so the started intent only appears once
        // Wait has run the looper. The id 1001 is what the backend answers for this code.
        luck.onDrareviaResponse("{\"data\":{\"code\":\"0\",\"result\":{\"linecode\":\"6901234500011\"}},\"msg\":\"\"}");

        Wait.until(() -> shadowOf(luck).peekNextStartedActivity() != null);
        Intent details = shadowOf(luck).getNextStartedActivity();
        assertEquals(Activity_CommodityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("id", 0));
    }

    @Test
    public void aCodeOfNoProductIsToldAfterTheBeep() {
        Backend.start();
        luck.onDrareviaResponse("{\"data\":{\"code\":\"0\",\"result\":{\"linecode\":\"6900000000000\"}},\"msg\":\"\"}");

        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is checked without waiting, so it must happen as soon as the response is
        // handled, before the lookup's dialog arrives.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(luck.getString(R.string.scan_dialog_none),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }
}
