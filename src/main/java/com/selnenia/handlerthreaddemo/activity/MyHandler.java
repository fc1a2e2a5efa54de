/*
 * A Handler bound to the looper of the shared background thread from MyHandlerThread, so
 * handleMessage runs on that thread rather than on the caller's. Each getInstance call creates a
 * new handler, but all of them feed the one thread's message queue.
 */
package com.selnenia.handlerthreaddemo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {

    private MyHandler(Context context, Looper looper) {
        super(looper);
    }

    public static MyHandler getInstance(Context context, String threadName) {
        return new MyHandler(context, MyHandlerThread.getInstance(threadName).getLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.d("MyHandler-handleMessage:entermessage is coming, the what is " + msg.what);
        System.out.println("oooook" + msg.what);
        System.out.println("Handler的ID-->" + Thread.currentThread().getId());
        super.handleMessage(msg);
    }
}
