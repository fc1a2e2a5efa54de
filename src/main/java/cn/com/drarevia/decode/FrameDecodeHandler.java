/*
 * Decodes one camera frame per message and reports the outcome to the host's handler. For code 5
 * it crops the frame through the camera manager, renders the rotated greyscale bitmap, then
 * binarizes and decodes it. On success it RSA-encrypts the first 18 characters of the hex result
 * with Config.publicKey. The reply is code 3 with that Base64 text, or code 4 with the error name.
 * Code 7 quits the current looper.
 */
package cn.com.drarevia.decode;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.camera.ICameraManager;
import cn.com.drarevia.camera.PlanarYUVLuminanceSource;
import cn.com.drarevia.crypto.RsaEncryptor;
import cn.com.drarevia.encoding.Binarizer;
import cn.com.drarevia.encoding.BinaryDecoder2;
import cn.com.drarevia.encoding.DecodeError;
import cn.com.drarevia.encoding.DecodeException;
import cn.com.drarevia.encoding.ImageBinarizer;

/**
 * 相机的数据解码操作
 * 
 */
public final class FrameDecodeHandler extends DecodeBaseHandler {

    private IDrarevia drarevia;
    private ICameraManager cameraManager;

    public FrameDecodeHandler(IDrarevia bcode) {
        cameraManager = bcode.getICameraManager();
        drarevia = bcode;
    }

    /**
     * 对象Bitmap解析
     */
    private static DecodeError decodeBitmap(Bitmap barcode, StringBuilder str) {

        int width = barcode.getWidth();
        int height = barcode.getHeight();
        int[] data = new int[width * height];
        barcode.getPixels(data, 0, width, 0, 0, width, height);
        Binarizer image = null;
        try {
            image = new ImageBinarizer();
        } catch (DecodeException e) {
            // A binarizer that cannot be created is reported as out of memory.
            return DecodeError.BDE_OUTOFMEMORY;
        }
        image.setImageData(data, width, height);
        image.resetThreshold();
        // Clearing str makes it carry only this call's output: the decoded text on success,
        // otherwise the error text passed to valueOf.
        str.delete(0, str.length());
        boolean ok = decodeBinarized(image, str);
        image.release();
        // On failure the exception message must be a DecodeError name, or valueOf throws.
        return ok ? DecodeError.BDE_OK : DecodeError.valueOf(str.toString());
    }

    /**
     * 图片二值化解码
     */
    private static boolean decodeBinarized(Binarizer binarizer, StringBuilder str) {
        BinaryDecoder2 decoder = null;
        try {
            decoder = new BinaryDecoder2();
            String result = decoder.decodeToHex(binarizer.getNativeHandle());
            str.append(result);
            // The decoder is destroyed on both paths. The binarizer is released by the caller.
            decoder.destroy();
            return true;
        } catch (Exception e) {
            str.append(e.getMessage());
            if (decoder != null) {
                decoder.destroy();
            }
        }

        return false;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 开始解码图像，回调结果
            case 5:
                int width = message.arg1;
                int height = message.arg2;
                byte[] image = (byte[]) message.obj;
                String id = null;
                DecodeError error = null;
                // Defaults to 4, so a null frame or any decode failure is answered as a failure.
                int code = 4;
                if (image != null) {
                    PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(image,
                            width, height);

                    Bitmap barcode = source.toBitmap();
                    StringBuilder result = new StringBuilder();
                    error = decodeBitmap(//处理图像
                            barcode, result);
                    barcode.recycle();

                    if (error == DecodeError.BDE_OK) {// 如果解码成功，取出前18位

                        code = 3;
                        // Assumes the decoded text has at least 18 characters. A shorter result
                        // throws StringIndexOutOfBoundsException.
                        id = result.substring(0, 18)
                                ;
                    }
                }

                // No reply is sent once the camera has stopped or there is no host handler, so the
                // frame is dropped silently.
                if (drarevia != null && !drarevia.isCameraStoped()
                        && drarevia.getDrareviaHandler() != null) { // 将结果发送到UI线程
                    Message msg = Message.obtain(drarevia.getDrareviaHandler(), code);
                    if (code == 3) {
                        try {
                            msg.obj = Base64.encodeToString(RsaEncryptor.encryptWithPublicKey(id
                                    .getBytes(), Config.publicKey), Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If encryption fails, the reply becomes 4 with no obj, and the host
                            // handler then only requests the next frame, with no help message.
                            msg.what = 4;
                        }
                    } else {
                        if (error != null) {
                            msg.obj = error.name();
                        }
                    }
                    msg.sendToTarget();
                }
                break;
            case 7:
                // Quits the current thread's looper, which ends its message loop.
                Looper.myLooper().quit();
                break;
        }
    }

    @Override
    public void quitSynchronously() {

    }
}
