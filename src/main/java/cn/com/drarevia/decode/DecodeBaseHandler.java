/*
 * Handler base whose pause, resume and key-list hooks do nothing by default; subclasses must
 * implement quitSynchronously.
 */
package cn.com.drarevia.decode;

import android.os.Handler;

/**
 * 定时发送事件到UI线程，异步执行二维码相关操作
 * 
 */
public abstract class DecodeBaseHandler extends Handler {

    public void pause() {

    }

    public void pause(long millis) {

    }

    public abstract void quitSynchronously();

    public void resume() {

    }

    public void setKeyList(String list) {

    }
}
