// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the members the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; its answer later starts the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the Intent WXEntryActivity got and gives it to handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
