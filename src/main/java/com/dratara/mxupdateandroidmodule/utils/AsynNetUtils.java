/*
 * Runs one HTTP GET per call on a new thread and reads the whole body as UTF-8 text. The result
 * goes to the callback on the main looper; a non-200 status or any exception yields null instead
 * of the body.
 */
package com.dratara.mxupdateandroidmodule.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 子线程 GET 请求, 结果 (失败为 null) 回到主线程
 */
public class AsynNetUtils {

    public interface Callback {
        void onResponse(String response);
    }

    /**
     * This handler is bound to the main looper once, so every callback runs on the UI thread
     * whichever thread made the request.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void get(final String url, final Callback callback) {
        new Thread(() -> {
            String response = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Any code other than 200, including 201 or 204, leaves response null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    response = bos.toString("UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The value is copied into a final local because the lambda below can capture only
            // effectively final variables, and response is reassigned.
            final String result = response;
            // The callback fires once per call, after a failure as well, because the exception is
            // caught before this post.
            handler.post(() -> callback.onResponse(result));
        }).start();
    }
}
