// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.common.utils.AlibcLogger (the members the app calls).
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

/** Writes to the Android log. */
public class AlibcLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
