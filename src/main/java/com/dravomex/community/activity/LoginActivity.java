/*
 * Presents the login screen, with a back row, a register link that opens VCodeLoginActivity and
 * three third-party login icons. The QQ and Weibo paths use ShareSDK: they drop any existing
 * authorization so the user is asked again, set a listener that logs the outcome, and call
 * showUser(null) to start authorization. The WeChat path creates and registers an IWXAPI with the
 * app id from NetUtil and, when WeChat is installed, sends a SendAuth request for the
 * snsapi_userinfo scope.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.dravomex.community.R;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout lin_login_back;

    private TextView tv_login_register;

    private ImageView img_login_wx,  img_login_qq,  img_login_sina;

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light-status-bar flag exists from API 23 and makes the status-bar icons dark so they
        // stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {         //6.0 的状态栏字体设给黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(LoginActivity.this, R.color.white);

        // Registers this instance with ActivityTaskManager under the key "LoginActivity".
        ActivityTaskManager.getInstance().putActivity("LoginActivity", LoginActivity.this);
        setContentView(R.layout.activity_login);

        // setContentView has already run, so initUI can find the views and setLister can attach to
        // them.
        getData();

        initUI();

        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(LoginActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(LoginActivity.this);
    }

    private void getData() {

    }

    private void initUI() {
        lin_login_back = (LinearLayout) findViewById(R.id.lin_login_back);

        tv_login_register = (TextView) findViewById(R.id.tv_login_register);

        img_login_wx = (ImageView) findViewById(R.id.img_login_wx);
        img_login_qq = (ImageView) findViewById(R.id.img_login_qq);
        img_login_sina = (ImageView) findViewById(R.id.img_login_sina);
    }

    private void setLister() {
        lin_login_back.setOnClickListener(this);

        tv_login_register.setOnClickListener(this);

        img_login_wx.setOnClickListener(this);
        img_login_qq.setOnClickListener(this);
        img_login_sina.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_login_back:               //返回
                finish();
                break;

            case R.id.tv_login_register:              //注册
                Intent intent = new Intent(LoginActivity.this, VCodeLoginActivity.class);
                startActivity(intent);
                break;

            case R.id.img_login_wx:                    //微信登录
                wxLogin();
                break;

            case R.id.img_login_qq:                    //QQ登录
                qqLogin();
                break;

            case R.id.img_login_sina:                 //微博登录
                woLogin();
                break;

        }
    }

    //QQ登录
    private void qqLogin() {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);                  //qq
        // removeAccount(true) drops the saved authorization, so each tap runs a fresh QQ
        // authorization instead of reusing the old one.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        // The listener must be set before showUser, or the result of this authorization would not
        // reach it.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("HYT", "hashMap:" + hashMap);
                PlatformDb platDB = platform.getDb();//获取数平台数据DB
                platDB.getToken();//获取授权token
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("HYT", "授权失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("HYT", "取消授权");
            }
        });

        // Passing null asks for the authorizing account's own profile, which starts authorization
        // when none is valid.
        plat.showUser(null);
    }

    //微博登录
    private void woLogin() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);                  //新浪
        // As with QQ, any saved Weibo authorization is dropped first so the user authorizes again.
        if (sina.isAuthValid()) {
            sina.removeAccount(true);
        }
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("HYT", "hashMap:" + hashMap);
                PlatformDb platDB = platform.getDb();//获取数平台数据DB
                platDB.getToken();//获取授权token
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("HYT", "授权失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("HYT", "取消授权");
            }
        });
        sina.showUser(null);
    }

    //点击微信登录
    public void wxLogin() {

        // A new IWXAPI is created on each tap; the final true turns on the SDK's app signature
        // check.
        iwxapi = WXAPIFactory.createWXAPI(this, NetUtil.WX_APP_ID, true);
        iwxapi.registerApp(NetUtil.WX_APP_ID);
        // When WeChat is absent only a toast is shown and no request is sent.
        if (!iwxapi.isWXAppInstalled()) {                              //未安装微信
            ToastUtil.makeText(this, "请安装微信");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";                    //获取用户信息
            // The state value is sent with the request and returned in WeChat's reply, so the
            // reply can be matched to this request.
            req.state = "wechat_sdk_demo_test";
            iwxapi.sendReq(req);
        }
    }
}
