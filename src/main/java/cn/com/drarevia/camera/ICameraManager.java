/*
 * Camera contract used by the decode handlers: start and stop the preview, and request autofocus
 * and preview frames, whose results are posted to the given Handler with the given message code.
 */
package cn.com.drarevia.camera;

import android.os.Handler;

/**
 * Interface for managing the camera hardware
 * 
 */
public interface ICameraManager {

  /**
   * Transforms a preview frame into an image that can be processed by the other
   * decoders.
   * 
   * @param data The preview frame.
   * @param width The width of the preview frame buffer.
   * @param height The height of the preview frame buffer.
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width,
                                                int height);

  public boolean startPreview();
  public void stopPreview();

  public void requestAutoFocus(Handler handler, int message);
  public void requestPreviewFrame(Handler handler, int param);
}
