/*
 * A chat settings screen that lets the user close it, open the other user's profile page, or block
 * or unblock that user. On creation it finds its views, reads the access token and user id from
 * the "use_info" preferences and the other user's uid from the launching intent, then starts the
 * block-list query. That query's result sets isShield and the icon and label of the blocking row.
 * A tap on that row later runs either the add task or the remove task, depending on isShield. Both
 * tasks send uid, token and the current time in milliseconds through DataProvider, then parse a
 * JSON reply carrying code and msg.
 */
package com.dravomex.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 * 实现以下功能
 * 1、点击取消按钮关闭本界面。
 * 2、点击他的主页，进入他的主页。
 * 3、查询有无屏蔽记录，显示文字基于此。
 */
public class ChatSettingsActivity extends Activity implements View.OnClickListener {
    //点击取消关闭本界面。
    private LinearLayout lin_chatsetting_cancle;
    //点击进入他的主页
    private LinearLayout ll_chatsetting_ckzy;
    //点击执行屏蔽与否的方法。
    private LinearLayout ll_chatsetting_pbxx;
    //屏蔽图片
    private ImageView img_chatsetting_pbxx;
    //屏蔽文字
    private TextView tv_chatsetting_pbxx;
    /**
     * 网络访问
     */
    private Handler mNetHandler;
    /**
     * 获取用户信息
     */
    private SharedPreferences share_userinfo;
    /**
     * 获取用户accessToken
     */
    private String accessToken = "";
    //用户的userId
    private String userId;
    //对方uid
    private String uid;
    //屏蔽用户
    private ShieldaddAsynctask shieldaddAsynctask;
    //移除屏蔽
    private ShielddelAsynctask shielddelAsynctask;
    //查询屏蔽列表。
    private ShieldlistAsynctask shieldlistAsynctask;
    //记录当前状态是屏蔽还是解除屏蔽。
    private boolean isShield = false;
    //屏蔽列表
    private List<String> list_shieldUser = new ArrayList<String>();

    /**
     * The order matters: views must be found before the block-list task starts, because that
     * task's result writes to the image and text views. Listeners are attached last, after those
     * views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(ChatSettingsActivity.this, R.color.transparent_background);
        setContentView(R.layout.activity_chat_settings);
        initUI();
        getData();
        setLister();
    }


    private void initUI() {
        lin_chatsetting_cancle = (LinearLayout) findViewById(R.id.lin_chatsetting_cancle);
        ll_chatsetting_ckzy = (LinearLayout) findViewById(R.id.ll_chatsetting_ckzy);
        ll_chatsetting_pbxx = (LinearLayout) findViewById(R.id.ll_chatsetting_pbxx);
        img_chatsetting_pbxx = (ImageView) findViewById(R.id.img_chatsetting_pbxx);
        tv_chatsetting_pbxx = (TextView) findViewById(R.id.tv_chatsetting_pbxx);

    }

    /**
     * 1、获取用户信息。
     * 2、获取是否屏蔽该用户。
     */
    private void getData() {
        // Missing keys fall back to an empty string, so accessToken and userId are never null
        // here.
        share_userinfo = this.getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userId = share_userinfo.getString("userId", "");
        // The uid extra is compared with uid.equals in the block-list result, so the activity
        // expects the launcher to supply it.
        uid = getIntent().getStringExtra("uid");
        shieldlistAsynctask = new ShieldlistAsynctask();
        shieldlistAsynctask.execute();
    }

