/*
 * Shows the reminder types the user can choose from when adding a reminder. On create it reads the
 * stored credentials and starts a background task that fetches the type list with the access
 * token. The result handler parses the JSON into four parallel lists, which the adapter and the
 * item click listener share. Tapping a type logs an analytics event for known titles and opens
 * AddReminder2Activity with that type's fields. A 401 reply wipes the stored login and sends the
 * user to LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加提醒：选择提醒类型
 */
public class AddReminder1Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_addreminder_back, lin_addreminder_history;
    private ListView listView_reminder;
    private MyAdapter myAdapter;
    private FindTypeListAsynctask findTypeListAsynctask;
    private String accessToken = "";
    private String phone = "";
    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * These four lists are filled together in one loop, so index i in each describes the same
     * type; the adapter and the click handler read them by the same position.
     */
    private List<String> list_type_id = new ArrayList<String>();
    private List<String> list_type_title = new ArrayList<String>();
    private List<String> list_type_icon = new ArrayList<String>();
    private List<String> list_type_isDel = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_add_reminder1);
        // The fetch is started here, before initUI assigns listView_reminder and myAdapter, both
        // of which the result handler uses.
        getData();
        initUI();
        setLister();
    }

    private void getData() {
        // Credentials come from the private use_info preferences. Missing keys default to empty
        // strings, so a logged-out user sends an empty token.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        findTypeListAsynctask = new FindTypeListAsynctask();
        findTypeListAsynctask.excute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-read on every resume so that changes to the stored login made while this screen was
        // paused are picked up; the type list itself is not fetched again.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        lin_addreminder_back = (LinearLayout) findViewById(R.id.lin_addreminder_back);
        lin_addreminder_history = (LinearLayout) findViewById(R.id.lin_addreminder_history);
        listView_reminder = (ListView) findViewById(R.id.listView_reminder);
        // A fully transparent selector hides the default pressed highlight on rows.
        listView_reminder.setSelector(new ColorDrawable(0x00000000));
        listView_reminder.setFocusable(false);
        // The adapter is created here but is attached only once the fetch returns a non-empty
        // list.
        myAdapter = new MyAdapter();
    }

    private void setLister() {
        lin_addreminder_back.setOnClickListener(this);
        lin_addreminder_history.setOnClickListener(this);
        listView_reminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each known type title logs its own analytics event; any other title logs nothing
                // but still opens the next screen.
                if ("体外驱虫".equals(list_type_title.get(position))) {
                    MobclickAgent.onEvent(AddReminder1Activity.this, "mine_alert_worm");
                } else if ("注射疫苗".equals(list_type_title.get(position))) {
                    MobclickAgent.onEvent(AddReminder1Activity.this, "mine_alert_vaccine");
                } else if ("修剪指甲".equals(list_type_title.get(position))) {
                    MobclickAgent.onEvent(AddReminder1Activity.this, "mine_alert_fingernail");
                } else if ("体内驱虫".equals(list_type_title.get(position))) {
                    MobclickAgent.onEvent(AddReminder1Activity.this, "mine_alert_wormIn");
                } else if ("自定义".equals(list_type_title.get(position))) {
                    MobclickAgent.onEvent(AddReminder1Activity.this, "mine_alert_custom");
                }
                // Only typeId, title, icon and isdel come from the lists at this position. The
                // other extras are fixed values: blank strings, state "0", synchronizationJournal
                // "0" and isEdit "1".
                Intent intent = new Intent(AddReminder1Activity.this, AddReminder2Activity.class);
                intent.putExtra("id", "");
                intent.putExtra("state", "0");
                intent.putExtra("typeId", "" + list_type_id.get(position));
                intent.putExtra("title", "" + list_type_title.get(position));
                intent.putExtra("icon", "" + list_type_icon.get(position));
                intent.putExtra("isdel", "" + list_type_isDel.get(position));
                intent.putExtra("reminder", "");
                intent.putExtra("cycle", "");
                intent.putExtra("plantime", "");
                intent.putExtra("remarks", "");
                intent.putExtra("linkPetId", "");
                intent.putExtra("petName", "");
                intent.putExtra("synchronizationJournal", "0");
                intent.putExtra("isEdit", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_addreminder_back://返回
                finish();
                break;
            case R.id.lin_addreminder_history://提醒历史
                startActivity(new Intent(this, HistoryReminderActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取类型列表FindTypeListAsynctask
     */
    private class FindTypeListAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is sent as a string together with the token, and
            // the raw response is returned for onPostExecute to parse.
            return DataProvider.findTypeList(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object s) {
            try {
                // The lists are cleared before parsing, so a failed parse or a code other than 200
                // leaves them empty rather than stale.
                list_type_id.clear();
                list_type_title.clear();
                list_type_icon.clear();
                list_type_isDel.clear();
                JSONObject jsonObject = new JSONObject((String) s);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array skips attaching the adapter, so the list shows nothing.
                    // A reply with three types leaves three entries in each list, and getCount
                    // returns 3.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String id = jsonObject1.getString("id");
                            String title = jsonObject1.getString("title");
                            String icon = jsonObject1.getString("icon");
                            String isDel = jsonObject1.getString("isDel");
                            list_type_id.add(id);
                            list_type_title.add(title);
                            list_type_icon.add(icon);
                            list_type_isDel.add(isDel);
                        }
                        listView_reminder.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }
                } else if (code == 401) {
                    // For a 401 reply, every stored login field is blanked and committed
                    // synchronously. Then login is opened and this screen is finished, so pressing
                    // back from login does not return here.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(AddReminder1Activity.this, LoginActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the lists stay cleared.
                e.printStackTrace();
            }
            // The base post-execute handling runs in every case, including after the 401 redirect
            // or a parse failure.
            super.onPostExecute(s);
        }
    }

    /**
     * 提醒类型的adapter
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list_type_id.size() != 0) {
                return list_type_id.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. The text and image views are looked up again
            // on each call and refilled from the lists at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddReminder1Activity.this).inflate(R.layout.item_reminder_list1, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_item_reminder1);
            ImageView img = (ImageView) convertView.findViewById(R.id.img_item_reminder1);
            // Glide loads the icon URL into the row image asynchronously, bound to this activity.
            Glide.with(AddReminder1Activity.this).load(list_type_icon.get(position)).into(img);//加载图片
            textView.setText("" + list_type_title.get(position));
            return convertView;
        }
    }
}
