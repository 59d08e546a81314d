// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.AlibcTrade (the members the app calls).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.Map;

/**
 * The trade service is not rebuilt: nothing is opened, nothing is bought. Every call answers
 * through the callback's onFailure (code -1, with a message), on the main thread after the call
 * returns; onTradeSuccess is never called.
 */
public class AlibcTrade {
    /** The code every answer carries: the page was not opened. */
    public static final int CODE_NOT_OPENED = -1;

    public static void openByUrl(Activity activity, String identity, final String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, final AlibcTradeCallback callback) {
        AlibcLogger.i("AlibcTrade", "openByUrl " + url + " (stand-in: not opened)");
        if (callback == null) {
            return;
        }
        final String msg = url == null || url.isEmpty()
                ? "链接为空，未能打开淘宝"
                : "未能打开淘宝：交易服务不可用，未购买任何商品";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_NOT_OPENED, msg);
            }
        });
    }
}
