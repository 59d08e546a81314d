/*
 * Records or edits one pet weight entry: a day stepped with before/after arrows, a weight picked
 * on a ruler, and free remarks. On start, getData reads the token and the id, pid and code extras,
 * then runs a lookup that prefills the form. The lookup uses the newest record of pid when id is
 * empty and the record id otherwise. Save and delete each run their own background task. All three
 * tasks parse the same code/msg JSON reply, where 200 closes the screen, 401 clears the stored
 * login and opens LoginActivity, and any other code shows msg.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;
import com.zkk.view.rulerview.RulerView;

import org.json.JSONException;
import org.json.JSONObject;

/*
录入宠物体重
 */

public class WeightInActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_weight_back;
    private RulerView ruler_weight;
    private ImageView img_weight_before, img_weight_after;
    private TextView tv_weight_save, tv_weight_del, tv_weight_data, tv_weight;
    private EditText et_weight_content;
    /**
     * orderTime, content and remarks are filled both by the prefill lookup and by the save click,
     * and AddRecordAsynctask reads them. type holds the intent's "code" extra.
     */
    private String choiceTime, orderTime, content, remarks, id, pid, type, accessToken = "";
    /**
     * The "use_info" preferences hold accessToken and the login fields that are cleared on a 401.
     */
    private SharedPreferences share_userinfo;
    private AddRecordAsynctask addRecordAsynctask;
    private FindNewestTzByPetIdAsynctask findNewestTzByPetIdAsynctask;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_weight_in);
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_weight_back = (LinearLayout) findViewById(R.id.lin_weight_back);
        ruler_weight = (RulerView) findViewById(R.id.ruler_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        img_weight_before = (ImageView) findViewById(R.id.img_weight_before);
        img_weight_after = (ImageView) findViewById(R.id.img_weight_after);
        et_weight_content = (EditText) findViewById(R.id.et_weight_content);
        tv_weight_del = (TextView) findViewById(R.id.tv_weight_del);
        tv_weight_save = (TextView) findViewById(R.id.tv_weight_save);
        tv_weight_data = (TextView) findViewById(R.id.tv_weight_data);
        tv_weight_data.setText("" + DateUtils.getCurrentTime1());
        // These are the defaults until the lookup returns: today's date and the ruler at 0. The
        // prefill task calls setValue again with the same 0, 50, 0.1f arguments.
        ruler_weight.setValue(0, 0, 50, 0.1f);
    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pid = intent.getStringExtra("pid");
        // The record type comes from the "code" extra, not from a "type" key.
        type = intent.getStringExtra("code");
        Log.e("id==", "" + id);
        Log.e("pid==", "" + pid);
        Log.e("type==", "" + type);
        //新记录（id 为空）没有可删除的
        tv_weight_del.setVisibility("".equals(id) ? View.GONE : View.VISIBLE);
        // The lookup runs on every create, so a successful 200 reply always overwrites the
        // defaults set in initUI.
        findNewestTzByPetIdAsynctask = new FindNewestTzByPetIdAsynctask();
        findNewestTzByPetIdAsynctask.execute();
    }

    private void setLister() {
        lin_weight_back.setOnClickListener(this);
        img_weight_after.setOnClickListener(this);
        img_weight_before.setOnClickListener(this);
        tv_weight_save.setOnClickListener(this);
        tv_weight_del.setOnClickListener(this);
        ruler_weight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The ruler's float is written as text, so a ruler at zero shows "0.0", which the
                // save check rejects.
                tv_weight.setText("" + value);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_weight_back:
                finish();
                break;
            case R.id.tv_weight_del:
                // Delete sends only id and the token. The button is hidden when id is empty, so
                // this runs only for a record that was opened by id.
                delByIdRecordAsynctask = new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;
            case R.id.tv_weight_save:
                // Save reads the form again and overwrites any values the lookup stored in these
                // fields.
                orderTime = tv_weight_data.getText().toString().trim();
                content = tv_weight.getText().toString().trim();
                remarks = et_weight_content.getText().toString().trim();
                if ("".equals(orderTime) || orderTime == null) {
                    ToastUtil.makeText(WeightInActivity.this, "请选择称重时间");
                } else if ("".equals(content) || content == null || "0".equals(content) || "0.0".equals(content)) {
                    ToastUtil.makeText(WeightInActivity.this, "请选择体重");
                } else {
                    addRecordAsynctask = new AddRecordAsynctask();
                    addRecordAsynctask.execute();
                }
                break;
            case R.id.img_weight_before:
                choiceTime = tv_weight_data.getText().toString().trim();
                // Steps the shown day through DateUtils.getDay, with true for the before arrow and
                // false for the after arrow. The new text is what save later sends as orderTime.
                tv_weight_data.setText("" + DateUtils.getDay(choiceTime, true));
                break;
            case R.id.img_weight_after:
                choiceTime = tv_weight_data.getText().toString().trim();
                tv_weight_data.setText("" + DateUtils.getDay(choiceTime, false));
                break;
            default:
                break;

        }
    }

    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is sent as a string with the request, as in the
            // other two tasks.
            return DataProvider.delByIdRecord(getBaseHander(), id, accessToken,
                    System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject jsonObject;
            try {
                // The reply is cast to String. A malformed reply raises JSONException, which is
                // only printed, so the screen stays open.
                jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(WeightInActivity.this, "" + msg);
                    // Success sets loginfoIsRefresh to "1" in use_info and removes the entry
                    // registered as LogRecordActivity from ActivityTaskManager before closing.
                    // Save does the same.
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();
                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if (code == 401) {
                    // A 401 blanks the stored login fields and token, opens LoginActivity and
                    // closes this screen. All three tasks handle 401 this way.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(WeightInActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(WeightInActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // super.onPostExecute runs after every branch, including the JSONException path.
            super.onPostExecute(o);
        }
    }

    /**
     * Loads the newest weight record for pid (the record id itself when one is edited) to prefill
     * the day, the weight and the remarks.
     */
    private class FindNewestTzByPetIdAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // An empty id picks the newest record of pid. Any other id, null included, loads that
            // record by id.
            return "".equals(id) ? DataProvider.findNewestTzByPetId(getBaseHander(), pid, accessToken,
                    System.currentTimeMillis() + "", getApplicationContext())
                    : DataProvider.findByIdRecord(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        content = data.getString("content");
                        orderTime = data.getString("orderTime");
                        remarks = data.getString("remarks");
                    } catch (Exception e) {
                        content = "";
                        orderTime = "";
                        remarks = "";
                    }
                    // An empty orderTime means there is nothing to prefill, so the form goes back
                    // to today, "0.0" and a ruler at 0.
                    if ("".equals(orderTime)) {
                        tv_weight_data.setText("" + DateUtils.getCurrentTime1());
                        tv_weight.setText("0.0");
                        ruler_weight.setValue(0, 0, 50, 0.1f);
                    } else {
                        // Only the first ten characters of the stored time are shown.
                        // AddRecordAsynctask appends the current time's tail from index 10 on when
                        // saving.
                        orderTime = orderTime.substring(0, 10);
                        tv_weight_data.setText("" + orderTime);
                        tv_weight.setText("" + content);
                        // Moves the ruler to the stored weight. For example, content "3.5" becomes
                        // 3.5f, with the same 0, 50, 0.1f arguments as initUI.
                        ruler_weight.setValue(Float.valueOf(content), 0, 50, 0.1f);
                    }
                    // Remarks are set in both branches; after a failed read they are empty.
                    et_weight_content.setText("" + remarks);
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(WeightInActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(WeightInActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class AddRecordAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The saved time is the day text plus the current time from index 10 onward, so the
            // chosen day gets today's clock part. id is sent as read from the intent, which is
            // empty for a new entry.
            return DataProvider.addRecord(
                    getBaseHander(), orderTime + DateUtils.getCurrentTime().
                            substring(10, DateUtils.getCurrentTime().length()), id, pid, type,
                    content, remarks, "", accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // Same handling as the delete reply: 200 marks the log for refresh and closes, 401
                // logs out, and any other code shows msg.
                if (code == 200) {
                    ToastUtil.makeText(WeightInActivity.this, "" + msg);
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();
                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(WeightInActivity.this, LoginActivity.class));
                    finish();
                } else {
                    ToastUtil.makeText(WeightInActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
