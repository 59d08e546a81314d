// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the members the app calls).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer. */
public abstract class BaseResp {

    /** The values of errCode. */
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

    /** The answer's kind (1 = sign-in, as the request's). */
    public abstract int getType();
}
