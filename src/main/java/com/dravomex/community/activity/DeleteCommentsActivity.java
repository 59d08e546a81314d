/*
 * Confirmation dialog for deleting a comment or a nested reply. The caller supplies the item id in
 * "_id" and a "type" string. On confirm, type "0" or "1" calls the answer-delete endpoint and "2"
 * calls the reply-delete endpoint. Any other value, including a missing one, does nothing and
 * leaves the dialog open. After a 200 reply, "commentsIsRefresh" is set to "1" in the use_info
 * preferences so another screen can reload its comments, and the dialog closes.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 删除评论
 */
public class DeleteCommentsActivity extends Activity implements View.OnClickListener {
    private Button btn_cancel_deletecomments, btn_sure_deletecomments;
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String _id, type;
    private DelAnswerAsynctask delAnswerAsynctask;
    private DelReplayAsynctask delReplayAsynctask;
    private Handler mNetHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so dark status-bar icons are
        // requested only on those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.transparent_background);
        setContentView(R.layout.activity_delete_comments);
        initUI();
        getData();
        setLister();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        btn_cancel_deletecomments = (Button) findViewById(R.id.btn_cancel_deletecomments);
        btn_sure_deletecomments = (Button) findViewById(R.id.btn_sure_deletecomments);
    }

    /***
     * 获取数据
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        // A missing extra leaves the field null. A null _id is passed unchanged to the delete
        // call, and a null type matches no branch in onClick.
        _id = intent.getStringExtra("_id");
        type = intent.getStringExtra("type");
    }

    private void setLister() {
        btn_cancel_deletecomments.setOnClickListener(this);
        btn_sure_deletecomments.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_deletecomments://取消
                DeleteCommentsActivity.this.finish();
                break;
            case R.id.btn_sure_deletecomments://确定
                if ("0".equals(type) || "1".equals(type)) {
                    delAnswerAsynctask = new DelAnswerAsynctask();
                    delAnswerAsynctask.execute();
                } else if ("2".equals(type)) {
                    //type 2 回复(楼中楼接口)
                    delReplayAsynctask = new DelReplayAsynctask();
                    delReplayAsynctask.execute();

                }
                break;
        }
    }

    /**
     * Returns mNetHandler, which both delete tasks pass as the first argument to DataProvider.
     */
    protected Handler getBaseHander() {
        return mNetHandler;
    }

    /**
     * 删除问答评论
     */
    private class DelAnswerAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delAnswer(getBaseHander(), _id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    // Both answer types write the refresh flag. Type "1" first asks
                    // ActivityTaskManager to remove the ProblemReplyActivity entry.
                    if ("0".equals(type)) {
                        //type 0 标记评论需刷新
                        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share_userinfo.edit();
                        editor.putString("commentsIsRefresh", "1");
                        editor.commit();
                    } else if ("1".equals(type)) {
                        //type 1 关闭回复页并标记评论需刷新
                        ActivityTaskManager.getInstance().removeActivity("ProblemReplyActivity");
                        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = share_userinfo.edit();
                        editor.putString("commentsIsRefresh", "1");
                        editor.commit();

                    }
                    // The dialog is finished before the toast is shown, and the toast still uses
                    // this activity as its context. Codes other than 200 skip this block, so the
                    // dialog stays open with no message.
                    DeleteCommentsActivity.this.finish();
                    ToastUtil.makeText(DeleteCommentsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 删除楼中楼
     */
    private class DelReplayAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delReplay(getBaseHander(), _id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    // Nested-reply deletion writes the same refresh flag as the answer path and
                    // closes the dialog the same way.
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("commentsIsRefresh", "1");
                    editor.commit();
                    DeleteCommentsActivity.this.finish();
                    ToastUtil.makeText(DeleteCommentsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
