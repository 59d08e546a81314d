package com.dravomex.community.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import hjt.com.base.retrofit.okhttp.HttpConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步网络请求（okhttp3）：微信授权登录时向微信 OAuth 接口取 access_token 和用户信息。
 * 回调在 okhttp 的后台线程里，success 里可以直接读 response.body()。
 * <p>
 * 微信 OAuth 接口（https://api.weixin.qq.com/）的地址是一个设置：System 属性
 * "community.wechat.server" 指定另一个地址（如本机的替身服务）时，请求发往那里。
 */
public class NetUtils {
    /** 微信 OAuth 接口的地址 */
    public static final String WX_API = "https://api.weixin.qq.com/";
    /** 改写微信 OAuth 接口地址的设置 */
    public static final String WX_SERVER_SETTING = "community.wechat.server";

    private static NetUtils netUtils;
    private final OkHttpClient client;

    private NetUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.HTTP_READ_TIME, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.HTTP_WRITE_TIME, TimeUnit.SECONDS)
                .build();
    }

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
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(serverUrl(url)).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            // 地址不合法：当作请求失败
            myNetCall.failed(null, new IOException("bad url: " + url, e));
            return;
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response);
            }
        });
    }

    /** 微信 OAuth 接口的地址按设置改写，其它地址不变 */
    private static String serverUrl(String url) {
        String server = System.getProperty(WX_SERVER_SETTING);
        if (server != null && !server.isEmpty() && url.startsWith(WX_API)) {
            return (server.endsWith("/") ? server : server + "/") + url.substring(WX_API.length());
        }
        return url;
    }

    /** 请求的结果 */
    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
