// Stand-in for MyOkHttp's com.tsy.sdk.myokhttp.builder.DeleteBuilder (the members the app calls).
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** 一个 DELETE 请求：url、tag，enqueue 异步发出，结果在主线程交给 JsonResponseHandler */
public class DeleteBuilder {
    private final MyOkHttp myOkHttp;
    private String url;
    private Object tag;

    public DeleteBuilder(MyOkHttp myOkHttp) {
        this.myOkHttp = myOkHttp;
    }

    public DeleteBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DeleteBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(final JsonResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.length() == 0) {
            main.post(() -> handler.onFailure(0, "url can not be null"));
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).delete().tag(tag).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> handler.onFailure(0, "bad url: " + url));
            return;
        }
        myOkHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> handler.onFailure(0, "fail request: " + e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    main.post(() -> handler.onFailure(status, "fail read response body"));
                    return;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    main.post(() -> handler.onFailure(status, "fail status=" + status));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    main.post(() -> handler.onSuccess(status, json));
                } catch (JSONException e) {
                    final String text = body;
                    main.post(() -> handler.onFailure(status, "fail parse jsonobject, body=" + text));
                }
            }
        });
    }
}
