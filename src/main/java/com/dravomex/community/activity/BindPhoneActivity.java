/*
 * A phone-binding screen: the user enters an 11-digit phone number, requests an SMS code, then
 * submits the number and code together with the login context passed in by the launching Intent.
 * Clicks start background tasks that call DataProvider, and each task's onPostExecute parses the
 * JSON reply on the UI thread. A reply with code 200 stores the returned session fields in the
 * "use_info" preferences and closes the screen. A reply with code 401 clears those same preference
 * keys and opens LoginActivity. After a successful SMS request, a countdown timer locks the "get
 * code" button for 60 seconds.
 */
package com.dravomex.community.activity;

import android.content.Context;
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

/*   绑定手机号
 *
 * */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout lin_bindphone_back;
    private EditText et_bindphone_phone;
    private EditText et_bindphone_vcode;
    private TextView tv_bindphone_get;
    private TextView tv_bindphone_bind;

    /**
     * Login context copied from the Intent in getData and sent as-is with the bind request;
     * getStringExtra returns null for any extra the Intent lacks, which replaces these empty
     * defaults.
     */
    private String openId="";
    private String userId="";
    private String unboundPhone="";
    private String unregistered="";
    private String LoginMode="";
    /**
     * Both are refilled from the inputs on each click and then read by the background tasks, so a
     * task sends whatever was typed at the click that started it.
     */
    private String phone;
    private String code;

    private BingdingPhoneAsynctask bingdingPhoneAsynctask;
    private SendSMSAsynctask sendSMSAsynctask;
    private SharedPreferences share_userinfo;
    /**
     * Created only after a successful SMS request, so it stays null until then; onDestroy checks
     * for null before cancelling.
     */
    private TimeCountReg timeCountReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将状态栏颜色改为黄色
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        // The activity is registered under this key in the shared task manager, the same manager
        // this class later calls to remove "LoginActivity" by name.
        ActivityTaskManager.getInstance().putActivity("BindPhoneActivity",this);
    setContentView(R.layout.activity_bind_phone);
        // initUI must run before setLister, because setLister attaches listeners to the views that
        // initUI looks up.
        getData();
        initUI();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (timeCountReg != null) {
            timeCountReg.cancel();
        }
        super.onDestroy();
    }

    private void getData() {
        Intent intent=getIntent();
        userId=intent.getStringExtra("userId");
        openId=intent.getStringExtra("openId");
        unboundPhone=intent.getStringExtra("unboundPhone");
        unregistered=intent.getStringExtra("unregistered");
        LoginMode=intent.getStringExtra("LoginMode");
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);

    }

    private void initUI() {
        lin_bindphone_back= (LinearLayout) findViewById(R.id.lin_bindphone_back);
        et_bindphone_phone= (EditText) findViewById(R.id.et_bindphone_phone);
        et_bindphone_vcode= (EditText) findViewById(R.id.et_bindphone_vcode);
        tv_bindphone_get= (TextView) findViewById(R.id.tv_bindphone_get);
        tv_bindphone_bind= (TextView) findViewById(R.id.tv_bindphone_bind);
    }

    private void setLister() {
        lin_bindphone_back.setOnClickListener(this);
        tv_bindphone_get.setOnClickListener(this);
        tv_bindphone_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_bindphone_back:
                finish();
                break;
            case R.id.tv_bindphone_get:
                phone = et_bindphone_phone.getText().toString().trim();
                // The number is checked only by its trimmed length, so a 10-character entry is
                // rejected with a toast and a 12-character one is rejected the same way; any 11
                // characters pass.
                if("".equals(phone) || phone.length()!=11){
                    ToastUtil.makeText(this,"请输入正确的手机号");
                }else {
                    // A new task is built for each click because an AsyncTask instance can be
                    // executed only once.
                    sendSMSAsynctask = new SendSMSAsynctask();
                    sendSMSAsynctask.execute();
                }
                break;
            case R.id.tv_bindphone_bind:
                phone=et_bindphone_phone.getText().toString().trim();
                code=et_bindphone_vcode.getText().toString().trim();
                if("".equals(phone) || phone.length()!=11){
                    ToastUtil.makeText(this,"请输入正确的手机号");
                }else if("".equals(code)){
                    ToastUtil.makeText(this,"请输入验证码");
                }else {
                    bingdingPhoneAsynctask = new BingdingPhoneAsynctask();
                    bingdingPhoneAsynctask.execute();
                }
                break;
        }
    }

    private class BingdingPhoneAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The timestamp is taken when the request runs, and the field values current at that
            // moment are sent.
            return DataProvider.bingdingPhone(getBaseHander(), "1", "Umeng", phone, code,LoginMode, openId, unboundPhone, unregistered, userId,"",System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject obj = new JSONObject((String) result);

                // This local int hides the code field only inside this method, so the field still
                // holds the SMS code that was typed.
                int code = obj.getInt("code");
                String msg="";
                // The message is optional here; if "msg" is missing, the toast shows an empty text
                // instead of ending the parse.
                try {
                    msg= obj.getString("msg");
                }catch (Exception e){}
                // If any of the nested "data" or "userInfo" keys below is missing, a JSONException
                // jumps to the catch block before anything is written, and the screen stays open.
                if (code== 200) {
                    ToastUtil.makeText(BindPhoneActivity.this,""+msg);

                    JSONObject data = obj.getJSONObject("data");
                    String accessToken = data.getString("accessToken");
                    JSONObject userInfo = data.getJSONObject("userInfo");
                    String userId = userInfo.getString("userId");
                    String userName = userInfo.getString("userName");
                    String avatarUrl = userInfo.getString("avatar");


                    //将手机号，用户名用户头像等存入SharePreferences；
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", userId);
                    editor.putString("phone", phone);
                    editor.putString("userName", "" + userName);
                    editor.putString("avatar", "" + avatarUrl);
                    editor.putString("accessToken", accessToken);
                    editor.commit();
                    // Removing the login screen from the manager, together with finishing this
                    // one, returns the user past both screens after binding.
                    ActivityTaskManager.getInstance().removeActivity("LoginActivity");
                    finish();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(BindPhoneActivity.this,""+msg);
                }
            } catch (JSONException e) {
                // If the reply is not valid JSON or lacks "code", the failure is only printed,
                // with no toast and no change of screen.
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /*
   * 获取验证码
   * */
    private class SendSMSAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {

            // Unlike the bind reply, this reply must contain "msg"; without it getString throws
            // and the response is silently dropped.
            return DataProvider.sendSMS(getBaseHander(), phone, "3","",System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject obj = new JSONObject((String) result);

                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(BindPhoneActivity.this,""+msg);
                    //倒计时60s
                    timeCountReg = new TimeCountReg(60000, 500);
                    timeCountReg.start();

                }else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(BindPhoneActivity.this,LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(BindPhoneActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Drives the label and clickability of the "get code" button while a sent code is still fresh;
     * it runs on the UI thread, so it can touch the views directly.
     */
    private class TimeCountReg extends CountDownTimer {
        public TimeCountReg(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // When the timer finishes, the original label and colour come back and the button
            // accepts clicks again.
            tv_bindphone_get.setText("获取验证码");
            tv_bindphone_get.setTextColor(getResources().getColor(R.color.blue1));
            tv_bindphone_get.setClickable(true);
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            tv_bindphone_get.setClickable(false);
            // Integer division truncates, so 59500 ms left shows "59s" and 999 ms left shows "0s".
            tv_bindphone_get.setText(millisUntilFinished / 1000 + "s");
            tv_bindphone_get.setTextColor(getResources().getColor(R.color.bg_gray));
        }
    }
}
