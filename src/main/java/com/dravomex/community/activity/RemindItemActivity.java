/*
 * Shows the signed-in user's reminder items as a paged, pull-to-refresh list. Each row counts down
 * to the item's plan time, and a swipe action deletes the item. FindPlanListAsynctask parses each
 * server page of 30 items into thirteen parallel string lists that share one index per item. The
 * adapter, the row click, the countdown end and the delete task all read or remove at that same
 * index in every list, so the lists must stay equal in length. onResume and pull-to-refresh clear
 * the lists and reload page 1, and load-more steps the page up until an empty page sets isLast. A
 * 401 reply to either request wipes the stored login fields and opens LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.belrobex.lib.utils.DateUtils;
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

/**
 * 我的-》提醒-》我的事项
 */
public class RemindItemActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_reminderitem_back;
    private ImageView img_reminderitem_add;
    private TextView tv_reminderitem_add1, tv_reminderitem_add2;
    private PullToRefreshLayout pullToRefresh_reminderitem;
    private SwipeMenuListView listView_reminderitem;
    private MyAdapter myAdapter;
    /**
     * The "use_info" preferences: read for the access token, and written when a request returns
     * 401.
     */
    private SharedPreferences share_userinfo;

    /**
     * Re-read in onResume, so a token stored while this screen was in the background is used by
     * the next list request.
     */
    private String accessToken = "";
    private FindPlanListAsynctask findPlanListAsynctask;
    /**
     * 1-based page number kept as a decimal string and sent as-is. Load-more raises it, backPage
     * lowers it after a failed load, and each refresh sets it back to "1".
     */
    private String page = "1";
    private String pageSize = "30";
    /**
     * Set true when a page comes back with an empty data array, which stops load-more. Any
     * non-empty page sets it back to false.
     */
    private boolean isLast = false;
    // Raised by each clear(). A list task started before it drops its result.
    private int refreshGeneration = 0;
    /**
     * One entry per reminder item in each of these lists, filled in the same order by
     * FindPlanListAsynctask. list_id's size is the row count.
     */
    private List<String> list_reminder = new ArrayList<String>();
    private List<String> list_cycle = new ArrayList<String>();
    private List<String> list_planTime = new ArrayList<String>();
    private List<String> list_executionTime = new ArrayList<String>();
    private List<String> list_remarks = new ArrayList<String>();
    private List<String> list_id = new ArrayList<String>();
    private List<String> list_typeId = new ArrayList<String>();
    private List<String> list_title = new ArrayList<String>();
    private List<String> list_icon = new ArrayList<String>();
    private List<String> list_isDel = new ArrayList<String>();
    //宠物id，宠物名字，是否同步日志（0不同步，1同步）
    private List<String> list_linkPetId = new ArrayList<String>();
    private List<String> list_petName = new ArrayList<String>();
    private List<String> list_synchronizationJournal = new ArrayList<String>();

    private int i_time = 60;
    private DelPlanListAsynctask delPlanListAsynctask;
    /**
     * Set from the swiped row just before DelPlanListAsynctask is created, so each delete task
     * keeps the id of its own row.
     */
    private String id;
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(RemindItemActivity.this, R.color.yellow);
        setContentView(R.layout.activity_remind_item);

        // initUI must run before setLister, which attaches listeners to the views it finds.
        initUI();
        getData();
        setLister();

    }

    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RemindItemActivity");

        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        // clear() raises refreshGeneration before the new task is built, so the task takes the new
        // value and any list task still running drops its result.
        clear();
        page = "1";
        findPlanListAsynctask = new FindPlanListAsynctask();
        findPlanListAsynctask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RemindItemActivity");
    }

    private void initUI() {
        pullToRefresh_reminderitem = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_reminderitem);
        lin_reminderitem_back = (LinearLayout) findViewById(R.id.lin_reminderitem_back);
        img_reminderitem_add = (ImageView) findViewById(R.id.img_reminderitem_add);
        tv_reminderitem_add1 = (TextView) findViewById(R.id.tv_reminderitem_add1);
        tv_reminderitem_add2 = (TextView) findViewById(R.id.tv_reminderitem_add2);

        listView_reminderitem = (SwipeMenuListView) findViewById(R.id.listView_reminderitem);
        listView_reminderitem.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView_reminderitem.setFocusable(false);

        // create the menu
        createMenu(listView_reminderitem);

        // The adapter is only attached on the first list, delete or countdown update. Each of
        // those checks getAdapter() for null first.
        myAdapter = new MyAdapter();
    }

    // 可侧滑删除的事件
    private void createMenu(SwipeMenuListView mListView) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // The width is passed as a raw 150; the menu item has this single red "删除" entry,
                // which is index 0 in the click handler.
                deleteItem.setWidth(150);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
    }

    private void setLister() {
        lin_reminderitem_back.setOnClickListener(this);
        img_reminderitem_add.setOnClickListener(this);
        tv_reminderitem_add1.setOnClickListener(this);
        tv_reminderitem_add2.setOnClickListener(this);


        pullToRefresh_reminderitem.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload starts one second after the pull. finishRefresh is called right after
                // the task starts, not when its result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                        page = "1";
                        findPlanListAsynctask = new FindPlanListAsynctask();
                        findPlanListAsynctask.execute();
                        pullToRefresh_reminderitem.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLast) {
                            // Example: page "2" becomes 3 and then "3", and the new task requests
                            // that page.
                            int p = Integer.valueOf(page);
                            p = p + 1;
                            page = String.valueOf(p);
                            findPlanListAsynctask = new FindPlanListAsynctask();
                            findPlanListAsynctask.execute();
                        } else {
                            ToastUtil.makeText(RemindItemActivity.this, "我是有底线的");
                        }
                        pullToRefresh_reminderitem.finishLoadMore();
                    }
                }, 1000);
            }
        });

        // Copies every list value at the tapped position into string extras, with state "1" and
        // isEdit "1", so AddReminder2Activity opens the item for editing.
        listView_reminderitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(RemindItemActivity.this, AddReminder2Activity.class);
                it.putExtra("id", "" + list_id.get(position));
                it.putExtra("state", "1");
                it.putExtra("typeId", "" + list_typeId.get(position));
                it.putExtra("title", "" + list_title.get(position));
                it.putExtra("icon", "" + list_icon.get(position));
                it.putExtra("isdel", "" + list_isDel.get(position));
                it.putExtra("reminder", "" + list_reminder.get(position));
                it.putExtra("cycle", "" + list_cycle.get(position));
                it.putExtra("plantime", "" + list_planTime.get(position));
                it.putExtra("remarks", "" + list_remarks.get(position));
                it.putExtra("linkPetId", "" + list_linkPetId.get(position));
                it.putExtra("petName", "" + list_petName.get(position));
                it.putExtra("synchronizationJournal", "" + list_synchronizationJournal.get(position));
                it.putExtra("isEdit", "1");
                startActivity(it);
            }
        });

        listView_reminderitem.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // createMenu adds one item, so index 0 is the only case.
                switch (index) {
                    case 0://删除
                        // The delete task takes id when it is created and finds the row again by
                        // that id when it returns.
                        id = list_id.get(position);
                        pos = position;
                        delPlanListAsynctask = new DelPlanListAsynctask();
                        delPlanListAsynctask.execute();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_reminderitem_back:
                finish();
                break;
            case R.id.img_reminderitem_add:
            case R.id.tv_reminderitem_add1:
            case R.id.tv_reminderitem_add2:
                MobclickAgent.onEvent(this, "mine_alert_addalert");
                Intent intent = new Intent(RemindItemActivity.this, AddReminder1Activity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Empties all thirteen lists together and tells the adapter, so getCount drops to 0. Callers
     * set page themselves; isLast is left as it is.
     */
    private void clear() {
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
        refreshGeneration++;
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Steps the page back after a failed load, never below page 1.
     */
    private void backPage() {
        // Example: "3" becomes "2", while "1" stays "1".
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // list_id's size is the row count, and getView indexes every other list with the same
            // position.
            if (list_id.size() != 0) {
                return list_id.size();
            }
            return 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row view is reused; its child views are looked up again on each call.
            if (convertView == null) {
                view = LayoutInflater.from(RemindItemActivity.this).inflate(R.layout.item_remindershixiang, parent, false);
            } else {
                view = convertView;
            }
            ImageView img_item_remindersx = (ImageView) view.findViewById(R.id.img_item_remindersx);
            TextView tv_item_remindersx1 = (TextView) view.findViewById(R.id.tv_item_remindersx1);
            TextView tv_item_remindersx2 = (TextView) view.findViewById(R.id.tv_item_remindersx2);
            CountdownView cv_countdownView_remindersx = (CountdownView) view.findViewById(R.id.cv_countdownView_remindersx);
            TextView tv_item_remindersx1_pet = (TextView) view.findViewById(R.id.tv_item_remindersx1_pet);
            //宠物名字取值的判断
            if ("".equals(list_linkPetId.get(position))) {
                tv_item_remindersx1_pet.setVisibility(View.GONE);
            } else {
                tv_item_remindersx1_pet.setVisibility(View.VISIBLE);
                tv_item_remindersx1_pet.setText("" + list_petName.get(position));
            }

            // Both times are parsed with the same pattern; planTime comes as "yyyy-MM-ddTHH:mm:ss",
            // so its "T" is replaced first, as for the shown text.
            String now_time = DateUtils.date2TimeStamp(DateUtils.getCurrentTime(),"yyyy-MM-dd HH:mm:ss");
            String end_time = DateUtils.date2TimeStamp(list_planTime.get(position).replace("T", " "),"yyyy-MM-dd HH:mm:ss");

            // The two parsed timestamps are taken as seconds, and their difference is scaled to
            // milliseconds for the countdown. Example: a plan time two hours ahead gives 7200,
            // then 7,200,000 ms.
            long nowTime = Long.valueOf(now_time);
            long endTime = Long.valueOf(end_time);
            long ttime = endTime - nowTime;
            ttime = ttime * 1000;
            // Splits ttime into days, hours, minutes and seconds. Example: 90,061,000 ms gives 1
            // day, 1 hour, 1 minute and 1 second.
            long dayComponent = ttime / (1000 * 60 * 60 * 24);
            long hourComponent = (ttime - dayComponent * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

            long minuteComponent = (ttime - dayComponent * (1000 * 60 * 60 * 24) - hourComponent * (1000 * 60 * 60)) / (1000 * 60);
            long second = (ttime - dayComponent * (1000 * 60 * 60 * 24) - hourComponent * (1000 * 60 * 60) - minuteComponent * (1000 * 60)) / 1000;
            // A recycled row still holds the previous row's countdown, so it is restarted with
            // this row's duration.
            cv_countdownView_remindersx.restart();
            cv_countdownView_remindersx.start(ttime); // 毫秒
            for (int i = 0; i < 1000; i++) {
                cv_countdownView_remindersx.updateShow(i);
            }
            // When the countdown ends, the row's item is looked up again by its id (an earlier
            // removal may have moved it), removed from every parallel list, and the adapter is
            // set again.
            final String rowId = list_id.get(position);
            cv_countdownView_remindersx.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    //倒计时结束了
                    int position = list_id.indexOf(rowId);
                    if (position < 0) {
                        return;
                    }
                    list_reminder.remove(position);
                    list_cycle.remove(position);
                    list_planTime.remove(position);
                    list_executionTime.remove(position);
                    list_remarks.remove(position);
                    list_id.remove(position);
                    list_typeId.remove(position);
                    list_title.remove(position);
                    list_icon.remove(position);
                    list_isDel.remove(position);
                    list_linkPetId.remove(position);
                    list_petName.remove(position);
                    list_synchronizationJournal.remove(position);
                    // After the removal, the adapter is attached if needed and refreshed, so the
                    // expired row disappears.
                    if (listView_reminderitem.getAdapter() == null) listView_reminderitem.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            });
            // Glide loads the row's task-type icon from list_icon into the row image.
            Glide.with(RemindItemActivity.this).load(list_icon.get(position)).into(img_item_remindersx);
            tv_item_remindersx1.setText("" + list_title.get(position));
            // The shown plan time has its "T" replaced by a space.
            tv_item_remindersx2.setText("" + list_planTime.get(position).replace("T", " "));
            return view;
        }
    }

    private class FindPlanListAsynctask extends BaseAsynctask<Object> {
        /**
         * Taken from refreshGeneration when the task is constructed on the UI thread. It is
         * compared again when the result arrives.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {
            // Reads the page and accessToken fields when the background work runs. The last
            // argument is the current time in milliseconds, as a string.
            return DataProvider.findPlanList(getBaseHander(), page, pageSize, accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result from before the latest clear() is not parsed. It is still passed to
            // BaseAsynctask's onPostExecute, as the normal path does at its end.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                // The result is cast to String and parsed as JSON with an int "code" and a "msg".
                JSONObject jsonobject = new JSONObject((String) result);
                int code = jsonobject.getInt("code");
                String msg = jsonobject.getString("msg");
                if (code == 200) {
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    // A non-empty page is appended after the rows already held, so page 2 extends
                    // page 1.
                    if (jsonarray.length() != 0) {
                        isLast = false;
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject ob = (JSONObject) jsonarray.get(i);
                            String id = ob.getString("id");
                            String typeId = ob.getString("typeId");
                            String reminder = ob.getString("reminder");
                            String cycle = ob.getString("cycle");
                            String planTime = ob.getString("planTime");
                            String executionTime = ob.getString("executionTime");
                            String title = ob.getString("title");
                            String remarks = ob.getString("remarks");
                            String linkPetId;  //关联宠物id
                            String synchronizationJournal = "0";  //是否同步宠物日志（0不同步，1同步）
                            // Both fields are read in one try. If linkPetId is present but
                            // synchronizationJournal is missing, linkPetId is still reset to ""
                            // and the journal flag stays "0".
                            try {
                                linkPetId = ob.getString("linkPetId");
                                synchronizationJournal = ob.getString("synchronizationJournal");
                            } catch (Exception e) {
                                linkPetId = "";
                            }
                            // taskType is required. If it is missing, the JSONException leaves
                            // this loop, items already added from this page stay, and backPage
                            // runs.
                            JSONObject ob_taskType = ob.getJSONObject("taskType");
                            String type_id = ob_taskType.getString("id");
                            String icon = ob_taskType.getString("icon");
                            String isDel = ob_taskType.getString("isDel");
                            String name = "";
                            // petName is optional; a missing growthRecordPet leaves name as "".
                            try {
                                JSONObject petOb = ob.getJSONObject("growthRecordPet");
                                name = petOb.getString("petName");
                            } catch (Exception e) {
                            }

                            // All thirteen lists get one entry for this item, which keeps every
                            // index aligned.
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
                            list_petName.add(name);
                            list_synchronizationJournal.add(synchronizationJournal);
                        }
                        if (listView_reminderitem.getAdapter() == null) listView_reminderitem.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page marks the end of the list; page keeps its raised value.
                        isLast = true;
                    }
                } else if (code == 401) {
                    // The server rejected the token: the stored user fields are blanked, the login
                    // screen opens and this screen closes.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent_register = new Intent(RemindItemActivity.this, LoginActivity.class);
                    startActivity(intent_register);
                    finish();
                } else {
                    // Any other code steps page back, so the next load-more asks for the same page
                    // again, and shows the server's msg.
                    backPage();
                    ToastUtil.makeText(RemindItemActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                // A parse failure also steps page back.
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the item whose id was stored from the swipe menu. The local rows of that id are
     * removed only after the server reports 200.
     */
    private class DelPlanListAsynctask extends BaseAsynctask<Object> {
        /**
         * Captured from the id field when the task is constructed, so a later swipe can't change
         * which item this task deletes.
         */
        private final String delId = id;

        @Override
        protected Object doInBackground(Object... params) {
            return DataProvider.delPlan(getBaseHander(), delId, accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject jsonobject = new JSONObject((String) result);
                int code = jsonobject.getInt("code");
                String msg = jsonobject.getString("msg");
                if (code == 200) {
                    ToastUtil.makeText(RemindItemActivity.this, "删除成功");
                    // The row is looked up by id because a refresh or a countdown end may have
                    // moved or removed it. If the id is gone, no list changes.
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
                    if (listView_reminderitem.getAdapter() == null) listView_reminderitem.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    // Same sign-out path as for the list request.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    Intent intent_register = new Intent(RemindItemActivity.this, LoginActivity.class);
                    startActivity(intent_register);
                    finish();
                } else {
                    // Any other code only shows msg; the row stays in the list.
                    ToastUtil.makeText(RemindItemActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

}
