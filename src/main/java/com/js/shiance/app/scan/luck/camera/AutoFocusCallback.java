/*
 * Relays one Camera autofocus result to a Handler: setHandler arms it with a handler and message
 * code, and onAutoFocus posts the success flag as the message object.
 */
package com.js.shiance.app.scan.luck.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells the handler that asked for a focus that it has completed.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	AutoFocusCallback(PreviewCallback previewCallback) {
	}

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			autoFocusHandler.obtainMessage(autoFocusMessage, success).sendToTarget();
			// Cleared after sending, so each setHandler gives at most one message and later focus
			// results are dropped.
			autoFocusHandler = null;
		}
	}
}
