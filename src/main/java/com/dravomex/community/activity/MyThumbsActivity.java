/*
 * Shows the signed-in user's liked questions as a paged, pull-to-refresh list. onCreate reads the
 * stored user id and access token, starts the first page request, then builds the views and
 * listeners. Each FindMyZanQuestionAsynctask fetches the current page and appends rows to ten
 * parallel lists that the adapter reads by position. Refresh clears those lists and restarts at
 * page 1, load-more advances the page until an empty page sets isLast, and a failed request steps
 * the page back. A 401 reply wipes the stored login and sends the user to LoginActivity.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

public class MyThumbsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout lin_mythumb_back,lin_mythumb_nothing;
    private MyListView list_mythumb;
    private MyAdapter myAdapter;
    private SharedPreferences share_userinfo;
    private String userId;
    private String accessToken = "";
    private String page="1";
    /**
     * Set true only when a successful reply carries an empty data array, and reset to false by any
     * non-empty page; while true, load-more shows a toast instead of requesting.
     */
    private boolean isLast = false;
    // Bumped on each refresh; a task started before it drops its result.
    private int refreshGeneration = 0;
    private FindMyZanQuestionAsynctask findMyZanQuestionAsynctask;

    // 我的赞列表
    private List<String> list_id ;
    private List<String> list_content ;
    private List<String> list_title ;
    private List<String> list_answerCount ;
    private List<String> list_thumbupCount ;
    private List<String> list_createTime ;
    private List<String> list_uName_id ;
    private List<String> list_uName ;
    private List<String> list_uAvatar ;
    private List<String> list_uImg ;

    private PullToRefreshLayout pullToRefresh_mythumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_my_thumbs);
        getData();
        initUI();
        setLister();
    }

    //获取数据
    private void getData() {
        list_id = new ArrayList<>();
        list_content = new ArrayList<>();
        list_title = new ArrayList<>();
        list_answerCount = new ArrayList<>();
        list_thumbupCount = new ArrayList<>();
        list_createTime = new ArrayList<>();
        list_uName_id = new ArrayList<>();
        list_uName = new ArrayList<>();
        list_uAvatar = new ArrayList<>();
        list_uImg = new ArrayList<>();

        // Mode 0 is the private mode; both values default to an empty string when nothing is
        // stored.
        share_userinfo = getSharedPreferences("use_info",0);
        userId = share_userinfo.getString("userId","");
        accessToken =  share_userinfo.getString("accessToken","");
        //获取我的赞列表
        findMyZanQuestionAsynctask = new FindMyZanQuestionAsynctask();
        // The request is started before initUI, but its result handler touches the list and
        // empty-state views, which initUI assigns right after this call within the same onCreate.
        findMyZanQuestionAsynctask.execute();


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-read on each resume so a token stored while this screen was in the background is used
        // by the next request, since doInBackground reads the field when it runs.
        userId = share_userinfo.getString("userId","");
        accessToken =  share_userinfo.getString("accessToken","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //初始化
    private void initUI(){
        lin_mythumb_back = (LinearLayout)findViewById(R.id.lin_mythumb_back);
        lin_mythumb_nothing = (LinearLayout)findViewById(R.id.lin_mythumb_nothing);
        pullToRefresh_mythumb = (PullToRefreshLayout)findViewById(R.id.pullToRefresh_mythumb);
        list_mythumb = (MyListView) findViewById(R.id.list_mythumb);

        // A transparent selector, so pressed rows are not highlighted.
        list_mythumb.setSelector(new ColorDrawable(0));
        list_mythumb.setFocusable(false);
        myAdapter = new MyAdapter();
        list_mythumb.setAdapter(myAdapter);
    }

    //点击事件
    private void setLister(){
        lin_mythumb_back.setOnClickListener(this);

        list_mythumb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyThumbsActivity.this,AnswerDetailsActivity.class);
                // The row position indexes list_id directly, because the adapter's getItem and
                // getItemId carry no data.
                intent.putExtra("id",""+list_id.get(position));
                startActivity(intent);
            }
        });
        pullToRefresh_mythumb.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reset runs after a 1000 ms delay on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page="1";
                        clear();
                        myAdapter.notifyDataSetChanged();
                        // Bumped before the new task is created, so only this task carries the new
                        // value and any task still in flight drops its result.
                        refreshGeneration++;
                        // 获取我的赞列表
                        findMyZanQuestionAsynctask = new FindMyZanQuestionAsynctask();
                        findMyZanQuestionAsynctask.execute();
                        // The refresh indicator stops as soon as the request starts, not when its
                        // result arrives.
                        pullToRefresh_mythumb.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isLast){
                            int i = Integer.valueOf(page);
                            // For example, page "3" becomes "4"; backPage undoes this if that
                            // request fails.
                            page = String.valueOf(i+1);
                            // 获取我的赞列表
                            findMyZanQuestionAsynctask = new FindMyZanQuestionAsynctask();
                            findMyZanQuestionAsynctask.execute();
                        }else{
                            ToastUtil.makeText(MyThumbsActivity.this,"我是有底线的");
                        }

                        pullToRefresh_mythumb.finishLoadMore();

                    }
                }, 1000);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_mythumb_back:
                finish();
                break;
            default:
                break;
        }
    }


    //adapter
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches yield list_id's size, so the row count follows list_id and every other
            // list must hold at least as many entries.
            return list_id.size() != 0 ? list_id.size():0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates item_tabtwo_list only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyThumbsActivity.this).inflate(R.layout.item_tabtwo_list, parent, false);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_title);
            //头像
            CircleImageView cirimg_pic = (CircleImageView) convertView.findViewById(R.id.cir_item_tabtwo_pic);
            //昵称
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_name);
            //内容
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_content);
            //图片
            ImageView img_pic = (ImageView) convertView.findViewById(R.id.img_item_tabtwo_pic);
            //时间
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_date);
            //点赞数
            TextView tv_like = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_num1);
            //回复数
            TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_item_tabtwo_num2);
            ///赋值
            tv_title.setText(""+list_title.get(position));
            Glide.with(MyThumbsActivity.this).load( list_uAvatar.get(position)).into(cirimg_pic);
            tv_name.setText(""+  list_uName.get(position));
            tv_content.setText(""+   list_content.get(position));
            // The image URL is an empty string for rows whose question had no resources.
            Glide.with(MyThumbsActivity.this).load( list_uImg.get(position)).into(img_pic);
            tv_date.setText(""+ list_createTime.get(position));
            tv_like.setText(""+  list_thumbupCount.get(position));
            tv_comment.setText(list_answerCount.get(position)+"个回答");

            // A new listener is set on each bind so a recycled view opens the author of the row it
            // now shows.
            cirimg_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyThumbsActivity.this,PersonalCenterActivity.class);
                    // list_uName_id holds each row author's id, not the signed-in user's.
                    intent.putExtra("uid",""+list_uName_id.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    //清除数据集合
    private void clear(){
        list_id.clear();
        list_content.clear();
        list_title.clear();
        list_answerCount.clear();
        list_thumbupCount.clear();
        list_createTime.clear();
        list_uName_id.clear();
        list_uName.clear();
        list_uAvatar.clear();
        list_uImg.clear();
    }

    //加载更多失败时页码退回上一页
    private void backPage(){
        if(!"1".equals(page)){
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    // 获取我的赞列表
    private class FindMyZanQuestionAsynctask extends BaseAsynctask<Object>{
        /**
         * Initialized when the inner instance is created, capturing the generation current at that
         * moment.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... arg0) {
            // The page field is read when the background work runs; "10" and the current time in
            // milliseconds are passed as strings with the token.
            return DataProvider.findMyZanQuestion( getBaseHander(),page,"10",
                    accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }
        @Override
        protected void onPostExecute(Object obj){
            // A result from before the latest refresh is dropped without touching the lists, page
            // or views; the base post-execute step still runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(obj);
                return;
            }
            try {
                // The result is cast to String. Any JSONException is logged and steps the page
                // back; the list and empty-state view stay unchanged.
                JSONObject jsonObject = new JSONObject((String)obj);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                //数据请求成功
                if(code == 200){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if(jsonArray.length() != 0){
                        lin_mythumb_nothing.setVisibility(View.GONE);
                        isLast = false;
                        for(int i = 0;i < jsonArray.length();i++){
                            // Each field is read before any list is appended, so a missing key
                            // throws before that item is added and the ten lists keep equal sizes.
                            JSONObject jo = (JSONObject) jsonArray.get(i);
                            String id = jo.getString("id");
                            String content = jo.getString("content");
                            String title = jo.getString("title");
                            String thumbupCount = jo.getString("thumbupCount");
                            String answerCount = jo.getString("answerCount");
                            String createTime = jo.getString("createTime");
                            JSONObject user = jo.getJSONObject("user");
                            // This local holds the row author's id and shadows the field holding
                            // the signed-in user's id.
                            String userId = user.getString("userId");
                            String userName = user.getString("userName");
                            String avatar = user.getString("avatar");

                            JSONArray resources = jo.getJSONArray("resources");
                            String ourl = "";
                            // Only the first resource's ourl is kept as the row image; with no
                            // resources it stays "".
                            if(resources.length() != 0){
                                JSONObject resources1 = (JSONObject) resources.get(0);
                                ourl = resources1.getString("ourl");
                            }
                            list_id.add(id);
                            list_content.add(content);
                            list_title.add(title);
                            list_answerCount.add(answerCount);
                            list_thumbupCount.add(thumbupCount);
                            list_createTime.add(createTime);
                            list_uName_id.add(userId);
                            list_uName.add(userName);
                            list_uAvatar.add(avatar);
                            list_uImg.add(ourl);
                        }
                    }else {
                        isLast = true;
                        // The empty-state view is shown only when page 1 itself is empty; an empty
                        // later page just marks the end.
                        if("1".equals(page)){
                            lin_mythumb_nothing.setVisibility(View.VISIBLE);
                        }
                    }
                    // Re-attaches the same adapter and notifies it so the list redraws with the
                    // appended rows.
                    list_mythumb.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }else if(code == 401){
                    //accessToken失效，清除登录信息
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId","");
                    editor.putString("phone","");
                    editor.putString("userName","");
                    editor.putString("avatar","");
                    editor.putString("accessToken","");
                    editor.commit();
                    Intent intent_login = new Intent(MyThumbsActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                    finish();
                }else {
                    // Any other code keeps existing rows, undoes the page step and shows the
                    // server's message.
                    backPage();
                    ToastUtil.makeText(MyThumbsActivity.this,msg+"");
                }
            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(obj);
        }
    }
}
