// Stand-in for the old WeChat SDK's IWXAPI implementation, playing the WeChat app's part in sign-in
// (the members the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Plays the WeChat app: WeChat counts as installed when the device has the package com.tencent.mm.
 * sendReq takes a sign-in request and answers as WeChat does when the user agrees: it starts the
 * app's own "package.wxapi.WXEntryActivity" with the answer in the Intent, on a later turn of the
 * main thread (after sendReq has returned), and WXEntryActivity reads it back with handleIntent.
 * <p>
 * Each answer carries a fresh authorization code, "user.nonce": the WeChat user signed in on this
 * device (made on first use and kept in this stand-in's own preferences) and a new nonce. WeChat's
 * OAuth API (setting community.wechat.server) turns the code into an access_token and that user's
 * openid, and the code is good once.
 */
class WXApiStandIn implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The answer's fields in the Intent. */
    static final String KEY_TYPE = "_wxapi_command_type";
    static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
    static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_code";
    static final String KEY_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The WeChat app does not check the app here: always true. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        final Intent intent = new Intent();
        String pkg = context.getPackageName();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_TYPE, auth.getType());
        intent.putExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_OK);
        intent.putExtra(KEY_TRANSACTION, auth.transaction);
        intent.putExtra(KEY_AUTH_STATE, auth.state);
        intent.putExtra(KEY_AUTH_CODE, wechatUser() + "." + UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    /** The WeChat user signed in on this device. */
    private String wechatUser() {
        SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
        String user = prefs.getString("user", null);
        if (user == null) {
            user = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("user", user).commit();
        }
        return user;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getIntExtra(KEY_TYPE, 0) != new SendAuth.Resp().getType()) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = intent.getStringExtra(KEY_AUTH_CODE);
        resp.state = intent.getStringExtra(KEY_AUTH_STATE);
        resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
