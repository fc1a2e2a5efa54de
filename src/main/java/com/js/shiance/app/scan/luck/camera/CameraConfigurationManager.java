/*
 * initFromCameraParameters must run first. It records the preview format and the screen size and
 * chooses cameraResolution, which setDesiredCameraParameters writes to the camera and
 * PreviewCallback reads for each frame.
 */
package com.js.shiance.app.scan.luck.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Reads the camera's preview format and picks the preview size nearest the screen. Both sizes are
 * kept in landscape order (x is the longer side), as the camera delivers its frames.
 */
final class CameraConfigurationManager {

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;
	private String previewFormatString;

	CameraConfigurationManager(Context context) {
		this.context = context;
	}

	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		previewFormatString = parameters.get("preview-format");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A 1080×1920 portrait screen becomes (1920, 1080).
		screenResolution = new Point(Math.max(dm.widthPixels, dm.heightPixels),
				Math.min(dm.widthPixels, dm.heightPixels));
		cameraResolution = findBestPreviewSize(parameters);
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	int getPreviewFormat() {
		return previewFormat;
	}

	String getPreviewFormatString() {
		return previewFormatString;
	}

	/**
	 * Scores each supported size by the sum of its width and height differences from the screen
	 * and keeps the lowest; on a tie the earlier size stays. For a 1920×1080 screen, 1920×1080
	 * scores 0 and 1280×720 scores 640 + 360 = 1000. If the camera lists no sizes, its current
	 * preview size is returned.
	 */
	private Point findBestPreviewSize(Camera.Parameters parameters) {
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		return new Point(best.width, best.height);
	}
}
