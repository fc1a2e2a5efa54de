/*
 * Gives Robolectric tests the scan camera's side. surfaceCreated fires the preview surface's
 * callbacks. Other helpers read the Camera and the pending frame request out of the app's
 * CameraManager by reflection and build codeless frames of the app's chosen size. Tests call
 * surfaceCreated first, then check frameAsked and feed frame() through the shadow camera's preview
 * callback.
 */
package com.js.shiance.app.scan.luck;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.js.shiance.app.scan.luck.camera.CameraManager;

import java.time.Duration;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The camera under Robolectric: its surface appears, its shadow hands frames to the app. */
public final class ScanCamera {
    private ScanCamera() {
    }

    /** The surface of the preview comes up, and the scan's first frame request falls due. */
    public static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Every callback the view registered on its fake holder is told the surface exists and is
        // given the view's real holder. idleFor then moves the looper clock two seconds and runs
        // whatever fell due.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The camera the app opened. */
    public static ShadowCamera camera() {
        return shadowOf((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera"));
    }

    /** Whether the scan has asked the camera for its next preview frame. */
    public static boolean frameAsked() {
        Object callback = ReflectionHelpers.getField(CameraManager.get(), "previewCallback");
        // The fields are read by name, so renaming camera, previewCallback or previewHandler
        // breaks these helpers at run time. A set previewHandler counts as a pending request, and
        // the tests expect it to be cleared once a frame is delivered.
        return ReflectionHelpers.getField(callback, "previewHandler") != null;
    }

    /** One NV21 preview frame of the size the app chose: grey stripes. */
    public static byte[] frame() {
        Point p = CameraManager.get().getCameraResolution();
        // NV21 is a full luma plane followed by half as much chroma; at 640x480 that is 307200 +
        // 153600 = 460800 bytes. Only the luma is striped, in runs of seven bytes alternating 30
        // and 220, and the chroma stays zero.
        byte[] f = new byte[p.x * p.y * 3 / 2];
        for (int i = 0; i < p.x * p.y; i++) {
            f[i] = (byte) ((i / 7) % 2 == 0 ? 30 : 220);
        }
        return f;
    }
}
