/*
 * Presents a reply box for answering a named user and posts the reply in the background. onCreate
 * binds views, getData reads the signed-in user from the use_info preferences and the reply target
 * from Intent extras, and setLister wires both buttons. Submitting non-empty text runs
 * AddReplayAsynctask, whose result decides the outcome: success flags comments for refresh and
 * closes, code 401 clears the stored login and opens LoginActivity, any other code shows the
 * server message.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogActivity extends Activity implements View.OnClickListener {
    private AddReplayAsynctask addReplayAsynctask;//发表回复
    private TextView dialog_message;
    private EditText et_comment_content;
    private Button positiveButton, negativeButton;
    private Handler mNetHandler;
    /**
     * Login fields default to empty strings and are overwritten from preferences; the rest come
     * from extras or the input box.
     */
    private String accessToken = "", phone = "", uName, ansId, pId, type, content;
    private String userId;
    private SharedPreferences share_userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_dialog);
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

    /**
     * 获取参数
     */
    private void getData() {

        // Mode 0 is MODE_PRIVATE; the same preferences object is kept so onPostExecute can write
        // to it.
        share_userinfo = getSharedPreferences("use_info", 0);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");

        Intent intent = getIntent();
        uName = intent.getStringExtra("uName");
        ansId = intent.getStringExtra("ansId");
        pId = intent.getStringExtra("pId");
        type = intent.getStringExtra("type");
        // Must run after initUI, since it writes into dialog_message; a missing uName extra shows
        // as null.
        dialog_message.setText("回复@" + uName);
    }

    private void initUI() {
        dialog_message = (TextView) findViewById(R.id.dialog_message);
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        negativeButton = (Button) findViewById(R.id.negativeButton);
    }

    /**
     * 设置监听
     */
    private void setLister() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // negativeButton is the submit action here and positiveButton only closes the dialog.
            case R.id.negativeButton:
                content = et_comment_content.getText().toString().trim();
                // Content is trimmed first, so whitespace-only input is refused with a toast and
                // nothing is sent.
                if ("".equals(content)) {
                    ToastUtil.makeText(CustomDialogActivity.this, "请填写回复内容");
                    return;
                }
                // Each tap that passes the check creates and runs a new task instance.
                addReplayAsynctask = new AddReplayAsynctask();
                addReplayAsynctask.execute();
                break;
            case R.id.positiveButton:
                finish();
                break;
        }
    }

    /**
     * Supplies the handler handed to DataProvider.addReplay.
     */
    protected Handler getBaseHander() {
        return mNetHandler;
    }

    private class AddReplayAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // The first id joins userId and the current time with an underscore, e.g. user 42 at
            // time 1700 gives 42_1700; the last timestamp comes from a separate call, so it can
            // differ slightly.
            Object msg = DataProvider.addReplay(getBaseHander(), userId + "_" + System.currentTimeMillis(), ansId, content, pId, type, accessToken, System.currentTimeMillis() + "", getApplication());
            return msg;

        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The result must be a JSON string; msg is read before code is checked, so a reply
                // lacking either key ends in the catch and shows a failure toast even when the
                // code is 200.
                JSONObject resultJson = new JSONObject((String) result);
                int code = resultJson.getInt("code");
                String msg = resultJson.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(CustomDialogActivity.this, "回复成功");
                    // 动态详情回到前台时刷新评论
                    share_userinfo.edit().putString("commentsIsRefresh", "1").commit();
                    finish();
                } else if (code == 401) {
                    // A 401 blanks every stored login field in one commit before sending the user
                    // to log in.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(CustomDialogActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(CustomDialogActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(CustomDialogActivity.this, "回复失败");
            }
            super.onPostExecute(result);
        }
    }

}
