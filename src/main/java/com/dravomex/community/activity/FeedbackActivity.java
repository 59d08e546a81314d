/*
 * Collects a feedback text and a contact string and sends them with the saved access token through
 * a background task, then acts on the server's JSON reply. onCreate finds the views, fills the
 * contact box from the saved login and attaches a live character counter. The submit click reads
 * both boxes into fields, and the task's background step reads those fields. A 200 reply thanks
 * the user and closes the screen, a 401 reply blanks the saved login and opens the login screen,
 * and any other code shows the server's msg.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 意见反馈：反馈内容（remark，必填）和联系方式（contact，选填，默认登录的手机号），提交 feedback，成功后关闭。
 * 从设置页和“我的”页打开。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /** 反馈内容最多的字数 */
    private static final int MAX_LENGTH = 200;

    private LinearLayout lin_feedback_back;
    private EditText et_feedback_content;
    private TextView tv_feedback_num;
    private EditText et_feedback_contact;
    private TextView tv_feedback_submit;

    /**
     * Kept after getData so the 401 branch of the task can clear the same "use_info" store it was
     * read from.
     */
    private SharedPreferences share_userinfo;
    /**
     * Stays empty until getData runs; with no saved login it is sent as an empty string.
     */
    private String accessToken = "";
    /**
     * Written by the submit click just before the task starts and read by doInBackground, so each
     * request carries the trimmed text of that click.
     */
    private String contact, remark;
    private FeedbackAsynctask feedbackAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏浅色模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//状态栏白色
        ActivityTaskManager.getInstance().putActivity("FeedbackActivity", this);
        setContentView(R.layout.activity_feedback);
        // Order matters: initUI must find the views before getData fills the contact box and
        // setLister attaches listeners to them.
        initUI();
        getData();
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

    private void initUI() {
        lin_feedback_back = (LinearLayout) findViewById(R.id.lin_feedback_back);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_feedback_num = (TextView) findViewById(R.id.tv_feedback_num);
        et_feedback_contact = (EditText) findViewById(R.id.et_feedback_contact);
        tv_feedback_submit = (TextView) findViewById(R.id.tv_feedback_submit);
        // The label starts at zero; afterTextChanged replaces it after every edit.
        tv_feedback_num.setText("0/" + MAX_LENGTH);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        // 联系方式默认填登录的手机号
        et_feedback_contact.setText(share_userinfo.getString("phone", ""));
    }

    private void setLister() {
        lin_feedback_back.setOnClickListener(this);
        tv_feedback_submit.setOnClickListener(this);
        et_feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters the box holds now, e.g. 37 characters give "37/200";
                // this label is the only place the class uses MAX_LENGTH.
                tv_feedback_num.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_feedback_back://返回
                finish();
                break;
            case R.id.tv_feedback_submit://提交
                // Both values are trimmed, so feedback of only spaces counts as empty and is
                // rejected below, while an empty contact is still sent.
                remark = et_feedback_content.getText().toString().trim();
                contact = et_feedback_contact.getText().toString().trim();
                if ("".equals(remark)) {
                    ToastUtil.makeText(this, "请输入反馈内容");
                    return;
                }
                // A fresh task object is built for each submit.
                feedbackAsynctask = new FeedbackAsynctask();
                feedbackAsynctask.execute();
                break;
        }
    }

    /**
     * 提交意见反馈
     */
    private class FeedbackAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Along with contact, remark and token, the current time in milliseconds goes as a
            // string, with the handler from getBaseHander and the application.
            return DataProvider.feedback(getBaseHander(), contact, remark, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The result is cast to String and must carry an int "code"; otherwise the
                // JSONException is caught below and the user sees nothing.
                JSONObject obj = new JSONObject((String) result);
                int code = obj.getInt("code");
                String msg = "";
                // msg is optional: when it is missing it stays "", so the toast for other codes
                // can be blank.
                try {
                    msg = obj.getString("msg");
                } catch (Exception e) {
                }
                if (code == 200) {
                    ToastUtil.makeText(FeedbackActivity.this, "感谢您的反馈");
                    finish();
                } else if (code == 401) {//未授权，清除登录信息
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(FeedbackActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(FeedbackActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every branch, including the path where the reply could not be parsed.
            super.onPostExecute(result);
        }
    }
}
