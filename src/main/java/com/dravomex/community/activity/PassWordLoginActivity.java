/*
 * Signs a user in with a phone number and password, and also links to code login, password reset
 * and WeChat authorization. Two text watchers keep the login button enabled only while both fields
 * hold text. A login tap copies the trimmed inputs into phone and password, and PwdLoginAsynctask
 * sends them from its background thread. On success the token and profile go into the "use_info"
 * preferences, the user id is posted to mHandler to become the push alias, and the earlier login
 * screens are closed along with this one. mHandler and mAliasCallback together register that alias
 * and retry it after a timeout.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.helper.Logger;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//密码登陆界面
public class PassWordLoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_pwlogin_back;
    private EditText et_pwlogin_phone;
    private ImageView img_pwlogin_pwshow;
    private EditText et_pwlogin_code;
    private TextView tv_pwlogin_login;
    private TextView tv_pwlogin_vcodelogin;
    private TextView tv_pwlogin_forgetpw;
    private LinearLayout lin_pwlogin_wchat;

    /**
     * Created again on each WeChat tap in wxLogin, so it stays null until that button is first
     * used.
     */
    private IWXAPI iwxapi; //微信SDK

    //极光推送
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Opened only when a login response arrives with code 200 or 401. PetBreedsActivity reads
     * accessToken from the same "use_info" file.
     */
    private SharedPreferences share_userinfo;
    /**
     * True means the password field is masked. Each tap on the eye icon flips it, so the first tap
     * sets it to false and shows the text.
     */
    private boolean isShowPW = true;
    /**
     * Trimmed snapshot of the two inputs, taken on the login tap. The background task reads these
     * fields rather than the views, so edits made during a request do not change what is sent.
     */
    private String phone, password;

    private PwdLoginAsynctask pwdLoginAsynctask;
    /**
     * Filled with the push registration ID only after a successful login that carries a non-empty
     * userId.
     */
    private String RId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//将状态栏设置成白色并使图标变黑
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);// 改变状态栏颜色
        // Registered by name so other screens can close it, just as this class removes
        // "LoginActivity" and "VCodeLoginActivity" after a successful login.
        ActivityTaskManager.getInstance().putActivity("PassWordLoginActivity", PassWordLoginActivity.this);
        setContentView(R.layout.activity_pass_word_login);
        // initUI must run before setLister, because setLister attaches listeners to the views that
        // initUI looks up.
        initUI();
        getData();
        setLister();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below so the analytics session matches the
        // time this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        lin_pwlogin_back = (LinearLayout) findViewById(R.id.lin_pwlogin_back);
        et_pwlogin_phone = (EditText) findViewById(R.id.et_pwlogin_phone);
        et_pwlogin_code = (EditText) findViewById(R.id.et_pwlogin_code);
        img_pwlogin_pwshow = (ImageView) findViewById(R.id.img_pwlogin_pwshow);
        tv_pwlogin_login = (TextView) findViewById(R.id.tv_pwlogin_login);
        tv_pwlogin_vcodelogin = (TextView) findViewById(R.id.tv_pwlogin_vcodelogin);
        tv_pwlogin_forgetpw = (TextView) findViewById(R.id.tv_pwlogin_forgetpw);
        lin_pwlogin_wchat = (LinearLayout) findViewById(R.id.lin_pwlogin_wchat);
    }

    /**
     * 设置监听
     */
    private void setLister(){
        lin_pwlogin_back.setOnClickListener(this);
        tv_pwlogin_login.setOnClickListener(this);
        tv_pwlogin_vcodelogin.setOnClickListener(this);
        tv_pwlogin_forgetpw.setOnClickListener(this);
        img_pwlogin_pwshow.setOnClickListener(this);
        lin_pwlogin_wchat.setOnClickListener(this);
        //手机号动态监听
        et_pwlogin_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are re-read and trimmed on every change. For example, phone
                // "13800000000" with password "   " trims to an empty password, so the button
                // turns gray and is disabled.
                String str_Phone = et_pwlogin_phone.getText().toString().trim();
                String str_PoneCode = et_pwlogin_code.getText().toString().trim();
                if (str_Phone.length() > 0 && str_PoneCode.length() > 0) { //设置完整时

                    tv_pwlogin_login.setBackgroundResource(R.drawable.bg_gray);
                    tv_pwlogin_login.setTextColor(getResources().getColor(R.color.deep_black));
                    tv_pwlogin_login.setEnabled(true);
                } else {
                    tv_pwlogin_login.setBackgroundResource(R.drawable.bg_gray1);
                    tv_pwlogin_login.setTextColor(getResources().getColor(R.color.white));
                    tv_pwlogin_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Repeats the same rule for the password field, so typing in either field re-checks both.
        et_pwlogin_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str_Phone = et_pwlogin_phone.getText().toString().trim();
                String str_PoneCode = et_pwlogin_code.getText().toString().trim();
                if (str_Phone.length() > 0 && str_PoneCode.length() > 0) { //设置完整时

                    tv_pwlogin_login.setBackgroundResource(R.drawable.bg_gray);
                    tv_pwlogin_login.setTextColor(getResources().getColor(R.color.deep_black));
                    tv_pwlogin_login.setEnabled(true);
                } else {
                    tv_pwlogin_login.setBackgroundResource(R.drawable.bg_gray1);
                    tv_pwlogin_login.setTextColor(getResources().getColor(R.color.white));
                    tv_pwlogin_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getData(){

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_pwlogin_back://返回
                finish();
                break;
            case R.id.img_pwlogin_pwshow://是否显示密码
                // The flip comes before the branch, so the branch applies the new state: true
                // masks with PasswordTransformationMethod, and false shows plain text with
                // HideReturnsTransformationMethod.
                isShowPW = !isShowPW;
                if (isShowPW) {
                    img_pwlogin_pwshow.setBackgroundResource(R.mipmap.img_psw_no);
                    et_pwlogin_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    img_pwlogin_pwshow.setBackgroundResource(R.mipmap.img_psw_yes);
                    et_pwlogin_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.tv_pwlogin_login://登陆
                phone = et_pwlogin_phone.getText().toString().trim();
                password = et_pwlogin_code.getText().toString().trim();

                // Only emptiness is checked here, so any non-empty phone text is sent as is.
                if ("".equals(phone)) {
                    ToastUtil.makeText(PassWordLoginActivity.this, "请输入正确的手机号");
                    return;
                }
                if ("".equals(password)) {
                    ToastUtil.makeText(PassWordLoginActivity.this, "请输入正确的密码");
                    return;
                }
                // A new task object is built for every tap instead of reusing the field's earlier
                // instance.
                pwdLoginAsynctask = new PwdLoginAsynctask();
                pwdLoginAsynctask.execute();
                break;

            case R.id.tv_pwlogin_vcodelogin://验证码登陆
                startActivity(new Intent(PassWordLoginActivity.this, VCodeLoginActivity.class));
                break;
            case R.id.tv_pwlogin_forgetpw: //忘记密码
                Intent intent = new Intent(PassWordLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_pwlogin_wchat: //微信登陆
                wxLogin();
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, NetUtil.WX_APP_ID, true);
        //将应用的appId注册到微信
        iwxapi.registerApp(NetUtil.WX_APP_ID);
        //检测手机是否安装了微信
        if (!iwxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            ToastUtil.makeText(PassWordLoginActivity.this, "请安装微信");
            // Returns before any request is built when the WeChat app is missing, so only a toast
            // is shown.
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. sendReq hands the request to the WeChat app, and the state
        // string travels with it so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    /**
     * 密码登陆
     */
    private class PwdLoginAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Sends the snapshot phone and password, an empty string, and the current time in
            // milliseconds as a string. The returned value reaches onPostExecute, which casts it
            // to String.
            return DataProvider.pwdLogin(getBaseHander(), phone, password,"",System.currentTimeMillis() + "",getApplication());
        }


        @Override
        protected void onPostExecute(Object o) {
            try {
                // A response that is not valid JSON, or that lacks "code", lands in the
                // JSONException branch. That branch only prints the stack trace, so the user sees
                // no message.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                // msg defaults to an empty string. The inner catch lets a missing "msg" fall
                // through without skipping the code handling below.
                String msg = "";
                try {
                    msg = jsonObject.getString("msg");
                } catch (Exception e) {
                }
                // 200 stores the session and closes the login screens; 401 wipes it and restarts
                // at LoginActivity; 1031 shows an account-risk notice; any other code shows the
                // server's msg.
                if (code == 200) {
                    ToastUtil.makeText(PassWordLoginActivity.this, "登录成功");
                    JSONObject data = jsonObject.getJSONObject("data");
                    String accessToken = data.getString("accessToken");
                    JSONObject userInfo = data.getJSONObject("userInfo");
                    String userId = userInfo.getString("userId");
                    String userName = userInfo.getString("userName");
                    String avatar = userInfo.getString("avatar");
                    // The alias is set only for a non-empty userId. It goes through mHandler, so a
                    // first attempt and any timeout retry take the same path.
                    if (!"".equals(userId)) {
                        RId = JPushInterface.getRegistrationID(PassWordLoginActivity.this);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userId));
                    }
                    share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", userId);
                    editor.putString("phone", phone);
                    editor.putString("userName", userName + "");
                    editor.putString("avatar", avatar + "");
                    editor.putString("accessToken", accessToken);
                    // commit writes synchronously, so the new token and profile are on disk before
                    // this screen finishes and the next screen reads them.
                    editor.commit();

                    // Drops both login screens by the names they registered under in
                    // ActivityTaskManager, then finishes this one.
                    ActivityTaskManager.getInstance().removeActivity("LoginActivity");
                    ActivityTaskManager.getInstance().removeActivity("VCodeLoginActivity");
                    finish();

                } else if (code == 401) {
                    // Overwrites the same five keys with empty strings rather than removing them,
                    // so readers that default to "" see the same values as a fresh install.
                    share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(PassWordLoginActivity.this, LoginActivity.class));
                    finish();
                } else if (code == 1031) {
                    // Only a toast appears, and the screen stays open so the user can try again.
                    ToastUtil.makeText(PassWordLoginActivity.this, "你的账号因违规或存在风险问题，请与客户联系。");
                } else {
                    ToastUtil.makeText(PassWordLoginActivity.this, msg + "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every branch, including the JSON failure, so the base task's post-execute
            // handling always happens.
            super.onPostExecute(o);
        }
    }

    //    极光推送
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Code 0 means success and is only logged. Code 6002 is a timeout and schedules a retry.
        // Every other code is logged as an error with no retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.i("TAG", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.i("TAG", logs);
                    // Re-posts MSG_SET_ALIAS with the same alias after 6000 ms. Each further
                    // timeout schedules another retry, so attempts continue until some other code
                    // comes back.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 6000);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.e("TAG", logs);
            }

        }
    };

    /**
     * Created on the activity's thread, so alias registration starts there. A MSG_SET_ALIAS
     * message must carry the alias String in obj, because handleMessage casts it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.d("TAG", "Set alias in handler.");
                    // Passes only the alias. Tags are null, and the result comes back through
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Logger.i("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };
}
