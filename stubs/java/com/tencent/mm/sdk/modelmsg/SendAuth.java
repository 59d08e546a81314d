// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** WeChat sign-in: Req goes to WeChat, Resp comes back to the app's wxapi.WXEntryActivity with the code. */
public final class SendAuth {
    /** The kind of sign-in requests and answers. */
    static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** The scope asked for, e.g. snsapi_userinfo. */
        public String scope;
        /** Brought back unchanged. */
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** The authorization code, exchanged for an access_token. */
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
