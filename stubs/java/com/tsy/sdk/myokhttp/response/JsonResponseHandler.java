// Stand-in for MyOkHttp's com.tsy.sdk.myokhttp.response.JsonResponseHandler (the members the app calls).
package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

/** 回答为 JSON 对象的请求的结果，在主线程回调 */
public abstract class JsonResponseHandler {

    /** HTTP 2xx 且回答是 JSON 对象 */
    public abstract void onSuccess(int statusCode, JSONObject response);

    /** 连不上（statusCode 0）、HTTP 非 2xx 或回答不是 JSON 对象 */
    public abstract void onFailure(int statusCode, String error_msg);
}
