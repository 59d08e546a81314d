// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the members the app calls).
package com.tencent.mm.sdk.modelbase;

/** 发给微信的请求 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** 请求的种类（1 = 授权登录） */
    public abstract int getType();
}
