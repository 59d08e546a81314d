/*
 * Edits one vaccination log entry for a pet: the user picks a date and a vaccine type, types a
 * description, then saves it or, in edit mode, deletes it. Start-up reads the session token from
 * the "use_info" preferences and the entry and pet ids from the launching intent, then starts
 * background requests. One of them always loads the pet's selectable vaccine types into two
 * parallel lists, and another, in edit mode only, fills the form from the stored entry. On code
 * 200, the save and delete handlers set a refresh flag in the same preferences, ask the task
 * manager to drop LogRecordActivity, and close this screen.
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_dayimiao_back;
    private LinearLayout lin_dayimiao_date;
    private LinearLayout lin_dayimiao_type;
    private TextView tv_dayimiao_date;
    private TextView tv_dayimiao_type;
    private EditText et_dayimiao_connent;
    private TextView tv_dayimiao_save;
    private TextView tv_dayimiao_del;

    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * Starts empty until getData reads the stored token; all four requests send this value.
     */
    private String accessToken = "";

    private String id;
    private String pid;
    private String type; //类型ID
    private String isEdit;  //是否编辑状态
    /**
     * content, orderTime and remarks are filled by the save click from the form, and by
     * FindByIdRecordAsynctask from the server; AddRecordAsynctask reads them when it runs.
     */
    private String content;  //疫苗种类
    private String dayimiao_type;  //疫苗种类

    private String orderTime;  //打疫苗时间
    private String remarks;  //内容

    private AddRecordAsynctask addRecordAsynctask;
    private FindVaccineByPetIdAsynctask findVaccineByPetIdAsynctask;
    private FindByIdRecordAsynctask findByIdRecordAsynctask;
    private DelByIdRecordAsynctask delByIdRecordAsynctask;

    /**
     * options_id and options_title are parallel: entry i of each belongs to the same vaccine type,
     * and the picker's selected index is used on both lists. Only FindVaccineByPetIdAsynctask
     * refills them.
     */
    private List<String> options_id=new ArrayList<String>() ;//可选疫苗种类的id集合
    private List<String> options_title = new ArrayList<String>() ;//可选疫苗种类的名称集合
    /**
     * Holds the id of the type last chosen in the picker and stays null until a choice is made;
     * the save click copies it into dayimiao_type.
     */
    private String  type_id;

    /**
     * Replaced by a newly built picker on each tap of the date row.
     */
    private TimePickerView pvTime;

    /**
     * initUI must run before getData, because getData changes the delete button's visibility and
     * would otherwise touch an unbound view; getData then starts the network loads and setLister
     * wires the clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(VaccinateActivity.this, R.color.yellow);
        setContentView(R.layout.activity_vaccinate);
        initUI();
        getData();
        setLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume here and the pause below to the analytics agent, so it can time how
        // long the screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_dayimiao_back = findViewById(R.id.lin_dayimiao_back);
        lin_dayimiao_date = findViewById(R.id.lin_dayimiao_date);
        tv_dayimiao_date = findViewById(R.id.tv_dayimiao_date);
        lin_dayimiao_type = findViewById(R.id.lin_dayimiao_type);
        tv_dayimiao_type = findViewById(R.id.tv_dayimiao_type);
        et_dayimiao_connent = findViewById(R.id.et_dayimiao_connent);
        tv_dayimiao_save = findViewById(R.id.tv_dayimiao_save);
        tv_dayimiao_del = findViewById(R.id.tv_dayimiao_del);
    }

    /**
     * Reads the stored userId and token, with an empty string if none was saved, and the intent
     * extras. isEdit "0" hides delete; "1" shows it and loads the entry by id. Any other value, or
     * a missing extra, leaves the layout's default visibility and loads nothing. The vaccine type
     * list is requested in every case.
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");  //主id
        pid = intent.getStringExtra("pid");  //宠物id
        type = intent.getStringExtra("code");  //类型id
        isEdit = intent.getStringExtra("isEdit");  //是否编辑状态
        if ("0".equals(isEdit)) {
            tv_dayimiao_del.setVisibility(View.GONE);
        } else if ("1".equals(isEdit)) {
            tv_dayimiao_del.setVisibility(View.VISIBLE);
            findByIdRecordAsynctask = new FindByIdRecordAsynctask();
            findByIdRecordAsynctask.execute();
        }

        findVaccineByPetIdAsynctask = new FindVaccineByPetIdAsynctask();
        findVaccineByPetIdAsynctask.execute();
    }

    private void setLister() {
        lin_dayimiao_back.setOnClickListener(this);
        tv_dayimiao_save.setOnClickListener(this);
        lin_dayimiao_date.setOnClickListener(this);
        tv_dayimiao_type.setOnClickListener(this);
        tv_dayimiao_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_dayimiao_back:
                finish();
                break;
            case R.id.tv_dayimiao_save:
                // The form is read at click time, so the values are whatever the views show,
                // whether set by the pickers, typed, or filled by the record loader.
                content = tv_dayimiao_type.getText().toString().trim();
                orderTime = tv_dayimiao_date.getText().toString().trim();
                dayimiao_type = type_id;
                remarks = et_dayimiao_connent.getText().toString().trim();
                // A date or type text containing 请 is treated as not yet chosen. The checks run in
                // the order date, type, description; only the first failing one is reported, and
                // nothing is sent until all three pass.
                if (orderTime.contains("请") || "".equals(orderTime) || orderTime == null) {
                    ToastUtil.makeText(VaccinateActivity.this, "请选择打疫苗日期");
                } else if (content.contains("请") || "".equals(content) || content == null) {
                    ToastUtil.makeText(VaccinateActivity.this, "请选择疫苗种类");
                } else if ("".equals(remarks) || remarks == null) {
                    ToastUtil.makeText(VaccinateActivity.this, "请填写内容");
                } else {
                    addRecordAsynctask = new AddRecordAsynctask();
                    addRecordAsynctask.execute();
                }
                break;
            case R.id.lin_dayimiao_date:
                initTimePicker(tv_dayimiao_date);
                break;
            case R.id.tv_dayimiao_type:  //选择疫苗种类
                // With no types loaded, because the request is pending, failed or returned an
                // empty list, the picker is not built, so its index is never used against empty
                // lists.
                if (options_title.isEmpty()) {
                    ToastUtil.makeText(VaccinateActivity.this, "暂无可选疫苗种类");
                    break;
                }
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(VaccinateActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the selected row: with titles [A, B] and ids [7, 9], picking
                        // row 1 shows B and stores 9 in type_id.
                        String s = options_title.get(options1);
                        tv_dayimiao_type.setText(s);
                        type_id = options_id.get(options1);
                    }
                }).setSubmitText("完成").setCancelText("")
                        .setTitleBgColor(0xffffffff)//标题背景颜色
                        .setSubCalSize(12)
                        .setSubmitColor(getResources().getColor(R.color.wathetblue)).setCancelColor(0xffffffff).setTextColorCenter(0xff000000)
                        .build();
                pvOptions.setPicker(options_title);
                pvOptions.show();
                break;
            case R.id.tv_dayimiao_del:
                delByIdRecordAsynctask = new DelByIdRecordAsynctask();
                delByIdRecordAsynctask.execute();
                break;
        }
    }

    //日期选择器
    private void initTimePicker(final TextView tv) {
        // Builds a fresh date-time picker on every click. The chosen Date is written into tv as
        // text from getTime, and the text color is set to black.
        pvTime = new TimePickerView.Builder(VaccinateActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(getTime(date));
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setSubmitText("完成")
                .setCancelText("取消")
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setSubCalSize(12)
                .setSubmitColor(getResources().getColor(R.color.wathetblue))
                .setCancelColor(getResources().getColor(R.color.wathetblue))
                .setTextColorCenter(0xff000000)
                .build();
        pvTime.show();
    }

    /**
     * Uses a 24-hour clock with zero padding in the device's default time zone, so 9:05:03 on day
     * 3 of month 7 ends in "-07-03 09:05:03"; this text is what a save sends as orderTime.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /*****
     * 删除
     */
    private class DelByIdRecordAsynctask extends BaseAsynctask<Object> {

        /**
         * Deletes the entry named by id, passing the token and the current time in milliseconds as
         * a decimal string.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.delByIdRecord(
                    getBaseHander(),
                    id,
                    accessToken,//token
                    System.currentTimeMillis() + "",//请求时间
                    getApplicationContext()
            );
        }

        @Override
        protected void onPostExecute(Object o) {
            // The response is cast to String and parsed; code selects the branch, and msg is shown
            // to the user both on success and on an ordinary failure.
            JSONObject mjsonObject = null;
            try {
                mjsonObject = new JSONObject((String) o);
                int code = mjsonObject.getInt("code");
                String msg = mjsonObject.getString("msg");
                if (code == 200) {//成功

                    ToastUtil.makeText(VaccinateActivity.this,""+msg);
                    // Setting loginfoIsRefresh to "1" leaves a marker in the shared preferences,
                    // and commit writes it synchronously before this screen closes.
                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();

                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else if (code == 401) {  //token失效则跳转登录页面
                    // Clears the five login keys to empty strings, then sends the user to
                    // LoginActivity and closes this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(VaccinateActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(VaccinateActivity.this,""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeText(VaccinateActivity.this, "删除失败");
            }
            super.onPostExecute(o);
        }
    }

    /****
     * 打疫苗
     */
    private class AddRecordAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Sends the form values collected by onClick together with id, pid and the log type
            // code from the intent; the eighth argument is always an empty string.
            return DataProvider.addRecord(
                    getBaseHander(),
                    orderTime,  //打疫苗日期
                    id,  //主id
                    pid,  //pid
                    type,  //日志类型
                    content,  //种类
                    remarks,  //描述
                    "",
                    accessToken,//token
                    System.currentTimeMillis() + "",//请求时间
                    getApplicationContext()
            );
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject mjsonObject = null;
            try {
                mjsonObject = new JSONObject((String) o);
                int code = mjsonObject.getInt("code");
                String msg = mjsonObject.getString("msg");
                if (code == 200) { //成功
                    ToastUtil.makeText(VaccinateActivity.this,""+msg);

                    share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("loginfoIsRefresh", "1");
                    editor.commit();

                    ActivityTaskManager.getInstance().removeActivity("LogRecordActivity");
                    finish();
                } else {
                    ToastUtil.makeText(VaccinateActivity.this,""+msg);
                }
            } catch (JSONException e) {
                // A response that fails to parse shows a save-failed toast.
                e.printStackTrace();
                ToastUtil.makeText(VaccinateActivity.this, "保存失败");
            }
            super.onPostExecute(o);
        }
    }


    /*****
     * 根据id获取日志记录
     */
    private class FindByIdRecordAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Fetches the stored entry for id so that edit mode can prefill the form.
            return DataProvider.findByIdRecord(
                    getBaseHander(),
                    id,  //主id
                    accessToken,//token
                    System.currentTimeMillis() + "",//请求时间
                    getApplicationContext()
            );
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject mjsonObject = null;
            try {
                mjsonObject = new JSONObject((String) o);
                int code = mjsonObject.getInt("code");
                String msg = mjsonObject.getString("msg");
                // On success the three fields are refreshed from data and written into the views;
                // type_id is left unchanged.
                if (code == 200) {
                    JSONObject data = mjsonObject.getJSONObject("data");
                    content = data.getString("content");
                    orderTime = data.getString("orderTime");
                    remarks = data.getString("remarks");
                    tv_dayimiao_date.setText("" + orderTime);
                    tv_dayimiao_type.setText("" + content);
                    et_dayimiao_connent.setText("" + remarks);
                } else if (code == 401) {  //token失效则跳转登录页面
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent = new Intent(VaccinateActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeText(VaccinateActivity.this,""+msg);
                }
            } catch (JSONException e) {
                // A parse failure is only logged and leaves the form as it was.
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /*****
     * 获取疫苗种类列表
     */
    private class FindVaccineByPetIdAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Requests the vaccine types offered for the pet pid.
            return DataProvider.findVaccineByPetId(
                    getBaseHander(),
                    pid,//宠物id
                    accessToken,//token
                    System.currentTimeMillis() + "",//请求时间
                    getApplicationContext()
            );
        }

        @Override
        protected void onPostExecute(Object o) {
            JSONObject mjsonObject = null;
            try {
                // Both lists are cleared first, so a non-200 response leaves them empty rather
                // than holding an older result.
                options_id.clear();
                options_title.clear();

                mjsonObject = new JSONObject((String) o);
                int code = mjsonObject.getInt("code");
                String msg = mjsonObject.getString("msg");
                if (code == 200) { //成功
                    JSONArray list = mjsonObject.getJSONArray("data");
                    if (list.length() != 0) {
                        for (int i = 0; i < list.length(); i++) {
                            // The local id shadows the entry id field. Both strings are read
                            // before either add, so a missing key throws before the lists change
                            // and they stay equal in length; items parsed before the failure are
                            // kept.
                            JSONObject dataJSONObject = (JSONObject) list.get(i);
                            String id = dataJSONObject.getString("id");
                            String title = dataJSONObject.getString("title");
                            options_id.add(id);
                            options_title.add(title);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }
}
