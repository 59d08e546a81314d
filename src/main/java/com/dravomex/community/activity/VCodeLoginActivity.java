/*
 * Runs a phone-number login by SMS verification code, and links to password login, registration
 * and a WeChat authorization request. A tap on the get-code button starts SendSMSAsynctask, and a
 * 200 reply starts a 60-second TimeCountReg that locks the button. The login button starts
 * CodeLoginAsynctask; both tasks read the phone and code fields captured in onClick. A successful
 * login saves the returned user data in the "use_info" preferences, posts the user id to mHandler
 * so JPush sets it as the alias, and closes the login screens. A 401 reply in either task blanks
 * those preferences and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class VCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_vcodelogin_back,lin_vcodelogin_wchat;
    private EditText et_vcodelogin_phone,et_vcodelogin_vcode;
    private TextView tv_vcodelogin_get,tv_vcodelogin_login,tv_vcodelogin_passwad,tv_vcodelogin_reg;
    private IWXAPI iwxapi;
    private SendSMSAsynctask sendSMSAsynctask;
    private CodeLoginAsynctask codeLoginAsynctask;
    private  String phone,code,RId;
    private SharedPreferences share_userinfo;
    private TimeCountReg timeCountReg;

    //极光推送
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Receives the result of the alias call made from mHandler: code 0 is logged as success, 6002
     * is a timeout that is retried, and any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Logger.i("TAG", "Set tag and alias success");
                    break;

                case 6002:
                    Logger.i("TAG", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟后再调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 6000L);
                    break;
                default:
                    Logger.e("TAG", "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Sets the JPush alias on the thread this Handler is bound to; msg.obj is cast to String
     * without a check, so every MSG_SET_ALIAS message must carry the alias string.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.d("TAG", "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

                default:
                    Logger.i("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so the version check keeps
        // older releases from using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //实现状态栏图标和文字颜色为暗色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(VCodeLoginActivity.this,R.color.white);

        // Registers under the key "VCodeLoginActivity" so other screens can reach this one through
        // ActivityTaskManager, the same way this class removes "LoginActivity" and
        // "PassWordLoginActivity".
        ActivityTaskManager.getInstance().putActivity("VCodeLoginActivity",this);
        //加入到activity容器

        setContentView(R.layout.activity_vcode_login);
        // initUI must run after setContentView so that findViewById finds the views, and before
        // setLister, which dereferences them.
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so Umeng can pair
        // them.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VCodeLoginActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VCodeLoginActivity");
    }

    @Override
    protected void onDestroy() {
        // The timer stays null until the first successful SMS reply; cancelling it stops onTick
        // and onFinish from touching views after the activity is destroyed.
        if (timeCountReg != null) {
            timeCountReg.cancel();
        }
        super.onDestroy();
    }

    private void initUI() {
        lin_vcodelogin_back= (LinearLayout) findViewById(R.id.lin_vcodelogin_back);
        et_vcodelogin_phone= (EditText) findViewById(R.id.et_vcodelogin_phone);
        et_vcodelogin_vcode= (EditText) findViewById(R.id.et_vcodelogin_vcode);

        tv_vcodelogin_get= (TextView) findViewById(R.id.tv_vcodelogin_get);
        tv_vcodelogin_login= (TextView) findViewById(R.id.tv_vcodelogin_login);
        tv_vcodelogin_passwad= (TextView) findViewById(R.id.tv_vcodelogin_passwad);
        tv_vcodelogin_reg= (TextView) findViewById(R.id.tv_vcodelogin_reg);
        lin_vcodelogin_wchat= (LinearLayout) findViewById(R.id.lin_vcodelogin_wchat);
    }
    private void setLister() {
        lin_vcodelogin_back.setOnClickListener(this);
        tv_vcodelogin_get.setOnClickListener(this);
        tv_vcodelogin_login.setOnClickListener(this);
        tv_vcodelogin_passwad.setOnClickListener(this);
        tv_vcodelogin_reg.setOnClickListener(this);
        lin_vcodelogin_wchat.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_vcodelogin_back:
                finish();
                break;
                case R.id.tv_vcodelogin_get:
                // The phone and code are stored in fields because the background tasks read them;
                // only emptiness is checked, so any non-blank text is sent.
                phone=et_vcodelogin_phone.getText().toString().trim();
                if("".equals(phone)){
                    ToastUtil.makeText(this,"请输入正确的手机号");
                    return;
                }
                // The get-code button stays clickable until a 200 reply starts TimeCountReg, whose
                // ticks disable it.
                sendSMSAsynctask=new SendSMSAsynctask();
                sendSMSAsynctask.execute();
                break;
            case R.id.tv_vcodelogin_login:
                phone=et_vcodelogin_phone.getText().toString().trim();
                code=et_vcodelogin_vcode.getText().toString().trim();
                if("".equals(phone)){
                    ToastUtil.makeText(this,"请输入正确的手机号");
                    return;
                }
                if("".equals(code)){
                    ToastUtil.makeText(this,"请输入验证码");
                    return;
                }
                codeLoginAsynctask=new CodeLoginAsynctask();
                codeLoginAsynctask.execute();
                break;
            case R.id.tv_vcodelogin_passwad:
                startActivity(new Intent(this,PassWordLoginActivity.class));
                break;
            case R.id.tv_vcodelogin_reg:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
            case R.id.lin_vcodelogin_wchat:
                wxLogin();
                break;

        }
    }

/********
 * 以下是第三方微信登录模块
 *
 * ******/
    public void wxLogin() {
        // Creates and registers the WeChat API with NetUtil.WX_APP_ID on each tap, and stops with
        // a toast when WeChat is not installed; this method only sends the authorization request.
        iwxapi = WXAPIFactory.createWXAPI(this, NetUtil.WX_APP_ID, true); // 第二个参数是指你应用在微信开放平台上的AppId
        iwxapi.registerApp(NetUtil.WX_APP_ID);
        if (!iwxapi.isWXAppInstalled()){
            ToastUtil.makeText(this, "请安装微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The "snsapi_userinfo" scope requests authorization to read the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);

    }

    private  void getData(){

    }


    /******************
     *验证码登录
     */
    private class CodeLoginAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Passes the phone and code captured in onClick, fixed "1" and "Umeng" arguments, an
            // empty string, and the current epoch milliseconds as text.
            return DataProvider.codeLogin(getBaseHander(),"1","Umeng",phone,code,"",""+System.currentTimeMillis(),getApplication());
        }
        @Override
        protected void onPostExecute(Object o) {
            try {
                // The reply is cast to String and parsed as JSON; a JSONException from any
                // required key that is missing is caught below and only printed, so the user sees
                // no message.
                JSONObject json = new JSONObject((String) o);
                int code=json.getInt("code");
                String msg="";
                // "msg" is optional here: if the key is missing, msg stays empty and the fallback
                // toast shows empty text.
                try {
                    msg=json.getString("msg");
                }catch (Exception e){}
                if(code == 200){
                    ToastUtil.makeText(VCodeLoginActivity.this,"登录成功");
                    // The 200 branch needs data.accessToken and data.userInfo with userId,
                    // userName and avatar; if any of these is missing, control jumps to the catch
                    // before anything is saved or finished.
                    JSONObject dataobj = json.getJSONObject("data");
                    String accessToken = dataobj.getString("accessToken");
                    JSONObject userInfoobj = dataobj.getJSONObject("userInfo");
                    String userId = userInfoobj.getString("userId");
                    String userName = userInfoobj.getString("userName");
                    String avatar = userInfoobj.getString("avatar");

                    // Alias registration is skipped for an empty userId; sending it through
                    // mHandler lets the first attempt and the timeout retries share one path.
                    if(!"".equals(userId)){
                        //开启极光推送传
                        RId = JPushInterface.getRegistrationID(VCodeLoginActivity.this);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userId));
                    }


                    share_userinfo=getSharedPreferences("use_info",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor =share_userinfo.edit();
                    editor.putString("userId",userId);
                    editor.putString("phone", phone);
                    editor.putString("userName",""+userName);
                    editor.putString("avatar",""+avatar);
                    editor.putString("accessToken",accessToken);
                    // commit writes synchronously, so the token is stored before the screen
                    // finishes.
                    editor.commit();

                    //从activity容器移除登录页面
                    ActivityTaskManager.getInstance().removeActivity("LoginActivity");
                    ActivityTaskManager.getInstance().removeActivity("PassWordLoginActivity");
                    finish();
                }else if(code == 401){
                    // A 401 reply overwrites every user field with an empty string rather than
                    // removing the keys, then opens LoginActivity in place of this screen.
                    share_userinfo=getSharedPreferences("use_info",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor =share_userinfo.edit();
                    editor.putString("userId","");
                    editor.putString("phone","");
                    editor.putString("userName","");
                    editor.putString("avatar","");
                    editor.putString("accessToken","");
                    editor.commit();
                    startActivity(new Intent(VCodeLoginActivity.this,LoginActivity.class));
                    finish();
                }
                else if(code == 1031){
                    // Code 1031 shows a fixed account-restricted notice instead of the server's
                    // msg.
                    ToastUtil.makeText(VCodeLoginActivity.this,"你的账号因违规或存在风险问题，请与客户联系。");
                }
                else{
                    ToastUtil.makeText(VCodeLoginActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The base class's onPostExecute runs last in every case, including after finish() and
            // after a caught parse failure.
            super.onPostExecute(o);
        }
    }

    /*************
     * 发送验证码
     */

    private class SendSMSAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            Log.e("当前时间==",""+System.currentTimeMillis());
            // Sends the phone with a fixed "2" argument, an empty string, and the current epoch
            // milliseconds as text.
            return DataProvider.sendSMS(getBaseHander(),phone,"2","",""+System.currentTimeMillis(),getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject json = new JSONObject((String) o);
                int code=json.getInt("code");
                // Unlike the login task, "msg" is required here: a missing key goes to the catch
                // and no toast appears.
                String msg=json.getString("msg");
                if(code == 200){
                    ToastUtil.makeText(VCodeLoginActivity.this,""+msg);
                    // 60 * 1000 = 60000 ms in total with a 500 ms interval, so the label refreshes
                    // about twice a second.
                    timeCountReg =new TimeCountReg(60 * 1000, 500);
                    timeCountReg.start();
                }else if(code == 401){
                    share_userinfo=getSharedPreferences("use_info",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor =share_userinfo.edit();
                    editor.putString("userId","");
                    editor.putString("phone","");
                    editor.putString("userName","");
                    editor.putString("avatar","");
                    editor.putString("accessToken","");
                    editor.commit();
                    startActivity(new Intent(VCodeLoginActivity.this,LoginActivity.class));
                    finish();
                }else{
                    ToastUtil.makeText(VCodeLoginActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Counts down 60 seconds on the get-code button, keeping it unclickable, and restores it when
     * the time ends.
     */
    private class TimeCountReg extends CountDownTimer {
        public TimeCountReg(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            tv_vcodelogin_get.setClickable(false);
            // Integer division truncates the remaining time, so 59600 ms shows "59s".
            tv_vcodelogin_get.setText(l / 1000 + "s");
            tv_vcodelogin_get.setTextColor(getResources().getColor(R.color.bg_gray));
        }
        @Override
        public void onFinish() {
            // Restores the label, the blue color and clickability at the end; onFinish does not
            // run when onDestroy cancels the timer.
            tv_vcodelogin_get.setText("获取验证码");
            tv_vcodelogin_get.setTextColor(getResources().getColor(R.color.blue1));
            tv_vcodelogin_get.setClickable(true);
        }
    }
}
