/*
 * Runs the scan loop on the looper of the thread that constructs it, and owns a
 * DecodeWorkerThread. Code 1 asks the camera to deliver a preview frame to the worker's handler as
 * code 5. Results come back as 3 on success or 4 on failure, and 4 fetches the next frame.
 * Alongside, autofocus answers with 2, which schedules 0 one second later to focus again. Every
 * message is ignored once the callback reports the camera stopped.
 */
package cn.com.drarevia.decode;

import android.os.Message;
import android.text.TextUtils;

import cn.com.drarevia.camera.ICameraManager;
import cn.com.drarevia.encoding.DecodeError;
import cn.com.drarevia.task.DrareviaQueryTask;
import cn.com.drarevia.task.DecodeWorkerThread;

/**
 * 包括相机预览框图元素解析和队列加载时候的交互操作
 * 
 */
public final class DrareviaHandler extends DecodeBaseHandler {

    private String keyList = "";
    private IDrarevia drareviaCallback;
    private ICameraManager cameraManager;
    private final DecodeWorkerThread decodeThread;

    public DrareviaHandler(IDrarevia callback) {
        decodeThread = new DecodeWorkerThread(callback);
        decodeThread.start();// 启动解码队列线程
        drareviaCallback = callback;
        cameraManager = callback.getICameraManager();
        // If the preview starts, the first frame request is queued. Otherwise error -3 goes to the
        // callback and no loop starts.
        if (cameraManager.startPreview()) {// 启动照相机，并回显摄像界面
            sendEmptyMessageAtTime(1, 1500);// 取帧并自动聚焦
        } else {
            callback.onDrareviaError(-3, "开启相机失败");
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (drareviaCallback != null && !drareviaCallback.isCameraStoped()) {
            switch (message.what) {
                // 自动聚焦
                case 0:
                    cameraManager.requestAutoFocus(this, 2);
                    break;
                // 请求一帧预览图像，并自动聚焦
                case 1:
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), 5);
                    cameraManager.requestAutoFocus(this, 2);
                    break;
                // 聚焦完成，一秒后再次聚焦
                case 2:
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                case 3:// 解码成功
                    if (drareviaCallback != null) {
                        // Each success starts a new DrareviaQueryTask with the decoded text and
                        // the current key list. No further frame is requested here, so scanning
                        // waits until resume sends 1 or pause(millis) sends 4.
                        DrareviaQueryTask instance = new DrareviaQueryTask(drareviaCallback);
                        instance.setDrarevia((String) message.obj);
                        instance.setKeyList(keyList);
                        instance.start();
                        drareviaCallback.onDrareviaSuccess();
                    }
                    break;
                // 解码失败，调用照相机，取下一帧继续解码
                case 4:
                    // The next frame is requested before the help text is chosen, so decoding
                    // continues whatever the error was.
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), 5);

                    // 根据错误类型显示提示信息
                    if ((message.obj != null && message.obj instanceof String)) {
                        String errorStr = (String) message.obj;
                        // Errors not listed below are shown by their enum name unchanged.
                        DecodeError decodeError = DecodeError.valueOf(errorStr);
                        switch (decodeError) {
                            case BDE_TOO_LARGE:
                            case BDE_TOO_FEW_POINT:
                                errorStr = "调整手机距离";
                                break;
                            case BDE_CORRECTION_ERROR:
                            case BDE_SUM_CHECK:
                                errorStr = "将识别区对准编码";
                                break;
                            case BDE_TOO_FEW_PAIRS:
                            case BDE_TOO_FEW_POINT_LOW_20:
                            case BDE_TOO_MANY_INDIVIDUALS:
                                errorStr = "保持图像清晰";
                                break;
                            default:
                                break;
                        }
                        drareviaCallback.showHelpMessage(errorStr);
                    }

                    break;
            }
        }
    }

    /**
     * Drops decode requests pending in the worker's queue and focus-done messages pending here.
     * Messages 0, 1 and 4 already queued on this handler still run.
     */
    @Override
    public void pause() {
        // 取消延时的解码
        decodeThread.getHandler().removeMessages(5);
        // 取消自动聚焦
        this.removeMessages(2);
    }

    /**
     * Restarts the loop after millis as if a decode had failed, which requests a new frame.
     */
    @Override
    public void pause(long millis) {
        // 延时解码
        sendEmptyMessageDelayed(4, millis);
    }

    /**
     * 停止预览并结束解码线程
     */
    @Override
    public void quitSynchronously() {
        cameraManager.stopPreview();
        // Code 7 tells the worker to stop. Pending success messages are then removed so that no
        // query starts after quitting.
        Message quit = Message.obtain(decodeThread.getHandler(), 7);
        quit.sendToTarget();
        removeMessages(3);
        removeMessages(6);
    }

    @Override
    public void resume() {
        sendEmptyMessageAtTime(1, 1000);
    }

    /**
     * 设定需要搜索的二维码
     * 
     * @param list
     */
    @Override
    public void setKeyList(String list) {
        // Null or empty input keeps the previous list.
        if (!TextUtils.isEmpty(list)) {
            keyList = list;
        }
    }
}
