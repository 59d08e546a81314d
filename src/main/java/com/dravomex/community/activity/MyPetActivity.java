/*
 * Shows the signed-in user's pets as a paged list. The list is fetched again from the first page
 * on every resume and on pull-to-refresh, and grows by one page on each pull-up. Each
 * FindPetListByUserAsynctask sends the token read from the "use_info" preferences. Its reply is
 * parsed into nine parallel lists, one entry per pet at the same index, which MyAdapter reads by
 * position. Tapping a row opens RecordActivity with that pet's id, the add button opens
 * AddPetsActivity, and a 401 reply clears the stored login and switches to LoginActivity.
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
import com.dravomex.community.util.ActivityTaskManager;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CircleImageView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPetActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshLayout pullToRefresh_mypet;
    private LinearLayout lin_mypet_back;
    private TextView tv_mypet_add;
    private MyListView list_mypet;

    private SharedPreferences share_userinfo;
    /**
     * page and pageSize are kept as strings because they are passed to DataProvider that way. page
     * is reset to "1" by every refresh, raised by load-more and stepped back after a failed parse
     * that added no rows.
     */
    private String petinfoIsRefresh = "0", accessToken = "", page = "1", pageSize = "20";
    /**
     * Set true when a page comes back with an empty data array, which makes the next load-more
     * show a toast instead of fetching; any non-empty page sets it false again.
     */
    private boolean isLast = false;

    /**
     * Holds the most recently started fetch; onPostExecute compares itself against this field so
     * only the latest request writes into the lists.
     */
    private FindPetListByUserAsynctask findPetListByUserAsynctask;

    /**
     * The nine lists are parallel: each parsed pet appends one entry to every list, so index i is
     * the same pet in all of them, and they must be cleared together.
     */
    private List<String> list_id = new ArrayList<>();//宠物id
    private List<String> list_petName = new ArrayList<>();//宠物昵称
    /**
     * true only when petSex is "1"; any other value, including "0", is stored as false and later
     * shown with the girl icon.
     */
    private List<Boolean> list_petSex = new ArrayList<>();//宠物性别（0女，1男）
    private List<String> list_picUrl = new ArrayList<>();//宠物头像
    private List<String> list_isDel = new ArrayList<>();//是否删除
    private List<String> list_petType = new ArrayList<>();//宠物类型
    private List<String> list_birthday = new ArrayList<>();//宠物生日
    private List<String> list_homeTime = new ArrayList<>();//入宅时间
    private List<String> list_createTime = new ArrayList<>();//创建时间

    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        ActivityTaskManager.getInstance().putActivity("MyPetActivity", this);
        setContentView(R.layout.activity_my_pet);

        // initUI must run first, because setLister attaches listeners to the views it finds and
        // onResume uses the myAdapter it creates; the first fetch happens in onResume, not here.
        initUI();
        getData();
        setLister();
    }

    //初始化UI
    private void initUI() {
        pullToRefresh_mypet = findViewById(R.id.pullToRefresh_mypet);
        lin_mypet_back = findViewById(R.id.lin_mypet_back);
        tv_mypet_add = findViewById(R.id.tv_mypet_add);
        list_mypet = findViewById(R.id.list_mypet);
        list_mypet.setSelector(new ColorDrawable(0));//不设置背景色
        list_mypet.setFocusable(false);
        myAdapter = new MyAdapter();
    }

    //读取本地保存的token
    private void getData() {
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Rereading the token on each resume picks up any change made while another screen was in
        // front, such as the token cleared after a 401.
        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken","");
        petinfoIsRefresh = share_userinfo.getString("petinfoIsRefresh","0");

        // Every resume discards the loaded rows and asks for page 1 again, so rows from later
        // pages have to be loaded again by pulling up.
        clearAll();
        myAdapter.notifyDataSetChanged();
        page = "1";
        findPetListByUserAsynctask = new FindPetListByUserAsynctask();
        findPetListByUserAsynctask.execute();

        // petinfoIsRefresh is only reset to "0" here; the list is fetched again on every resume
        // whatever its value.
        if ("1".equals(petinfoIsRefresh)){
            share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
            SharedPreferences.Editor edit = share_userinfo.edit();
            edit.putString("petinfoIsRefresh", "0");
            edit.commit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //设置监听
    private void setLister() {
        lin_mypet_back.setOnClickListener(this);
        tv_mypet_add.setOnClickListener(this);
        pullToRefresh_mypet.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both refresh and load-more wait 1000 ms before acting. finishRefresh and
                // finishLoadMore are called right after the request is started, not when its reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAll();
                        myAdapter.notifyDataSetChanged();
                        page = "1";
                        findPetListByUserAsynctask = new FindPetListByUserAsynctask();
                        findPetListByUserAsynctask.execute();

                        pullToRefresh_mypet.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isLast!=true){
                            // Example: page "2" becomes "3". If that page's reply fails to parse
                            // without adding rows, onPostExecute steps page back to "2".
                            int nowPage = Integer.valueOf(page) + 1;
                            page = nowPage + "";
                            findPetListByUserAsynctask = new FindPetListByUserAsynctask();
                            findPetListByUserAsynctask.execute();
                        }else {
                            ToastUtil.makeText(MyPetActivity.this, "我是有底线的");
                        }

                        pullToRefresh_mypet.finishLoadMore();
                    }
                }, 1000);
            }
        });
        list_mypet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position is used straight as the index into list_id, matching the index
                // getView uses into the parallel lists.
                Intent intent = new Intent(MyPetActivity.this,RecordActivity.class);
                intent.putExtra("id",""+list_id.get(position));
                startActivity(intent);
            }
        });

    }

    //单击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_mypet_back:
                finish();
                break;
            case R.id.tv_mypet_add:
                // The add screen is opened in create mode: isEdit "0", isWeight false and an empty
                // id.
                Intent intent = new Intent(MyPetActivity.this,AddPetsActivity.class);
                intent.putExtra("isEdit","0");
                intent.putExtra("isWeight",false);
                intent.putExtra("id","");
                startActivity(intent);
                break;
        }
    }

    //清除数据
    private void clearAll() {
        // getCount uses only list_id, and getView indexes every list by the same position, so all
        // nine lists must be emptied together to stay the same length.
        list_id.clear();
        list_petName.clear();
        list_petSex.clear();
        list_picUrl.clear();
        list_isDel.clear();
        list_petType.clear();
        list_birthday.clear();
        list_homeTime.clear();
        list_createTime.clear();
    }

    //查询用户相关的所有宠物信息
    private class FindPetListByUserAsynctask extends BaseAsynctask<Object>{
        @Override
        protected Object doInBackground(Object... objects) {
            // Runs off the main thread and reads page, pageSize and accessToken as they are at
            // that moment; the current time in milliseconds is passed as a string.
            String result = DataProvider.findPetListByUser(
                    getBaseHander(),
                    page,pageSize,
                    accessToken,
                    System.currentTimeMillis() + "",
                    getApplicationContext()
            );
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A reply from a task that has since been replaced by a newer one is ignored.
            if(this != findPetListByUserAsynctask){
                super.onPostExecute(o);
                return;
            }
            // Row count before parsing, so the catch block can tell whether this page added
            // anything.
            int sizeBefore = list_id.size();
            try{
                // A JSONException (including a reply that is not JSON) is logged. Rows parsed
                // before it are shown, and a page that added no rows is asked for again.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code == 200){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array means there are no more pages: isLast is set, nothing is
                    // appended and the rows already shown stay.
                    if(jsonArray.length() != 0){
                        isLast = false;
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2 = (JSONObject)jsonArray.get(i);
                            String id = jsonObject2.getString("id");
                            String petName = jsonObject2.getString("petName");
                            String petSex = jsonObject2.getString("petSex");
                            String picUrl = jsonObject2.getString("picUrl");
                            String isDel = jsonObject2.getString("isDel");
                            String petType = jsonObject2.getString("petType");
                            String birthday = jsonObject2.getString("birthday");
                            String homeTime = jsonObject2.getString("homeTime");
                            // createTime falls back to this fixed value when it is missing. The
                            // other fields use getString with no fallback, so a missing one throws
                            // JSONException before any list is appended for that pet; the lists
                            // stay aligned and earlier pets remain.
                            String createTime = "2020-01-01 12:00:00";
                            try{
                                createTime = jsonObject2.getString("createTime");
                            } catch (Exception e) {

                            }

                            list_id.add(id);
                            list_petName.add(petName);
                            if("0".equals(petSex)){//0女，1男
                                list_petSex.add(false);
                            } else {//0女，1男
                                list_petSex.add("1".equals(petSex));
                            }
                            list_picUrl.add(picUrl);
                            list_isDel.add(isDel);
                            list_petType.add(petType);
                            list_birthday.add(birthday);
                            list_homeTime.add(homeTime);
                            list_createTime.add(createTime);
                        }
                        // The adapter is attached only here or in the catch block, never in
                        // initUI, so the list has no adapter until a reply arrives.
                        list_mypet.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else{
                        isLast = true;
                    }
                } else if(code == 401){
                    // A 401 clears the stored user fields and token, then replaces this screen
                    // with LoginActivity.
                    SharedPreferences.Editor edit = share_userinfo.edit();
                    edit.putString("userId", "");
                    edit.putString("phone", "");
                    edit.putString("userName", "");
                    edit.putString("avatar", "");
                    edit.putString("accessToken", "");
                    edit.commit();
                    startActivity(new Intent(MyPetActivity.this,LoginActivity.class));
                    finish();
                } else{
                    ToastUtil.makeText(MyPetActivity.this,""+msg);
                }
            } catch (JSONException e){
                e.printStackTrace();
                list_mypet.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                // Example: a failed reply for page "3" that added no rows sets page back to "2"; a
                // failure on page "1" leaves it unchanged.
                if(list_id.size() == sizeBefore && !"1".equals(page)){
                    page = (Integer.valueOf(page) - 1) + "";
                }
            }

            super.onPostExecute(o);
        }
    }

    //列表适配器
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns list_id.size() in every case; the other lists must be the same length or
            // getView will index past one of them.
            return list_id.size() != 0 ? list_id.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return constants; the click listener reads list_id by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given. Its child views are looked up
            // on every call, and every field is rewritten, so a recycled row keeps nothing from
            // its previous pet.
            if(convertView == null){
                convertView = LayoutInflater.from(MyPetActivity.this)
                        .inflate(R.layout.item_mypet_list,parent,false);
            }
            CircleImageView cir_item_mypet_pic = convertView.findViewById(R.id.cir_item_mypet_pic);
            TextView tv_item_mypet_name = convertView.findViewById(R.id.tv_item_mypet_name);
            ImageView img_item_mypet_sex = convertView.findViewById(R.id.img_item_mypet_sex);
            TextView tv_item_mypet_birthday = convertView.findViewById(R.id.tv_item_mypet_birthday);
            TextView tv_item_mypet_text = convertView.findViewById(R.id.tv_item_mypet_text);

            Glide.with(MyPetActivity.this).load(list_picUrl.get(position)).into(cir_item_mypet_pic);
            tv_item_mypet_name.setText(""+list_petName.get(position));
            if(list_petSex.get(position) == true){
                img_item_mypet_sex.setBackgroundResource(R.mipmap.img_xzcw_boy);//男
            } else{
                img_item_mypet_sex.setBackgroundResource(R.mipmap.img_xzcw_girl);//女
            }

            String birthdayStr = "";
            String homeStr = "";
            try{
                // Both dates are parsed with DateUtils and turned into an age against the current
                // date; if either fails, both texts get the same fixed fallback.
                Date birthday = DateUtils.parse(list_birthday.get(position));
                Date homeTime = DateUtils.parse(list_homeTime.get(position));
                birthdayStr = DateUtils.getAge(new Date(),birthday);
                homeStr = DateUtils.getAge(new Date(),homeTime);
            } catch (Exception e){
                e.printStackTrace();
                birthdayStr = "0岁0个月1天";
                homeStr = "0岁0个月1天";
            }

            tv_item_mypet_birthday.setText(""+birthdayStr);
            // The home-time text swaps 岁 for 年 in the age string before it is put into the
            // sentence.
            String yearHomeStr = homeStr.replace("岁","年");
            tv_item_mypet_text.setText("已经陪你度过了"+yearHomeStr);

            return convertView;
        }
    }

}
