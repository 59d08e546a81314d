/*
 * Sends form POSTs and multipart file uploads asynchronously through one OkHttpClient, built once
 * with the HttpConfig timeouts by the lazily created singleton. Form posts pass their URL through
 * serverUrl, which moves any address under WX_API to the host named in the community.wechat.server
 * system property. Uploads build their own URL from community.upload.server. Form results reach
 * MyNetCall raw on an OkHttp worker thread. Upload results are parsed from a JSON envelope and
 * handed to UpLoadCall on the main thread through a Handler.
 */
package com.dravomex.community.util;

import android.os.Handler;
import android.os.Looper;

import com.dravomex.community.bean.UpLoadInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import hjt.com.base.retrofit.okhttp.HttpConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步网络请求（okhttp3）：微信授权登录时向微信 OAuth 接口取 access_token 和用户信息，以及上传文件。
 * postDataAsynToNet 的回调在 okhttp 的后台线程里，success 里可以直接读 response.body()。
 * <p>
 * 微信 OAuth 接口（https://api.weixin.qq.com/）的地址是一个设置：System 属性
 * "community.wechat.server" 指定另一个地址时，请求发往那里。
 */
public class NetUtils {
    /** 微信 OAuth 接口的地址 */
    public static final String WX_API = "https://api.weixin.qq.com/";
    /** 改写微信 OAuth 接口地址的设置 */
    public static final String WX_SERVER_SETTING = "community.wechat.server";
    /** 文件上传的地址（TestActivity 的 actionUrl）；设置 "community.upload.server" 指定另一个服务器 */
    public static final String UPLOAD_URL = "https://files.example/upload/UploadServlet";
    public static final String UPLOAD_SERVER_SETTING = "community.upload.server";

    /**
     * Created on the first getInstance call and never reset, so every caller shares one client and
     * its connection pool.
     */
    private static NetUtils netUtils;
    private final OkHttpClient client;

    private NetUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.HTTP_READ_TIME, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.HTTP_WRITE_TIME, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }

    /**
     * 以表单 POST 异步请求 url，参数为 params；结果交给 myNetCall（后台线程）。
     */
    public void postDataAsynToNet(String url, ConcurrentSkipListMap<String, String> params, final MyNetCall myNetCall) {
        // ConcurrentSkipListMap iterates in ascending key order, so the form fields are sent
        // sorted by key; null params sends an empty form.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request;
        try {
            // url() throws IllegalArgumentException for text OkHttp cannot parse as an http or
            // https URL. The catch turns that into failed(null, IOException) on the calling thread
            // before anything is queued, so failed must accept a null Call.
            request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            // 地址不合法：当作请求失败
            myNetCall.failed(null, new IOException("bad url: " + url, e));
            return;
        }
        Call call = client.newCall(request);
        // enqueue returns at once; one of the two callbacks runs later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is not read here, so success has to read or close it.
                myNetCall.success(call, response);
            }
        });
    }

    /**
     * 把本地文件一次上传（multipart，每个文件一个 "file"），结果在主线程交给 upLoadCall：
     * 成功时是服务器返回的每个文件的 oFileName、oUrl，顺序和 paths 一样
     */
    public void upLoadFile(List<String> paths, final UpLoadCall upLoadCall) {
        // Each path becomes one part named "file" that carries its file name. The content type is
        // guessed from the extension, so "a.jpg" gives image/jpeg. A name with no known extension
        // falls back to application/octet-stream. The file is only read when the request is sent,
        // so a missing file ends in onFailure.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        // A setting value s becomes s + "/upload/UploadServlet", with no doubled slash when s
        // already ends in one; an unset or empty setting uses UPLOAD_URL.
        String server = System.getProperty(UPLOAD_SERVER_SETTING);
        String url = server == null || server.isEmpty() ? UPLOAD_URL
                : (server.endsWith("/") ? server : server + "/") + "upload/UploadServlet";
        // Bound to the main looper, so both callbacks below reach upLoadCall on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> upLoadCall.failed("上传失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // msg starts as the generic failure text and is replaced by the server's "msg"
                // when the JSON has one. A JSONException leaves infos null, so the caller gets
                // failed with whatever msg was read so far. This happens for a non-JSON body, or
                // for code 200 without a "data" array.
                String msg = "上传失败";
                List<UpLoadInfo> infos = null;
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response.body().string());
                    msg = json.optString("msg", msg);
                    // Only code 200 counts as success; a missing code reads as 0 through optInt
                    // and reports failure.
                    if (json.optInt("code") == 200) {
                        infos = new Gson().fromJson(json.getJSONArray("data").toString(), new TypeToken<List<UpLoadInfo>>() {
                        }.getType());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                final List<UpLoadInfo> result = infos;
                final String failMsg = msg;
                main.post(() -> {
                    if (result != null) {
                        upLoadCall.success(result);
                    } else {
                        upLoadCall.failed(failMsg);
                    }
                });
            }
        });
    }

    /** 上传的结果（主线程） */
    public interface UpLoadCall {
        void success(List<UpLoadInfo> infos);

        void failed(String msg);
    }

    /** 微信 OAuth 接口的地址按设置改写，其它地址不变 */
    private static String serverUrl(String url) {
        // Only URLs starting with WX_API are rewritten: WX_API + "a/b" with setting s becomes s +
        // "/a/b". Other URLs, or an unset or empty setting, pass through unchanged.
        String server = System.getProperty(WX_SERVER_SETTING);
        if (server != null && !server.isEmpty() && url.startsWith(WX_API)) {
            return (server.endsWith("/") ? server : server + "/") + url.substring(WX_API.length());
        }
        return url;
    }

    /** 请求的结果 */
    public interface MyNetCall {
        /**
         * Called for any HTTP status, not only 2xx, on the OkHttp thread.
         */
        void success(Call call, Response response) throws IOException;

        /**
         * call is null when the request URL could not be built.
         */
        void failed(Call call, IOException e);
    }
}
