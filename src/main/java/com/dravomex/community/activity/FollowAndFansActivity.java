/*
 * Shows a user's followed accounts and fans as two paged lists on one screen; the "type" extra or
 * a tab tap picks which list and tab bar are shown. onCreate looks up the views, reads the token
 * and intent extras, starts one fetch per list, then wires clicks, tab switches, pull-to-refresh
 * and load-more. Each fetch task parses its JSON reply in onPostExecute, appends rows to that
 * tab's four parallel string lists and redraws that tab's adapter. Tapping a row's button flips
 * its stored isFans value at once and sends the follow change; the task flips it back if the reply
 * is not code 200 or cannot be parsed.
 */
package com.dravomex.community.activity;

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
 * 我的关注
 */
public class FollowAndFansActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its refresh and loadMore callbacks, set in setLister, reload both lists or page the visible
     * one.
     */
    private PullToRefreshLayout pullToRfresh_gzyfs;
    private LinearLayout lin_gzyfs_back;
    /**
     * lin_gzyfs_follow and lin_gzyfs_fens are switched together with the matching list, so only
     * one of the two bars is shown after getData or any tab tap.
     */
    private LinearLayout lin_gzyfs_follow, lin_gzyfs_follow1, lin_gzyfs_follow2, lin_gzyfs_fens1, lin_gzyfs_fens, lin_gzyfs_fens2;
    /**
     * The 1 and 2 labels of each kind always get the same text: the tab word followed by the
     * server's totalCount.
     */
    private TextView tv_gzyfs_follow1, tv_gzyfs_fens1, tv_gzyfs_follow2, tv_gzyfs_fens2;
    private MyListView list_gzyfs_follow, list_gzyfs_fens;
    /**
     * One adapter per list is kept for the activity's life; the tasks reattach it with setAdapter
     * after each successful load.
     */
    private FollowAdapter followAdapter;
    private FensAdapter fensAdapter;

    private String accessToken = "";//密钥
    private String phone = "";//电话号码

    /**
     * Replaced in getData by the intent's "type" extra, which may be null; only "gz" and "fs"
     * change the visible tab.
     */
    private String type = "gz";//意图
    private String userId;//userId

    /**
     * Kept as a decimal string because it is passed to DataProvider as is; loadMore parses it and
     * adds one, so "2" becomes "3", and refresh resets it to "1".
     */
    private String page_follow = "1";//关注页数
    /**
     * Set true only when a page comes back with an empty data array; a short but non-empty page
     * leaves it false, so loadMore stops only after one empty request.
     */
    private boolean isLast_follow = false;//关注是否是底线
    /**
     * The four follow lists are parallel: index i in each holds the same user, because the parse
     * loop adds to all four or to none. FollowAdapter counts rows by list_userId and reads the
     * other three at the same index.
     */
    private List<String> list_userId = new ArrayList<>();//关注——userId
    private List<String> list_userName = new ArrayList<>();//关注——名字
    private List<String> list_avatar = new ArrayList<>();//关注——头像
    private List<String> list_isFans = new ArrayList<>();//关注——status

    private String page_fens = "1";//粉丝页数
    private boolean isLast_fens = false;//粉丝是否是底线
    /**
     * Parallel lists for the fans tab, filled and read the same way as the follow lists.
     */
    private List<String> list_userId_fs = new ArrayList<>();//粉丝——userId
    private List<String> list_userName_fs = new ArrayList<>();//粉丝——名字
    private List<String> list_avatar_fs = new ArrayList<>();//粉丝——头像
    private List<String> list_isFans_fs = new ArrayList<>();//粉丝——status

    /**
     * Chooses which list loadMore pages; refresh reloads both lists whatever its value.
     */
    private String gzyfs_flag = "1";//关注与粉丝标记 1关注 2粉丝

    /**
     * Assigned in getData before any task starts, so the 401 handler in GetFollowByUserIdAsynctask
     * can use it.
     */
    private SharedPreferences share_userinfo;

    //关注用
    private GetFollowByUserIdAsynctask getFollowByUserIdAsynctask;
    //粉丝用
    private FindMyFanListAsynctask findMyFanListAsynctask;
    //关注与取消关注用
    private EditFansAsynctask editFansAsynctask;

    /**
     * uid is a shared field that EditFansAsynctask copies when it is created. Each item click sets
     * it just before creating the task.
     */
    private String uid;//被关注人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_follow_and_fans);

        // initUI must run before getData, because getData sets visibility on the views initUI
        // looks up. The fetches are asynchronous and handled in onPostExecute, so wiring listeners
        // afterwards in setLister still comes before any result.
        initUI();
        getData();
        setLister();
    }

    /**
     * 页面开始
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    /**
     * 页面结束
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so each visible period is closed for the
        // duration count.
        MobclickAgent.onPause(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // An empty string is used as the token when none is stored.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");//token

        Intent intent = getIntent();
        // If the extra is neither "gz" nor "fs", no branch below runs: gzyfs_flag stays "1" and
        // the layout's own visibility is left as it is.
        type = intent.getStringExtra("type");
        userId = intent.getStringExtra("userId");

        if ("gz".equals(type)) {

            gzyfs_flag = "1";

            lin_gzyfs_follow.setVisibility(View.VISIBLE);//关注
            lin_gzyfs_fens.setVisibility(View.GONE);//粉丝

            list_gzyfs_follow.setVisibility(View.VISIBLE);
            list_gzyfs_fens.setVisibility(View.GONE);
        } else if ("fs".equals(type)) {

            gzyfs_flag = "2";

            lin_gzyfs_follow.setVisibility(View.GONE);//关注
            lin_gzyfs_fens.setVisibility(View.VISIBLE);//粉丝

            list_gzyfs_follow.setVisibility(View.GONE);
            list_gzyfs_fens.setVisibility(View.VISIBLE);
        }


        //关注
        getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
        // Both lists are requested here regardless of type, so a later tab switch only changes
        // visibility and never fetches.
        getFollowByUserIdAsynctask.execute();

        //粉丝
        findMyFanListAsynctask = new FindMyFanListAsynctask();
        findMyFanListAsynctask.execute();
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        pullToRfresh_gzyfs = (PullToRefreshLayout) findViewById(R.id.pullToRfresh_gzyfs);
        lin_gzyfs_back = (LinearLayout) findViewById(R.id.lin_gzyfs_back);
        lin_gzyfs_follow = (LinearLayout) findViewById(R.id.lin_gzyfs_follow);
        lin_gzyfs_follow1 = (LinearLayout) findViewById(R.id.lin_gzyfs_follow1);
        tv_gzyfs_follow1 = (TextView) findViewById(R.id.tv_gzyfs_follow1);
        lin_gzyfs_fens1 = (LinearLayout) findViewById(R.id.lin_gzyfs_fens1);
        tv_gzyfs_fens1 = (TextView) findViewById(R.id.tv_gzyfs_fens1);
        lin_gzyfs_fens = (LinearLayout) findViewById(R.id.lin_gzyfs_fens);
        lin_gzyfs_follow2 = (LinearLayout) findViewById(R.id.lin_gzyfs_follow2);
        tv_gzyfs_follow2 = (TextView) findViewById(R.id.tv_gzyfs_follow2);
        lin_gzyfs_fens2 = (LinearLayout) findViewById(R.id.lin_gzyfs_fens2);
        tv_gzyfs_fens2 = (TextView) findViewById(R.id.tv_gzyfs_fens2);

        list_gzyfs_follow = (MyListView) findViewById(R.id.list_gzyfs_follow);
        list_gzyfs_follow.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除listview的点击色
        list_gzyfs_follow.setFocusable(false);//去除listview自带的焦点
        //我定义的适配器
        followAdapter = new FollowAdapter();

        list_gzyfs_fens = (MyListView) findViewById(R.id.list_gzyfs_fens);
        list_gzyfs_fens.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除listview的点击色
        list_gzyfs_fens.setFocusable(false);//去除listview自带的焦点
        //我定义的适配器
        fensAdapter = new FensAdapter();
    }

    /**
     * 绑定监听器
     */
    private void setLister() {
        lin_gzyfs_back.setOnClickListener(this);//返回
        lin_gzyfs_follow1.setOnClickListener(this);//关注01
        lin_gzyfs_follow2.setOnClickListener(this);//关注02
        lin_gzyfs_fens1.setOnClickListener(this);//粉丝01
        lin_gzyfs_fens2.setOnClickListener(this);//粉丝02

        // A row tap opens PersonalCenterActivity with that row's user id; position indexes
        // list_userId directly because the adapter's rows are that list in order.
        list_gzyfs_follow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FollowAndFansActivity.this, PersonalCenterActivity.class);
                intent.putExtra("uid", "" + list_userId.get(position));
                startActivity(intent);
            }
        });

        list_gzyfs_fens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FollowAndFansActivity.this, PersonalCenterActivity.class);
                intent.putExtra("uid", "" + list_userId_fs.get(position));
                startActivity(intent);
            }
        });

        // refresh and loadMore each post their work to a new Handler with a 1000 ms delay.
        pullToRfresh_gzyfs.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The lists are emptied and the adapters notified before the new requests,
                        // because the tasks append to these same lists; without the clear,
                        // reloaded rows would follow the old ones.
                        followClear();
                        fensClear();
                        followAdapter.notifyDataSetChanged();
                        fensAdapter.notifyDataSetChanged();
                        page_follow = "1";
                        page_fens = "1";

                        //关注
                        getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
                        getFollowByUserIdAsynctask.execute();

                        //粉丝
                        findMyFanListAsynctask = new FindMyFanListAsynctask();
                        findMyFanListAsynctask.execute();

                        // Called right after starting the tasks, so the refresh indicator stops
                        // before their replies arrive.
                        pullToRfresh_gzyfs.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Only the visible tab's list is paged; the other keeps its page number.
                        if ("1".equals(gzyfs_flag)) {
                            if (!isLast_follow) {
                                // Integer.valueOf("2") + 1 gives 3, stored back as "3"; for the
                                // follow list the new task captures this value when it is created.
                                int page = Integer.valueOf(page_follow) + 1;
                                page_follow = String.valueOf(page);

                                //关注
                                getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
                                getFollowByUserIdAsynctask.execute();
                            } else {
                                // Shown instead of a request once the last fetch for this list
                                // returned no rows.
                                ToastUtil.makeText(FollowAndFansActivity.this, "我是有底线的");
                            }
                        } else if ("2".equals(gzyfs_flag)) {
                            if (!isLast_fens) {
                                int page = Integer.valueOf(page_fens) + 1;
                                page_fens = String.valueOf(page);

                                //粉丝
                                findMyFanListAsynctask = new FindMyFanListAsynctask();
                                findMyFanListAsynctask.execute();
                            } else {
                                ToastUtil.makeText(FollowAndFansActivity.this, "我是有底线的");
                            }
                        }
                        pullToRfresh_gzyfs.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 初始化关注——list
     */
    private void followClear() {
        // Clears all four together so they stay the same length; clearing only some would make
        // getView read past the end of the shorter ones.
        list_userId.clear();
        list_userName.clear();
        list_avatar.clear();
        list_isFans.clear();
    }

    /**
     * 初始化粉丝——list
     */
    private void fensClear() {
        list_userId_fs.clear();
        list_isFans_fs.clear();
        list_userName_fs.clear();
        list_avatar_fs.clear();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Both buttons of a kind share one case; each case sets the bars, the lists and gzyfs_flag
        // together so loadMore pages the list being shown.
        switch (v.getId()) {

            case R.id.lin_gzyfs_back://返回
                finish();
                break;
            case R.id.lin_gzyfs_follow1://关注01
            case R.id.lin_gzyfs_follow2://关注02
                lin_gzyfs_follow.setVisibility(View.VISIBLE);//关注
                lin_gzyfs_fens.setVisibility(View.GONE);//粉丝

                gzyfs_flag = "1";

                list_gzyfs_follow.setVisibility(View.VISIBLE);
                list_gzyfs_fens.setVisibility(View.GONE);
                break;
            case R.id.lin_gzyfs_fens1://粉丝01
            case R.id.lin_gzyfs_fens2://粉丝02
                lin_gzyfs_follow.setVisibility(View.GONE);//关注
                lin_gzyfs_fens.setVisibility(View.VISIBLE);//粉丝

                gzyfs_flag = "2";

                list_gzyfs_follow.setVisibility(View.GONE);
                list_gzyfs_fens.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 关注获取
     */
    private class GetFollowByUserIdAsynctask extends BaseAsynctask<Object> {
        // 本次请求的页数
        private final String page = page_follow;

        /**
         * Undoes loadMore's increment after a failed reply, so the next load-more asks for the
         * same page. It acts only when this task's page is above "1" and page_follow still holds
         * it: with page "3" and page_follow "3" it becomes "2"; if a refresh has reset page_follow
         * to "1", it is left alone.
         */
        private void restorePage() {
            if (!"1".equals(page) && page.equals(page_follow)) {
                page_follow = String.valueOf(Integer.valueOf(page) - 1);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Reads page_follow when the background work runs and asks for 10 rows per page; the
            // current time in milliseconds is sent as a string.
            return DataProvider.getFollowByUserId(getBaseHander(), userId, page_follow, "10", accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                // A reply that is not valid JSON goes to the JSONException handler, which also
                // restores the page.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                // Code 200 appends rows, 401 signs the user out, and any other code shows msg and
                // restores the page.
                if (code == 200) {
                    JSONArray arry = jsonObject.getJSONArray("data");
                    // totalCount is the server's total, not the number of rows loaded so far.
                    String totalCount = jsonObject.getString("totalCount");
                    tv_gzyfs_follow1.setText("关注" + totalCount);
                    tv_gzyfs_follow2.setText("关注" + totalCount);

                    if (arry.length() != 0) {
                        isLast_follow = false;

                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj = (JSONObject) arry.get(i);
                            // isFans, the name, id and avatar are added only when the users array
                            // has at least one element, and only its first element is read.
                            String isFans = obj.getString("isFans");

                            JSONArray users = obj.getJSONArray("users");
                            if (users.length() != 0) {
                                list_isFans.add(isFans);
                                JSONObject object = (JSONObject) users.get(0);
                                String userId = object.getString("userId");
                                String userName = object.getString("userName");
                                String avatar = object.getString("avatar");

                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);
                            }
                        }
                    } else {
                        isLast_follow = true;
                    }

                    // setAdapter on each success attaches the list after the first load;
                    // notifyDataSetChanged then redraws it with the appended rows.
                    list_gzyfs_follow.setAdapter(followAdapter);//装载适配器
                    followAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    // A 401 wipes the stored login fields, accessToken included, with a
                    // synchronous commit before opening LoginActivity and closing this screen.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();

                    startActivity(new Intent(FollowAndFansActivity.this, LoginActivity.class));
                    finish();

                } else {
                    ToastUtil.makeText(FollowAndFansActivity.this, "" + msg);
                    restorePage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                restorePage();
            }
            // The base class's onPostExecute runs after every outcome, including a JSON error.
            super.onPostExecute(o);
        }
    }

    /**
     * 粉丝获取
     */
    private class FindMyFanListAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Reads page_fens when it runs; this task keeps no copy of the page, so a reply other
            // than 200 leaves page_fens as loadMore set it.
            return DataProvider.findMyFanList(getBaseHander(), userId, page_fens, "10", accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                // Parsed like the follow reply: a row is added only when its users array is
                // non-empty, and only the first user is read. There is no 401 branch here, so any
                // other code just shows msg.
                if (code == 200) {
                    JSONArray arry = jsonObject.getJSONArray("data");
                    String totalCount = jsonObject.getString("totalCount");
                    tv_gzyfs_fens1.setText("粉丝" + totalCount);
                    tv_gzyfs_fens2.setText("粉丝" + totalCount);

                    if (arry.length() != 0) {
                        isLast_fens = false;

                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject obj = (JSONObject) arry.get(i);
                            String isFans = obj.getString("isFans");

                            JSONArray users = obj.getJSONArray("users");
                            if (users.length() != 0) {
                                list_isFans_fs.add(isFans);
                                JSONObject object = (JSONObject) users.get(0);
                                String userId = object.getString("userId");
                                String userName = object.getString("userName");
                                String avatar = object.getString("avatar");

                                list_userId_fs.add(userId);
                                list_userName_fs.add(userName);
                                list_avatar_fs.add(avatar);
                            }
                        }
                    } else {
                        // An empty data array is the only signal that the fans list has no more
                        // pages.
                        isLast_fens = true;
                    }

                    list_gzyfs_fens.setAdapter(fensAdapter);//装载适配器
                    fensAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeText(FollowAndFansActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 关注与取消关注实现类
     */
    private class EditFansAsynctask extends BaseAsynctask<Object> {
        // 创建时的被关注人id，以及点击时改动的status
        private final String targetUid = uid;
        /**
         * Set by the click handler after construction and before execute; they point at the list
         * and index whose value that click flipped.
         */
        private List<String> flagList;
        private int flagPos;

        /**
         * Flips the value at flagPos back, "true" to "false" and anything else to "true", undoing
         * the click's change. The bounds check skips it when the list has shrunk, as after a
         * refresh cleared it while the request was in flight.
         */
        private void restoreFlag() {
            if (flagList != null && flagPos < flagList.size()) {
                flagList.set(flagPos, "true".equals(flagList.get(flagPos)) ? "false" : "true");
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Sends targetUid, fixed when the task was built, so a later click that sets uid again
            // does not change which user this request is about.
            return DataProvider.editFans(getBaseHander(), targetUid, accessToken, System.currentTimeMillis() + "", getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");

                // The adapters are redrawn only on code 200, which shows the isFans value the
                // click handler already changed. Any other code shows msg and undoes that change.
                if (code == 200) {
                    // Both adapters are reattached and redrawn, since the click may have come from
                    // either list.
                    list_gzyfs_follow.setAdapter(followAdapter);//装载适配器
                    followAdapter.notifyDataSetChanged();

                    list_gzyfs_fens.setAdapter(fensAdapter);//装载适配器
                    fensAdapter.notifyDataSetChanged();

                    ToastUtil.makeText(FollowAndFansActivity.this, "" + msg);
                } else {
                    ToastUtil.makeText(FollowAndFansActivity.this, "" + msg);
                    restoreFlag();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                restoreFlag();
            }
            super.onPostExecute(o);
        }
    }


    /**
     * 关注内容
     */
    private class FollowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches return list_userId.size(); the row count follows list_userId, so the
            // other three follow lists must be at least as long.
            if (list_userId.size() != 0) {
                return list_userId.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; rows read their data from the lists by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A reused row view is rebound in full below, including a new click listener, so
            // nothing from its previous position carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(FollowAndFansActivity.this).inflate(R.layout.item_gzyfs_follow, parent, false);
            }

            CircleImageView cir_item_gzyfs_pic = (CircleImageView) convertView.findViewById(R.id.cir_item_gzyfs_pic);
            TextView tv_item_gzyfs_name = (TextView) convertView.findViewById(R.id.tv_item_gzyfs_name);
            LinearLayout lin_item_gzyfs = (LinearLayout) convertView.findViewById(R.id.lin_item_gzyfs);
            TextView tv_item_gzyfs = (TextView) convertView.findViewById(R.id.tv_item_gzyfs);

            tv_item_gzyfs_name.setText("" + list_userName.get(position));
            Glide.with(FollowAndFansActivity.this).load(list_avatar.get(position)).into(cir_item_gzyfs_pic);

            // Only the exact string "true" shows the followed style; any other value, "false"
            // included, shows the follow button.
            if ("true".equals(list_isFans.get(position))) {
                lin_item_gzyfs.setBackgroundResource(R.drawable.btn_yiguanzhu);
                tv_item_gzyfs.setTextColor(getResources().getColor(R.color.bg_gray));
                tv_item_gzyfs.setText("已关注");
            } else {
                lin_item_gzyfs.setBackgroundResource(R.drawable.btn_guanzhu);
                tv_item_gzyfs.setTextColor(getResources().getColor(R.color.red));
                tv_item_gzyfs.setText("关注");
            }

            // A click toggles from the current value in list_isFans, and each click requests a
            // redraw only after a successful server reply.

            lin_item_gzyfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing and then adding at the same index replaces the value in place
                    // without changing the list's length or order.
                    if ("true".equals(list_isFans.get(position))) {
                        //当前已关注，点击后取消关注
                        list_isFans.remove(position);
                        list_isFans.add(position, "false");
                    } else {
                        //当前未关注，点击后关注
                        list_isFans.remove(position);
                        list_isFans.add(position, "true");
                    }

                    // uid must be set before the task is constructed, because the task copies it
                    // in its field initializer.
                    uid = list_userId.get(position);

                    //关注与取消关注
                    editFansAsynctask = new EditFansAsynctask();
                    // The list and index go to the task so it can flip this row's value back if
                    // the request fails.
                    editFansAsynctask.flagList = list_isFans;
                    editFansAsynctask.flagPos = position;
                    editFansAsynctask.execute();
                }
            });

            return convertView;
        }
    }

    /**
     * 粉丝内容
     */
    private class FensAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts rows by list_userId_fs, so the three other fans lists must be at least as
            // long.
            if (list_userId_fs.size() != 0) {
                return list_userId_fs.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the same row layout as the follow list, so both lists bind the same view
                // ids.
                convertView = LayoutInflater.from(FollowAndFansActivity.this).inflate(R.layout.item_gzyfs_follow, parent, false);
            }

            CircleImageView cir_item_gzyfs_pic = (CircleImageView) convertView.findViewById(R.id.cir_item_gzyfs_pic);
            TextView tv_item_gzyfs_name = (TextView) convertView.findViewById(R.id.tv_item_gzyfs_name);
            LinearLayout lin_item_gzyfs = (LinearLayout) convertView.findViewById(R.id.lin_item_gzyfs);
            TextView tv_item_gzyfs = (TextView) convertView.findViewById(R.id.tv_item_gzyfs);

            tv_item_gzyfs_name.setText("" + list_userName_fs.get(position));
            Glide.with(FollowAndFansActivity.this).load(list_avatar_fs.get(position)).into(cir_item_gzyfs_pic);

            if ("true".equals(list_isFans_fs.get(position))) {
                lin_item_gzyfs.setBackgroundResource(R.drawable.btn_yiguanzhu);
                tv_item_gzyfs.setTextColor(getResources().getColor(R.color.bg_gray));
                tv_item_gzyfs.setText("已关注");
            } else {
                lin_item_gzyfs.setBackgroundResource(R.drawable.btn_guanzhu);
                tv_item_gzyfs.setTextColor(getResources().getColor(R.color.red));
                tv_item_gzyfs.setText("关注");
            }

            lin_item_gzyfs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the fans row's value in place before the request, the same way as the
                    // follow list.
                    if ("true".equals(list_isFans_fs.get(position))) {
                        //当前已关注，点击后取消关注
                        list_isFans_fs.remove(position);
                        list_isFans_fs.add(position, "false");
                    } else {
                        //当前未关注，点击后关注
                        list_isFans_fs.remove(position);
                        list_isFans_fs.add(position, "true");
                    }

                    // Set before the task is built, since the task copies uid when it is
                    // constructed.
                    uid = list_userId_fs.get(position);

                    //关注与取消关注
                    editFansAsynctask = new EditFansAsynctask();
                    editFansAsynctask.flagList = list_isFans_fs;
                    editFansAsynctask.flagPos = position;
                    editFansAsynctask.execute();
                }
            });

            return convertView;
        }
    }

}
