/*
 * Shows a room's system messages in a pull-to-refresh list and marks the shown ones as read on the
 * server. onCreate reads the stored access token and the roomId extra, then starts a
 * GetLetterListHistoryAsynctask for page "1". Refresh and load-more rerun the same task after
 * resetting or advancing the page. Each successful reply appends rows of accepted message types to
 * three parallel lists that MyAdapter renders, then sends every held id to EditSetReadAsynctask. A
 * 401 reply wipes the stored login and switches to LoginActivity, while other failures step the
 * page back.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLetterListActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout lin_systemletterlist_back;
    private PullToRefreshLayout pullToRefresh_systemletterlist;
    private MyListView list_systemletterlist;
    private MyAdapter myAdapter;

    private SharedPreferences share_userinfo;
    private String accessToken = "";
    /**
     * page and pageSize are kept as strings because they go straight to DataProvider. Load-more
     * parses page with Integer.valueOf, so it must always hold a decimal number.
     */
    private String roomId;
    /**
     * Set true when a page reply carries an empty data array, and set false only by a reply with a
     * non-empty array; while true, load-more sends no request.
     */
    private boolean isLast = false;
    private String page = "1";
    private String pageSize = "100";
    // Bumped on each refresh; a task started before it drops its result.
    private int refreshGeneration = 0;

    /**
     * The three lists are parallel: index i in each describes the same message. They are only
     * appended together and cleared together, and MyAdapter counts by list_id but reads the other
     * two at the same index.
     */
    private List<String> list_id = new ArrayList<>();
    private List<String> list_createDate = new ArrayList<>();
    private List<String> list_content = new ArrayList<>();

    /**
     * Comma-joined ids of every row currently held, rebuilt after each successful non-empty page
     * and read by EditSetReadAsynctask when its background work runs.
     */
    private String resourcesList = "";

    private GetLetterListHistoryAsynctask getLetterListHistoryAsynctask;
    private EditSetReadAsynctask editSetReadAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏的颜色
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_system_letter_list);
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
        lin_systemletterlist_back = (LinearLayout) findViewById(R.id.lin_systemletterlist_back);
        pullToRefresh_systemletterlist = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_systemletterlist);
        list_systemletterlist = (MyListView) findViewById(R.id.list_systemletterlist);
        list_systemletterlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_systemletterlist.setFocusable(false);
        myAdapter = new MyAdapter();
    }

    private void getData() {
        // Kept in a field because the 401 branch clears the login keys through it.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        // roomId and accessToken are set before execute because doInBackground reads these fields.
        roomId = getIntent().getStringExtra("roomId");
        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
        getLetterListHistoryAsynctask.execute();
    }

    private void setLister() {
        lin_systemletterlist_back.setOnClickListener(this);
        pullToRefresh_systemletterlist.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = "1";
                        refreshGeneration++;
                        // The lists are emptied when a successful page 1 reply arrives, so a refresh
                        // replaces the rows instead of appending duplicates.
                        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                        getLetterListHistoryAsynctask.execute();
                        // Runs right after execute, so the indicator closes without waiting for
                        // the reply.
                        pullToRefresh_systemletterlist.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLast){
                            // Worked example: page "2" becomes "3". The page is advanced before
                            // the request so the task reads the new value, and backPage undoes
                            // this if the reply fails.
                            int p = Integer.valueOf(page) + 1;
                            page = String.valueOf(p);
                            getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                            getLetterListHistoryAsynctask.execute();
                        } else {
                            // With isLast set, nothing is requested and page is left unchanged.
                            ToastUtil.makeText(SystemLetterListActivity.this, "我是有底线的");
                        }
                        pullToRefresh_systemletterlist.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_systemletterlist_back:        //返回
                finish();
                break;
        }
    }

    private void clear() {
        list_id.clear();
        list_createDate.clear();
        list_content.clear();
    }

    /**
     * A failed load-more steps the page back, never below "1".
     */
    private void backPage() {
        if (!"1".equals(page)) {
            // Worked example: page "3" becomes "2"; at "1" nothing changes, so a failed first load
            // or refresh never asks for page "0".
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    private class GetLetterListHistoryAsynctask extends BaseAsynctask<Object> {
        /**
         * Captures refreshGeneration when the task is constructed on the main thread, so only the
         * latest refresh and later load-mores match.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.getLetterListHistory(getBaseHander(), roomId, page, pageSize, accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A mismatch means a refresh began after this task was created, so its rows would mix
            // with the new page sequence. Parsing is skipped, but the base class still gets the
            // result, as on the normal path.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                // A response that is not JSON with code and msg falls into the JSONException catch,
                // which prints it and steps the page back. The list stays unchanged.
                JSONObject job = new JSONObject((String) o);
                int status = job.getInt("code");
                String msg = job.getString("msg");
                if (200 == status) {
                    JSONArray jary = job.getJSONArray("data");
                    // On page 1 the old rows are dropped first, and the notify keeps the adapter's
                    // count in step with the emptied lists. If page 1 returns an empty array, the
                    // list stays empty.
                    if ("1".equals(page)) {
                        clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    if (jary.length() != 0){
                        isLast = false;
                        for (int i = 0; i < jary.length(); i++){
                            JSONObject jobck = (JSONObject) jary.get(i);
                            String id = jobck.getString("id");
                            String content = jobck.getString("content");
                            String createDate = jobck.getString("createDate");
                            String msgType = jobck.getString("msgType");
                            // Only these seven msgType values become rows and are marked read;
                            // other types are skipped, yet the page still counts as non-empty for
                            // isLast.
                            if ("10".equals(msgType) || "11".equals(msgType) || "12".equals(msgType) ||
                                "14".equals(msgType) || "15".equals(msgType) || "16".equals(msgType) ||
                                "101".equals(msgType)){
                                list_id.add(id);
                                list_content.add(content);
                                list_createDate.add(createDate);
                            }
                        }
                        // Checks all held rows, not just this page, so a page with no accepted
                        // types still resends the ids from earlier pages.
                        if (list_id.size() != 0){
                            // 重新拼接逗号分隔的消息id
                            resourcesList = "";
                            for (int i = 0; i < list_id.size(); i++){
                                resourcesList = resourcesList + "," + list_id.get(i);
                            }
                            // Worked example: list_id ["7","9"] builds ",7,9", and substring(1)
                            // drops the leading comma to give "7,9". The size check above
                            // guarantees at least one id, so the string is never empty here.
                            resourcesList = resourcesList.substring(1, resourcesList.length());
                            editSetReadAsynctask = new EditSetReadAsynctask();
                            editSetReadAsynctask.execute();
                        }
                        // The adapter is bound again after every non-empty page before the refresh
                        // notification.
                        list_systemletterlist.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // page keeps its advanced value, so load-more stays refused until a
                        // non-empty reply clears isLast.
                        isLast = true;
                    }
                } else if (status == 401){
                    // Blanks the five stored login values and commits them synchronously before
                    // LoginActivity opens and this screen finishes.
                    SharedPreferences.Editor share_edit = share_userinfo.edit();
                    share_edit.putString("userId", "");
                    share_edit.putString("phone", "");
                    share_edit.putString("userName", "");
                    share_edit.putString("avatar", "");
                    share_edit.putString("accessToken", "");
                    share_edit.commit();
                    startActivity(new Intent(SystemLetterListActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Stepping back lets the next load-more ask for the same page again; the
                    // server's msg is shown as a toast.
                    backPage();
                    ToastUtil.makeText(SystemLetterListActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    //设置消息已读
    private class EditSetReadAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            return DataProvider.editSetRead(getBaseHander(), resourcesList, accessToken, "" + System.currentTimeMillis(),  getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject job = new JSONObject((String) o);
                int status = job.getInt("code");
                String msg = job.getString("msg");
                // Only a 200 reply is logged; other codes and parse errors leave the screen
                // unchanged.
                if (status == 200){
                    Log.e("HYT", "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both branches give list_id's size, which is 0 when empty.
            if (list_id.size() != 0){
                return list_id.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(final int i) {
            // Rows are addressed only by position in the parallel lists, so no item object or id
            // is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as is; the two TextViews are looked up again on every
            // call.
            if (view == null){  //通过inflate创建对象
                view = LayoutInflater.from(SystemLetterListActivity.this).inflate(R.layout.item_systemmsg_list, viewGroup, false);
            }
            // 获取Item中的控件
            TextView tv_item_systemmsg_data = view.findViewById(R.id.tv_item_systemmsg_data); //发布时间
            TextView tv_item_systemmsg_content = view.findViewById(R.id.tv_item_systemmsg_content); //发布内容

            tv_item_systemmsg_data.setText("" + list_createDate.get(i));
            tv_item_systemmsg_content.setText("" + list_content.get(i));

            return view;
        }
    }

}
