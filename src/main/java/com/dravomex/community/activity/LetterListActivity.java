/*
 * Shows a paged list of one room's message records from the server, and marks them read after each
 * load. onCreate builds the views, reads the access token and the roomId extra, and starts
 * GetLetterListHistoryAsynctask for page 1. Pull-to-refresh and load-more each start a new task
 * after a one-second delay. Each task's onPostExecute parses its page into nine parallel lists,
 * rebinds MyAdapter, and then starts EditSetReadAsynctask with every loaded message ID. A shared
 * generation counter lets a refresh discard results from tasks started before it, and tapping a
 * row opens a detail screen chosen by message type.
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
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list state lives in fields of the activity. The inner tasks and the adapter read and write
 * these fields directly, in onPostExecute and getView.
 */
public class LetterListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshLayout   pullToRefresh_letterlist;//刷新加载框架
    private LinearLayout lin_letterlist_back;//返回

    private MyListView list_letterlist;
    private MyAdapter  myAdapter;

    /**
     * Holds the most recently started history task. Each refresh or load-more replaces this
     * reference with a new task, and earlier tasks keep running.
     */
    private GetLetterListHistoryAsynctask getLetterListHistoryAsynctask;// 私信记录
    private SharedPreferences             share_userinfo;
    private String                        accessToken     = "";
    private String                        roomId;
    /**
     * Becomes true when a page returns an empty data array and false when a page has items. While
     * it is true, load-more shows a toast instead of fetching.
     */
    private boolean   isLast   = false;
    /**
     * The page number is kept as a string and passed straight into the request. Load-more parses
     * it, adds one and writes it back, so "2" becomes "3".
     */
    private String    page     = "1";
    private String    pageSize = "20";
    /**
     * Incremented on each refresh. Every history task copies this value when it is constructed, so
     * a task started before a refresh sees a different value when it finishes and drops its
     * result.
     */
    private int       loadGeneration = 0;// 每次刷新递增
    /**
     * These nine lists are parallel. Each parsed message appends one entry to every list, so index
     * i in each list describes the same row. clear() empties all of them together, and the adapter
     * and click handler index them by list position.
     */
    private List<String> list_msgType      = new ArrayList<>();// 类型信息
    private List<String> list_id           = new ArrayList<>();// 本条消息ID
    private List<String> list_skip_id      = new ArrayList<>();// 跳转的ID，获取详情使用
    private List<String> list_userId       = new ArrayList<>();// 用户ID
    private List<String> list_createDate   = new ArrayList<>();// 时间
    private List<String> list_content      = new ArrayList<>();// 本条内容
    private List<String> list_userName     = new ArrayList<>();// 名字
    private List<String> list_avatar       = new ArrayList<>();// 头像
    /**
     * Holds the first image URL of the linked question or dynamic. It is "" when there are no
     * resources or they could not be read, and the adapter hides the picture for "".
     */
    private List<String> list_ourl         = new ArrayList<>();// 图片

    /**
     * Comma-joined IDs of all messages currently loaded. It is rebuilt after each non-empty page
     * and read by EditSetReadAsynctask when that task runs.
     */
    private String resourcesList = "";

    private EditSetReadAsynctask editSetReadAsynctask;// 设置已读

    /**
     * initUI runs first because the task started in getData uses the list view and adapter in its
     * result, and setLister needs those views to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        setContentView(R.layout.activity_letter_list);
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
     * Reads the stored token, which is "" if it was never saved, and the roomId extra, then loads
     * page "1". The same preferences object is edited later if the server answers 401.
     */
    private void getData() {
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");

        roomId = getIntent().getStringExtra("roomId");

        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
        getLetterListHistoryAsynctask.execute();
    }

    private void initUI() {
        pullToRefresh_letterlist = (PullToRefreshLayout)findViewById(R.id.pullToRefresh_letterlist);
        lin_letterlist_back = (LinearLayout)findViewById(R.id.lin_letterlist_back);
        list_letterlist = (MyListView)findViewById(R.id.list_letterlist);
        // The transparent selector means tapped rows show no highlight color.
        list_letterlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_letterlist.setFocusable(false);
        // The adapter is created here but only attached to the list by the history task, after the
        // first non-empty page arrives.
        myAdapter = new MyAdapter();

    }

    private void setLister() {
        lin_letterlist_back.setOnClickListener(this);
        // 加载、刷新，监听
        pullToRefresh_letterlist.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both callbacks post their work one second later on a Handler with no Looper
                // argument, which is bound to the looper of the thread that creates it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A refresh restarts from page 1: it clears the lists, bumps the
                        // generation so in-flight tasks discard their results, and starts a fresh
                        // task. finishRefresh is called right after the task starts, so the
                        // indicator stops before the data arrives.
                        page = "1";
                        clear();
                        myAdapter.notifyDataSetChanged();
                        loadGeneration++;

                        getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                        getLetterListHistoryAsynctask.execute();

                        pullToRefresh_letterlist.finishRefresh();
                    }

                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Example: after the first load, page "1" becomes "2" and a task fetches
                        // page 2. If that request fails, stepPageBack returns page to "1".
                        if(!isLast){
                            int add = Integer.valueOf(page);
                            page = (add + 1)+"";

                            getLetterListHistoryAsynctask = new GetLetterListHistoryAsynctask();
                            getLetterListHistoryAsynctask.execute();
                        }else{
                            ToastUtil.makeText(LetterListActivity.this,"我是有底线的");
                        }
                        pullToRefresh_letterlist.finishLoadMore();
                    }
                }, 1000);
            }
        });
        // Types "1" and "13" open DynamicDetailsActivity, and types "2" and "3" open
        // AnswerDetailsActivity. Both receive the row's entry from list_skip_id. Parsing only ever
        // adds these four types, so every row opens one of the two screens.
        list_letterlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("1".equals(list_msgType.get(position)) || "13".equals(list_msgType.get(position))) {// 动态
                    Intent intent = new Intent(LetterListActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("id", "" + list_skip_id.get(position));
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if ("2".equals(list_msgType.get(position)) || "3".equals(list_msgType.get(position))) {// 问答
                    Intent intent = new Intent(LetterListActivity.this, AnswerDetailsActivity.class);
                    intent.putExtra("id", "" + list_skip_id.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_letterlist_back:
                finish();
                break;
        }
    }

    /**
     * Empties all nine parallel lists together so they stay the same length. It does not touch
     * page, isLast or resourcesList.
     */
    private void clear(){
        list_msgType.clear();
        list_id.clear();
        list_skip_id.clear();
        list_userId.clear();
        list_createDate.clear();
        list_content.clear();
        list_userName.clear();
        list_avatar.clear();
        list_ourl.clear();
    }

    /**
     * Undoes load-more's increment when a page request fails, never going below 1. For example,
     * "3" becomes "2" and "1" stays "1".
     */
    private void stepPageBack() {
        int current = Integer.valueOf(page);
        if (current > 1) {
            page = (current - 1) + "";
        }
    }
    /**
     * 私信设置已读
     */
    private class EditSetReadAsynctask extends BaseAsynctask<Object> {

        /**
         * Sends resourcesList to the server to mark those messages read. On code 200 the server
         * message is only logged, and a JSON error is printed without changing the list.
         */
        @Override
        protected Object doInBackground(Object... params) {
            // The current time in milliseconds is sent as a string next to the token. The same
            // pattern is used in the history request.
            return DataProvider.editSetRead(getBaseHander(), resourcesList, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject o = new JSONObject((String) result);
                int code = o.getInt("code");
                String msg = o.getString("msg");
                if (code == 200) {
                    Log.e("HYT",""+msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * 获取私信记录
     */
    private class GetLetterListHistoryAsynctask extends BaseAsynctask<Object> {
        /**
         * This field initializer runs when the task object is constructed. It captures
         * loadGeneration at that moment, not when the task completes.
         */
        private final int generation = loadGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // page, roomId and accessToken are read when doInBackground runs, not when the task
            // was created.
            return DataProvider.getLetterListHistory(getBaseHander(), roomId, page, pageSize,accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // This is a stale result from a task started before a refresh. Parsing is skipped so
            // its rows never enter the cleared lists, but the result still goes to the base
            // class's onPostExecute, as it does on the normal path.
            if (generation != loadGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject o = new JSONObject((String) result);
                int code = o.getInt("code");
                String msg = o.getString("msg");
                if (code == 200) {
                    JSONArray data = o.getJSONArray("data");
                    // An empty array marks the end of the pages.
                    if(data.length()!=0){
                        isLast = false;
                        for(int i = 0;i<data.length();i++){
                            JSONObject item = (JSONObject) data.get(i);

                            String id = item.getString("id");
                            String createDate = item.getString("createDate");
                            // msgType and content are optional, and a missing value leaves "". An
                            // item whose type is "" or anything other than 1, 2, 3 or 13 is
                            // skipped and adds nothing to the lists.
                            String msgType = "";
                            try {
                                msgType = item.getString("msgType");
                            } catch (Exception e) {
                            }
                            String content = "";
                            try {
                                content = item.getString("content");
                            } catch (Exception e) {
                            }
                            // For types 3, 13 and 1 the user comes from the item itself. Types 3
                            // and 2 link to the question's ID, and types 13 and 1 link to the
                            // dynamic's ID. Every required lookup comes before the appends, so a
                            // missing field throws before that item changes any list. The
                            // JSONException then ends the loop at the outer catch.
                            if ("3".equals(msgType)) {
                                JSONObject user = item.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");

                                JSONObject question = item.getJSONObject("question");
                                String skipId = question.getString("id");

                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                list_skip_id.add(skipId);
                                // The image lookup is wrapped on its own, so a missing or
                                // malformed resources array still appends "" and the row keeps all
                                // nine entries.
                                try {
                                    JSONArray resources = question.getJSONArray("resources");
                                    if (resources.length() != 0) {
                                        JSONObject o_Resources = (JSONObject) resources.get(0);
                                        String ourl = o_Resources.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }

                            } else if ("13".equals(msgType)) {
                                JSONObject user = item.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");

                                JSONObject dynamic = item.getJSONObject("dynamic");
                                String skipId = dynamic.getString("id");

                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                list_skip_id.add(skipId);
                                try {
                                    JSONArray resources = dynamic.getJSONArray("resources");
                                    if (resources.length() != 0) {
                                        JSONObject o_Resources = (JSONObject) resources.get(0);
                                        String ourl = o_Resources.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }

                            } else if ("2".equals(msgType)) {
                                // Unlike the other types, type 2 takes its user object from inside
                                // the question rather than from the item.
                                JSONObject question = item.getJSONObject("question");
                                String skipId = question.getString("id");

                                JSONObject user = question.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");

                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                list_skip_id.add(skipId);
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);

                                try {
                                    JSONArray resources = question.getJSONArray("resources");
                                    if (resources.length() != 0) {
                                        JSONObject o_Resources = (JSONObject) resources.get(0);
                                        String ourl = o_Resources.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }

                            } else if ("1".equals(msgType)) {
                                JSONObject user = item.getJSONObject("user");
                                String userId = user.getString("userId");
                                String userName = user.getString("userName");
                                String avatar = user.getString("avatar");

                                JSONObject dynamic = item.getJSONObject("dynamic");
                                String skipId = dynamic.getString("id");

                                list_msgType.add(msgType);
                                list_id.add(id);
                                list_createDate.add(createDate);
                                list_content.add(content);
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                                list_skip_id.add(skipId);
                                try {
                                    JSONArray resources = dynamic.getJSONArray("resources");
                                    if (resources.length() != 0) {
                                        JSONObject o_Resources = (JSONObject) resources.get(0);
                                        String ourl = o_Resources.getString("ourl");
                                        list_ourl.add(ourl);
                                    } else {
                                        list_ourl.add("");
                                    }
                                } catch (Exception e) {
                                    list_ourl.add("");
                                }
                            }
                        }
                        // Example: list_id ["11","12"] first builds ",11,12", and substring(1)
                        // drops the leading comma to give "11,12". The string covers every page
                        // loaded since the last refresh, not only this one.
                        if (list_id.size() != 0) {
                            // 逗号拼接全部消息ID
                            resourcesList = "";
                            for (int j = 0; j < list_id.size(); j++) {
                                resourcesList = resourcesList + "," + list_id.get(j);
                            }
                            resourcesList = resourcesList.substring(1, resourcesList.length());
                            editSetReadAsynctask = new EditSetReadAsynctask();
                            editSetReadAsynctask.execute();
                        }
                        // The adapter is attached on each non-empty page, so the list is bound
                        // only once data exists.
                        list_letterlist.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    }else{
                        isLast = true;
                    }
                } else if (code == 401) {
                    // On a 401 the code blanks the stored user fields and token in the same
                    // preferences file that getData reads. It then opens LoginActivity and closes
                    // this screen. commit writes synchronously, so the cleared values are saved
                    // before navigating.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(LetterListActivity.this, LoginActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's message and steps the page back, so the
                    // next load-more asks for the same page again.
                    stepPageBack();
                    ToastUtil.makeText(LetterListActivity.this, ""+msg);
                }
            } catch (JSONException e) {
                // If the result is not JSON or a required field is missing, the page is also
                // stepped back, with no toast.
                stepPageBack();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Binds rows from the parallel lists by position. The count comes from list_userId, whose
     * length matches the other eight lists.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if(list_userId.size()!=0){
                return (list_userId.size());
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are never fetched through getItem or getItemId; the click handler reads the
            // lists by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given. The child views are
            // looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(LetterListActivity.this).inflate(R.layout.item_megcenter_list, parent, false);
            }
            CircleImageView item_msgzx_img = (CircleImageView)convertView.findViewById(R.id.cir_item_msgzx_img);
            TextView item_msgzx_uname = (TextView)convertView.findViewById(R.id.tv_item_msgzx_uname);
            TextView item_msgzx_date = (TextView)convertView.findViewById(R.id.tv_item_msgzx_date);
            TextView item_msgzx_content = (TextView)convertView.findViewById(R.id.tv_item_msgzx_content);
            ImageView item_msgzx_pic = (ImageView)convertView.findViewById(R.id.img_item_msgzx_pic);

            Glide.with(LetterListActivity.this).load(list_avatar.get(position)).into(item_msgzx_img);
            item_msgzx_uname.setText("" + list_userName.get(position));
            item_msgzx_date.setText("" + list_createDate.get(position));
            item_msgzx_content.setText("" + list_content.get(position));
            // Visibility is set in both branches because a recycled row may still hold the
            // visibility from its previous position.
            if ("".equals(list_ourl.get(position))) {
                item_msgzx_pic.setVisibility(View.GONE);
            } else {
                item_msgzx_pic.setVisibility(View.VISIBLE);
                Glide.with(LetterListActivity.this).load(list_ourl.get(position)).into(item_msgzx_pic);
            }
            return convertView;
        }
    }
}
