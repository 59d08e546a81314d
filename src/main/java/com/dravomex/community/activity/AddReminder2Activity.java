/*
 * Drives a screen that creates or edits one reminder plan. getData fills the form from intent
 * extras and from option lists read out of tt.json. onClick opens pickers that set both a visible
 * label and a hidden key. Save and delete run background tasks that call DataProvider and parse a
 * JSON reply holding code and msg. The picker callbacks share state with the save task through
 * parallel key/value lists and the reminder_key, cycle_key, linkPetId and synchronizationJournal
 * fields. A 401 reply to the pet-list or delete request wipes the stored login and opens
 * LoginActivity.
 */
package com.dravomex.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.TTBean;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.LocalJsonResolutionUtils;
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

/**
 * Acts as its own click listener, so the one switch in onClick handles every row that setLister
 * registers.
 */
public class AddReminder2Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_addreminder2_back;

    private String userId;
    private ImageView img_item_reminder2;
    private TextView tv_item_reminder2;
    private EditText et_item_reminder2;
    private LinearLayout lin_item_reminder2_plantime;
    private TextView tv_item_reminder2_plantime;
    private LinearLayout lin_item_reminder2_remindtime;
    private TextView tv_item_reminder2_remindtime;
    private LinearLayout lin_item_reminder2_cycle;
    private TextView tv_item_reminder2_cycle;
    private EditText et_item_reminder2_remarks;
    private TextView tv_item_reminder2_save;
    private LinearLayout lin_addreminder2_save;
    private LinearLayout lin_addreminder2_delete;

    /**
     * Holds the "use_info" preferences. getData reads userId and accessToken from it, and the 401
     * branches blank those fields.
     */
    private SharedPreferences share_userinfo;


    private String accessToken = "";
    /**
     * "1" when the title is fixed and shown as text, "0" when the user types a custom title. Save
     * reads the EditText only when state is "0" and this is "0".
     */
    private String isTitle = "0";
    private String title;
    /**
     * Plan id taken from the intent. It is sent with every save and is the only argument that
     * identifies the plan to delete.
     */
    private String id = "";
    private String typeId;
    private String state;
    private String icon;
    private String isdel;
    private String reminder;
    private String cycle;
    private String plantime;
    private String remarks;
    private String isEdit;
    /**
     * Keys from tt.json that are sent to the server in place of the visible labels. They stay "0"
     * unless a picker choice or a loaded value matches a key.
     */
    private String reminder_key = "0";
    private String cycle_key = "0";
    private AddTaskPlanAsynctask addTaskPlanAsynctask;
    private DelPlanHistoryListAsynctask delPlanHistoryListAsynctask;
    private FindPetListByUserAsynctask findPetListByUserAsynctask;

    private LinearLayout lin_item_reminder2_connectpet;
    private TextView tv_item_reminder2_connectpet;
    private LinearLayout lin_item_reminder2_addnote;
    private LinearLayout lin_item_reminder2_addtonote;

    private ImageView img_item_reminder2_addnote;
    /**
     * Backs the add-to-journal toggle. getData and each tap set it to true exactly when
     * synchronizationJournal is not "1".
     */
    private boolean isAddToNote;
    /**
     * An empty string means no pet is linked, which hides the add-to-journal row.
     */
    private String linkPetId;
    private String synchronizationJournal;
    private String petName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色文字
        if (Build.VERSION.SDK_INT >= 23) {
            // The light-status-bar flag exists from API 23. It gives dark icons, which stay
            // readable on the white bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_add_reminder2);

        // initUI must run before getData, because getData sets text and visibility on the views it
        // looks up.
        initUI();
        getData();
        setLister();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK can measure the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_addreminder2_back = (LinearLayout) findViewById(R.id.lin_addreminder2_back);
        img_item_reminder2 = (ImageView) findViewById(R.id.img_item_reminder2);
        tv_item_reminder2 = (TextView) findViewById(R.id.tv_item_reminder2);
        et_item_reminder2 = (EditText) findViewById(R.id.et_item_reminder2);
        lin_item_reminder2_plantime = (LinearLayout) findViewById(R.id.lin_item_reminder2_plantime);
        tv_item_reminder2_plantime = (TextView) findViewById(R.id.tv_item_reminder2_plantime);
        lin_item_reminder2_remindtime = (LinearLayout) findViewById(R.id.lin_item_reminder2_remindtime);
        tv_item_reminder2_remindtime = (TextView) findViewById(R.id.tv_item_reminder2_remindtime);
        lin_item_reminder2_cycle = (LinearLayout) findViewById(R.id.lin_item_reminder2_cycle);
        tv_item_reminder2_cycle = (TextView) findViewById(R.id.tv_item_reminder2_cycle);
        et_item_reminder2_remarks = (EditText) findViewById(R.id.et_item_reminder2_remarks);
        tv_item_reminder2_save = (TextView) findViewById(R.id.tv_item_reminder2_save);
        lin_addreminder2_save = (LinearLayout) findViewById(R.id.lin_addreminder2_save);
        lin_addreminder2_delete = (LinearLayout) findViewById(R.id.lin_addreminder2_delete);

        lin_item_reminder2_connectpet = (LinearLayout) findViewById(R.id.lin_item_reminder2_connectpet);
        tv_item_reminder2_connectpet = (TextView) findViewById(R.id.tv_item_reminder2_connectpet);
        lin_item_reminder2_addnote = (LinearLayout) findViewById(R.id.lin_item_reminder2_addnote);
        lin_item_reminder2_addtonote = (LinearLayout) findViewById(R.id.lin_item_reminder2_addtonote);
        img_item_reminder2_addnote = (ImageView) findViewById(R.id.img_item_reminder2_addnote);

    }

    String foodJson;
    String fileName = "tt.json";

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");

         // Parses the tt.json text into a TTBean. Its advances and cycles lists supply the choices
         // for the reminder and cycle pickers.
         foodJson = LocalJsonResolutionUtils.getJson(this, fileName);
        TTBean tbb = LocalJsonResolutionUtils.JsonToObject(foodJson, TTBean.class);
        // Builds parallel lists in which index i of the key list and index i of the value list
        // describe the same option. The pickers return only an index, so both lists must stay the
        // same length and order.
        for (int i = 0; i < tbb.getAdvances().size(); i++) {
            list_reminderTime_key.add(tbb.getAdvances().get(i).getKey() + "");
            list_reminderTime_val.add(tbb.getAdvances().get(i).getVal() + "");
        }
        for (int i = 0; i < tbb.getCycles().size(); i++) {
            list_cycle_key.add(tbb.getCycles().get(i).getKey() + "");
            list_cycle_val.add(tbb.getCycles().get(i).getVal() + "");
        }

        Intent intent = getIntent();
        // Every form value comes from intent extras; state, isEdit and synchronizationJournal are
        // compared as the strings "0" and "1".
        id = intent.getStringExtra("id");
        state = intent.getStringExtra("state");
        typeId = intent.getStringExtra("typeId");
        title = intent.getStringExtra("title");
        icon = intent.getStringExtra("icon");
        isdel = intent.getStringExtra("isdel");
        reminder = intent.getStringExtra("reminder");
        cycle = intent.getStringExtra("cycle");
        plantime = intent.getStringExtra("plantime");
        // The caller must supply a plantime extra, since replace is called on it directly. A value
        // shaped like "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss" for display.
        plantime = plantime.replace("T", " ");
        remarks = intent.getStringExtra("remarks");
        isEdit = intent.getStringExtra("isEdit");
        linkPetId = intent.getStringExtra("linkPetId");
        synchronizationJournal = intent.getStringExtra("synchronizationJournal");
        // 开关从当前的同步状态开始：未同步时第一次点击就打开
        isAddToNote = !"1".equals(synchronizationJournal);
        petName = intent.getStringExtra("petName");

        // isEdit "0" shows only the delete button and "1" shows only the save button. Any other
        // value leaves both as the layout defines them.
        if ("0".equals(isEdit)) {
            lin_addreminder2_save.setVisibility(View.GONE);
            lin_addreminder2_delete.setVisibility(View.VISIBLE);
        } else if ("1".equals(isEdit)) {
            lin_addreminder2_save.setVisibility(View.VISIBLE);
            lin_addreminder2_delete.setVisibility(View.GONE);
        }
        // State "0" is a new plan. The labels get default texts, and the plan-time placeholder
        // contains the marker that save rejects until a time is picked.
        if ("0".equals(state)) {
            tv_item_reminder2_plantime.setText("请设置计划时间");
            tv_item_reminder2_remindtime.setText("不提前");
            tv_item_reminder2_cycle.setText("无");
            tv_item_reminder2.setText(title + "");
            // The title "自定义" switches the form to a typed title. Any other title is shown
            // read-only.
            if ("自定义".equals(title)) {
                isTitle = "0";
                tv_item_reminder2.setVisibility(View.GONE);
                et_item_reminder2.setVisibility(View.VISIBLE);
            } else {
                isTitle = "1";
                tv_item_reminder2.setVisibility(View.VISIBLE);
                et_item_reminder2.setVisibility(View.GONE);
            }

        } else if ("1".equals(state)) {

            // For a loaded plan, the stored reminder key is looked up in the key list. On a match
            // at index k, the label shows value k and reminder_key takes the stored key; with no
            // match, the label and the "0" key stay unchanged.
            for (int i = 0; i < list_reminderTime_key.size(); i++) {
                if (reminder.equals(list_reminderTime_key.get(i))) {
                    tv_item_reminder2_remindtime.setText(list_reminderTime_val.get(i) + "");
                    reminder_key = reminder;
                }
            }
            // Same lookup for the repeat cycle against the cycle lists.
            for (int i = 0; i < list_cycle_key.size(); i++) {
                if (cycle.equals(list_cycle_key.get(i))) {
                    tv_item_reminder2_cycle.setText(list_cycle_val.get(i) + "");
                    cycle_key = cycle;
                }
            }
            et_item_reminder2.setVisibility(View.GONE);
            tv_item_reminder2_plantime.setText(plantime + "");
            et_item_reminder2_remarks.setText(remarks + "");
            tv_item_reminder2.setText(title + "");

            // An empty petName shows the "no pet" text instead.
            if ("".equals(petName)) {
                tv_item_reminder2_connectpet.setText("不指定宠物");
            } else {
                tv_item_reminder2_connectpet.setText(petName + "");
            }

            // The journal-sync row appears only when a pet is linked. Its image shows the selected
            // mipmap for "1" and the unselected one for "0".
            if ("".equals(linkPetId)) {
                lin_item_reminder2_addnote.setVisibility(View.GONE);
            } else {
                lin_item_reminder2_addnote.setVisibility(View.VISIBLE);
                if ("1".equals(synchronizationJournal)) {
                    img_item_reminder2_addnote.setBackgroundResource(R.mipmap.img_connectpet_xz);
                } else if ("0".equals(synchronizationJournal)) {
                    img_item_reminder2_addnote.setBackgroundResource(R.mipmap.img_connectpet_wxz);
                }

            }


        }
        // Loads the icon extra into the header image through Glide.
        Glide.with(this).load(icon).into(img_item_reminder2);

        // Loads the user's pets in the background. Until the reply arrives, list_petName is empty
        // and the pet picker has no choices.
        findPetListByUserAsynctask = new FindPetListByUserAsynctask();
        findPetListByUserAsynctask.execute();
    }

    /**
     * These lists are declared below getData but filled at construction time, so they already
     * exist when getData fills them.
     */
    private List<String> list_reminderTime_key = new ArrayList<>();

    private List<String> list_reminderTime_val = new ArrayList<>();

    private List<String> list_cycle_key = new ArrayList<>();

    private List<String> list_cycle_val = new ArrayList<>();

    private void setLister() {
        lin_addreminder2_back.setOnClickListener(this);
        tv_item_reminder2_save.setOnClickListener(this);
        lin_addreminder2_save.setOnClickListener(this);
        lin_addreminder2_delete.setOnClickListener(this);
        lin_item_reminder2_plantime.setOnClickListener(this);
        lin_item_reminder2_remindtime.setOnClickListener(this);
        lin_item_reminder2_cycle.setOnClickListener(this);
        lin_item_reminder2_connectpet.setOnClickListener(this);
        lin_item_reminder2_addtonote.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        OptionsPickerView pvOptions = null;
        switch (v.getId()) {
            case R.id.lin_addreminder2_back:
                finish();
                break;
            case R.id.tv_item_reminder2_save:
            case R.id.lin_addreminder2_save:
                // The plan time is sent as its label text, while the reminder and cycle labels are
                // only checked for placeholders; their keys are what gets sent.
                plantime = tv_item_reminder2_plantime.getText().toString().trim();
                reminder = tv_item_reminder2_remindtime.getText().toString().trim();
                cycle = tv_item_reminder2_cycle.getText().toString().trim();
                remarks = et_item_reminder2_remarks.getText().toString().trim();

                // Only a new plan with a custom title takes the typed text. Otherwise the title
                // from the intent is kept.
                if ("0".equals(state) && "0".equals(isTitle)) {
                    title = et_item_reminder2.getText().toString().trim();
                }

                // An empty title stops the save with a toast.
                if ("".equals(title)) {
                    ToastUtil.makeText(this, "请填写标题");
                    return;
                }

                // The placeholder text contains "计划时间", so a plan time that was never picked
                // blocks the save.
                if (plantime.contains("计划时间")) {
                    ToastUtil.makeText(this, "请设置计划时间");
                    return;
                }

                if (reminder.contains("提醒时间")) {
                    ToastUtil.makeText(this, "请设置提醒时间");
                    return;
                }

                if (cycle.contains("重复周期")) {
                    ToastUtil.makeText(this, "请设置重复周期");
                    return;
                }
                // Runs the save request with the field values set above. The task reads those
                // fields on its background thread.
                addTaskPlanAsynctask = new AddTaskPlanAsynctask();
                addTaskPlanAsynctask.excute();
                break;
            case R.id.lin_addreminder2_delete:
                // Deletes by the intent's id with no further input from the form.
                delPlanHistoryListAsynctask = new DelPlanHistoryListAsynctask();
                delPlanHistoryListAsynctask.execute();
                break;
            case R.id.lin_item_reminder2_plantime:

                initTimePicker("选择计划时间");
                break;
            case R.id.lin_item_reminder2_remindtime:


                // Builds a new single-column picker on each tap. The selected index maps a value
                // in list_reminderTime_val to the key at the same index.
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv_item_reminder2_remindtime.setText(list_reminderTime_val.get(options1) + "");
                        reminder_key = list_reminderTime_key.get(options1);

                    }
                })
                        .setTitleText("选择提醒时间")
                        .setTitleColor(Color.BLACK)
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleBgColor(0xFFFFFFFF)
                        .setSubCalSize(14)
                        .setSubmitColor(getResources().getColor(R.color.wathetblue))
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setTextColorCenter(Color.BLACK)
                        .build();

                pvOptions.setPicker(list_reminderTime_val);
                pvOptions.show();
                break;
            case R.id.lin_item_reminder2_cycle:
                // The cycle picker works the same way over list_cycle_val and list_cycle_key.
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_item_reminder2_cycle.setText(list_cycle_val.get(options1) + "");
                        cycle_key = list_cycle_key.get(options1);
                    }
                })
                        .setTitleText("选择重复周期")
                        .setTitleColor(Color.BLACK)
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleBgColor(0xFFFFFFFF)
                        .setSubCalSize(14)
                        .setSubmitColor(getResources().getColor(R.color.wathetblue))
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setTextColorCenter(Color.BLACK)
                        .build();
                pvOptions.setPicker(list_cycle_val);
                pvOptions.show();
                break;

            case R.id.lin_item_reminder2_connectpet:
                // Offers list_petName and keeps list_id in step with it. If the pet list reply
                // held no pets, both lists are empty.
                pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_item_reminder2_connectpet.setText(list_petName.get(options1) + "");
                        linkPetId = list_id.get(options1);
                        // Index 0 is the "no pet" entry with an empty id. It hides the journal row
                        // and sets synchronizationJournal to "0", so an unlinked plan is not
                        // synced.
                        if ("".equals(list_id.get(options1))) {
                            lin_item_reminder2_addnote.setVisibility(View.GONE);
                            synchronizationJournal = "0";
                        } else {
                            lin_item_reminder2_addnote.setVisibility(View.VISIBLE);
                        }

                    }
                })
                        .setTitleText("选择宠物")
                        .setTitleColor(Color.BLACK)
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleBgColor(0xFFFFFFFF)
                        .setSubCalSize(14)
                        .setSubmitColor(getResources().getColor(R.color.wathetblue))
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setTextColorCenter(Color.BLACK)
                        .build();
                pvOptions.setPicker(list_petName);
                pvOptions.show();
                break;


            case R.id.lin_item_reminder2_addtonote:
                // isAddToNote starts from the loaded synchronizationJournal (see getData), so each
                // tap turns the journal sync to the other state.
                isAddToNote = !isAddToNote;
                if (isAddToNote) {
                    img_item_reminder2_addnote.setBackgroundResource(R.mipmap.img_connectpet_wxz);
                    synchronizationJournal = "0";
                } else {
                    img_item_reminder2_addnote.setBackgroundResource(R.mipmap.img_connectpet_xz);
                    synchronizationJournal = "1";
                }

                break;
        }
    }

    /**
     * Parallel pet lists filled by FindPetListByUserAsynctask. When the server returns any pets,
     * index 0 holds the empty id and the "不指定宠物" label.
     */
    private List<String> list_id = new ArrayList<>();
    private List<String> list_petName = new ArrayList<>();

    /**
     * Rebuilt on each call to initTimePicker, so the picker always opens with a fresh builder.
     */
    private TimePickerView pvTime;

    private void initTimePicker(String title) {

        pvTime = new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Date.compareTo returns exactly -1, 0 or 1, so the test for 1 means the picked
                // time is later than now.
                int i_date = date.compareTo(new Date(System.currentTimeMillis()));
                Log.e("i_date--", i_date + "");

                if (i_date == 1) {
                    //0 日期相等 1选择的日期大于当前日期 -1代表选择的日期小于当前日期
                    tv_item_reminder2_plantime.setText(getTime(date));

                } else {
                    // A time that is not in the future is moved one year ahead. The first four
                    // characters of "yyyy-MM-dd HH:mm:00" are parsed as the year and increased by
                    // 1, and the rest is kept, so year N becomes year N+1 with the same month, day
                    // and time.
                    String substring = getTime(date);
                    String s = substring.substring(4);
                    int i = Integer.valueOf(substring.substring(0, 4)) + 1;
                    String s1 = String.valueOf(i);

                    String time = s1 + s;

                    tv_item_reminder2_plantime.setText(time);
                }

            }

        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setTitleText(title)
                .setTitleColor(Color.BLACK)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleBgColor(0xFFFFFFFF)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.wathetblue))
                .setCancelColor(getResources().getColor(R.color.black))
                .setTextColorCenter(Color.BLACK)
                .build();
        pvTime.show();


    }

    private String getTime(Date date) {
        // The seconds are always written as 00, matching the minute-only picker. The pattern uses
        // the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        return format.format(date);
    }

    /**
     * Fetches the user's pets to fill the pet picker lists.
     */
    private class FindPetListByUserAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.findPetListByUser(getBaseHander(), "1", "20", accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // Clears both lists before parsing, so running the task again does not duplicate
                // entries.
                list_id.clear();
                list_petName.clear();
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array leaves both lists empty, without the "no pet" entry.
                    if (jsonArray.length() == 0) {

                    } else {
                        // Reserves index 0 for "no pet", so the picker's index 0 maps to an empty
                        // linkPetId.
                        list_id.add("");
                        list_petName.add("不指定宠物");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                            String id = jsonObject1.getString("id");
                            String petName = jsonObject1.getString("petName");

                            list_id.add(id);
                            list_petName.add(petName);

                        }
                        Log.e("---", list_petName.size() + "");
                    }

                } else if (code == 401) {
                    // A 401 blanks the stored user fields and sends the user to LoginActivity,
                    // closing this screen.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();


                    startActivity(new Intent(AddReminder2Activity.this, LoginActivity.class));
                    finish();
                } else {

                    // Any code other than 200 or 401 shows the server's msg.
                    ToastUtil.makeText(AddReminder2Activity.this, "" + msg);

                }

            } catch (JSONException e) {
                // A malformed reply is only logged; the lists stay cleared.
                e.printStackTrace();
            }

            super.onPostExecute(o);
        }
    }


    /**
     * Sends the new or edited plan to the server.
     */
    private class AddTaskPlanAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Sends the keys rather than the picker labels, together with the link and
            // journal-sync flags set by the form.
            return DataProvider.addTaskPlan(getBaseHander(), userId, title, typeId, id, plantime, reminder_key, cycle_key, remarks, linkPetId, synchronizationJournal, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // On code 200, shows a success toast and closes the screen. Any other code shows
                // msg, and the user stays on the form to retry.
                if (code == 200) {
                    ToastUtil.makeText(AddReminder2Activity.this, "提醒成功");
                    finish();
                } else {
                    ToastUtil.makeText(AddReminder2Activity.this, "" + msg);
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON logs the error and asks the user to try again.
                e.printStackTrace();
                ToastUtil.makeText(AddReminder2Activity.this, "保存失败，请重试");
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Deletes the plan identified by id.
     */
    private class DelPlanHistoryListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.delPlanHistory(getBaseHander(), id, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {

            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                // On success, shows a toast and closes the screen. The 401 handling below repeats
                // the pet-list task's logout steps.
                if (code == 200) {
                    ToastUtil.makeText(AddReminder2Activity.this, "删除成功");
                    finish();
                } else if (code == 401) {
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();


                    startActivity(new Intent(AddReminder2Activity.this, LoginActivity.class));
                    finish();
                } else {

                    ToastUtil.makeText(AddReminder2Activity.this, "" + msg);

                }

            } catch (JSONException e) {
                // A malformed reply is only logged, and the screen stays open.
                e.printStackTrace();
            }


            super.onPostExecute(o);
        }

    }
}
