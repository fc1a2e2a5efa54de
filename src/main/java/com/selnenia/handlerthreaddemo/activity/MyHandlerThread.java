/*
 * Lazily creates and starts one process-wide HandlerThread for MyHandler to borrow its looper.
 */
package com.selnenia.handlerthreaddemo.activity;

import android.os.HandlerThread;

public class MyHandlerThread extends HandlerThread {

    private static MyHandlerThread mHandlerThread;

    private MyHandlerThread(String name) {
        super(name);
    }

    /**
     * The first call's name is used; later calls return that same started thread whatever name
     * they pass.
     */
    public static MyHandlerThread getInstance(String threadName) {
        if (mHandlerThread == null) {
            LogUtil.d("MyHandlerThread-getInstance:mhandlerThread is null.");
            mHandlerThread = new MyHandlerThread(threadName);
            mHandlerThread.start();
        }
        System.out.println("dffffffffMyHandlerThread");
        return mHandlerThread;
    }
}
