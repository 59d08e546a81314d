/*
 * Shows one community topic, chosen by the intent's "id" extra: a header with the topic's title,
 * icon, join count and remarks, above two paged, two-column grids of posts, "all" and "featured",
 * switched by tabs. onCreate binds views, then getData reads the login fields, starts one header
 * task and the first page of each list, and setLister wires the clicks, pull-to-refresh, load-more
 * and scroll handling. The two list tasks add rows to seven parallel lists per grid and rebuild
 * that grid's adapter each time. A refresh counter and each task's remembered page keep older
 * replies from mixing into a newer refresh.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.adapter.DetailsStillsAdapter;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.RecyclerScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//话题详情
public class TopicDetailsActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout pullToRefresh_topicdetail;
    private RecyclerScrollView myScrollView_topicdetail;
    private FrameLayout fra_topicdetail;
    private LinearLayout lin_topicdetail_top, lin_topicdetail_back, lin_topicdetail_qb, lin_topicdetail_jx, lin_top_topicdetail_qb, lin_top_topicdetail_jx,
            lin_topicdetail_qb1, lin_topicdetail_qb2, lin_topicdetail_jx1, lin_topicdetail_jx2, lin_top_topicdetail_qb1, lin_top_topicdetail_qb2,
            lin_top_topicdetail_jx1, lin_top_topicdetail_jx2,
            lin_topicdetail_back1;

    private ImageView img_topicdetail_icon;
    private TextView tv_topicdetail_title, tv_topicdetail_title1, tv_topicdetail_join, tv_topicdetail_content, tv_topicdetail_cyht;

    private RecyclerView reyview_qu, reyview_jx;

    /**
     * Login fields are read from the "use_info" preferences in getData and read again in onResume;
     * petType comes from the "qType" key and defaults to "0". title starts as the intent's extra
     * and is replaced by the server's title once the header loads.
     */
    private String petType = "0", accessToken = "", phone = "", title = "", userId;
    private SharedPreferences share_userinfo;
    private GetDynamicTypeByIdzAsynctask getDynamicTypeByIdzAsynctask;

    /**
     * Page numbers are kept as decimal strings and parsed with Integer.valueOf whenever they move
     * up or down by one. pageAll serves the "all" grid and pageChoice the featured grid.
     */
    private String pageSize = "20", pageAll = "1";
    /**
     * Set true when a reply for the "all" list holds an empty data array. After that, load-more
     * shows the end-of-list toast instead of asking for another page, until a non-empty reply sets
     * it false again.
     */
    private boolean isLast_all = false;
    private GetAllListAsynctask getAllListAsynctask;
    /**
     * Bumped on each pull-to-refresh. Every list task copies it when it is built, and
     * onPostExecute ignores a reply whose copy no longer matches, so a page from before the
     * refresh cannot be added to the cleared lists.
     */
    private int refreshGeneration = 0;
    /**
     * Parallel lists for the "all" grid: index i of every list describes the same post.
     * list_img_all holds only the first resource URL of each post, or "" when the post has none.
     */
    private List<String> list_id_all = new ArrayList<>(), list_uid_all = new ArrayList<>(), list_content_all = new ArrayList<>(), list_thumbupCount_all = new ArrayList<>(),
            list_uName_all = new ArrayList<>(), list_uAvatar_all = new ArrayList<>(), list_img_all = new ArrayList<>();
    private DetailsStillsAdapter allAdapter;

    private String pageChoice = "1";
    private GetChoiceListAsynctask getChoiceListAsynctask;
    private boolean isLast_select = false;
    private List<String> list_id_select = new ArrayList<>(), list_uid_select = new ArrayList<>(), list_content_select = new ArrayList<>(), list_thumbupCount_select = new ArrayList<>(),
            list_uName_select = new ArrayList<>(), list_uAvatar_select = new ArrayList<>(), list_img_select = new ArrayList<>();
    private DetailsStillsAdapter jxAdapter;
    /**
     * topic_flag tells which tab is active: "1" is the "all" grid and "2" the featured grid.
     * Load-more and the scroll handler branch on it.
     */
    private String id, topic_flag = "1";
    private int scroll_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI runs before getData because getData writes to tv_topicdetail_title1 and starts
        // tasks that fill views, so the views must already be bound. setLister comes last.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_topic_details);
        initUI();
        getData();
        setLister();
    }

    private void getData() {
        // share_userinfo is assigned only here, and onResume reads from it, so this must run in
        // onCreate before the first onResume.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);// 私有数据
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        petType = share_userinfo.getString("qType", "0");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // "" + title turns a missing "title" extra into the text "null" rather than failing.
        tv_topicdetail_title1.setText("" + title);
        // 获取动态类型(话题详情)
        getDynamicTypeByIdzAsynctask = new GetDynamicTypeByIdzAsynctask();
        // The header task and both list tasks start together, and each fills only its own views
        // when it finishes. Each list task copies pageAll or pageChoice ("1" here) and
        // refreshGeneration when it is constructed.
        getDynamicTypeByIdzAsynctask.execute();

        //获取动态列表
        getAllListAsynctask = new GetAllListAsynctask();
        getAllListAsynctask.execute();
        //获取精选动态列表
        getChoiceListAsynctask = new GetChoiceListAsynctask();
        getChoiceListAsynctask.execute();
    }

    private void initUI() {
        pullToRefresh_topicdetail = (SmartRefreshLayout) findViewById(R.id.pullToRefresh_topicdetail);
        //滚动监听
        myScrollView_topicdetail = (RecyclerScrollView) findViewById(R.id.myScrollView_topicdetail);
        fra_topicdetail = (FrameLayout) findViewById(R.id.fra_topicdetail);


        lin_topicdetail_top = (LinearLayout) findViewById(R.id.lin_topicdetail_top);

        lin_topicdetail_back = (LinearLayout) findViewById(R.id.lin_topicdetail_back);

        lin_topicdetail_back1 = (LinearLayout) findViewById(R.id.lin_topicdetail_back1);
        img_topicdetail_icon = (ImageView) findViewById(R.id.img_topicdetail_icon);

        tv_topicdetail_title = (TextView) findViewById(R.id.tv_topicdetail_title);
        tv_topicdetail_title1 = (TextView) findViewById(R.id.tv_topicdetail_title1);
        tv_topicdetail_join = (TextView) findViewById(R.id.tv_topicdetail_join);
        tv_topicdetail_content = (TextView) findViewById(R.id.tv_topicdetail_content);
        tv_topicdetail_cyht = (TextView) findViewById(R.id.tv_topicdetail_cyht);

        //全部
        lin_topicdetail_qb = (LinearLayout) findViewById(R.id.lin_topicdetail_qb);
        lin_topicdetail_qb1 = (LinearLayout) findViewById(R.id.lin_topicdetail_qb1);
        lin_topicdetail_qb2 = (LinearLayout) findViewById(R.id.lin_topicdetail_qb2);
        //精选
        lin_topicdetail_jx = (LinearLayout) findViewById(R.id.lin_topicdetail_jx);
        lin_topicdetail_jx1 = (LinearLayout) findViewById(R.id.lin_topicdetail_jx1);
        lin_topicdetail_jx2 = (LinearLayout) findViewById(R.id.lin_topicdetail_jx2);

        //全部
        lin_top_topicdetail_qb = (LinearLayout) findViewById(R.id.lin_top_topicdetail_qb);
        lin_top_topicdetail_qb1 = (LinearLayout) findViewById(R.id.lin_top_topicdetail_qb1);
        lin_top_topicdetail_qb2 = (LinearLayout) findViewById(R.id.lin_top_topicdetail_qb2);
        //精选
        lin_top_topicdetail_jx = (LinearLayout) findViewById(R.id.lin_top_topicdetail_jx);
        lin_top_topicdetail_jx1 = (LinearLayout) findViewById(R.id.lin_top_topicdetail_jx1);
        lin_top_topicdetail_jx2 = (LinearLayout) findViewById(R.id.lin_top_topicdetail_jx2);

        reyview_qu = (RecyclerView) findViewById(R.id.reyview_qb);
        // Both grids use two staggered vertical columns, so items of uneven height pack into the
        // shorter column.
        reyview_qu.setLayoutManager(new StaggeredGridLayoutManager(2, GridLayoutManager.VERTICAL));
        reyview_qu.addItemDecoration(new SpaceItemDecoration(5));
        reyview_jx = (RecyclerView) findViewById(R.id.reyview_jx);
        reyview_jx.setLayoutManager(new StaggeredGridLayoutManager(2, GridLayoutManager.VERTICAL));
        reyview_jx.addItemDecoration(new SpaceItemDecoration(5));
    }

    private void setLister() {
        lin_topicdetail_back1.setOnClickListener(this);
        lin_topicdetail_back.setOnClickListener(this);
        lin_topicdetail_qb1.setOnClickListener(this);
        lin_topicdetail_qb2.setOnClickListener(this);
        lin_topicdetail_jx1.setOnClickListener(this);
        lin_topicdetail_jx2.setOnClickListener(this);
        lin_top_topicdetail_qb1.setOnClickListener(this);
        lin_top_topicdetail_qb2.setOnClickListener(this);
        lin_top_topicdetail_jx1.setOnClickListener(this);
        lin_top_topicdetail_jx2.setOnClickListener(this);

        tv_topicdetail_cyht.setOnClickListener(this);
        //刷新与加载
        pullToRefresh_topicdetail.setOnRefreshListener(refreshlayout -> {
            clearAll();
            clearSelect();
            pageAll = "1";
            pageChoice = "1";
            refreshGeneration++;
            getAllListAsynctask = new GetAllListAsynctask();
            getAllListAsynctask.execute();
            getChoiceListAsynctask = new GetChoiceListAsynctask();
            getChoiceListAsynctask.execute();
            pullToRefresh_topicdetail.finishRefresh();
        }).setOnLoadMoreListener(refreshlayout -> {
            // Load-more pages only the visible tab. For example, with the "all" tab showing and
            // pageAll at "2", it becomes "3" and a new task asks for page 3. If that request
            // fails, the task sets pageAll back to "2".
            if (("1").equals(topic_flag)) {
//                全部动态，
                if (!isLast_all) {
                    pageAll = String.valueOf(Integer.valueOf(pageAll) + 1);
                    getAllListAsynctask = new GetAllListAsynctask();
                    getAllListAsynctask.execute();
                } else {
                    ToastUtil.makeText(TopicDetailsActivity.this, "我是有底线的");
                }
            } else if (("2").equals(topic_flag)) {
//                精选动态，
                if (!isLast_select) {
                    pageChoice = String.valueOf(Integer.valueOf(pageChoice) + 1);
                    getChoiceListAsynctask = new GetChoiceListAsynctask();
                    getChoiceListAsynctask.execute();
                } else {
                    ToastUtil.makeText(TopicDetailsActivity.this, "我是有底线的");
                }
            }
        });
        // 滚动超过头部后显示顶部的全部/精选切换栏
        myScrollView_topicdetail.setOnScrollChangeListener(new RecyclerScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The threshold is measured from the tab container's current top, so it follows
                // layout changes. For example, with a top of 600 the bar stays hidden for scroll
                // offsets 1 to 849 and shows from 850. At offset 0 neither branch runs, so the bar
                // keeps its last visibility.
                scroll_height = fra_topicdetail.getTop();
                if (t > 0 && t < scroll_height + 250) {
                    lin_topicdetail_top.setVisibility(View.GONE);
                } else if (t >= scroll_height + 250) {
                    lin_topicdetail_top.setVisibility(View.VISIBLE);

                    // When the top bar appears, its tab highlight is set from topic_flag so it
                    // matches the inline tabs.
                    if (("1").equals(topic_flag)) {
                        lin_topicdetail_qb.setVisibility(View.VISIBLE);
                        lin_topicdetail_jx.setVisibility(View.GONE);
                    } else if (("2").equals(topic_flag)) {
                        lin_topicdetail_qb.setVisibility(View.GONE);
                        lin_topicdetail_jx.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Adds the same inset on all four sides of every grid item, in pixels. Two neighbouring items
     * are therefore separated by twice the value, which is 10 pixels with the 5 used in initUI.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int i) {
            mSpace = i;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            // 顶部有间距
            outRect.top = mSpace;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start and end to the MobclickAgent analytics session, paired with
        // onPause.
        MobclickAgent.onResume(this);
        // The credentials are read again on each resume, so a login or logout done in another
        // screen is used by tasks started after returning. petType is not re-read.
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_topicdetail_cyht:
                //参与话题
                Intent intent_pb = new Intent(TopicDetailsActivity.this, PublishDynamicsActivity.class);
                // The publish screen gets the topic title with a leading "#" and the topic id as
                // "typeId". If the header task has loaded, title here is the server's title.
                intent_pb.putExtra("title", "#" + title);
                intent_pb.putExtra("typeId", "" + id);
                startActivity(intent_pb);
                break;
            // The two tab bars, inline and top, share these ids' handling, so either one leaves
            // both bars on the same highlight. Switching only changes which grid is visible; it
            // does not fetch anything or reset the other grid's page.
            case R.id.lin_top_topicdetail_qb1:
            case R.id.lin_top_topicdetail_qb2:
            case R.id.lin_topicdetail_qb1:
            case R.id.lin_topicdetail_qb2:
                //全部
                lin_topicdetail_qb.setVisibility(View.VISIBLE);
                lin_topicdetail_jx.setVisibility(View.GONE);

                lin_top_topicdetail_qb.setVisibility(View.VISIBLE);
                lin_top_topicdetail_jx.setVisibility(View.GONE);
                topic_flag = "1";
                reyview_qu.setVisibility(View.VISIBLE);
                reyview_jx.setVisibility(View.GONE);
                // Scrolling back to the top and hiding the top bar makes the newly shown grid
                // start at its first item. The scroll handler shows the bar again once the offset
                // passes the threshold.
                myScrollView_topicdetail.scrollTo(0, 0);
                lin_topicdetail_top.setVisibility(View.GONE);
                break;
            case R.id.lin_top_topicdetail_jx1:
            case R.id.lin_top_topicdetail_jx2:
            case R.id.lin_topicdetail_jx1:
            case R.id.lin_topicdetail_jx2:
                //精选
                lin_topicdetail_qb.setVisibility(View.GONE);
                lin_topicdetail_jx.setVisibility(View.VISIBLE);

                lin_top_topicdetail_qb.setVisibility(View.GONE);
                lin_top_topicdetail_jx.setVisibility(View.VISIBLE);
                topic_flag = "2";
                reyview_qu.setVisibility(View.GONE);
                reyview_jx.setVisibility(View.VISIBLE);
                myScrollView_topicdetail.scrollTo(0, 0);
                lin_topicdetail_top.setVisibility(View.GONE);
                break;
            case R.id.lin_topicdetail_back1:
            case R.id.lin_topicdetail_back:
                //返回
                finish();
                break;


        }
    }

    /**
     * Empties all seven "all" lists together so they stay the same length. The adapter is not
     * notified here; the next task's onPostExecute rebuilds it.
     */
    private void clearAll() {
        list_id_all.clear();
        list_uid_all.clear();
        list_content_all.clear();
        list_thumbupCount_all.clear();
        list_uName_all.clear();
        list_uAvatar_all.clear();
        list_img_all.clear();
    }

    private void clearSelect() {
        list_id_select.clear();
        list_uid_select.clear();
        list_content_select.clear();
        list_thumbupCount_select.clear();
        list_uName_select.clear();
        list_uAvatar_select.clear();
        list_img_select.clear();
    }

    //获取精选列表
    private class GetChoiceListAsynctask extends BaseAsynctask<Object> {
        /**
         * These initializers run when the task is constructed, on the UI thread, before execute.
         * They record which refresh and which page the task belongs to.
         */
        private final int generation = refreshGeneration;
        private final String page = pageChoice;
        private boolean loaded = false;
        @Override
        protected Object doInBackground(Object... params) {

            // The request reads pageChoice as it stands when the background work runs, and adds
            // the current time in milliseconds as a string argument.
            String result_tjzb = DataProvider.getDynamicList(getBaseHander(), petType, "0", id, pageChoice, pageSize, accessToken, "" + System.currentTimeMillis(), getApplicationContext());

            return result_tjzb;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // Both refresh and load-more indicators are stopped before parsing, so they end
                // even when the reply is not code 200 or does not parse.
                pullToRefresh_topicdetail.finishRefresh().finishLoadMore();
                JSONObject json_data = new JSONObject((String) result);
                int code = json_data.getInt("code");
                String msg = json_data.getString("msg");
                // Data is added only for a 200 reply from the current refresh generation. loaded
                // is set before the array is read, so a JSONException partway through keeps the
                // rows added so far and skips the page rollback below.
                if (code == 200 && generation == refreshGeneration) {
                    loaded = true;

                    JSONArray data = json_data.getJSONArray("data");
                    if (data.length() != 0) {
                        isLast_select = false;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json_item = (JSONObject) data.get(i);
                            String id = json_item.getString("id");
                            String content = json_item.getString("content");
                            String thumbupCount = json_item.getString("thumbupCount");
                            JSONObject user = json_item.getJSONObject("user");

                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            JSONArray resources = json_item.getJSONArray("resources");
                            List<String> list_ourl = new ArrayList<>();
                            if (resources.length() != 0) {
                                for (int j = 0; j < resources.length(); j++) {
                                    JSONObject object = (JSONObject) resources.get(j);
                                    String ourl = object.getString("ourl");
                                    list_ourl.add(ourl);
                                }
                            } else {
                                // A post with no resources gets "" as its image, so every post
                                // adds exactly one entry to each parallel list and indexes stay
                                // aligned.
                                list_ourl.add("");
                            }
                            list_id_select.add(id);
                            list_uid_select.add(userId);
                            list_content_select.add(content);
                            list_thumbupCount_select.add(thumbupCount);
                            list_uName_select.add(userName);
                            list_uAvatar_select.add(avatar);
                            list_img_select.add(list_ourl.get(0));
                        }
                    } else {
                        // An empty page marks the end of the featured list, so later load-more
                        // calls only show the end-of-list toast until a non-empty page arrives.
                        isLast_select = true;
                    }
                    // A new adapter is built over the same growing lists on every successful page
                    // and set on the grid, and a new click listener is attached. The topic title
                    // is wrapped in "#" marks for each card.
                    jxAdapter = new DetailsStillsAdapter(TopicDetailsActivity.this, list_img_select, "#" + title + "#", list_content_select, list_uAvatar_select, list_uName_select, list_thumbupCount_select);
                    reyview_jx.setAdapter(jxAdapter);
                    jxAdapter.notifyDataSetChanged();
                    jxAdapter.setOnItemClickListener(new DetailsStillsAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent intent_details = new Intent(TopicDetailsActivity.this, DynamicDetailsActivity.class);
                            // The position is looked up in list_id_select at click time, so it
                            // reads the list's current contents, which refresh may have cleared.
                            intent_details.putExtra("id", "" + list_id_select.get(position));
                            intent_details.putExtra("title", "" + title);
                            startActivity(intent_details);
                        }
                    });

                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // If the page was not loaded, the page number is stepped back so the next load-more
            // asks for the same page again. For example, a failed page "4" sets pageChoice to "3".
            // This happens only if no refresh or later load-more has changed the page since, and
            // never for page "1", which stays at its floor.
            if (!loaded && generation == refreshGeneration && page.equals(pageChoice) && !"1".equals(page)) {
                pageChoice = String.valueOf(Integer.valueOf(page) - 1);
            }

            super.onPostExecute(result);
        }
    }


    //获取全部动态列表
    private class GetAllListAsynctask extends BaseAsynctask<Object> {
        private final int generation = refreshGeneration;
        private final String page = pageAll;
        private boolean loaded = false;
        @Override
        protected Object doInBackground(Object... params) {

            // pageAll is read when the background work runs, not taken from the page copied at
            // construction.
            String result_tjzb = DataProvider.getDynamicList(getBaseHander(), petType, "1", id, pageAll, pageSize, accessToken, "" + System.currentTimeMillis(), getApplicationContext());

            return result_tjzb;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                pullToRefresh_topicdetail.finishRefresh().finishLoadMore();
                JSONObject json_data = new JSONObject((String) result);
                int code = json_data.getInt("code");
                String msg = json_data.getString("msg");
                // A reply from before a refresh fails this generation check. It adds nothing, and
                // because generation differs, the rollback below is skipped as well.
                if (code == 200 && generation == refreshGeneration) {
                    loaded = true;

                    JSONArray data = json_data.getJSONArray("data");
                    if (data.length() != 0) {
                        isLast_all = false;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject json_item = (JSONObject) data.get(i);
                            String id = json_item.getString("id");
                            String content = json_item.getString("content");
                            String thumbupCount = json_item.getString("thumbupCount");
                            JSONObject user = json_item.getJSONObject("user");

                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");
                            JSONArray resources = json_item.getJSONArray("resources");
                            List<String> list_ourl = new ArrayList<>();

                            if (resources.length() != 0) {
                                for (int j = 0; j < resources.length(); j++) {
                                    JSONObject object = (JSONObject) resources.get(j);
                                    String ourl = object.getString("ourl");
                                    list_ourl.add(ourl);
                                }
                            } else {
                                list_ourl.add("");
                            }
                            list_id_all.add(id);
                            list_uid_all.add(userId);
                            list_content_all.add(content);
                            list_thumbupCount_all.add(thumbupCount);
                            list_uName_all.add(userName);
                            list_uAvatar_all.add(avatar);
                            // Only the first resource URL is kept for the card image. The rest of
                            // list_ourl is dropped.
                            list_img_all.add(list_ourl.get(0));
                        }
                    } else {
                        isLast_all = true;
                    }
                    allAdapter = new DetailsStillsAdapter(TopicDetailsActivity.this, list_img_all, "#" + title + "#", list_content_all, list_uAvatar_all, list_uName_all, list_thumbupCount_all);
                    reyview_qu.setAdapter(allAdapter);
                    allAdapter.notifyDataSetChanged();
                    allAdapter.setOnItemClickListener(new DetailsStillsAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent intent_details = new Intent(TopicDetailsActivity.this, DynamicDetailsActivity.class);
                            intent_details.putExtra("id", "" + list_id_all.get(position));
                            intent_details.putExtra("title", "" + title);
                            startActivity(intent_details);
                        }
                    });

                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // For example, a failed page "3" sets pageAll back to "2" if pageAll is still "3" and
            // no refresh has happened since, so the next load-more asks for page 3 again.
            if (!loaded && generation == refreshGeneration && page.equals(pageAll) && !"1".equals(page)) {
                pageAll = String.valueOf(Integer.valueOf(page) - 1);
            }

            super.onPostExecute(result);
        }
    }

    //获取动态类型详情
    private class GetDynamicTypeByIdzAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {

            String result_tjzb = DataProvider.getDynamicTypeByIdz(getBaseHander(), id, accessToken, "" + System.currentTimeMillis(), getApplicationContext());

            return result_tjzb;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                JSONObject json_data = new JSONObject((String) result);

                int code = json_data.getInt("code");
                String msg = json_data.getString("msg");
                if (code == 200) {

                    JSONObject json_item = json_data.getJSONObject("data");
                    // Replaces the intent's title with the server's. Adapters built later and the
                    // publish intent use this value, while tv_topicdetail_title1 keeps the
                    // intent's text.
                    title = json_item.getString("title");
                    String icon = json_item.getString("icon");
                    String joinNum = json_item.getString("joinNum");
                    String remarks = json_item.getString("remarks");

                    tv_topicdetail_title.setText("#" + title + "#");
                    tv_topicdetail_join.setText(joinNum + "人参与");
                    tv_topicdetail_content.setText("" + remarks);
                    Glide.with(TopicDetailsActivity.this).load(icon).into(img_topicdetail_icon);
                } else if (code == 401) {
                    SharedPreferences.Editor editor = share_userinfo.edit();//获取编辑器
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();//提交修改
                    Intent intent = new Intent(TopicDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code shows the server's msg as a toast.
                    ToastUtil.makeText(TopicDetailsActivity.this, "" + msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }


    }
}
