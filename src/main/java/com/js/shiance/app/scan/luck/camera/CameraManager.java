package com.js.shiance.app.scan.luck.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import cn.com.drarevia.camera.ICameraManager;
import cn.com.drarevia.camera.PlanarYUVLuminanceSource;

import com.js.shiance.app.scan.luck.Constants;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 *
 */
public final class CameraManager implements ICameraManager {

    /**
     * Any exception from the camera, including the NPE when no camera is open, is caught and
     * logged, so callers get null.
     */
    private static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager cameraManager;

    private Camera camera;
    private boolean initialized = false;
    private boolean previewing = false;
    private final CameraConfigurationManager configManager;
    private Rect framingRect;
    private Rect framingRectInPreviewH;

    private final AutoFocusCallback autoFocusCallback;
    private final PreviewCallback previewCallback;

    // 默认取宽高相等的正方形
    private int viewFinderWidth = 0;
    private int viewFinderHeight = 0;

    // View尺寸是否已经改变
    private boolean isFrameRectChanged = false;

    private CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        autoFocusCallback = new AutoFocusCallback(previewCallback);
    }

    /**
     * The instance is created only on the first call and keeps that first Context. Later calls
     * only replace the decode size and drop the cached rects.
     */
    public static void init(Context context, int decodeImageSizeWidth,
                            int decodeImageSizeHeight) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
        cameraManager.setDecodeImageSize(decodeImageSizeWidth,
                decodeImageSizeHeight);
    }

    private void setDecodeImageSize(int decodeImageSizeWidth,
                                    int decodeImageSizeHeight) {
        viewFinderWidth = decodeImageSizeWidth;
        viewFinderHeight = decodeImageSizeHeight;
        // 重新计算
        isFrameRectChanged = true;
        framingRect = null;// 重新获取
        framingRectInPreviewH = null;// 重新获取
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() returns null when the device has no back-facing camera. That case is
            // reported as an IOException.
            theCamera = Camera.open();
            camera = theCamera;
            if (camera == null) {
                throw new IOException();
            }
        }
        // The preview is rotated to portrait on every open, including when an already open camera
        // is reused.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        // Parameters are read from the camera only once per manager, while the desired parameters
        // are applied on every open. closeDriver does not reset this flag.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(camera);
        }
        configManager.setDesiredCameraParameters(camera);
    }

	/**
     * 获取相机最优预览大小
	 */
	public Point getCameraResolution() {
		return configManager.getCameraResolution();
	}

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean isInitialized) {
        this.initialized = isInitialized;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    @Override
    public synchronized boolean startPreview() {
        Camera theCamera = camera;
        boolean isStarted = false;
        // Returns false if there is no camera, preview is already running, or startPreview throws.
        if (theCamera != null && !previewing) {
            try {
                theCamera.startPreview();
                previewing = true;
                isStarted = true;
            } catch (Exception e) {
            }
        }
        return isStarted;
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    @Override
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Detaching the handlers stops any callback that arrives after stopping from
            // delivering a message.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Asks the camera hardware to send the next preview frame to the given
     * {@link Handler}, as a callback. Allows one frame to be requested one time.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    @Override
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            // The callback is one-shot, so the caller must request again for each frame it wants.
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     * @param message The message to deliver.
     */
    @Override
    public void requestAutoFocus(Handler handler, int message) {
        // Any autofocus failure is swallowed, and no message is delivered for it.
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when no camera is open or when reading the parameters throws.
     */
    public Camera.Parameters getParameters() throws IOException {
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Exception re) {
            Log.d(TAG, "CameraManager.class setParameters() Exception");
        }
        return parameters;
    }

    /**
     * 获取预览中可用矩形(正方形)大小
     */
    public Rect getMaxPreviewFrameRect() {
        // The square side is always screenResolution.y, so left is always 0. Only the top is
        // centred along x.
        Point screenResolution = configManager.getScreenResolution();
        int width = screenResolution.y;// 横屏，交换y 和 x
        int height = width;
        int offset = (screenResolution.y - width) / 2;
        int topOffset = (screenResolution.x - height) / 2;

        int top = topOffset;
        int left = offset;
        int bottom = topOffset + height;
        int right = offset + width;
        if (bottom > screenResolution.y) {
            bottom = screenResolution.y;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user
     * where to place the barcode. This target helps with alignment as well as
     * forces the user to hold the device far enough away to ensure the image
     * will be in focus.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null || isFrameRectChanged) {
            // Returns null without caching while the camera is closed or uninitialised, so a later
            // call recomputes the rect.
            if (camera == null || !initialized) {// 避免出现代码导致的奇怪bug
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            // 默认宽高相等的正方形
            if (viewFinderHeight < Constants.MIN_PREVIEW_SIZE) {
                viewFinderHeight = Constants.MIN_PREVIEW_SIZE;
                viewFinderWidth = Constants.MIN_PREVIEW_SIZE;
                Constants.drareviaPreviewSize = Constants.MIN_PREVIEW_SIZE;
            }
            if (viewFinderHeight >= (int) (screenResolution.y * 0.9)) {
                viewFinderHeight = (int) (screenResolution.y * 0.9);
                viewFinderWidth = viewFinderHeight;
                Constants.drareviaPreviewSize = viewFinderHeight;
            }
            int leftOffset = (screenResolution.x - viewFinderHeight) / 2;
            int topOffset = (screenResolution.y - viewFinderWidth) / 2;

            isFrameRectChanged = false;

            // The rect is built with the axes swapped, because the screen resolution is held in
            // landscape order while the view is portrait. With a screen of x=1920, y=1080 and a
            // size of 600, leftOffset=660 and topOffset=240, giving Rect(240, 660, 840, 1260).
            framingRect = new Rect(topOffset, leftOffset, topOffset
                    + viewFinderWidth, leftOffset + viewFinderHeight);

        }
        return framingRect;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview
     * frame, not UI / screen.
     */
    public synchronized Rect getFramingRectInPreviewH() {
        if (framingRectInPreviewH == null || isFrameRectChanged) {
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                // Called early, before init even finished
                return null;
            }

            // getFramingRect runs before the flag is cleared, so the screen rect is rebuilt first
            // and this rect is derived from the new one.
            final Rect rect = new Rect((getFramingRect()));
            isFrameRectChanged = false;

            int rectWidth = rect.width();
            int rectHeight = rect.height();

            // 根据横竖方向屏幕像素密度选择放大倍数
            final float scaleRateX = cameraResolution.x
                    / (float) screenResolution.x;
            final float scaleRateY = cameraResolution.y
                    / (float) screenResolution.y;
            // The larger of the two ratios is used so the rect covers at least the same part of
            // the preview on both axes. With a 1280x720 camera and a 1920x1080 screen both ratios
            // are 0.667, so 600 becomes 400.
            float scaleRate = scaleRateX;
            if (scaleRateX < scaleRateY) {
                scaleRate = scaleRateY;
            }
            // The compound assignment truncates the scaled float back to an int.
            rectWidth *= scaleRate;
            rectHeight *= scaleRate;

            // 调整Rect的坐标
            rect.top = (cameraResolution.y - rectWidth) / 2;
            rect.left = (cameraResolution.x - rectHeight) / 2;
            rect.bottom = rect.top + rectWidth;
            rect.right = rect.left + rectHeight;

            framingRectInPreviewH = rect;
        }
        return framingRectInPreviewH;
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on
     * the format of the preview buffers, as described by Camera.Parameters.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance.
     */
    @Override
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        final Rect rect = getFramingRectInPreviewH();
        int previewFormat = configManager.getPreviewFormat();
        String previewFormatString = configManager.getPreviewFormatString();
        // The source is built before the format is checked, so an unsupported format still pays
        // for construction and then throws.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
                     width, height, rect.left, rect.top, rect.width(), rect.height());
        // Only NV16, NV21, or a format string of "yuv420p" are accepted. Anything else throws
        // IllegalArgumentException.
        switch (previewFormat) {
            case ImageFormat.NV16:
            case ImageFormat.NV21:
                return source;
            default:
                if ("yuv420p".equals(previewFormatString)) {
                    return source;
                }
                break;
        }
        throw new IllegalArgumentException("Unsupported picture format: "
                + previewFormat + "/" + previewFormatString);
    }

    public void reCalculationRect() {
        isFrameRectChanged = true;

    }

}
