/*
 * Builds the full URL from BASE_URL and a path, sends it with HttpURLConnection and returns the
 * whole body as UTF-8 text. get and delete put the parameters in the query string;
 * postJsonHttpConnection sends them as a JSON object body. A status of 400 or more still returns
 * the error body. An IOException instead posts a NET_ERROR message to the optional Handler and
 * returns "".
 */
package com.dravomex.community.util;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.retrofit.okhttp.HttpConfig;

/**
 * The app's own HTTP client for DataProvider: each call blocks (it runs in a BaseAsynctask's
 * doInBackground) and returns the reply body, "" when the server cannot be reached.
 */
public class NetUtil {
    /** The server, HttpConfig.BASE_URL unless the "community.server" setting names another. */
    public static String BASE_URL = RetrofitUtils.baseUrl();
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /** Message.arg1 sent to the caller's Handler when the request fails. */
    public static final int NET_ERROR = 1;

    public static String get(HashMap<String, Object> params, String path, Handler handler) {
        // Example: {page=1, q=a b} gives path?page=1&q=a+b, with entries in HashMap order; an
        // empty map leaves a bare trailing "?".
        return request("GET", BASE_URL + path + "?" + query(params), null, handler);
    }

    public static String delete(HashMap<String, Object> params, String path, Handler handler) {
        return request("DELETE", BASE_URL + path + "?" + query(params), null, handler);
    }

    public static String postJsonHttpConnection(HashMap<String, Object> params, String path, Handler handler) {
        // JSONObject turns each map entry into a member, e.g. {id=5} becomes {"id":5}.
        return request("POST", BASE_URL + path, new JSONObject(params).toString(), handler);
    }

    private static String query(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Keys and values are both percent-encoded, spaces become "+", and a null value is
                // sent as an empty string, e.g. key=.
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
            }
        } catch (IOException ignored) {
            // UTF-8 is always there
        }
        return sb.toString();
    }

    private static String request(String method, String url, String json, Handler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // The HttpConfig times are multiplied by 1000, so they are read as seconds.
            conn.setConnectTimeout(HttpConfig.HTTP_CONNECT_TIME * 1000);
            conn.setReadTimeout(HttpConfig.HTTP_READ_TIME * 1000);
            // Only POST passes a body, and it is written before getResponseCode because asking for
            // the response completes the request.
            if (json != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes("UTF-8"));
                }
            }
            // Replies of 400 or more are read from the error stream, so the server's error body
            // reaches the caller; a null stream skips the loop and gives an empty body.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            // Only transport failures reach here. The Handler receives a message with arg1
            // NET_ERROR on its own thread, while this method still returns "" to its background
            // caller.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = NET_ERROR;
                handler.sendMessage(msg);
            }
            return "";
        } finally {
            if (conn != null) {
                // Releases the connection on every path, success or failure.
                conn.disconnect();
            }
        }
    }
}
