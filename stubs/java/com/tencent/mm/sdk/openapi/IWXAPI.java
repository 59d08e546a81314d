// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the members the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** 把请求交给微信；微信的回应稍后启动应用的 wxapi.WXEntryActivity */
    boolean sendReq(BaseReq req);

    /** 读出 WXEntryActivity 收到的 Intent 里微信的回应，交给 handler；没有则返回 false */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
