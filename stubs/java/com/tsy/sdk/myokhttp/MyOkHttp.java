// Stand-in for MyOkHttp's com.tsy.sdk.myokhttp.MyOkHttp (the members the app calls): hands the
// requests on to okhttp3.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.DeleteBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** okhttp3 之上的请求封装：delete() 造一个 DELETE 请求，回调在主线程 */
public class MyOkHttp {
    private final OkHttpClient client;

    public MyOkHttp() {
        this(new OkHttpClient());
    }

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public DeleteBuilder delete() {
        return new DeleteBuilder(this);
    }

    /** 取消用这个 tag 发出的、还没结束的请求（已取消的请求不再回调） */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
