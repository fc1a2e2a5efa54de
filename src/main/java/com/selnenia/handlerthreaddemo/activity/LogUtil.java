/*
 * Static helpers that write a fixed marker to standard output, then log the given string at debug,
 * info or error level under one shared tag.
 */
package com.selnenia.handlerthreaddemo.activity;

import android.util.Log;

public class LogUtil {

    private static final String LOG_TAG = "handler_thread_demo";

    public static void d(String str) {
        System.out.println("dstr");
        Log.d(LOG_TAG, str);
    }

    public static void i(String str) {
        System.out.println("1str");
        Log.i(LOG_TAG, str);
    }

    public static void e(String str) {
        System.out.println("estr");
        Log.e(LOG_TAG, str);
    }
}
