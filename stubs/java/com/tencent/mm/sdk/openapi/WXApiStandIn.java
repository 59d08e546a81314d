// Stand-in for the old WeChat SDK's IWXAPI implementation, playing the WeChat app's part in sign-in
// (the members the app calls).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 代替微信客户端：sendReq 收下授权请求后，像微信一样启动应用自己的 "包名.wxapi.WXEntryActivity"，
 * Intent 里带着回应；WXEntryActivity 用 handleIntent 读出回应交给 onResp。
 * <p>
 * 由设置（System 属性）决定微信怎样回答，测试和运行可以改：
 * <ul>
 * <li>{@code community.wechat.installed}：true 时当作装了微信；否则只有 PackageManager 里有
 * com.tencent.mm 这个包才算装了（isWXAppInstalled 为 false 时应用只提示“请安装微信”）。</li>
 * <li>{@code community.wechat.errcode}：用户的回答，默认 0（同意授权）；-2 取消，-4 拒绝。</li>
 * <li>{@code community.wechat.code}：同意时带回的授权码，默认每次新造一个 "wxcode" + 时间。
 * 授权码由微信 OAuth 接口（它的设置 community.wechat.server）换成 access_token 和 openid。</li>
 * </ul>
 * 回应在主线程的下一轮消息里发出（sendReq 先返回），和真微信一样晚于 sendReq。
 */
class WXApiStandIn implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String SETTING_INSTALLED = "community.wechat.installed";
    static final String SETTING_ERRCODE = "community.wechat.errcode";
    static final String SETTING_CODE = "community.wechat.code";

    /** Intent 里回应的各字段 */
    static final String KEY_TYPE = "_wxapi_command_type";
    static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
    static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
    static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String KEY_OPENID = "_wxapi_baseresp_openid";
    static final String KEY_AUTH_CODE = "_wxapi_sendauth_resp_code";
    static final String KEY_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 微信客户端不核对应用：总是成功 */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        if (Boolean.parseBoolean(System.getProperty(SETTING_INSTALLED, "false"))) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        int errCode = BaseResp.ErrCode.ERR_OK;
        try {
            errCode = Integer.parseInt(System.getProperty(SETTING_ERRCODE, "0").trim());
        } catch (NumberFormatException ignored) {
            // 不是数字当作同意
        }
        final Intent intent = new Intent();
        String pkg = context.getPackageName();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putInt(KEY_TYPE, auth.getType());
        extras.putInt(KEY_ERRCODE, errCode);
        extras.putString(KEY_TRANSACTION, auth.transaction);
        extras.putString(KEY_AUTH_STATE, auth.state);
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            extras.putString(KEY_AUTH_CODE, System.getProperty(SETTING_CODE, "wxcode" + System.currentTimeMillis()));
        } else {
            extras.putString(KEY_ERRSTR, errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "授权失败");
        }
        intent.putExtras(extras);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(KEY_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(KEY_TYPE, 0);
        BaseResp resp;
        if (type == new SendAuth.Resp().getType()) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(KEY_AUTH_CODE);
            auth.state = intent.getStringExtra(KEY_AUTH_STATE);
            resp = auth;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(KEY_ERRSTR);
        resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
        resp.openId = intent.getStringExtra(KEY_OPENID);
        handler.onResp(resp);
        return true;
    }
}