    private void setLister() {
        lin_chatsetting_cancle.setOnClickListener(this);
        ll_chatsetting_ckzy.setOnClickListener(this);
        ll_chatsetting_pbxx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_chatsetting_cancle:
                this.finish();
                break;
            case R.id.ll_chatsetting_ckzy:
                Intent it_ckzy = new Intent(this, PersonalCenterActivity.class);
                // String concatenation turns a missing uid into the text "null" rather than
                // passing null.
                it_ckzy.putExtra("uid", "" + uid);
                this.startActivity(it_ckzy);
                // Finishing here means pressing back on the profile page does not return to this
                // settings screen.
                this.finish();
                break;
            case R.id.ll_chatsetting_pbxx:
                // isShield stays false until the block-list reply marks uid as blocked. A tap
                // before that reply arrives therefore runs the add task.
                if (!isShield) {
                    shieldaddAsynctask = new ShieldaddAsynctask();
                    shieldaddAsynctask.execute();
                } else {
                    shielddelAsynctask = new ShielddelAsynctask();
                    shielddelAsynctask.execute();
                }
                // This toast appears on every tap of the row, whichever task was chosen and before
                // its reply arrives.
                ToastUtil.makeText(this, "屏蔽消息");
                break;
        }
    }

    /**
     * 网络访问
     */
    protected Handler getBaseHander() {
        return mNetHandler;
    }

    /**
     * 取消屏蔽
     */
    private class ShielddelAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // The fourth argument is the current time in milliseconds as a string. The application
            // context is passed so the call does not hold this activity.
            return DataProvider.shielddel(getBaseHander(), uid, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object re) {
            try {
                // A JSONException from a malformed reply is only printed. No toast is shown and
                // the screen stays open.
                JSONObject response = new JSONObject((String) re);
                int code = response.getInt("code");
                String msg = response.getString("msg");
                // Code 200 reports success and closes the screen. Code 401 is ignored without a
                // message, and any other code shows the server's msg. For example, code 500 with
                // msg "busy" shows "busy".
                if (code == 200) {
                    ToastUtil.makeText(ChatSettingsActivity.this, "取消屏蔽成功");
                    ChatSettingsActivity.this.finish();
                } else if (code != 401) {
                    ToastUtil.makeText(ChatSettingsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The base class's post-execute handling runs after the reply has been handled,
            // whatever the outcome.
            super.onPostExecute(re);
        }
    }

    /**
     * 添加屏蔽
     */
    private class ShieldaddAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Same request shape as the remove task: uid, token, a millisecond timestamp and the
            // application context.
            return DataProvider.shieldadd(getBaseHander(), uid, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object re) {
            try {
                JSONObject response = new JSONObject((String) re);
                int code = response.getInt("code");
                String msg = response.getString("msg");
                // Same handling as the remove task. 200 toasts and closes, 401 stays silent, and
                // other codes show msg.
                if (code == 200) {
                    ToastUtil.makeText(ChatSettingsActivity.this, "屏蔽成功");
                    ChatSettingsActivity.this.finish();
                } else if (code != 401) {
                    ToastUtil.makeText(ChatSettingsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(re);
        }
    }

    /**
     * 屏蔽列表
     * 查询此用户是否已经在屏蔽列表。
     */
    private class ShieldlistAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Unlike the add and remove calls, this request sends no uid. The whole block list is
            // fetched and matched locally.
            return DataProvider.shieldlist(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object re) {
            try {
                // Clearing first keeps a repeated query from adding duplicate entries to the list.
                list_shieldUser.clear();
                JSONObject response = new JSONObject((String) re);
                int code = response.getInt("code");
                String msg = response.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // When data is an empty array, neither branch below runs. The icon and label
                    // then keep whatever the layout defines.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o_shieldUser = (JSONObject) jsonArray.get(i);
                            String shieldUser = o_shieldUser.getString("shieldUser");
                            list_shieldUser.add(shieldUser);

                        }
                        // The scan only ever sets isShield to true, never back to false. For
                        // example, with a list of "12" and "34" and uid "34", the second entry
                        // matches and isShield becomes true.
                        for (int i = 0; i < list_shieldUser.size(); i++) {
                            if (uid.equals(list_shieldUser.get(i))) {
                                isShield = true;
                            }
                        }
                        // A blocked user gets the unblock icon and the label 取消屏蔽. Otherwise the
                        // row shows the block icon and the label 屏蔽消息.
                        if (isShield) {
                            img_chatsetting_pbxx.setBackgroundResource(R.mipmap.img_chatsetting_qxpb);
                            tv_chatsetting_pbxx.setText("取消屏蔽");
                        } else {
                            img_chatsetting_pbxx.setBackgroundResource(R.mipmap.img_chatsetting_pbxx);
                            tv_chatsetting_pbxx.setText("屏蔽消息");
                        }
                    }
                } else if (code != 401) {
                    // A non-200, non-401 reply here only shows msg. isShield keeps its previous
                    // value.
                    ToastUtil.makeText(ChatSettingsActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(re);
        }
    }
}
