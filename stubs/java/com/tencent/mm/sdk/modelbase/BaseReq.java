// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the members the app calls).
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** The request's kind (1 = sign-in). */
    public abstract int getType();
}
