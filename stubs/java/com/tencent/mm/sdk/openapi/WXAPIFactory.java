// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the members the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    /** checkSignature is not checked: no WeChat app is here to check the app's signature. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context);
    }
}
