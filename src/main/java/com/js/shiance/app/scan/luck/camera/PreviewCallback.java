/*
 * One-shot relay from the camera's preview callback to a Handler. setHandler arms it;
 * onPreviewFrame sends the frame bytes, with the chosen camera resolution from
 * CameraConfigurationManager as arg1 and arg2, then disarms.
 */
package com.js.shiance.app.scan.luck.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler that asked for it, with the frame's width and height.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private final CameraConfigurationManager configManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(CameraConfigurationManager configManager) {
		this.configManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, cameraResolution.x,
					cameraResolution.y, data).sendToTarget();
			// Frames that arrive before the next setHandler call are dropped, so the receiver must
			// re-arm it for each frame it wants.
			previewHandler = null;
		}
	}
}
