/*
 * Shows a paged list of topics so the user can pick one, and returns the choice to the calling
 * screen as an activity result. Creating the screen starts a GetDynamicTypeListAsynctask that
 * fetches page "page" in pages of 10. Its onPostExecute parses the JSON and appends each topic to
 * five parallel lists, which MyAdapter reads by position. Pull-to-refresh clears the lists, resets
 * page to "1" and bumps refreshGeneration; load-more advances page until an empty page sets
 * isLast. Every exit sets result code 21: a tapped row passes its id and title, while the back
 * control, the frame and the back key pass typeId "0" with an empty title.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CustomRoundAngleImageView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTopics1Activity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout pullToRefresh_alltipice;
    private LinearLayout lin_alltopics_back;
    private FrameLayout fra_alltipice1;
    private MyListView list_alltipice ;
    private GetDynamicTypeListAsynctask getDynamicTypeListAsynctask;
    private MyAdapter myAdapter;
    /**
     * accessToken is never reassigned in this class, so every request sends an empty token.
     */
    private String accessToken = "";
    /**
     * The page number is kept as a decimal string because it goes straight into the request;
     * loadMore and backPage parse it, move it by one and write it back.
     */
    private String page = "1";
    /**
     * Set when a successful response has an empty data array, which stops loadMore from requesting
     * further pages; the next response with items clears it again.
     */
    private boolean isLast = false;
    // Bumped on each refresh; a task started before it drops its result.
    private int refreshGeneration = 0;
    /**
     * These five lists are parallel: index i of each describes the same topic, because
     * onPostExecute adds to all five for each item and clear empties all five together.
     */
    private List<String> list_id_ht = new ArrayList<>();
    private List<String> list_title_ht = new ArrayList<>();
    private List<String> list_icon_ht = new ArrayList<>();
    private List<String> list_remarks_ht = new ArrayList<>();
    private List<String> list_joinNum_ht = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        setContentView(R.layout.activity_all_topics1);
        // The fetch starts before initUI finds the views. This works because onPostExecute is
        // delivered on the main thread after onCreate returns, and by then list_alltipice and
        // myAdapter are assigned.
        getData();
        initUI();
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
    private void getData(){
        getDynamicTypeListAsynctask = new GetDynamicTypeListAsynctask();
        getDynamicTypeListAsynctask.execute();
    };
    private void initUI() {
        pullToRefresh_alltipice= (PullToRefreshLayout) findViewById(R.id.pullToRefresh_alltipice1);
        lin_alltopics_back= (LinearLayout) findViewById(R.id.lin_alltopics_back1);
        fra_alltipice1= (FrameLayout) findViewById(R.id.fra_alltipice1);
        list_alltipice= (MyListView) findViewById(R.id.list_alltipice1);
        // A transparent selector, so a tapped row shows no highlight.
        list_alltipice.setSelector(new ColorDrawable(0));
        list_alltipice.setFocusable(false);
        // The adapter is created here but is attached to the list only in onPostExecute, after the
        // first successful response.
        myAdapter = new MyAdapter();

    }
    private void setLister() {
        lin_alltopics_back.setOnClickListener(this);
        fra_alltipice1.setOnClickListener(this);
        list_alltipice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the parallel lists directly, in the same order in which
                // MyAdapter draws the rows.
                intent.putExtra("typeId","" + list_id_ht.get(position));
                intent.putExtra("title","" + list_title_ht.get(position));
                // Code 21 is also used by the cancel paths in onClick and onKeyDown; a typeId of
                // "0" is what marks those.
                setResult(21,intent);
                finish();
            }
        });
        pullToRefresh_alltipice.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and then bumping the generation makes any task still in flight
                        // drop its result instead of appending it to the emptied lists. Example: a
                        // load-more for page 3 is running with generation 0 when a refresh sets
                        // the generation to 1; that result is ignored, and only the new page 1
                        // fills the lists.
                        clear();
                        refreshGeneration++;
                        page = "1";
                        getDynamicTypeListAsynctask = new GetDynamicTypeListAsynctask();
                        getDynamicTypeListAsynctask.execute();
                        // finishRefresh runs as soon as the request starts, not when it completes,
                        // so the spinner stops before the new rows arrive.
                        pullToRefresh_alltipice.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isLast){
                            // Example: page "2" becomes "3". The task reads page in
                            // doInBackground, so the new value has to be stored before execute.
                            int page1 = 1;
                            page1= Integer.valueOf(page).intValue();
                            page1 ++;
                            page = String.valueOf(page1);
                            getDynamicTypeListAsynctask = new GetDynamicTypeListAsynctask();
                            getDynamicTypeListAsynctask.execute();
                        }else {
                            // After isLast is set, each pull only shows this toast until some
                            // later response returns items.
                            ToastUtil.makeText(AllTopics1Activity.this,"我是有底线的");
                        }

                        pullToRefresh_alltipice.finishLoadMore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fra_alltipice1:
            case R.id.lin_alltopics_back1:
                Intent intent = new Intent();
                // The frame and the back control both cancel the same way the back key does.
                intent.putExtra("typeId","0");
                intent.putExtra("title","" );
                setResult(21,intent);
                finish();
                break;
        }
    }
    private void clear(){
        list_id_ht.clear();
        list_title_ht.clear();
        list_icon_ht.clear();
        list_remarks_ht.clear();
        list_joinNum_ht.clear();
        // Notifying right away empties the visible list while the new request runs.
        myAdapter.notifyDataSetChanged();

    }
    /**
     * A failed load-more steps the page back, never below "1".
     */
    private void backPage(){
        // Example: a failed request for page "3" leaves page "2", so the next load-more asks for
        // page 3 again; a failed page "1" stays "1".
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }
    private class GetDynamicTypeListAsynctask extends BaseAsynctask<Object> {
        /**
         * Captured when the task is constructed on the main thread just before execute, so it
         * records the generation in force when the request was issued.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... objects) {
            // page and accessToken are read on the background thread when the task runs; the last
            // text argument is the current time in milliseconds.
            return DataProvider.getDynamicTypeList(getBaseHander(),page, "10",accessToken, "" + System.currentTimeMillis(), getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A stale result skips parsing and leaves the lists and page alone, but it still
            // passes through the base onPostExecute.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                // The result is cast to String and parsed for code, msg and data. Malformed text
                // or a missing field throws JSONException and ends in the catch.
                JSONObject jb = new JSONObject(((String) o));
                int code = jb.getInt("code");
                String msg = jb.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray =  jb.getJSONArray("data");
                    if(jsonArray.length() != 0){
                        isLast =  false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws on any missing field, which abandons the rest of
                            // the array; items already added stay in the lists, and the catch
                            // still steps the page back.
                            JSONObject item = (JSONObject) jsonArray.get(i);
                            String id = item.getString("id");
                            String title = item.getString("title");
                            String icon = item.getString("icon");
                            String remarks = item.getString("remarks");
                            String joinNum = item.getString("joinNum");
                            list_id_ht.add(id);
                            list_title_ht.add(title);
                            list_icon_ht.add(icon);
                            list_remarks_ht.add(remarks);
                            list_joinNum_ht.add(joinNum);
                        }
                    }else {
                        // The page stays advanced here: if page "4" comes back empty, page remains
                        // "4" and isLast blocks any further request.
                        isLast =  true;
                    }
                    // Setting the adapter on every success attaches it on the first response;
                    // later calls attach the same instance again.
                    list_alltipice.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }else {
                    // Any code other than 200 undoes the page increment and shows the server's msg
                    // text.
                    backPage();
                    ToastUtil.makeText(AllTopics1Activity.this, ""+msg);
                }
            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The row count follows list_title_ht and is zero when the lists are empty.
            if(list_title_ht.size() != 0){
                return list_title_ht.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; the click handler reads list_id_ht and
            // list_title_ht by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(AllTopics1Activity.this).inflate(R.layout.item_alltopics, parent, false);
            }
            TextView tv_item_topics_title = (TextView) convertView.findViewById(R.id.tv_item_topics_title);
            TextView tv_item_topics_joinnum = (TextView) convertView.findViewById(R.id.tv_item_topics_joinnum);
            CustomRoundAngleImageView cir_item_topics_icon = (CustomRoundAngleImageView) convertView.findViewById(R.id.cir_item_topics_icon);

            // The title is wrapped in # marks, so "abc" shows as "#abc#". Glide loads the icon
            // string into the rounded image view, and joinNum is followed by a participant suffix.
            tv_item_topics_title.setText("#" + list_title_ht.get(position)+"#");
            Glide.with(AllTopics1Activity.this).load(list_icon_ht.get(position)).into(cir_item_topics_icon);
            tv_item_topics_joinnum.setText(list_joinNum_ht.get(position) +"人参与");
            return convertView;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key sets the same cancel result as onClick before finishing.
            case KeyEvent.KEYCODE_BACK://监控/拦截返回键
                Intent intent = new Intent();
                intent.putExtra("typeId","0");
                intent.putExtra("title","" );
                setResult(21,intent);
                finish();
                break;
        }

        // super.onKeyDown still receives every key, including back after finish.
        return super.onKeyDown(keyCode, event);
    }
}
