/*
 * Shows one pet's profile header and a paged timeline of its records, reloading them on
 * pull-to-refresh, on load-more, or when a stored flag asks for it. Three BaseAsynctask subclasses
 * fetch the profile, the latest weight and a page of records through DataProvider. Their
 * onPostExecute methods parse the JSON into the header views or into index-aligned record lists.
 * Derived lists decide which date headers each row shows, and MyAdapter reads all of them by
 * position to build rows. clearAll empties the lists and bumps refreshGeneration so a stale page
 * is dropped. A 401 from any request clears the stored login.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  宠物记录
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    //宠物记录 返回
    private LinearLayout lin_record_back;
    //宠物信息头部 View
    private View view;
    //宠物头像
    private CircleImageView cir_mypet_pic;
    //宠物名
    private TextView tv_mypet_name;
    //宠物性别
    private ImageView img_mypet_sex;
    //宠物生日
    private TextView tv_mypet_birthday;
    //已经陪伴了多久
    private TextView tv_mypet_text;
    //宠物体重 布局
    private LinearLayout lin_mypet_weight;
    //宠物体重
    private TextView tv_mypet_weight;

    //屏幕宽
    private int width;
    /**
     * Screen height from the same Display.getSize call as width. Inside the record task, a local
     * variable of the same name shadows it while video sizes are read.
     */
    private int height;

    //记录成长日志
    private TextView tv_record_jyx;
    //头部 成长日志
    private TextView tv_record_growup;
    //宠物记录列表
    private MyListView list_record;
    //刷新
    private PullToRefreshLayout pullToRefresh_record;

    /**
     * Preferences file "use_info", reopened in getData and onResume. It holds the token, the user
     * name and the loginfoIsRefresh flag, and the 401 branches blank the login keys through it.
     */
    private SharedPreferences share_userinfo;
    private String accessToken = "";
    private String userName;
    /**
     * Pet id from the launching Intent's "id" extra. Every request and every detail screen opened
     * from here is keyed by it.
     */
    private String id;
    private String petName;

    /**
     * Set true when a record page comes back empty and false when it has items. loadMore reads it
     * to choose between asking for the next page and showing the end-of-list toast.
     */
    private boolean isLast = false;
    /**
     * Current page number kept as a String because findRecordByPet takes strings. loadMore
     * increments it, each refresh path resets it to "1", and backPage steps it back after a
     * failure.
     */
    private String page = "1";
    /**
     * Page size sent with every record request; nothing here changes it.
     */
    private String pageSize = "30";
    /**
     * Raised by each clearAll(). A record task started before it drops its result.
     */
    private int refreshGeneration = 0;

    //宠物记录数据
    private List<String> list_id = new ArrayList<>();
    private List<String> list_content = new ArrayList<>();
    private List<String> list_last_content = new ArrayList<>();

    /**
     * Date header values per row. Index j holds record j's year, month and day when its date
     * differs from record j-1, or "0" in all three when it matches. The adapter hides or blanks
     * each header piece that reads "0".
     */
    private List<String> list_year_now = new ArrayList<>();
    private List<String> list_month_now = new ArrayList<>();
    private List<String> list_day_now = new ArrayList<>();
    /**
     * Year header text per row, derived from list_year_now; a "0" entry hides the year in the row.
     */
    private List<String> list_year_now1 = new ArrayList<>();
    private List<String> list_month_now1 = new ArrayList<>();
    private List<String> list_day_now1 = new ArrayList<>();

    /**
     * Per-record lists filled together in FindRecordByPetAsynctask. Entry i of each, and of
     * list_ourl, list_title, list_code and list_hsp below, describes the same record. A new list
     * must be appended in that same loop and cleared in clearAll.
     */
    private List<String> list_year = new ArrayList<>();
    private List<String> list_month = new ArrayList<>();
    private List<String> list_day = new ArrayList<>();
    private List<String> list_orderTime = new ArrayList<>();
    private List<String> list_remarks = new ArrayList<>();
    private List<String> list_petId = new ArrayList<>();
    /**
     * Resource URLs per record, one inner list each, possibly empty. The adapter picks a one, two,
     * four or grid image layout from its size and hands the whole inner list to the picture
     * viewer.
     */
    private List<List<String>> list_ourl = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_code = new ArrayList<>();
    /**
     * Media orientation per record. It is "0" when the last resource parsed was a video wider than
     * tall and "1" for a video no wider than tall. It is "2" otherwise, including records with no
     * resources.
     */
    private List<String> list_hsp = new ArrayList<>();
    /**
     * Copy of the stored loginfoIsRefresh flag, read in onResume. "1" triggers a full reload of
     * profile and records, after which the stored value is reset to "0".
     */
    private String loginfoIsRefresh = "0";

    /**
     * Created in initUI but attached to list_record only when a non-empty page arrives. clearAll
     * calls notifyDataSetChanged on it, so it must exist before any refresh runs.
     */
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI must find the views before getData starts requests whose results
        // write into them, and setLister needs the same views. The activity is also registered
        // with ActivityTaskManager under the "RecordActivity" key.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.yellow);
        ActivityTaskManager.getInstance().putActivity("RecordActivity",this);
        setContentView(R.layout.activity_record);

        //得到屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, used by both adapters to size thumbnails. For example, 1080
        // gives a 525 px square for a single image.
        width = size.x;
        height = size.y;

        initUI();
        getData();
        setLister();

    }

    /**
     * The header widgets live inside the included layout R.id.include_record, so they are found
     * through that view rather than the activity. The whole included view is also the click target
     * for editing the pet.
     */
    private void initUI() {

        pullToRefresh_record = (PullToRefreshLayout) findViewById(R.id.pullToRefresh_record);
        lin_record_back = (LinearLayout) findViewById(R.id.lin_record_back);
        view = findViewById(R.id.include_record);

        cir_mypet_pic = (CircleImageView)view.findViewById(R.id.cir_item_mypet_pic);
        tv_mypet_name = (TextView)view.findViewById(R.id.tv_item_mypet_name);
        img_mypet_sex = (ImageView)view.findViewById(R.id.img_item_mypet_sex);
        tv_mypet_birthday = (TextView)view.findViewById(R.id.tv_item_mypet_birthday);
        tv_mypet_text = (TextView)view.findViewById(R.id.tv_item_mypet_text);
        lin_mypet_weight = (LinearLayout)view.findViewById(R.id.lin_item_mypet_weight);
        tv_mypet_weight = (TextView)view.findViewById(R.id.tv_item_mypet_weight);

        tv_record_jyx = (TextView) findViewById(R.id.tv_record_jyx);
        tv_record_growup = (TextView) findViewById(R.id.tv_record_growup);
        list_record = (MyListView) findViewById(R.id.list_record);
        // A transparent selector keeps rows from drawing a pressed highlight. Taps inside a row go
        // to the listeners set on its own views.
        list_record.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_record.setFocusable(false);//取消焦点并且不滑动到最上方
        myAdapter = new MyAdapter();

    }

    /**
     * Reads the token and user name, takes the pet id from the Intent, then starts the profile,
     * first-page records and latest-weight requests. Each task object is kept in a field so it can
     * later be replaced, or cancelled in onDestroy.
     */
    private void getData() {

        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        userName = share_userinfo.getString("userName", "");

        //宠物id
        id = getIntent().getStringExtra("id");

        findByIdMyPetsAsynctask = new FindByIdMyPetsAsynctask();
        findByIdMyPetsAsynctask.execute();
        findRecordByPetAsynctask = new FindRecordByPetAsynctask();
        findRecordByPetAsynctask.execute();
        findNewestTzByPetIdAsynctask = new FindNewestTzByPetIdAsynctask();
        findNewestTzByPetIdAsynctask.execute();



    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the weight request goes out on every return
        // to this screen, including the first. Rereading the token here means later requests use
        // whatever is stored now.
        super.onResume();
        MobclickAgent.onResume(this);
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        loginfoIsRefresh = share_userinfo.getString("loginfoIsRefresh", "0");

        //最新体重
        findNewestTzByPetIdAsynctask = new FindNewestTzByPetIdAsynctask();
        findNewestTzByPetIdAsynctask.execute();

        // When the stored flag is "1", the profile and the list reload from page 1. clearAll must
        // come before the new record task is built, because a task captures refreshGeneration when
        // constructed. A task built earlier would have its result dropped.
        if("1".equals(loginfoIsRefresh)){
            findByIdMyPetsAsynctask = new FindByIdMyPetsAsynctask();
            findByIdMyPetsAsynctask.execute();
            clearAll();
            page = "1";
            findRecordByPetAsynctask = new FindRecordByPetAsynctask();
            findRecordByPetAsynctask.execute();
            // The flag is reset with commit, which writes synchronously, so the reload runs once
            // each time the flag is set to "1".
            share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share_userinfo.edit();
            editor.putString("loginfoIsRefresh", "0");
            editor.commit();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The pet request loads the avatar into this screen, so it stops when the screen goes.
        if (findByIdMyPetsAsynctask != null) {
            findByIdMyPetsAsynctask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Wires the back, header and new-log taps to onClick and attaches the pull-to-refresh
     * callbacks. Both callbacks wait 1000 ms through Handler.postDelayed before acting.
     */
    private void setLister() {

        lin_record_back.setOnClickListener(this);
        view.setOnClickListener(this);
        tv_record_jyx.setOnClickListener(this);

        pullToRefresh_record.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Refresh restarts from page 1. clearAll empties the rows and invalidates
                        // any record task still running, then the first page and the latest weight
                        // are requested again.
                        clearAll();
                        page = "1";
                        findRecordByPetAsynctask = new FindRecordByPetAsynctask();
                        findRecordByPetAsynctask.execute();
                        findNewestTzByPetIdAsynctask = new FindNewestTzByPetIdAsynctask();
                        findNewestTzByPetIdAsynctask.execute();
                        // finishRefresh runs as soon as the requests are started, not when they
                        // return, so the refresh indicator stops before the new rows arrive.
                        pullToRefresh_record.finishRefresh();

                    }
                }, 1000);

            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // isLast reflects the last record response. If that page was empty, no
                        // further page is requested and the end-of-list toast shows instead.
                        if(!isLast){
                            // The page string goes through int and back, so "2" becomes "3".
                            // backPage undoes this step if that request fails.
                            page = String.valueOf(Integer.valueOf(page) + 1);
                            findRecordByPetAsynctask = new FindRecordByPetAsynctask();
                            findRecordByPetAsynctask.execute();

                        }else{
                            ToastUtil.makeText(RecordActivity.this,"我是有底线的");
                        }
                        pullToRefresh_record.finishLoadMore();
                    }
                }, 1000);

            }
        });


    }

    /**
     * Dispatches the three views registered in setLister by their id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            //返回
            case R.id.lin_record_back:

                finish();

                break;
            //编辑宠物信息
            case R.id.include_record:

                // Opens the pet editor in edit mode. isWeight, set by the weight task, tells it
                // whether a latest weight exists, and the pet id is passed as a String extra.
                Intent intent=new Intent(RecordActivity.this,AddPetsActivity.class);
                intent.putExtra("isEdit","1");
                intent.putExtra("isWeight",isWeight);
                intent.putExtra("id",""+id);
                startActivity(intent);


                break;
            //记录成长日志
            case R.id.tv_record_jyx:

                // Opens the screen for writing a new log for this pet. On return, the list reloads
                // here only when onResume finds the flag at "1", or on pull-to-refresh.
                Intent intent2=new Intent(RecordActivity.this,LogRecordActivity.class);
                intent2.putExtra("id",""+id);
                startActivity(intent2);


                break;

        }

    }

    //判断宠物是否有体重
    private boolean isWeight=false;
    //查询宠物的体重
    private FindNewestTzByPetIdAsynctask findNewestTzByPetIdAsynctask;
    /**
     * Fetches the pet's latest weight record and shows or hides the header weight row. It also
     * sets isWeight, which onClick forwards to the pet editor.
     */
    private class FindNewestTzByPetIdAsynctask extends BaseAsynctask<Object>{
        @Override
        protected Object doInBackground(Object[] params) {
            // The current time in milliseconds is passed as a string next to the token. The other
            // two tasks pass it the same way.
            return DataProvider.findNewestTzByPetId(getBaseHander(), id, accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {

            // The result is cast to String and parsed as JSON. A missing code or msg key throws
            // JSONException, which jumps to the catch and leaves the header unchanged.
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code=jsonObject.getInt("code");
                String msg=jsonObject.getString("msg");
                if(code==200){

                    String  content="";
                    // A missing data object or content key is swallowed here, so content stays ""
                    // and the next check treats it as no weight. For example, content "4.5" shows
                    // 体重4.5kg and sets isWeight true.
                    try{
                        JSONObject data=jsonObject.getJSONObject("data");
                        content=data.getString("content");
                    }catch (Exception e){

                    }

                    if("".equals(content)){

                        lin_mypet_weight.setVisibility(View.GONE);
                        isWeight=false;

                    }else{

                        lin_mypet_weight.setVisibility(View.VISIBLE);
                        tv_mypet_weight.setText("体重"+content+"kg");
                        isWeight=true;
                    }

                }else if (code==401){
                    // A 401 logs the user out. The five login keys are blanked with a synchronous
                    // commit, the login screen opens and this screen finishes. The other two tasks
                    // handle 401 the same way.
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(RecordActivity.this, LoginActivity.class));
                    finish();
                }else{
                    ToastUtil.makeText(RecordActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            super.onPostExecute(o);

        }
    }

    //查询宠物
    private FindByIdMyPetsAsynctask findByIdMyPetsAsynctask;
    /**
     * Fetches the pet profile and fills the header with the avatar, name, sex icon, age and time
     * at home. petName is kept in a field for the list title and for the weight, vaccine and
     * detail texts.
     */
    private class FindByIdMyPetsAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            return DataProvider.findByIdMyPets(getBaseHander(), id, accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {

            try {
                // A required key missing in data, such as petName or homeTime, throws
                // JSONException at that key. The header updates after it in this block are then
                // skipped.
                JSONObject jsonObject = new JSONObject((String) o);
                int code=jsonObject.getInt("code");
                String msg=jsonObject.getString("msg");
                if(code==200){
                    JSONObject data=jsonObject.getJSONObject("data");
                    //宠物名
                    petName = data.getString("petName");
                    //性别
                    String petSex=data.getString("petSex"); //宠物性别
                    //宠物头像
                    String picUrl=data.getString("picUrl"); //宠物头像
                    //宠物类型
                    String petType=data.getString("petType"); //宠物类型
                    //生日
                    String birthday=data.getString("birthday");
                    //领养日
                    String homeTime=data.getString("homeTime");

                    // Glide loads the avatar URL into the circular header view. The list heading
                    // becomes petName followed by 的成长日记.
                    Glide.with(RecordActivity.this).load(picUrl).into(cir_mypet_pic);
                    tv_mypet_name.setText(""+petName);
                    tv_record_growup.setText(petName+"的成长日记");

                    // "1" and "0" pick the two sex icons. Any other value leaves the icon
                    // background as a previous bind set it.
                    if("1".equals(petSex)){
                        //公
                        img_mypet_sex.setBackgroundResource(R.mipmap.img_xzcw_boy);
                    }else if("0".equals(petSex)){
                        //母
                        img_mypet_sex.setBackgroundResource(R.mipmap.img_xzcw_girl);
                    }

                    // Both ages are measured from now with DateUtils.getAge: age from the
                    // birthday, age2 from homeTime. If either date fails to parse or getAge
                    // throws, both fall back to the fixed string below.
                    String age;
                    String age2;
                    try{

                        Date d1 = DateUtils.parse(birthday);
                        Date d2 = DateUtils.parse(homeTime);
                        Date d3=new Date();
                        age= DateUtils.getAge(d3,d1);
                        age2= DateUtils.getAge(d3,d2);
                    }catch (Exception e){
                        e.printStackTrace();
                        age="0岁0个月1天";
                        age2="0岁0个月1天";
                    }


                    tv_mypet_birthday.setText(""+age);
                    // The 岁 in age2 is replaced with 年 before the text is appended to the 已经陪你度过了
                    // prefix.
                    tv_mypet_text.setText("已经陪你度过了"+age2.replace("岁","年"));

                }else if (code==401){
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(RecordActivity.this, LoginActivity.class));
                    finish();
                }else{
                    // Any other code shows the server's msg as a toast and leaves the header as it
                    // was.
                    ToastUtil.makeText(RecordActivity.this,""+msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            super.onPostExecute(o);

        }
    }

    //宠物记录
    private FindRecordByPetAsynctask findRecordByPetAsynctask;
    /**
     * Loads one page of records for the pet, appends it to the per-record lists, then rebuilds the
     * date header lists and refreshes the adapter. An empty page marks the end, and a failure
     * steps the page number back.
     */
    private class FindRecordByPetAsynctask extends BaseAsynctask<Object>{
        /**
         * Captured from refreshGeneration when the task object is created, before execute. The
         * comparison in onPostExecute then tells whether clearAll ran after this task was built.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object[] params) {
            // page and pageSize are read when doInBackground runs, so they must be set before
            // execute; every caller here does that.
            return DataProvider.findRecordByPet(getBaseHander(), id,page,pageSize,accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // Stale result: clearAll ran after this task was built, and appending would mix an old
            // page into the fresh list. super.onPostExecute still runs, as on every other path.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code=jsonObject.getInt("code");
                String msg=jsonObject.getString("msg");
                if(code==200){
                    JSONArray data=jsonObject.getJSONArray("data");
                    // An empty array means no more pages. On page 1 it also means the pet has no
                    // records, so the list view is hidden. On later pages the existing rows stay.
                    if(data.length()==0){

                        isLast=true;
                        if("1".equals(page)){

                            //没有任何数据
                            list_record.setVisibility(View.GONE);
                        }

                    }else{

                        isLast=false;

                        // Each item must have id, content, orderTime, petId and a recordType
                        // object with title and code, or getString throws and the catch below
                        // runs. remarks, resources and perTzRecord are optional and fall back to
                        // defaults when missing.
                        for(int i=0;i<data.length();i++){
                            JSONObject itemBean=(JSONObject)data.get(i);
                            //记录ID
                            String idLog=itemBean.getString("id");
                            //宠物日志内容
                            String content=itemBean.getString("content");
                            //日志时间
                            String orderTime=itemBean.getString("orderTime");
                            //备注
                            String remarks="";
                            try{
                                remarks=itemBean.getString("remarks");
                            }catch (Exception e){

                            }
                            //宠物ID
                            String petId=itemBean.getString("petId");
                            // orderTime is cut at fixed positions, so it must start with a
                            // yyyy-MM-dd style date. Characters 0–3 are the year, 5–6 the month
                            // and 8–9 the day.
                            String orderTime1=orderTime.substring(0,4); //年
                            String orderTime2=orderTime.substring(5,7); //月
                            String orderTime3=orderTime.substring(8,10); //日
                            List<String> list=new ArrayList<>();
                            //资源地址集合
                            String h_w_b="2";
                            // Collects every resource URL. A video is detected by the last three
                            // URL characters being mp4, and its width and height set the
                            // orientation flag. Because h_w_b is overwritten for each resource,
                            // the last one decides. A missing resources array leaves the list
                            // empty and h_w_b at "2".
                            try{
                                JSONArray ourl=itemBean.getJSONArray("resources");
                                if(ourl.length()!=0){
                                    for(int j=0;j<ourl.length();j++){
                                        try {
                                            JSONObject jsonObject1=(JSONObject)ourl.get(j);
                                            String itemOurl=jsonObject1.getString("ourl");
                                            //视频宽高
                                            int height=0;
                                            int width=0;
                                            // A missing width or height sets both to zero, and a 0
                                            // by 0 video is not wider than tall, so it gets "1".
                                            try{
                                                height=jsonObject1.getInt("height");
                                                width=jsonObject1.getInt("width");
                                            }catch (Exception e){
                                                height=0;
                                            }
                                            //判断是否是视频
                                            String o_name_xhz=itemOurl.substring(itemOurl.length()-3,itemOurl.length());
                                            if("mp4".equals(o_name_xhz)){

                                                //视频横屏 竖屏
                                                if(width>height){
                                                    h_w_b="0";//横屏
                                                }else{
                                                    h_w_b="1";//竖屏
                                                }
                                            }else{
                                                h_w_b="2"; //图片
                                            }

                                            list.add(itemOurl);
                                        } catch (Exception e) {
                                            // A malformed resource, or a URL shorter than three
                                            // characters, stops the loop. URLs collected before it
                                            // are kept, and the record's remaining resources are
                                            // skipped.
                                            break;
                                        }
                                    }
                                }
                            }catch (Exception e){

                            }

                            //宠物记录类型
                            JSONObject recordType=itemBean.getJSONObject("recordType");
                            String recordType_title=recordType.getString("title");
                            String recordType_code=recordType.getString("code");

                            String zhong_content="";
                            // perTzRecord holds the previous weight record, and its content
                            // becomes list_last_content for the adapter's comparison. Without it
                            // the value stays "" and no comparison is shown.
                            try{
                                //上次体重
                                JSONObject perTzRecord=itemBean.getJSONObject("perTzRecord");
                                zhong_content=perTzRecord.getString("content");
                            }catch (Exception e){

                            }

                            // All thirteen lists get this record's entry in the same step, which
                            // keeps index i pointing at the same record in each.
                            list_id.add(idLog); //ID
                            list_content.add(content); //宠物日志内容
                            list_last_content.add(zhong_content); //上次体重
                            list_orderTime.add(orderTime); //时间
                            list_year.add(orderTime1); //年
                            list_month.add(orderTime2); //月
                            list_day.add(orderTime3); //日
                            list_remarks.add(remarks); //备注
                            list_petId.add(petId); //宠物ID
                            list_ourl.add(list); //图片资源
                            list_title.add(recordType_title); //模块类型
                            list_code.add(recordType_code); //模块code码
                            list_hsp.add(h_w_b); //横屏竖屏 0：横屏，1：竖屏，2：静态图
                        }



                        //判断是否为当天 的日志记录 换成 今天
                        for(int j=0;j<list_id.size();j++){

                            //为今天
                            if(list_orderTime.get(j).substring(0,10).equals(DateUtils.getCurrentTime1())){
                                // Records whose date part matches DateUtils.getCurrentTime1() get
                                // year "0", month "0" and day "今天". Removing and reinserting at j
                                // keeps the lists aligned by index. This pass covers every row
                                // collected so far, not only the new page.
                                list_year.remove(j);
                                list_month.remove(j);
                                list_day.remove(j);

                                list_year.add(j,"0");
                                list_month.add(j,"0");
                                list_day.add(j,"今天");
                            }

                        }

                        //判断是否显示 几号几月
                        for(int j=0;j<list_id.size();j++){

                            // Row 0 always shows its date. A later row shows year, month and day
                            // only when any of them differs from the row above; otherwise all
                            // three are "0". Example: with three records, the first two on the
                            // same day and the third a day earlier, rows 0 and 2 get a header and
                            // row 1 none.
                            if(j==0){

                                list_year_now.add(j,list_year.get(j));
                                list_month_now.add(j,list_month.get(j));
                                list_day_now.add(j,list_day.get(j));

                            }else{

                                if (!list_day.get(j-1).equals(list_day.get(j))
                                        || !list_month.get(j-1).equals(list_month.get(j))
                                        || !list_year.get(j-1).equals(list_year.get(j))){

                                    list_year_now.add(j,list_year.get(j));
                                    list_month_now.add(j,list_month.get(j));
                                    list_day_now.add(j,list_day.get(j));

                                }else{

                                    list_year_now.add(j,"0");
                                    list_month_now.add(j,"0");
                                    list_day_now.add(j,"0");

                                }

                            }
                        }


                        //年份 是和上一个年份 一样 不显示
                        for(int k=0;k<list_id.size();k++){
                            // Row 0 takes its year as is. A later row shows its year only when it
                            // differs from the previous row's header year and is not the current
                            // year from getCurrentTime1. A 今天 row and a row without a header carry
                            // "0", which hides the year.
                            if(k!=0){
                                if(!list_year_now.get(k-1).equals(list_year_now.get(k))){

                                    if(list_year_now.get(k).equals(DateUtils.getCurrentTime1().substring(0,4))){
                                        list_year_now1.add(k,"0");
                                    }else{
                                        list_year_now1.add(k,list_year_now.get(k));
                                    }

                                }else{
                                    list_year_now1.add(k,"0");
                                }
                            }else{
                                list_year_now1.add(k,list_year_now.get(k));
                            }
                        }



                        // The list is made visible again in case an earlier empty page 1 hid it.
                        // The adapter is then set and notified so every row, old and new, is
                        // drawn.
                        list_record.setVisibility(View.VISIBLE);
                        list_record.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();

                    }

                }else if (code==401){
                    SharedPreferences.Editor editor = share_userinfo.edit();
                    editor.putString("userId", "");
                    editor.putString("phone", "");
                    editor.putString("userName", "");
                    editor.putString("avatar", "");
                    editor.putString("accessToken", "");
                    editor.commit();
                    startActivity(new Intent(RecordActivity.this, LoginActivity.class));
                    finish();
                }else{
                    // Any other code, or a parse error below, steps the page back with backPage,
                    // so the next loadMore asks for the same page again.
                    backPage();
                    ToastUtil.makeText(RecordActivity.this,""+msg);
                }

            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }


            super.onPostExecute(o);

        }
    }

    /**
     * Builds one timeline row per record from the per-record lists. Rows are recycled, so branches
     * hide the media views they don't use. Click listeners are set anew on every bind so they
     * capture the current position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches return list_id.size(). The row count follows list_id, so every other
            // list read by position must be at least that long.
            if(list_id.size()!=0){
                return list_id.size();
            }else{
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
            // A recycled convertView is reused as is, and its child views are looked up again on
            // every call.
            if (null == convertView) {
                convertView = LayoutInflater.from(RecordActivity.this).inflate(R.layout.item_record_in_list, parent, false);
            }


            //  年
            TextView tv_item_record_year=(TextView)convertView.findViewById(R.id.tv_item_record_year);
            //日
            TextView tv_item_record_day=(TextView)convertView.findViewById(R.id.tv_item_record_day);
            //月
            TextView tv_item_record_month=(TextView)convertView.findViewById(R.id.tv_item_record_month);
            //模块图标
            ImageView img_item_record_title=(ImageView)convertView.findViewById(R.id.img_item_record_title);
            //模块标题
            TextView tv_item_record_title=(TextView)convertView.findViewById(R.id.tv_item_record_title);
            //内容布局
            LinearLayout lin_item_record_line=(LinearLayout)convertView.findViewById(R.id.lin_item_record_line);
            //内容
            TextView tv_item_record_content1=(TextView)convertView.findViewById(R.id.tv_item_record_content1);
            //查看详情 布局
            LinearLayout lin_item_record_skip=(LinearLayout)convertView.findViewById(R.id.lin_item_record_skip);
            //视频 和 图片 布局 图标
            ImageView img_item_record_line=(ImageView)convertView.findViewById(R.id.img_item_record_line);
            //视频 和 图片 布局 文字
            TextView tv_item_record_line=(TextView)convertView.findViewById(R.id.tv_item_record_line);
            //当选择一张图片的时候
            ImageView imgView_record1=(ImageView)convertView.findViewById(R.id.imgView_record1);
            //当选择两张图片的时候
            LinearLayout lin_img_record=(LinearLayout) convertView.findViewById(R.id.lin_img_record);
            //单个图片
            ImageView imgView_record2=(ImageView)convertView.findViewById(R.id.imgView_record2);
            //单个图片
            ImageView imgView_record3=(ImageView)convertView.findViewById(R.id.imgView_record3);
            //当默认显示4张图片的时候
            LinearLayout lin_img4_record=(LinearLayout) convertView.findViewById(R.id.lin_img4_record);
            //单个图片
            ImageView imgView4_record1=(ImageView)convertView.findViewById(R.id.imgView4_record1);
            //单个图片
            ImageView imgView4_record2=(ImageView)convertView.findViewById(R.id.imgView4_record2);
            //单个图片
            ImageView imgView4_record3=(ImageView)convertView.findViewById(R.id.imgView4_record3);
            //单个图片
            ImageView imgView4_record4=(ImageView)convertView.findViewById(R.id.imgView4_record4);
            //默认显示多张图片
            MyGridView gridView_record=(MyGridView)convertView.findViewById(R.id.gridView_record);
            ImageView img_item_record_video1=(ImageView)convertView.findViewById(R.id.img_item_record_video1);
            ImageView img_item_record_video2=(ImageView)convertView.findViewById(R.id.img_item_record_video2);
            //视频缩略图
            ImageView img_item_record_video=(ImageView)convertView.findViewById(R.id.img_item_record_video);



            // A year of "0" removes the year text. A month of "0" keeps its space but hides it. A
            // day of "0" hides the day together with the icon and text beside it, so rows dated
            // like the row above show no date.
            if("0".equals(list_year_now1.get(position))){
                tv_item_record_year.setVisibility(View.GONE);
            }else{
                tv_item_record_year.setVisibility(View.VISIBLE);
                tv_item_record_year.setText(list_year_now1.get(position)+"年");
            }

            if("0".equals(list_month_now.get(position))){
                tv_item_record_month.setVisibility(View.INVISIBLE);
            }else{
                tv_item_record_month.setVisibility(View.VISIBLE);
                tv_item_record_month.setText(list_month_now.get(position)+"月");
            }

            if("0".equals(list_day_now.get(position))){

                img_item_record_line.setVisibility(View.GONE);
                tv_item_record_line.setVisibility(View.GONE);
                tv_item_record_day.setVisibility(View.INVISIBLE);

            }else{
                img_item_record_line.setVisibility(View.VISIBLE);
                tv_item_record_line.setVisibility(View.VISIBLE);
                tv_item_record_day.setVisibility(View.VISIBLE);
                tv_item_record_day.setText(""+list_day_now.get(position));
            }

            // 随手记 rows show content as the title and pick a media layout. The other four titles
            // show a fixed title, an icon and composed text.
            if ("随手记".equals(list_title.get(position))) {

                tv_item_record_title.setText(""+list_content.get(position));
                tv_item_record_content1.setVisibility(View.GONE);
                img_item_record_title.setVisibility(View.GONE);
                if(list_ourl.size()!=0){
                    if(list_ourl.get(position).size()!=0){

                        lin_item_record_line.setVisibility(View.VISIBLE);

                        // The first URL's last three characters choose between the video thumbnail
                        // and the image layouts, and list_hsp then picks the wide or tall
                        // thumbnail view. Example: a first URL ending in mp4 with list_hsp "1"
                        // shows img_item_record_video1.
                        String o_name_xhz=list_ourl.get(position).get(0).substring(list_ourl.get(position).get(0).length()-3,list_ourl.get(position).get(0).length());
                        if("mp4".equals(o_name_xhz)){

                            gridView_record.setVisibility(View.GONE);
                            imgView_record1.setVisibility(View.GONE);
                            lin_img_record.setVisibility(View.GONE);
                            lin_img4_record.setVisibility(View.GONE);
                            if("0".equals(list_hsp.get(position))){

                                //显示视频缩略图
                                img_item_record_video.setVisibility(View.VISIBLE);
                                img_item_record_video1.setVisibility(View.GONE);
                                img_item_record_video2.setVisibility(View.VISIBLE);

                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(img_item_record_video2);

                            }else if("1".equals(list_hsp.get(position))){

                                //显示视频缩略图
                                img_item_record_video.setVisibility(View.VISIBLE);
                                img_item_record_video1.setVisibility(View.VISIBLE);
                                img_item_record_video2.setVisibility(View.GONE);

                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(img_item_record_video1);

                            }

                        }else{

                            //隐藏视频缩略图
                            img_item_record_video.setVisibility(View.GONE);
                            img_item_record_video1.setVisibility(View.GONE);
                            img_item_record_video2.setVisibility(View.GONE);

                            // Image layout by count: one image gets a large square, two and four
                            // get their fixed rows, and any other count, such as three or five,
                            // goes to the grid.
                            if(list_ourl.get(position).size()==1){

                                imgView_record1.setVisibility(View.VISIBLE);
                                lin_img_record.setVisibility(View.GONE);
                                lin_img4_record.setVisibility(View.GONE);
                                gridView_record.setVisibility(View.GONE);
                                // The single image side is width/2-15, so a 1080 px screen gives
                                // 525 px.
                                ViewGroup.LayoutParams params=imgView_record1.getLayoutParams();
                                params.height=width/2-15;
                                params.width=width/2-15;
                                imgView_record1.setLayoutParams(params);
                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(imgView_record1);
                                imgView_record1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        // The record's whole URL list is passed with pos set to
                                        // the tapped image's index, so the viewer opens at that
                                        // picture. userName goes along as name.
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });



                            }else if(list_ourl.get(position).size()==2){

                                imgView_record1.setVisibility(View.GONE);
                                lin_img_record.setVisibility(View.VISIBLE);
                                lin_img4_record.setVisibility(View.GONE);
                                gridView_record.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params2=imgView_record2.getLayoutParams();
                                ViewGroup.LayoutParams params3=imgView_record3.getLayoutParams();
                                // The two-image side is width/2-100, so a 1080 px screen gives 440
                                // px. The four-image block below uses the same size.
                                params2.height=width/2-100;
                                params2.width=width/2-100;
                                params3.height=width/2-100;
                                params3.width=width/2-100;
                                imgView_record2.setLayoutParams(params2);
                                imgView_record3.setLayoutParams(params3);

                                imgView_record2.setVisibility(View.VISIBLE);
                                imgView_record3.setVisibility(View.VISIBLE);

                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(imgView_record2);
                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(1)).into(imgView_record3);

                                imgView_record2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });

                                imgView_record3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",1);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);

                                    }
                                });



                            }else if(list_ourl.get(position).size()==4){

                                imgView_record1.setVisibility(View.GONE);
                                lin_img_record.setVisibility(View.GONE);
                                lin_img4_record.setVisibility(View.VISIBLE);
                                gridView_record.setVisibility(View.GONE);

                                ViewGroup.LayoutParams params1=imgView4_record1.getLayoutParams();
                                ViewGroup.LayoutParams params2=imgView4_record2.getLayoutParams();
                                ViewGroup.LayoutParams params3=imgView4_record3.getLayoutParams();
                                ViewGroup.LayoutParams params4=imgView4_record4.getLayoutParams();
                                params1.height=width/2-100;
                                params1.width=width/2-100;
                                params2.height=width/2-100;
                                params2.width=width/2-100;
                                params3.height=width/2-100;
                                params3.width=width/2-100;
                                params4.height=width/2-100;
                                params4.width=width/2-100;
                                imgView4_record1.setLayoutParams(params1);
                                imgView4_record2.setLayoutParams(params2);
                                imgView4_record3.setLayoutParams(params3);
                                imgView4_record4.setLayoutParams(params4);

                                imgView4_record1.setVisibility(View.VISIBLE);
                                imgView4_record2.setVisibility(View.VISIBLE);
                                imgView4_record3.setVisibility(View.VISIBLE);
                                imgView4_record4.setVisibility(View.VISIBLE);

                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(imgView4_record1);
                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(1)).into(imgView4_record2);
                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(2)).into(imgView4_record3);
                                Glide.with(RecordActivity.this).load(list_ourl.get(position).get(3)).into(imgView4_record4);

                                imgView4_record1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",0);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);

                                    }
                                });
                                imgView4_record2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",1);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);

                                    }
                                });
                                imgView4_record3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",2);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);

                                    }
                                });
                                imgView4_record4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                                        intent.putExtra("images", (Serializable) list_ourl.get(position));
                                        intent.putExtra("pos",3);
                                        intent.putExtra("name",""+userName);
                                        startActivity(intent);
                                    }
                                });


                            }else{

                                imgView_record1.setVisibility(View.GONE);
                                lin_img_record.setVisibility(View.GONE);
                                lin_img4_record.setVisibility(View.GONE);

                                gridView_record.setVisibility(View.VISIBLE);
                                gridView_record.setSelector(new ColorDrawable(Color.TRANSPARENT));
                                // A new GridViewInAdapter is built on each bind for this record's
                                // URL list.
                                gridView_record.setAdapter(new GridViewInAdapter(RecordActivity.this, list_ourl.get(position)));

                            }

                        }

                    }else{
                        //没有图片和视频，全部隐藏
                        img_item_record_video.setVisibility(View.GONE);
                        img_item_record_video1.setVisibility(View.GONE);
                        img_item_record_video2.setVisibility(View.GONE);
                        gridView_record.setVisibility(View.GONE);
                        imgView_record1.setVisibility(View.GONE);
                        lin_img_record.setVisibility(View.GONE);
                        lin_img4_record.setVisibility(View.GONE);
                        lin_item_record_line.setVisibility(View.GONE);
                    }
                }



            } else if ("称体重".equals(list_title.get(position))) {
                // Weight rows have no media, so every media view a previous bind may have shown is
                // hidden.
                imgView_record1.setVisibility(View.GONE);
                lin_img_record.setVisibility(View.GONE);
                imgView_record2.setVisibility(View.GONE);
                imgView_record3.setVisibility(View.GONE);
                lin_img4_record.setVisibility(View.GONE);
                imgView4_record1.setVisibility(View.GONE);
                imgView4_record2.setVisibility(View.GONE);
                imgView4_record3.setVisibility(View.GONE);
                imgView4_record4.setVisibility(View.GONE);
                gridView_record.setVisibility(View.GONE);
                img_item_record_video1.setVisibility(View.GONE);
                img_item_record_video2.setVisibility(View.GONE);
                img_item_record_video.setVisibility(View.GONE);

                tv_item_record_title.setText("体重记录");

                tv_item_record_content1.setVisibility(View.VISIBLE);

                // With no previous weight, only the new value follows the pet name. For example,
                // content "4.5" gives the name then 的新体重4.5kg. petName is whatever the profile
                // task last set.
                if("".equals(list_last_content.get(position))){

                    tv_item_record_content1.setText(petName + "的新体重" + list_content.get(position) + "kg");

                }else{

                    String lastContent=list_last_content.get(position);
                    float f1=Float.valueOf(list_content.get(position)).floatValue();
                    float f2=Float.valueOf(lastContent).floatValue();
                    // The difference is rounded to two decimals. For 5.3 and 4.87, (f1-f2)*100
                    // rounds to 43, and dividing by 100 gives 0.43. A lower weight reads
                    // 轻了 with the amount. Both values must parse as floats,
                    // or Float.valueOf throws.
                    float result=Math.round((f1-f2)*100)/(float)100;
                    tv_item_record_content1.setText(petName+"的新体重"+list_content.get(position)+"kg，比上次"+(result<0?"轻了"+(-result):"重了"+result)+"kg");

                }
                img_item_record_title.setVisibility(View.VISIBLE);
                img_item_record_title.setBackgroundResource(R.mipmap.img_record_ctz);



            } else if ("打疫苗".equals(list_title.get(position))) {
                imgView_record1.setVisibility(View.GONE);
                lin_img_record.setVisibility(View.GONE);
                imgView_record2.setVisibility(View.GONE);
                imgView_record3.setVisibility(View.GONE);
                lin_img4_record.setVisibility(View.GONE);
                imgView4_record1.setVisibility(View.GONE);
                imgView4_record2.setVisibility(View.GONE);
                imgView4_record3.setVisibility(View.GONE);
                imgView4_record4.setVisibility(View.GONE);
                gridView_record.setVisibility(View.GONE);
                img_item_record_video1.setVisibility(View.GONE);
                img_item_record_video2.setVisibility(View.GONE);
                img_item_record_video.setVisibility(View.GONE);

                tv_item_record_title.setText("疫苗记录");

                tv_item_record_content1.setVisibility(View.VISIBLE);
                // The vaccine text is the pet name, then 打了, then the stored content as is.
                tv_item_record_content1.setText(petName + "打了" + list_content.get(position));
                img_item_record_title.setVisibility(View.VISIBLE);
                img_item_record_title.setBackgroundResource(R.mipmap.img_record_dym);


            } else if ("驱虫".equals(list_title.get(position))) {
                imgView_record1.setVisibility(View.GONE);
                lin_img_record.setVisibility(View.GONE);
                imgView_record2.setVisibility(View.GONE);
                imgView_record3.setVisibility(View.GONE);
                lin_img4_record.setVisibility(View.GONE);
                imgView4_record1.setVisibility(View.GONE);
                imgView4_record2.setVisibility(View.GONE);
                imgView4_record3.setVisibility(View.GONE);
                imgView4_record4.setVisibility(View.GONE);
                gridView_record.setVisibility(View.GONE);
                img_item_record_video1.setVisibility(View.GONE);
                img_item_record_video2.setVisibility(View.GONE);
                img_item_record_video.setVisibility(View.GONE);

                tv_item_record_title.setText("驱虫记录");
                // Deworming content carries a type prefix: "0-" selects the 体内 text and "1-" the
                // 体外 text. The text after those two characters is inserted after 使用了. The content
                // must be at least two characters long for substring(0,2).
                String content=list_content.get(position);
                tv_item_record_content1.setVisibility(View.VISIBLE);
                if("0-".equals(content.substring(0,2))){

                    tv_item_record_content1.setText("使用了"+content.substring(2,content.length())+"进行了体内驱虫");

                }else if("1-".equals(content.substring(0,2))){

                    tv_item_record_content1.setText("使用了"+content.substring(2,content.length())+"进行了体外驱虫");

                }
                img_item_record_title.setVisibility(View.VISIBLE);
                img_item_record_title.setBackgroundResource(R.mipmap.img_record_qc);


            } else if ("病例".equals(list_title.get(position))) {
                // imgView_record1 is not hidden here because the branch below sets its visibility
                // either way.
                lin_img_record.setVisibility(View.GONE);
                imgView_record2.setVisibility(View.GONE);
                imgView_record3.setVisibility(View.GONE);
                lin_img4_record.setVisibility(View.GONE);
                imgView4_record1.setVisibility(View.GONE);
                imgView4_record2.setVisibility(View.GONE);
                imgView4_record3.setVisibility(View.GONE);
                imgView4_record4.setVisibility(View.GONE);
                gridView_record.setVisibility(View.GONE);
                img_item_record_video1.setVisibility(View.GONE);
                img_item_record_video2.setVisibility(View.GONE);
                img_item_record_video.setVisibility(View.GONE);
                // A case record without resources, or with an empty first URL, hides the picture.
                // Otherwise the picture is shown as a fixed 250 px square.
                if(list_ourl.get(position).size()!=0 && !"".equals(list_ourl.get(position).get(0))){

                    imgView_record1.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1=imgView_record1.getLayoutParams();
                    params1.height=250;
                    params1.width=250;
                    imgView_record1.setLayoutParams(params1);
                    Glide.with(RecordActivity.this).load(list_ourl.get(position).get(0)).into(imgView_record1);
                    imgView_record1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(RecordActivity.this,PictureDisplayActivity.class);
                            intent.putExtra("images", (Serializable) list_ourl.get(position));
                            intent.putExtra("pos",0);
                            intent.putExtra("name",""+userName);
                            startActivity(intent);

                        }
                    });

                }else{
                    imgView_record1.setVisibility(View.GONE);
                }



                tv_item_record_title.setText("病例记录");
                tv_item_record_content1.setVisibility(View.VISIBLE);
                tv_item_record_content1.setText(""+list_content.get(position));
                img_item_record_title.setVisibility(View.VISIBLE);
                img_item_record_title.setBackgroundResource(R.mipmap.img_record_bqms);


            }


            //跳转到详情
            lin_item_record_skip.setOnClickListener(new View.OnClickListener() {
                // Routes by title. 随手记 opens NoteDetailsActivity with only the record id. Weight,
                // vaccine and deworming open MyPetDetailsActivity with the record id, pet id, type
                // code, title and pet name. 病例 opens CaseDetailsActivity with the record id, pet
                // id and code.
                @Override
                public void onClick(View v) {

                    //跳转到详情
                    if("随手记".equals(list_title.get(position))){
                        Intent intent=new Intent(RecordActivity.this, NoteDetailsActivity.class);
                        intent.putExtra("id",""+list_id.get(position));
                        startActivity(intent);

                    }else if("称体重".equals(list_title.get(position))){
                        Intent intent=new Intent(RecordActivity.this,MyPetDetailsActivity.class);
                        intent.putExtra("id",""+list_id.get(position));
                        intent.putExtra("pid",""+id);
                        intent.putExtra("code",""+list_code.get(position));
                        intent.putExtra("title","称体重");
                        intent.putExtra("petName",""+petName);
                        startActivity(intent);

                    }else if ("打疫苗".equals(list_title.get(position))){

                        Intent intent=new Intent(RecordActivity.this, MyPetDetailsActivity.class);
                        intent.putExtra("id",""+list_id.get(position));
                        intent.putExtra("pid",""+id);
                        intent.putExtra("code",""+list_code.get(position));
                        intent.putExtra("title","打疫苗");
                        intent.putExtra("petName",""+petName);
                        startActivity(intent);

                    }else if ("驱虫".equals(list_title.get(position))){

                        Intent intent=new Intent(RecordActivity.this, MyPetDetailsActivity.class);
                        intent.putExtra("id",""+list_id.get(position));
                        intent.putExtra("pid",""+id);
                        intent.putExtra("code",""+list_code.get(position));
                        intent.putExtra("title","驱虫");
                        intent.putExtra("petName",""+petName);
                        startActivity(intent);

                    }else if ("病例".equals(list_title.get(position))){

                        Intent intent=new Intent(RecordActivity.this, CaseDetailsActivity.class);
                        intent.putExtra("id",""+list_id.get(position));
                        intent.putExtra("pid",""+id);
                        intent.putExtra("code",""+list_code.get(position));
                        startActivity(intent);

                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Grid of square thumbnails for a record with three, five or more images. Tapping one opens
     * the picture viewer on the whole list at that index.
     */
    private class GridViewInAdapter extends BaseAdapter {
            private Context context;
            private List<String> data;

            /**
             * Keeps the record's URL list by reference; the row adapter creates a new instance on
             * each bind.
             */
            public GridViewInAdapter(Context context, List<String> data) {
                this.context = context;
                this.data = data;
            }

            @Override
            public int getCount() {
                return data.size();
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

                // The cell side is a third of width minus 250 px. With integer division,
                // (1080-250)/3 gives 276.
                int tvWidth = (width - 250)/3;
                int tvHeight = (width - 250)/3;

                ImageView iv = null;
                // Only new views get the size and padding. A recycled ImageView keeps both and
                // only has its image and click listener replaced.
                if (convertView == null) {
                    iv = new ImageView(context);
                    AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(tvWidth, tvHeight);
                    iv.setLayoutParams(mLayoutParams);
                    // Padding of 10 px on the right and bottom only, which spaces adjacent cells.
                    iv.setPadding(0,0,10,10);
                    convertView = iv;
                } else {
                    iv = (ImageView) convertView;
                }
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(data.get(position)).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, PictureDisplayActivity.class);
                        intent.putExtra("images", (Serializable) data);
                        intent.putExtra("pos", position);
                        intent.putExtra("name",""+userName);
                        startActivity(intent);

                    }
                });

                return convertView;
            }


    }

    /**
     * Empties all nineteen list fields so each refresh path can refill from page 1. Incrementing
     * refreshGeneration makes any record task built before now drop its result. Notifying the
     * adapter makes the list show no rows until the new page arrives.
     */
    private void clearAll(){
        list_id.clear();
        list_content.clear();
        list_last_content.clear();
        list_year.clear();
        list_month.clear();
        list_day.clear();
        list_year_now.clear();
        list_month_now.clear();
        list_day_now.clear();
        list_year_now1.clear();
        list_month_now1.clear();
        list_day_now1.clear();
        list_orderTime.clear();
        list_remarks.clear();
        list_petId.clear();
        list_ourl.clear();
        list_title.clear();
        list_code.clear();
        list_hsp.clear();
        refreshGeneration++;
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Steps the page back after a failed load, never below page 1.
     */
    private void backPage(){
        // Example: page "3" becomes "2". Page "1" stays, so a failed first page is retried as page
        // 1.
        if(!"1".equals(page)){
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

}
