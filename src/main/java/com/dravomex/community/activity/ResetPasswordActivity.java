/*
 * Lets the user set a new password. Both entries must be non-empty after trimming and equal before
 * SetPwdAsynctask sends them to the server. The request also carries the code from the starting
 * intent and the stored access token. On 200 it shows the server's msg, asks ActivityTaskManager
 * to remove the "ForgetPasswordActivity" entry and finishes; on 401 it clears the stored login
 * fields and opens LoginActivity. Any other code shows the msg.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_resetpw_back;
    private EditText et_resetpw_newpw,et_resetpw_pwagain;
    private TextView tv_resetpw_complete;

    private String userId,accessToken="";
    private SharedPreferences share_userinfo;
    private SetPwdAsynctask setPwdAsynctask;
    /**
     * code comes from the starting intent's "code" extra. Both password fields are filled on each
     * tap of the complete button.
     */
    private String code,password,password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(ResetPasswordActivity.this, R.color.yellow);
        // Registers this screen under the key "ResetPasswordActivity" with ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("ResetPasswordActivity", ResetPasswordActivity.this);
        setContentView(R.layout.activity_reset_password);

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

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        code = getIntent().getStringExtra("code");
    }

    private void initUI() {
        lin_resetpw_back = (LinearLayout) findViewById(R.id.lin_resetpw_back);
        et_resetpw_newpw = (EditText) findViewById(R.id.et_resetpw_newpw);
        et_resetpw_pwagain = (EditText) findViewById(R.id.et_resetpw_pwagain);
        tv_resetpw_complete = (TextView) findViewById(R.id.tv_resetpw_complete);
    }

    private void setLister() {
        lin_resetpw_back.setOnClickListener(this);
        tv_resetpw_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_resetpw_back:
                finish();
                break;
            case R.id.tv_resetpw_complete:
                // Both entries are trimmed, so "  abc " is compared as "abc", and an entry of only
                // spaces counts as empty.
                password = et_resetpw_newpw.getText().toString().trim();
                password_again = et_resetpw_pwagain.getText().toString().trim();
                if ("".equals(password) || "".equals(password_again)) {
                    ToastUtil.makeText(ResetPasswordActivity.this, "请输入密码");
                } else {
                    if (password.equals(password_again)) {
                        setPwdAsynctask = new SetPwdAsynctask();
                        setPwdAsynctask.execute();
                    } else {
                        ToastUtil.makeText(ResetPasswordActivity.this, "两次密码不一致");
                    }
                }
                break;
        }
    }

    private class SetPwdAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Reads password, password_again, code and accessToken when the background work runs.
            // The last argument is the current time in milliseconds, as a string.
            return DataProvider.setPwd(getBaseHander(), password,password_again,code,accessToken,"" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonobject = new JSONObject((String) result);
                // This local code is the response code; it hides the field holding the intent's
                // code.
                int code = jsonobject.getInt("code");
                String msg = jsonobject.getString("msg");
                if (code == 200) {

                    ToastUtil.makeText(ResetPasswordActivity.this,""+msg);
                    ActivityTaskManager.getInstance().removeActivity("ForgetPasswordActivity");
                    finish();
                }  else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent_register = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent_register);
                    finish();
                }  else {
                    ToastUtil.makeText(ResetPasswordActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON with "code" and "msg" shows a generic
                // server-error toast.
                ToastUtil.makeText(ResetPasswordActivity.this, "服务器返回数据异常，请稍后重试");
            }
            super.onPostExecute(result);
        }
    }

}
