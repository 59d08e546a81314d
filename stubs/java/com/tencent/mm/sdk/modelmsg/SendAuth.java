// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信授权登录：Req 发给微信，Resp 带着授权码 code 回到应用的 wxapi.WXEntryActivity */
public final class SendAuth {
    /** 授权登录的请求、回应种类 */
    static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** 授权范围，如 snsapi_userinfo */
        public String scope;
        /** 原样带回的状态串 */
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** 授权码，换取 access_token 用 */
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
