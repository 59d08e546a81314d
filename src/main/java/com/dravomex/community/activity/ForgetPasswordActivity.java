/*
 * Resets a forgotten password in two steps: the get-code button sends the entered phone number to
 * request an SMS code, and the next button sends phone and code for checking. Both background
 * tasks read the shared phone and code fields and the accessToken that getData loads from the
 * "use_info" preferences. A 200 reply to the check opens ResetPasswordActivity with the server's
 * "data" value, while a 200 reply to the send starts TimeCountReg to lock the get-code button for
 * 60 seconds. A 401 reply from either task blanks the stored login keys and sends the user to
 * LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 忘记密码
* */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_forgetpw_back;
    private EditText et_forgetpw_phone;
    private EditText et_forgetpw_vcode;
    private TextView tv_forgetpw_get;
    private TextView tv_forgetpw_next;
    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * Starts empty and is replaced in getData by the stored token, which is "" when none was
     * saved.
     */
    private String accessToken = "";
    private SendSMSAsynctask sendSMSAsynctask;
    private String phone;
    private String code;
    /**
     * Replaced on every tap of the next button, because an AsyncTask instance can only be executed
     * once.
     */
    private CheckMobileNumberAsynctask checkMobileNumberAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        // Registers this screen with ActivityTaskManager under the key "ForgetPasswordActivity".
        ActivityTaskManager.getInstance().putActivity("ForgetPasswordActivity",this);
        setContentView(R.layout.activity_forget_password);
        getData();
        // initUI must run before setLister, which attaches listeners to the views found here and
        // would otherwise dereference null fields.
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records a session only while this screen is
        // in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void getData(){
        // Mode 0 is MODE_PRIVATE; the same "use_info" file is what the 401 branches clear.
        share_userinfo = getSharedPreferences("use_info", 0);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
    }

    private void initUI(){
        lin_forgetpw_back = (LinearLayout) findViewById(R.id.lin_forgetpw_back);
        et_forgetpw_phone = (EditText) findViewById(R.id.et_forgetpw_phone);
        et_forgetpw_vcode = (EditText) findViewById(R.id.et_forgetpw_vcode);
        tv_forgetpw_get = (TextView)findViewById(R.id.tv_forgetpw_get);
        tv_forgetpw_next = (TextView) findViewById(R.id.tv_forgetpw_next);
    }

    private void setLister(){
        lin_forgetpw_back.setOnClickListener(this);
        tv_forgetpw_get.setOnClickListener(this);
        tv_forgetpw_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_forgetpw_back:
                finish();
                break;
            case R.id.tv_forgetpw_get:{
                // The trimmed text must be exactly 11 characters; " 13800000000 " passes as 11, a
                // 10-character entry shows "please enter a correct phone number" and sends
                // nothing.
                phone = et_forgetpw_phone.getText().toString().trim();
                if ("".equals(phone)||phone.length()!=11){
                    ToastUtil.makeText(ForgetPasswordActivity.this, "请输入正确的手机号");
                    return;
                }
                // A fresh task per tap, since a finished AsyncTask cannot be executed again.
                sendSMSAsynctask = new SendSMSAsynctask();
                sendSMSAsynctask.execute();
                break;
            }
            case R.id.tv_forgetpw_next:{
                // Both fields are read again on each tap so the latest input is what gets checked.
                phone = et_forgetpw_phone.getText().toString().trim();
                code = et_forgetpw_vcode.getText().toString().trim();
                if ("".equals(phone)||phone.length()!=11){
                    ToastUtil.makeText(ForgetPasswordActivity.this, "请输入正确的手机号");
                    return;
                }
                // Only emptiness is checked for the code; its format is left to the server.
                if ("".equals(code)){
                    ToastUtil.makeText(ForgetPasswordActivity.this, "请输入验证码");
                    return;
                }
                checkMobileNumberAsynctask = new CheckMobileNumberAsynctask();
                checkMobileNumberAsynctask.execute();
                break;
            }
            default:
                break;
        }

    }

    private class CheckMobileNumberAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // Runs off the main thread; the current time in milliseconds is passed as a string,
            // and the result is parsed as a JSON string in onPostExecute.
            return DataProvider.checkMobileNumber(getBaseHander(), phone,code,accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // A reply that is not a JSON object, or lacks "code" or "msg", throws
                // JSONException and falls to the catch below.
                JSONObject jsonObject = new JSONObject((String) o);
                // This local code is the reply status and hides the field holding the user's
                // verification code within this method.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code ==200){
                    String data = jsonObject.getString("data");
                    Intent intent = new Intent(ForgetPasswordActivity.this,ResetPasswordActivity.class);
                    // The server's "data" value travels to the reset screen as the "code" extra;
                    // this screen is not finished, so back returns here.
                    intent.putExtra("code",""+data);
                    startActivity(intent);
                    ToastUtil.makeText(ForgetPasswordActivity.this,""+msg);
                }else if (code==401) {//未授权，清除登录信息
                    // The keys are overwritten with "" rather than removed, so later reads with a
                    // "" default see the same thing.
                    SharedPreferences.Editor edit_use_clear = share_userinfo.edit();
                    edit_use_clear.putString("userId", "");
                    edit_use_clear.putString("phone", "");
                    edit_use_clear.putString("userName", "");
                    edit_use_clear.putString("avatar", "");
                    edit_use_clear.putString("accessToken", "");
                    // commit writes synchronously, so the cleared values are stored before
                    // LoginActivity starts.
                    edit_use_clear.commit();
                    Intent intent1 = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    finish();
                }else {
                    ToastUtil.makeText(ForgetPasswordActivity.this,""+msg);
                }
            }catch (JSONException e) {
                e.printStackTrace();
                // Shows "server data error, please try again later" instead of failing silently.
                ToastUtil.makeText(ForgetPasswordActivity.this, "服务器数据异常，请稍后重试");
            }
            super.onPostExecute(o);
        }
    }



    /**
     * Counts down to re-enable the get-code button, showing the seconds left on it.
     */
    private class TimeCountReg extends CountDownTimer {

        public TimeCountReg(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the "get verification code" label, blue colour and clickability when the
            // count ends.
            tv_forgetpw_get.setText("获取验证码");
            tv_forgetpw_get.setTextColor(getResources().getColor(R.color.blue1));
            tv_forgetpw_get.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set on every tick, so repeat requests are blocked for the whole count.
            tv_forgetpw_get.setClickable(false);
            // Integer division drops the fraction: 59500 ms left shows "59s", 999 ms shows "0s".
            tv_forgetpw_get.setText(millisUntilFinished / 1000 + "s");
            tv_forgetpw_get.setTextColor(getResources().getColor(R.color.bg_gray));
        }
    }

    private class SendSMSAsynctask extends BaseAsynctask<Object> {
        /**
         * 后台发送短信
         */
        @Override
        protected Object doInBackground(Object... objects) {
            // Passes a fixed "5" argument together with the phone, token and a millisecond
            // timestamp string.
            return DataProvider.sendSMS(getBaseHander(), phone,"5", accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code ==200){
                    ToastUtil.makeText(ForgetPasswordActivity.this,""+msg);
                    // 60000 ms in total with a tick every 500 ms; the lock starts only after a 200
                    // reply, so a failed send leaves the button usable.
                    new TimeCountReg(60000,500).start();
                }else if (code==401) {//未授权，清除登录信息
                    SharedPreferences.Editor edit_use_clear = share_userinfo.edit();
                    edit_use_clear.putString("userId", "");
                    edit_use_clear.putString("phone", "");
                    edit_use_clear.putString("userName", "");
                    edit_use_clear.putString("avatar", "");
                    edit_use_clear.putString("accessToken", "");
                    edit_use_clear.commit();
                    Intent intent1 = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    finish();
                }else {
                    ToastUtil.makeText(ForgetPasswordActivity.this,""+msg);
                }
            }catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(ForgetPasswordActivity.this, "服务器数据异常，请稍后重试");
            }
            // BaseAsynctask's own post-processing runs after the reply is handled, on every path
            // including the parse failure.
            super.onPostExecute(o);
        }
    }
}
