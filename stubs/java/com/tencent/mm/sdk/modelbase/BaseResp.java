// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the members the app calls).
package com.tencent.mm.sdk.modelbase;

/** 微信的回应 */
public abstract class BaseResp {

    /** errCode 的取值 */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** 回应的种类（1 = 授权登录，同请求） */
    public abstract int getType();
}
