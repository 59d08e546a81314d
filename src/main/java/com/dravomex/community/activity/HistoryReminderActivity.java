/*
 * Shows the user's reminder history as a paged list where rows can be swiped to delete. Each
 * record is stored as one entry in each of thirteen parallel string lists, all at the same index.
 * onCreate reads the stored access token and sets up the list and listeners. Every onResume and
 * every pull-to-refresh clears the lists and fetches page 1, and load-more fetches the next page
 * until an empty page marks the end. The fetch task adds each returned record to all lists, and
 * the delete task removes one row from all lists once the server confirms; a 401 from either task
 * wipes the stored login and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import swipemenulistview.SwipeMenu;
import swipemenulistview.SwipeMenuCreator;
import swipemenulistview.SwipeMenuItem;
import swipemenulistview.SwipeMenuListView;

public class HistoryReminderActivity extends BaseActivity implements View.OnClickListener{
    private PullToRefreshLayout pullToRefresh_historyreminder;
    private LinearLayout lin_historyreminder_back;
    private SwipeMenuListView listView_historyreminder;//提醒列表
    private MyAdapter myAdapter;
    private SharedPreferences share_userinfo;
    /**
     * Re-read from preferences on every resume, so a changed stored token is picked up; it is
     * empty when nothing is stored.
     */
    private String accessToken = "";
    /**
     * Kept as a string because it is passed to DataProvider as text; the paging code converts it
     * with Integer.valueOf, adds or subtracts one and converts it back, so "2" becomes "3" on
     * load-more.
     */
    private String page = "1";//当前页数
    private String pageSize = "50";//每页获取最大条数
    /**
     * Set true when a successful response carries an empty data array, and false again on any
     * non-empty page; while it is true, load-more shows a toast instead of fetching.
     */
    private boolean isLast = false;//是否拉到底
    /**
     * These lists hold one entry per history record at the same index. Every add, remove and clear
     * touches all of them together, which lets getCount use list_id alone and lets the click
     * handlers read every list at one position.
     */
    private List<String> list_reminder = new ArrayList<>();
    private List<String> list_cycle = new ArrayList<>();
    private List<String> list_planTime = new ArrayList<>();
    private List<String> list_executionTime = new ArrayList<>();
    private List<String> list_remarks = new ArrayList<>();
    private List<String> list_id = new ArrayList<>();
    private List<String> list_typeId = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_icon = new ArrayList<>();
    private List<String> list_isDel = new ArrayList<>();
    private List<String> list_linkPetId = new ArrayList<>();
    private List<String> list_petName = new ArrayList<>();
    private List<String> list_synchronizationJournal = new ArrayList<>();
    private FindPlanHistroyListAsynctask findPlanHistroyListAsynctask;
    private DelPlanHistoryListAsynctask delPlanHistoryListAsynctask;//删除任务回忆
    /**
     * Id of the row chosen for deletion; the delete task copies it when the task is constructed.
     */
    private String id;
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists from API 23 on; it darkens the status bar icons so they
        // stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        setContentView(R.layout.activity_history_reminder);
        // initUI must run before onResume, because clear() there calls myAdapter; getData must
        // also run first, because onResume reads share_userinfo.
        initUI();
        getData();
        setLister();
    }

    private void initUI() {
        pullToRefresh_historyreminder = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_historyreminder);
        lin_historyreminder_back = (LinearLayout) findViewById(R.id.lin_historyreminder_back);
        listView_historyreminder = (SwipeMenuListView) findViewById(R.id.listView_historyreminder);
        listView_historyreminder.setSelector(new ColorDrawable(0));//将选择器的颜色给置为透明
        listView_historyreminder.setFocusable(false);
        createMenu(listView_historyreminder);
        // The adapter is created here but is attached to the list only when the first non-empty
        // page or a delete result arrives.
        myAdapter = new MyAdapter();
    }
    private void createMenu(SwipeMenuListView listview){
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Each row gets exactly one red delete item, which is why the menu click listener
                // checks for index 0.
                SwipeMenuItem item_top = new SwipeMenuItem(getApplicationContext());
                item_top.setBackground(new ColorDrawable(Color.RED));
                item_top.setWidth(150);
                item_top.setTitle("删除");
                item_top.setTitleSize(16);
                item_top.setTitleColor(Color.WHITE);
                menu.addMenuItem(item_top);
            }
        };
        listview.setMenuCreator(creator);
    }
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", 0);
        accessToken = share_userinfo.getString("accessToken", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        accessToken = share_userinfo.getString("accessToken", "");
        // Clearing before resetting to page 1 rebuilds the list from scratch each time the screen
        // comes back into view, instead of appending page 1 after rows already shown.
        clear();
        page = "1";
        findPlanHistroyListAsynctask = new FindPlanHistroyListAsynctask();
        findPlanHistroyListAsynctask.execute();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void setLister() {
        lin_historyreminder_back.setOnClickListener(this);
        pullToRefresh_historyreminder.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The fetch starts after a one-second delay on the main thread. finishRefresh is
                // called right after the task starts, so the refresh indicator stops before the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                        page = "1";
                        findPlanHistroyListAsynctask = new FindPlanHistroyListAsynctask();
                        findPlanHistroyListAsynctask.execute();
                        pullToRefresh_historyreminder.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLast){
                            // Advances the page before fetching, for example from "1" to "2"; if
                            // that request fails, the task's failure branches step the page back.
                            page = Integer.valueOf(page)+1+"";
                            findPlanHistroyListAsynctask = new FindPlanHistroyListAsynctask();
                            findPlanHistroyListAsynctask.execute();
                        }else {
                            ToastUtil.makeText(HistoryReminderActivity.this, "我是有底线的");
                        }

                        pullToRefresh_historyreminder.finishLoadMore();
                    }
                }, 1000);

            }
        });
        // Passes every field of the tapped row as string extras to AddReminder2Activity, with a
        // fixed state of "1" and isEdit of "0"; position indexes the parallel lists directly.
        listView_historyreminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryReminderActivity.this, AddReminder2Activity.class);
                intent.putExtra("id",""+list_id.get(position));
                intent.putExtra("state","1");
                intent.putExtra("typeId",""+list_typeId.get(position));
                intent.putExtra("title",""+list_title.get(position));
                intent.putExtra("icon",""+list_icon.get(position));
                intent.putExtra("isdel",""+list_isDel.get(position));
                intent.putExtra("reminder",""+list_reminder.get(position));
                intent.putExtra("cycle",""+list_cycle.get(position));
                intent.putExtra("plantime",""+list_planTime.get(position));
                intent.putExtra("remarks",""+list_remarks.get(position));
                intent.putExtra("linkPetId",""+list_linkPetId.get(position));
                intent.putExtra("petName",""+list_petName.get(position));
                intent.putExtra("synchronizationJournal",""+list_synchronizationJournal.get(position));
                intent.putExtra("isEdit","0");
                startActivity(intent);
            }
        });
        listView_historyreminder.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0){
                    // The delete task copies id from this field when it is created, and finds
                    // the row by that id when the result arrives.
                    id = list_id.get(position);
                    pos = position;
                    delPlanHistoryListAsynctask = new DelPlanHistoryListAsynctask();
                    delPlanHistoryListAsynctask.execute();
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_historyreminder_back:finish();break;

        }
    }
    /**
     * 清空所有集合
     */
    private void clear(){
        list_reminder.clear();
        list_cycle.clear();
        list_planTime.clear();
        list_executionTime.clear();
        list_remarks.clear();
        list_id.clear();
        list_typeId.clear();
        list_isDel.clear();
        list_title.clear();
        list_icon.clear();
        list_linkPetId.clear();
        list_petName.clear();
        list_synchronizationJournal.clear();
        myAdapter.notifyDataSetChanged();
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The size of list_id stands for all the parallel lists, which grow and shrink
            // together.
            if (list_id.size() != 0){
                return list_id.size();
            }else {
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
            if (convertView == null){
                convertView = LayoutInflater.from(HistoryReminderActivity.this).inflate(R.layout.item_historyreminder,parent,false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img_item_historyreminder);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv_item_historyreminder1);
            TextView tv1_pet = (TextView) convertView.findViewById(R.id.tv_item_historyreminder1_pet);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv_item_historyreminder2);
            // An empty linkPetId hides the pet label. The parser also falls back to an empty
            // linkPetId when the field is missing. Otherwise the label shows the pet name, which
            // may itself be empty.
            if ("".equals(list_linkPetId.get(position))){
                tv1_pet.setVisibility(View.GONE);
            }else {
                tv1_pet.setVisibility(View.VISIBLE);
                tv1_pet.setText(""+list_petName.get(position));
            }
            Glide.with(HistoryReminderActivity.this).load(list_icon.get(position)).into(img);
            tv1.setText(""+list_title.get(position));
            // The T that separates date and time in planTime is shown as a space.
            tv2.setText(""+list_planTime.get(position).replace("T"," "));
            return convertView;
        }
    }
    /**
     * 查看任务提醒历史列表
     */
    private class FindPlanHistroyListAsynctask extends BaseAsynctask<Object>{
        @Override
        protected Object doInBackground(Object... params) {
            // Sends the current page, the page size and the token, plus the current epoch
            // milliseconds as a string.
            return DataProvider.findPlanHistroyList(getBaseHander(),page,pageSize, accessToken,""+System.currentTimeMillis(),getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The result is cast to String; a malformed body throws JSONException and lands in
                // the catch below.
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200){
                    JSONArray array = jsonObject.getJSONArray("data");
                    // On code 200, an empty data array is what marks the end of paging.
                    if (array.length() != 0){
                        isLast = false;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject  object = (JSONObject) array.get(i);
                            String id = object.getString("id");
                            String typeId = object.getString("typeId");
                            String reminder = object.getString("reminder");
                            String cycle = object.getString("cycle");
                            String planTime = object.getString("planTime");
                            String executionTime = object.getString("executionTime");
                            String title = object.getString("title");
                            String remarks = object.getString("remarks");
                            String linkPetId = "";
                            String synchronizationJournal = "0";
                            // If linkPetId is absent, getString throws before
                            // synchronizationJournal is read, so it stays "0". If linkPetId exists
                            // but synchronizationJournal is absent, the catch also resets
                            // linkPetId to "".
                            try {
                                linkPetId = object.getString("linkPetId");
                                synchronizationJournal = object.getString("synchronizationJournal");
                            }catch (Exception e){
                                linkPetId = "";
                            }
                            // taskType is required: if it is missing, a JSONException stops the
                            // rest of this page. Records added earlier in the same page stay in
                            // the lists.
                            JSONObject taskType = object.getJSONObject("taskType");
                            String id1 = taskType.getString("id");
                            String icon = taskType.getString("icon");
                            String isDel = taskType.getString("isDel");
                            String petName = "";
                            // growthRecordPet is optional; when it or its petName is missing, the
                            // name stays empty.
                            try {
                                JSONObject growthRecordPet = object.getJSONObject("growthRecordPet");
                                petName = growthRecordPet.getString("petName");
                            }catch (Exception e){}
                            list_reminder.add(reminder);
                            list_cycle.add(cycle);
                            list_planTime.add(planTime);
                            list_executionTime.add(executionTime);
                            list_remarks.add(remarks);
                            list_id.add(id);
                            list_typeId.add(typeId);
                            list_title.add(title);
                            list_icon.add(icon);
                            list_isDel.add(isDel);
                            list_linkPetId.add(linkPetId);
                            list_petName.add(petName);
                            list_synchronizationJournal.add(synchronizationJournal);
                        }
                        // Attaches the adapter the first time rows exist; later pages only notify
                        // it.
                        if (listView_historyreminder.getAdapter() == null) listView_historyreminder.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }else {
                        isLast = true;
                    }
                }else if (code == 401){
                    // Code 401 blanks the stored login fields in the use_info preferences, opens
                    // LoginActivity and closes this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(HistoryReminderActivity.this, LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(HistoryReminderActivity.this, ""+msg);
                    // Rolls back a load-more increment so the same page is requested next time.
                    // For example, a failed page "3" returns to "2", while page "1" is never
                    // lowered to "0".
                    if (!"1".equals(page)) page = Integer.valueOf(page)-1+"";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (!"1".equals(page)) page = Integer.valueOf(page)-1+"";
            }
            super.onPostExecute(result);
        }
    }
    /**
     * 删除任务
     */
    private class DelPlanHistoryListAsynctask extends BaseAsynctask<Object>{
        /**
         * Captured when the task is constructed, so a later swipe that overwrites the activity's
         * id field cannot change which record this task deletes or removes.
         */
        private final String delId = id;
        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delPlanHistory(getBaseHander(),delId, accessToken,""+System.currentTimeMillis(),getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200){
                    ToastUtil.makeText(HistoryReminderActivity.this, "删除成功");
                    // The row is found by id rather than by the swiped position, because a refresh
                    // or another delete may have shifted the indexes meanwhile; if the id is no
                    // longer listed, nothing is removed.
                    int pos = list_id.indexOf(delId);
                    if (pos >= 0) {
                        list_reminder.remove(pos);
                        list_cycle.remove(pos);
                        list_planTime.remove(pos);
                        list_executionTime.remove(pos);
                        list_remarks.remove(pos);
                        list_id.remove(pos);
                        list_typeId.remove(pos);
                        list_title.remove(pos);
                        list_icon.remove(pos);
                        list_isDel.remove(pos);
                        list_linkPetId.remove(pos);
                        list_petName.remove(pos);
                        list_synchronizationJournal.remove(pos);
                    }
                    // Attaches the adapter if none was set yet, then redraws the list.
                    if (listView_historyreminder.getAdapter() == null) listView_historyreminder.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }else if (code == 401){
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(HistoryReminderActivity.this, LoginActivity.class));
                    finish();
                }else {
                    ToastUtil.makeText(HistoryReminderActivity.this, ""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
