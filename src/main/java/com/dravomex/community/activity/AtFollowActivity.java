/*
 * Lets the user pick a person to mention and returns that choice to the calling screen. It pages
 * through the accounts the signed-in user follows, and while the search box holds text it runs
 * keyword searches into a second list shown below. Both lists share one pull-to-refresh layout,
 * and the is_recommend flag ("0" for the follow list, "1" for search results) decides which list
 * refresh and load-more act on. Tapping a row returns that User under RESULT_USER with result code
 * 31; leaving by back returns a User built from two empty strings with the same code. Stale
 * responses are dropped: follow tasks by a generation counter, search tasks by comparing
 * themselves with the current task field.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.User;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyListView;
import com.dravomex.community.view.MyScrollView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的人界面
 */
public class AtFollowActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout pullToRfresh_atfollow;
    private LinearLayout lin_atgzdr_back;
    private MyListView list_at_follow;
    private SharedPreferences share_userinfo;

    /**
     * Read from preferences in getData and sent with every follow request; it must be loaded
     * before the first task's doInBackground runs.
     */
    private String userId;
    private String accessToken = "";
    private GetFollowByUserIdAsynctask getFollowByUserIdAsynctask;
    /**
     * 1-based page number kept as a string. loadMore increments it, refresh resets it to "1", and
     * a failed request steps it back through previousPage.
     */
    private String page_follow = "1";
    /**
     * Each follow request asks for 5 entries.
     */
    private String pageSize_follow = "5";
    /**
     * Set true when a page comes back with an empty data array; loadMore then shows a toast
     * instead of requesting another page. A non-empty page sets it back to false.
     */
    private boolean isLast_follow = false;
    // Bumped on each refresh of the follow list; a task started before it drops its result.
    private int followGeneration = 0;
    /**
     * These four lists are parallel with users: index i in each describes the same row, and
     * MyAdapter and the click listener read them by position, so they must always grow and clear
     * together.
     */
    private List<String> list_userId = new ArrayList<>();
    private List<String> list_userName = new ArrayList<>();
    private List<String> list_avatar = new ArrayList<>();
    private List<String> list_fansCount = new ArrayList<>();
    private MyAdapter myAdapter;

    private EditText et_search_at;

    /**
     * Last non-empty trimmed search text; the search task reads it in the background, not when it
     * is created.
     */
    private String keyword;
    private String page_find = "1";
    private String pageSize_find = "10";
    private boolean isLast_find = false;
    /**
     * Holds the most recently started search. A finishing search whose own reference differs from
     * this field discards its result, and the field is set to null when the text is cleared so any
     * pending search is ignored.
     */
    private FindUserBykeywordAsynctask findUserBykeywordAsynctask;
    private List<String> list_userId_find = new ArrayList<>();
    private List<String> list_userName_find = new ArrayList<>();
    private List<String> list_avatar_find = new ArrayList<>();
    private List<String> list_fansCount_find = new ArrayList<>();
    private MyListView list_at_recommend;
    private RecommendAdapter recommendAdapter;
    /**
     * Becomes "1" only when a search returns a non-empty page, and goes back to "0" when the
     * search text is cleared.
     */
    private String is_recommend = "0";
    private LinearLayout lin_at_recommend;

    /**
     * Intent extra key under which the chosen User is returned.
     */
    public static final String RESULT_USER = "RESULT_USER";
    /**
     * Parallel to list_userId; the follow list's click listener hands back the entry at the tapped
     * position.
     */
    private List<User> users = new ArrayList<>();
    private List<User> users_find = new ArrayList<>();
    private TextView tv_sousuo_at;
    private MyScrollView myScrollView_at_follow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 沉浸式状态栏 */
        StatusBarUtils.setWindowStatusBarColor(AtFollowActivity.this,R.color.yellow);

        setContentView(R.layout.activity_at_follow);
        // Views and adapters must exist before getData starts the first task, because that task's
        // onPostExecute attaches myAdapter to list_at_follow.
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

    private void getData() {
        // The stored credentials are read before the first follow task starts, since its
        // doInBackground sends userId and accessToken.
        share_userinfo = this.getSharedPreferences("use_info", MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");

        getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
        getFollowByUserIdAsynctask.execute();
    }

    /**
     * 初始化
     */
    private void initUI() {
        myScrollView_at_follow = (MyScrollView) findViewById(R.id.myScrollView_at_follow);
        pullToRfresh_atfollow = (PullToRefreshLayout) findViewById(R.id.pullToRfresh_atfollow);
        lin_atgzdr_back = (LinearLayout) findViewById(R.id.lin_atgzdr_back);
        list_at_follow = (MyListView) findViewById(R.id.list_at_follow);

        // A transparent selector hides the default pressed highlight on rows.
        list_at_follow.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_at_follow.setFocusable(false);

        // Adapters are created here but attached only when the first non-empty page arrives.
        myAdapter = new MyAdapter();

        et_search_at = (EditText) findViewById(R.id.et_search_at);
        tv_sousuo_at = (TextView) findViewById(R.id.tv_sousuo_at);

        lin_at_recommend = (LinearLayout) findViewById(R.id.lin_at_recommend);
        list_at_recommend = (MyListView) findViewById(R.id.list_at_recommend);

        list_at_recommend.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_at_recommend.setFocusable(false);

        recommendAdapter = new RecommendAdapter();
    }

    /**
     * 监听
     */
    private void setLister() {
        lin_atgzdr_back.setOnClickListener(this);

        /**
         * 刷新
         */
        pullToRfresh_atfollow.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Work starts after a 1000 ms delay. finishRefresh is called right after the new
                // task starts, so the spinner stops before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("0".equals(is_recommend)){
                            // Follow mode: rows are cleared and the generation bumped before the
                            // new task is built. The task copies followGeneration when it is
                            // constructed, so this order lets the new task pass the check while
                            // any older in-flight task fails it.
                            clearAll();
                            followGeneration++;
                            page_follow = "1";
                            getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
                            getFollowByUserIdAsynctask.execute();
                        }else if ("1".equals(is_recommend)){
                            // Search mode: replacing findUserBykeywordAsynctask makes any earlier
                            // search still running discard its result.
                            clearFind();
                            page_find = "1";
                            findUserBykeywordAsynctask = new FindUserBykeywordAsynctask();
                            findUserBykeywordAsynctask.execute();
                        }

                        pullToRfresh_atfollow.finishRefresh();
                    }
                }, 1000);
            }

            /**
             * 加载
             */
            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("0".equals(is_recommend)){
                            if (isLast_follow != true) {
                                // Example: page_follow "2" becomes "3" before the task starts; if
                                // that request fails, previousPage sets it back to "2" so the next
                                // load-more asks for "3" again.
                                int page_new = Integer.valueOf(page_follow) + 1;
                                page_follow = String.valueOf(page_new);
                                getFollowByUserIdAsynctask = new GetFollowByUserIdAsynctask();
                                getFollowByUserIdAsynctask.execute();
                            } else {
                                ToastUtil.makeText(AtFollowActivity.this, "我是有底线的");
                            }
                        }else if ("1".equals(is_recommend)){
                            if (isLast_find != true){
                                int page_new = Integer.valueOf(page_find) + 1;
                                page_find = String.valueOf(page_new);
                                findUserBykeywordAsynctask = new FindUserBykeywordAsynctask();
                                findUserBykeywordAsynctask.execute();
                            }else {
                                ToastUtil.makeText(AtFollowActivity.this, "我是有底线的");
                            }
                        }

                        // As with refresh, the footer is closed as soon as the request is started
                        // or refused.
                        pullToRfresh_atfollow.finishLoadMore();
                    }
                }, 1000);
            }
        });


        list_at_follow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are built in the same order users is filled, so the tapped position indexes
                // the matching User.
                User user = users.get(position);
                Intent intent = new Intent();
                intent.putExtra(RESULT_USER, user);
                //设置返回数据
                AtFollowActivity.this.setResult(31, intent);
                finish();
            }
        });

        list_at_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = users_find.get(position);
                Intent intent = new Intent();
                intent.putExtra(RESULT_USER, user);
                //设置返回数据
                AtFollowActivity.this.setResult(31, intent);
                finish();
            }
        });

        et_search_at.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed, so whitespace-only input takes the empty branch.
                String keyword_new = s.toString().trim();
                if (!"".equals(keyword_new)){
                    // Each change with non-empty text restarts the search at page 1. Replacing the
                    // task field means only the latest keystroke's results are shown; is_recommend
                    // stays as it was until results arrive.
                    keyword = keyword_new;
                    clearFind();
                    page_find = "1";
                    findUserBykeywordAsynctask = new FindUserBykeywordAsynctask();
                    findUserBykeywordAsynctask.execute();
                }else {
                    // Empty text returns to follow mode: results are cleared, the search section
                    // is hidden, and nulling the task field makes any pending search drop its
                    // response.
                    is_recommend = "0";
                    clearFind();
                    findUserBykeywordAsynctask = null;
                    page_find = "1";
                    lin_at_recommend.setVisibility(View.GONE);
                    list_at_recommend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns an empty User with code 31 and finishes, and the event is still
        // passed to the superclass.
        if (keyCode == event.KEYCODE_BACK){
            User user = new User("","");
            Intent intent = new Intent();
            intent.putExtra(RESULT_USER, user);
            //设置返回数据
            AtFollowActivity.this.setResult(31, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The on-screen back control returns the same empty-User result as the back key.
            case R.id.lin_atgzdr_back:
                User user = new User("","");
                Intent intent = new Intent();
                intent.putExtra(RESULT_USER, user);
                //设置返回数据
                AtFollowActivity.this.setResult(31, intent);
                finish();
                break;
        }
    }

    /**
     * 关注列表数据接口
     */
    private class GetFollowByUserIdAsynctask extends BaseAsynctask<Object> {
        /**
         * Captures followGeneration when the task is constructed; onPostExecute compares it with
         * the current value to detect a refresh that happened in between.
         */
        private final int generation = followGeneration;

        @Override
        protected Object doInBackground(Object... objects) {
            // page_follow is read when the background work runs; the current time in milliseconds
            // is passed as a string.
            String result = DataProvider.getFollowByUserId(getBaseHander(), userId, page_follow, pageSize_follow, accessToken, System.currentTimeMillis() + "", getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (generation != followGeneration) {
                // Stale results are skipped but still go through the base class's onPostExecute,
                // as the normal path does.
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject js = new JSONObject((String) o);
                int code = js.getInt("code");
                String msg = js.getString("msg");
                // Code 200 appends rows, 401 signs the user out, and any other code steps the page
                // back and toasts the server message.
                if (code == 200) {
                    JSONArray data = js.getJSONArray("data");
                    String totalCount = js.getString("totalCount");
                    // An empty page marks the end of the list, but the page number is not stepped
                    // back, so the next refresh starts again at page 1.
                    if (data.length() != 0) {
                        isLast_follow = false;
                        for (int i1 = 0; i1 < data.length(); i1++) {
                            JSONObject data_js = (JSONObject) data.get(i1);
                            String fansCount = data_js.getString("fansCount");
                            JSONArray users_js = data_js.getJSONArray("users");
                            // Only the first entry of each item's users array becomes a row. Its
                            // fansCount is added only when users is not empty.
                            if (users_js.length() != 0) {
                                list_fansCount.add(fansCount);
                                JSONObject js_users = (JSONObject) users_js.get(0);
                                String userId = js_users.getString("userId");
                                String userName = js_users.getString("userName");
                                String avatar = js_users.getString("avatar");
                                list_userId.add(userId);
                                list_userName.add(userName);
                                list_avatar.add(avatar);

                                User user = new User(userId,userName);
                                // Every User built here gets the same fixed sex value, whatever
                                // the response holds.
                                user.setUserSex("男");
                                users.add(user);
                            }
                        }

                        // Attaching here means list_at_follow has no adapter until a non-empty
                        // page arrives; later pages re-attach the same adapter.
                        list_at_follow.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();

                    } else {
                        isLast_follow = true;
                    }
                } else if (code == 401) {
                    // On 401 the stored identity fields are blanked with a synchronous commit
                    // before the login screen opens and this screen finishes.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();

                    startActivity(new Intent(AtFollowActivity.this, LoginActivity.class));
                    finish();

                } else {
                    page_follow = previousPage(page_follow);
                    ToastUtil.makeText(AtFollowActivity.this, "" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A response that fails to parse is treated like a failed request: the page steps
                // back so it can be requested again.
                page_follow = previousPage(page_follow);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * All five follow lists are cleared together to keep them the same length before the adapter
     * is notified.
     */
    private void clearAll() {
        list_userId.clear();
        list_userName.clear();
        list_avatar.clear();
        list_fansCount.clear();
        users.clear();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the page before the given one, never going below page 1.
     */
    private String previousPage(String page) {
        // Examples: "3" gives "2" and "1" stays "1". Page values are only ever set to numbers by
        // this class.
        int page_int = Integer.valueOf(page);
        return page_int > 1 ? String.valueOf(page_int - 1) : page;
    }

    /**
     * 关注列表适配器
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from list_userId alone; getView also indexes the avatar, name
            // and fans-count lists at that position, so those must be at least as long.
            if (list_userId.size() != 0) {
                return list_userId.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are unused placeholders; the click listeners look up users by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, but their children are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AtFollowActivity.this).inflate(R.layout.item_atfollow_list, parent, false);
            }
            CircleImageView cir_item_atfollow_img = (CircleImageView) convertView.findViewById(R.id.cir_item_atfollow_img);
            TextView tv_item_atfollow_name = (TextView) convertView.findViewById(R.id.tv_item_atfollow_name);
            TextView tv_item_atfollow_fens = (TextView) convertView.findViewById(R.id.tv_item_atfollow_fens);

            // Glide loads the avatar string into the round image view for this row.
            Glide.with(AtFollowActivity.this).load(list_avatar.get(position)).into(cir_item_atfollow_img);
            tv_item_atfollow_name.setText(""+list_userName.get(position));
            // Label reads "粉丝 N人", with N being the fans count string for this row.
            tv_item_atfollow_fens.setText("粉丝 "+list_fansCount.get(position)+"人");
            return convertView;
        }
    }

    /**
     * 搜索用户接口数据
     */
    private class FindUserBykeywordAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // keyword and page_find are read when the background work runs, so a later keystroke
            // before this point changes what is sent.
            String result = DataProvider.findUserBykeyword(getBaseHander(), keyword, page_find, pageSize_find, accessToken, System.currentTimeMillis() + "", getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Only the search currently held in the field may apply its result; replaced or
            // cleared searches exit here.
            if (this != findUserBykeywordAsynctask) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject js = new JSONObject((String) o);
                int code = js.getInt("code");
                String msg = js.getString("msg");
                // Unlike the follow task, any non-200 code, 401 included, only steps the page
                // back, with no toast and no sign-out.
                if (code == 200){
                    JSONArray data = js.getJSONArray("data");
                    String totalCount = js.getString("totalCount");
                    // Only a non-empty page switches to search mode and shows the section; an
                    // empty page leaves visibility and is_recommend unchanged.
                    if (data.length() != 0){
                        isLast_find = false;
                        for (int i = 0; i < data.length(); i++){
                            JSONObject data_js = (JSONObject) data.get(i);
                            String userId = data_js.getString("userId");
                            String userName = data_js.getString("userName");
                            String avatar = data_js.getString("avatar");
                            String fansCount = data_js.getString("fansCount");
                            list_userId_find.add(userId);
                            list_userName_find.add(userName);
                            list_avatar_find.add(avatar);
                            list_fansCount_find.add(fansCount);
                            User user = new User(userId,userName);
                            user.setUserSex("男");
                            users_find.add(user);
                        }

                        list_at_recommend.setAdapter(recommendAdapter);
                        recommendAdapter.notifyDataSetChanged();

                        is_recommend = "1";
                        lin_at_recommend.setVisibility(View.VISIBLE);
                        list_at_recommend.setVisibility(View.VISIBLE);

                        // Scrolls so the search section sits 100 pixels below the top of the
                        // scroll view; it is skipped when getTop() is 0, for example when the
                        // section has not been laid out yet after becoming visible.
                        if (lin_at_recommend.getTop() != 0){
                            myScrollView_at_follow.scrollTo(0,lin_at_recommend.getTop() - 100 );
                        }
                    }else {
                        isLast_find = true;
                    }
                } else {
                    // The page steps back silently here, so the next load-more requests the same
                    // page again.
                    page_find = previousPage(page_find);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_find = previousPage(page_find);
            }

            super.onPostExecute(o);
        }
    }

    /**
     * Clears the five search lists together so RecommendAdapter and users_find stay aligned.
     */
    private void clearFind() {
        list_userId_find.clear();
        list_userName_find.clear();
        list_avatar_find.clear();
        list_fansCount_find.clear();
        users_find.clear();
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * 推荐列表适配器
     */
    private class RecommendAdapter extends BaseAdapter{
        /**
         * Mirrors MyAdapter but reads the search lists; it uses the same row layout as the follow
         * list.
         */
        @Override
        public int getCount() {
            if (list_userId_find.size() != 0){
                return list_userId_find.size();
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
                convertView = LayoutInflater.from(AtFollowActivity.this).inflate(R.layout.item_atfollow_list,parent,false);
            }
            CircleImageView cir_item_atfollow_img = (CircleImageView) convertView.findViewById(R.id.cir_item_atfollow_img);
            TextView tv_item_atfollow_name = (TextView) convertView.findViewById(R.id.tv_item_atfollow_name);
            TextView tv_item_atfollow_fens = (TextView) convertView.findViewById(R.id.tv_item_atfollow_fens);

            // Avatar, name and fans count come from the search lists at this position.
            Glide.with(AtFollowActivity.this).load(list_avatar_find.get(position)).into(cir_item_atfollow_img);
            tv_item_atfollow_name.setText(""+list_userName_find.get(position));
            tv_item_atfollow_fens.setText("粉丝 "+list_fansCount_find.get(position)+"人");
            return convertView;
        }
    }
}
