/*
 * What the decode handlers need from the host: camera manager, UI handler, a camera-stopped flag
 * and display callbacks.
 */
package cn.com.drarevia.decode;

import cn.com.drarevia.b.ResultCallback;
import cn.com.drarevia.camera.ICameraManager;

/**
 * 二维码解码控制接口
 * 
 */
public interface IDrarevia extends ResultCallback {
    public ICameraManager getICameraManager();
    public DecodeBaseHandler getDrareviaHandler();
    public boolean isCameraStoped();
    public void showHelpMessage(String msg);
    public void onDrareviaSuccess();
}
