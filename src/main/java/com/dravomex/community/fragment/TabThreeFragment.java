/*
 * Shows four paged lists of posts on one pull-to-refresh screen and switches between them with
 * header tabs. Each list has its own task class, page counter, end-of-data flag, eleven parallel
 * string lists filled from the JSON response, and a BaseAdapter that renders those lists by
 * position. onCreateView builds the views, starts a first-page request for every list and then
 * wires the listeners. Pull-to-refresh clears and reloads all four lists, while load-more fetches
 * the next page only for the list that tabthree_flag selects. A shared refreshGeneration counter
 * lets each task discard its result when a refresh began after the task was created.
 */
package com.dravomex.community.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.SeekPetsDetailsActivity;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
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

/**
 * Acts as the click listener for the sixteen header views wired in setLister. The fragment holds
 * all list state itself, so the inner task and adapter classes read and write its fields directly
 * instead of passing data through parameters.
 */
public class TabThreeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Login token sent with every list request. An empty value makes each list's item click open
     * LoginActivity instead of the details screen. getData, onResume, refresh and loadMore all
     * re-read it from share_userinfo, so a login finished elsewhere takes effect without
     * recreating the fragment.
     */
    private String accessToken = "";
    /**
     * The use_info preferences, opened in getData. onResume, refresh, loadMore and the 401 branch
     * of SeekListNewAsynctask all read from it later, and that branch also writes to it.
     */
    private SharedPreferences share_userinfo;
    /**
     * The myapp_loc preferences, read only in getData for city, province and the coordinates that
     * NearbyListAsynctask sends. Values stored later are not seen until getData runs again.
     */
    private SharedPreferences share_loc;
    private String city="厦门";
    private String province="福建";
    //经度
    private String longitude="118.193351";
    //纬度
    private String latitude="24.492201";

    /**
     * Pull-to-refresh container around the lists. After the initial load, its refresh and loadMore
     * callbacks drive all further paging.
     */
    private PullToRefreshLayout pullToRefresh_tabthree;
    /**
     * Root view, inflated once and kept. onCreateView returns it again on later calls, so initUI,
     * getData and setLister run only the first time, and the lists keep their contents when the
     * view is re-created.
     */
    private View inflate;
    /**
     * Each group has one outer view that onClick toggles and four clickable views numbered 1 to 4.
     * Any of the four selects the same list and sets the same tabthree_flag value.
     */
    private LinearLayout lin_tabthree_zxfb,lin_tabthree_zxfb1,lin_tabthree_zxfb2,lin_tabthree_zxfb3,lin_tabthree_zxfb4;
    /**
     * Only the list that matches tabthree_flag is visible. The tasks fill all four lists whichever
     * one is shown.
     */
    private MyListView list_tabthree_zxfb;
    private LinearLayout lin_tabthree_fujin,lin_tabthree_fujin1,lin_tabthree_fujin2,lin_tabthree_fujin3,lin_tabthree_fujin4;
    private MyListView list_tabthree_fujin;
    private LinearLayout lin_tabthree_xszg,lin_tabthree_xszg1,lin_tabthree_xszg2,lin_tabthree_xszg3,lin_tabthree_xszg4;
    private MyListView list_tabthree_xszg;
    private LinearLayout lin_tabthree_yzh,lin_tabthree_yzh1,lin_tabthree_yzh2,lin_tabthree_yzh3,lin_tabthree_yzh4;
    private MyListView list_tabthree_yzh;
    private String isDel="0";
    private String lostType="0";
    /**
     * Page size sent with every request for all four lists, passed as a string like the page
     * counters.
     */
    private String pageSize="10";

    /**
     * Most recently started task for this list. Starting a new one replaces the reference without
     * cancelling the old task, so older tasks still finish; only a refresh in between makes them
     * drop their result.
     */
    private SeekListNewAsynctask seekListNewAsynctask;
    /**
     * Set true when a code-200 response has an empty data array, and false when it has at least
     * one item. While true, loadMore shows a toast for this list instead of requesting. Refresh
     * does not reset it, so it clears only when a later response brings items.
     */
    private boolean isLast_new=false;
    /**
     * Page number counted from 1, held as a string. loadMore increments it before starting the
     * task, and an error or a parse failure steps it back with previousPage. An empty successful
     * page leaves it incremented. Example: pages 1 and 2 have data, loadMore moves to 3, the empty
     * reply sets isLast_new, and page_new stays 3.
     */
    private String page_new="1";
    /**
     * Each list_*_new holds one field of the same record at the same index. The task appends to
     * all eleven for each item, ZXFBClear empties all eleven, and ZXFBAdapter counts by
     * list_id_new and reads the others by position, so the eleven lists must stay the same length.
     */
    private List<String> list_id_new=new ArrayList<>();
    /**
     * Image URL taken from the first entry of petInfo.resources, or an empty string when that
     * array is empty. The adapter hands it to Glide as stored.
     */
    private List<String> list_img_new=new ArrayList<>();
    private List<String> list_title_new=new ArrayList<>();
    private List<String> list_lostAddress_new=new ArrayList<>();
    /**
     * Kept as the server's string. The adapter shows lin_item_tabthree_pic only for the value "1".
     */
    private List<String> list_lostType_new=new ArrayList<>();
    /**
     * Reward exactly as the server sent it. The adapter treats "-1" and "0" as two special labels
     * and shows any other value as the amount.
     */
    private List<String> list_offerAReward_new=new ArrayList<>();
    private List<String> list_createDate_new=new ArrayList<>();
    private List<String> list_beLostTime_new=new ArrayList<>();
    private List<String> list_browseCount_new=new ArrayList<>();
    private List<String> list_forwardCount_new=new ArrayList<>();
    /**
     * Poster's userId from the nested user object. An item click sends it, with the record id, to
     * SeekPetsDetailsActivity.
     */
    private List<String> list_uid_new=new ArrayList<>();


    /**
     * State for the list that SeekListHighAsynctask fills and that is shown when tabthree_flag is
     * "3". Paging rules and the parallel-list layout match the _new fields.
     */
    private SeekListHighAsynctask seekListHighAsynctask;
    private boolean isLast_high=false;
    private String page_high="1";
    private List<String> list_id_high=new ArrayList<>();
    private List<String> list_img_high=new ArrayList<>();
    private List<String> list_title_high=new ArrayList<>();
    private List<String> list_lostAddress_high=new ArrayList<>();
    private List<String> list_lostType_high=new ArrayList<>();
    private List<String> list_offerAReward_high=new ArrayList<>();
    private List<String> list_createDate_high=new ArrayList<>();
    private List<String> list_beLostTime_high=new ArrayList<>();
    private List<String> list_browseCount_high=new ArrayList<>();
    private List<String> list_forwardCount_high=new ArrayList<>();
    private List<String> list_uid_high=new ArrayList<>();

    /**
     * State for the list that SeekListFoundAsynctask fills and that is shown when tabthree_flag is
     * "4". It has the same eleven parallel lists, declared in a different order; each list is
     * addressed by name, so the order has no effect.
     */
    private SeekListFoundAsynctask seekListFoundAsynctask;
    private boolean isLast_yzh=false;
    private String page_yzh="1";
    private List<String> list_id_yzh=new ArrayList<>();
    private List<String> list_img_yzh=new ArrayList<>();
    private List<String> list_title_yzh=new ArrayList<>();
    private List<String> list_lostAddress_yzh=new ArrayList<>();
    private List<String> list_offerAReward_yzh=new ArrayList<>();
    private List<String> list_createDate_yzh=new ArrayList<>();
    private List<String> list_beLostTime_yzh=new ArrayList<>();
    private List<String> list_browseCount_yzh=new ArrayList<>();
    private List<String> list_lostType_yzh=new ArrayList<>();
    private List<String> list_forwardCount_yzh=new ArrayList<>();
    private List<String> list_uid_yzh=new ArrayList<>();

    /**
     * State for the list that NearbyListAsynctask fills and that is shown when tabthree_flag is
     * "2". Paging and the parallel lists follow the _new fields.
     */
    private NearbyListAsynctask nearbyListAsynctask;
    private boolean isLast_fujin=false;
    private String page_fujin="1";
    private List<String> list_id_fujin=new ArrayList<>();
    private List<String> list_img_fujin=new ArrayList<>();
    private List<String> list_title_fujin=new ArrayList<>();
    private List<String> list_lostAddress_fujin=new ArrayList<>();
    private List<String> list_lostType_fujin=new ArrayList<>();
    private List<String> list_offerAReward_fujin=new ArrayList<>();
    private List<String> list_createDate_fujin=new ArrayList<>();
    private List<String> list_beLostTime_fujin=new ArrayList<>();
    private List<String> list_browseCount_fujin=new ArrayList<>();
    private List<String> list_forwardCount_fujin=new ArrayList<>();
    private List<String> list_uid_fujin=new ArrayList<>();




    /**
     * initUI creates the adapters, but a ListView gets its adapter only in a task's code-200
     * branch, so a list shows nothing until its first successful response. The Clear methods may
     * notify an adapter that is not yet attached.
     */
    private ZXFBAdapter zxfbAdapter;
    private FuJinAdapter fuJinAdapter;
    private XSZGAdapter xszgAdapter;
    private YZHBAdapter yzhbAdapter;
    /**
     * Selects the list that is on screen and the list that loadMore pages: "1" is zxfb, "2" is
     * fujin, "3" is xszg and "4" is yzh. It starts at "1" and only onClick changes it.
     */
    private String tabthree_flag="1";
    // Counts refreshes. A task started before the latest refresh drops its result.
    private int refreshGeneration=0;


    /**
     * Builds the screen only when no root view is cached. initUI must run first because getData's
     * tasks and setLister's listeners use the views and adapters it looks up. getData runs before
     * setLister so that share_userinfo is open before any refresh or load-more callback can read
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null){
            inflate =inflater.inflate(R.layout.fragment_tab_three, container, false);
            initUI();
            getData();
            setLister();
        }
        return inflate;
    }
    /**
     * Wires the sixteen header views to onClick, each list's item clicks to the details screen,
     * and the pull-to-refresh callbacks. Called once, from onCreateView, after initUI.
     */
    private void setLister(){
        lin_tabthree_zxfb1.setOnClickListener(this);
        lin_tabthree_zxfb2.setOnClickListener(this);
        lin_tabthree_zxfb3.setOnClickListener(this);
        lin_tabthree_zxfb4.setOnClickListener(this);

        lin_tabthree_fujin1.setOnClickListener(this);
        lin_tabthree_fujin2.setOnClickListener(this);
        lin_tabthree_fujin3.setOnClickListener(this);
        lin_tabthree_fujin4.setOnClickListener(this);

        lin_tabthree_xszg1.setOnClickListener(this);
        lin_tabthree_xszg2.setOnClickListener(this);
        lin_tabthree_xszg3.setOnClickListener(this);
        lin_tabthree_xszg4.setOnClickListener(this);

        lin_tabthree_yzh1.setOnClickListener(this);
        lin_tabthree_yzh2.setOnClickListener(this);
        lin_tabthree_yzh3.setOnClickListener(this);
        lin_tabthree_yzh4.setOnClickListener(this);


        // Item clicks use the position to index the parallel lists directly, because
        // ZXFBAdapter.getItem returns null. The other three lists repeat this pattern with their
        // own uid and id lists.
        list_tabthree_zxfb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no token, the tap opens LoginActivity and no details screen. The token is
                // whatever value was last read from preferences; no live check is made.
                if ("".equals(accessToken)){
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    Intent intent = new Intent(getContext(),SeekPetsDetailsActivity.class);
                    // The extras are keyed uid and id and carry the poster's userId and the record
                    // id of the tapped row.
                    intent.putExtra("uid",list_uid_new.get(position)+"");
                    intent.putExtra("id",list_id_new.get(position)+"");
                    startActivity(intent);
                }
            }
        });
        // fujin rows open the details screen with list_uid_fujin and list_id_fujin at the tapped
        // position; the xszg and yzh listeners below use their _high and _yzh lists the same way.
        list_tabthree_fujin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("".equals(accessToken)){
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    Intent intent = new Intent(getContext(),SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",list_uid_fujin.get(position)+"");
                    intent.putExtra("id",list_id_fujin.get(position)+"");
                    startActivity(intent);
                }
            }
        });
        list_tabthree_xszg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("".equals(accessToken)){
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    Intent intent = new Intent(getContext(),SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",list_uid_high.get(position)+"");
                    intent.putExtra("id",list_id_high.get(position)+"");
                    startActivity(intent);
                }
            }
        });
        list_tabthree_yzh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("".equals(accessToken)){
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    Intent intent = new Intent(getContext(),SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",list_uid_yzh.get(position)+"");
                    intent.putExtra("id",list_id_yzh.get(position)+"");
                    startActivity(intent);
                }
            }
        });

        // Both callbacks put off their work by one second, using a Handler created on the thread
        // that calls them. They then report completion to the layout without waiting for the
        // started tasks to finish.
        pullToRefresh_tabthree.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Analytics event, logged once for each pull-to-refresh before any data is
                        // cleared.
                        MobclickAgent.onEvent(getContext(),"seek_refresh");
                        // Token re-read so that requests made after a login or a logout carry the
                        // current value.
                        accessToken=share_userinfo.getString("accessToken","");

                        // The counter must go up before the new tasks are built, because each task
                        // copies refreshGeneration when it is constructed. Any task built earlier,
                        // including a load-more still in flight, then drops its result instead of
                        // appending an old page to the cleared lists. Example: a page-3 task
                        // created at generation 0 returns after this line has set 1, so its rows
                        // are discarded.
                        refreshGeneration++;
                        // All four lists are emptied and their adapters notified at once, so the
                        // screen stays blank until the new first pages arrive.
                        ZXFBClear();
                        XSZGClear();
                        YZHClear();
                        FuJinClear();

                        // Pages go back to 1 before the tasks start, because doInBackground reads
                        // the page fields when it runs.
                        page_new="1";
                        page_high="1";
                        page_yzh="1";
                        page_fujin="1";

                        // All four lists reload, whichever one is visible.
                        seekListNewAsynctask=new SeekListNewAsynctask();
                        seekListNewAsynctask.execute();
                        seekListHighAsynctask=new SeekListHighAsynctask();
                        seekListHighAsynctask.execute();
                        seekListFoundAsynctask=new SeekListFoundAsynctask();
                        seekListFoundAsynctask.execute();
                        // The refresh indicator closes as soon as the tasks start, not when their
                        // results arrive.
                        pullToRefresh_tabthree.finishRefresh();

                        nearbyListAsynctask=new NearbyListAsynctask();
                        nearbyListAsynctask.execute();
                        pullToRefresh_tabthree.finishRefresh();
                    }
                },1000);

            }

            // Fetches the next page only for the list that tabthree_flag selects. The other three
            // lists keep their page counters.
            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accessToken=share_userinfo.getString("accessToken","");
                        // The flag values map to lists as in onClick: "1" runs
                        // SeekListNewAsynctask, "2" runs NearbyListAsynctask, "3" runs
                        // SeekListHighAsynctask and "4" runs SeekListFoundAsynctask. Any other
                        // value starts no task.
                        if ("1".equals(tabthree_flag)){
                            if (!isLast_new){
                                // The page string is parsed, incremented and stored back before
                                // the task starts, so the task requests the new page. Example:
                                // page_new "2" becomes "3", and if that request fails,
                                // previousPage restores "2".
                                int aa=Integer.valueOf(page_new);
                                aa=aa+1;
                                page_new=String.valueOf(aa);
                                seekListNewAsynctask=new SeekListNewAsynctask();
                                seekListNewAsynctask.execute();

                            }else {
                                // Once the list's isLast flag is set, load-more makes no request
                                // and shows a fixed toast text instead.
                                ToastUtil.makeText(getContext(),"我是有底线的");
                            }
                        }else if ("2".equals(tabthree_flag)){
                            if (!isLast_fujin){
                                int aa=Integer.valueOf(page_fujin);
                                aa=aa+1;
                                page_fujin=String.valueOf(aa);
                                nearbyListAsynctask=new NearbyListAsynctask();
                                nearbyListAsynctask.execute();
                            }else {
                                ToastUtil.makeText(getContext(),"我是有底线的");
                            }
                        }else if ("3".equals(tabthree_flag)){
                            if (!isLast_high){
                                int aa=Integer.valueOf(page_high);
                                aa=aa+1;
                                page_high=String.valueOf(aa);
                                seekListHighAsynctask=new SeekListHighAsynctask();
                                seekListHighAsynctask.execute();
                            }else {
                                ToastUtil.makeText(getContext(),"我是有底线的");
                            }
                        }else if ("4".equals(tabthree_flag)){
                            if (!isLast_yzh){
                                int aa=Integer.valueOf(page_yzh);
                                aa=aa+1;
                                page_yzh=String.valueOf(aa);
                                seekListFoundAsynctask=new SeekListFoundAsynctask();
                                seekListFoundAsynctask.execute();
                            }else {
                                ToastUtil.makeText(getContext(),"我是有底线的");
                            }
                        }
                        // The load-more footer closes in every branch, including the toast case,
                        // without waiting for the task.
                        pullToRefresh_tabthree.finishLoadMore();
                    }
                },1000);
            }
        });
    }
    /**
     * Loads the login and location preferences, then starts the first page of all four lists. It
     * runs only from the first onCreateView.
     */
    private void getData(){
        // Mode 0 is Context.MODE_PRIVATE.
        share_userinfo=getActivity().getSharedPreferences("use_info",0);
        accessToken=share_userinfo.getString("accessToken","");

        share_loc=getActivity().getSharedPreferences("myapp_loc",0);
        // City and province fall back to empty strings here, which replaces the field
        // initialisers. Only the coordinates have non-empty fallbacks.
        city=share_loc.getString("city","");
        province=share_loc.getString("province","");
        // When no location has been stored, NearbyListAsynctask sends these fixed coordinates.
        longitude=share_loc.getString("longitude","118.193351");
        latitude=share_loc.getString("latitude","24.492201");


        // The page counters still hold their initial "1", so each task requests the first page. No
        // refresh can have run yet, so all four tasks are created at generation 0.
        seekListNewAsynctask=new SeekListNewAsynctask();
        seekListNewAsynctask.execute();
        seekListHighAsynctask=new SeekListHighAsynctask();
        seekListHighAsynctask.execute();
        seekListFoundAsynctask=new SeekListFoundAsynctask();
        seekListFoundAsynctask.execute();

        nearbyListAsynctask=new NearbyListAsynctask();
        nearbyListAsynctask.execute();
    }
    /**
     * Looks up every header view and list in the cached root, gives each list a transparent,
     * non-focusable selector setup, and creates the four adapters without attaching them.
     */
    private void initUI(){
        pullToRefresh_tabthree=inflate.findViewById(R.id.pullToRefresh_tabthree);

        lin_tabthree_zxfb=inflate.findViewById(R.id.lin_tabthree_zxfb);
        lin_tabthree_zxfb1=inflate.findViewById(R.id.lin_tabthree_zxfb1);
        lin_tabthree_zxfb2=inflate.findViewById(R.id.lin_tabthree_zxfb2);
        lin_tabthree_zxfb3=inflate.findViewById(R.id.lin_tabthree_zxfb3);
        lin_tabthree_zxfb4=inflate.findViewById(R.id.lin_tabthree_zxfb4);

        lin_tabthree_fujin=inflate.findViewById(R.id.lin_tabthree_fujin);
        lin_tabthree_fujin1=inflate.findViewById(R.id.lin_tabthree_fujin1);
        lin_tabthree_fujin2=inflate.findViewById(R.id.lin_tabthree_fujin2);
        lin_tabthree_fujin3=inflate.findViewById(R.id.lin_tabthree_fujin3);
        lin_tabthree_fujin4=inflate.findViewById(R.id.lin_tabthree_fujin4);

        lin_tabthree_xszg=inflate.findViewById(R.id.lin_tabthree_xszg);
        lin_tabthree_xszg1=inflate.findViewById(R.id.lin_tabthree_xszg1);
        lin_tabthree_xszg2=inflate.findViewById(R.id.lin_tabthree_xszg2);
        lin_tabthree_xszg3=inflate.findViewById(R.id.lin_tabthree_xszg3);
        lin_tabthree_xszg4=inflate.findViewById(R.id.lin_tabthree_xszg4);

        lin_tabthree_yzh=inflate.findViewById(R.id.lin_tabthree_yzh);
        lin_tabthree_yzh1=inflate.findViewById(R.id.lin_tabthree_yzh1);
        lin_tabthree_yzh2=inflate.findViewById(R.id.lin_tabthree_yzh2);
        lin_tabthree_yzh3=inflate.findViewById(R.id.lin_tabthree_yzh3);
        lin_tabthree_yzh4=inflate.findViewById(R.id.lin_tabthree_yzh4);

        list_tabthree_zxfb=inflate.findViewById(R.id.list_tabthree_zxfb);
        // A transparent selector hides the row highlight when a row is pressed.
        list_tabthree_zxfb.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_tabthree_zxfb.setFocusable(false);
        zxfbAdapter=new ZXFBAdapter();

        list_tabthree_fujin=inflate.findViewById(R.id.list_tabthree_fujin);
        list_tabthree_fujin.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_tabthree_fujin.setFocusable(false);
        fuJinAdapter=new FuJinAdapter();

        list_tabthree_xszg=inflate.findViewById(R.id.list_tabthree_xszg);
        list_tabthree_xszg.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_tabthree_xszg.setFocusable(false);
        xszgAdapter=new XSZGAdapter();

        list_tabthree_yzh=inflate.findViewById(R.id.list_tabthree_yzh);
        list_tabthree_yzh.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_tabthree_yzh.setFocusable(false);
        yzhbAdapter=new YZHBAdapter();


    }

    /**
     * Any of the four clickable views in a group selects that group. It logs an analytics event,
     * shows that group's outer view and list, hides the other three of each, and sets
     * tabthree_flag so that loadMore pages the list on screen. Nothing is fetched here; the list
     * already holds whatever its task loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_tabthree_zxfb1:
            case R.id.lin_tabthree_zxfb2:
            case R.id.lin_tabthree_zxfb3:
            case R.id.lin_tabthree_zxfb4:
                MobclickAgent.onEvent(getContext(),"seek_new");
                lin_tabthree_zxfb.setVisibility(View.VISIBLE);
                lin_tabthree_fujin.setVisibility(View.GONE);
                lin_tabthree_xszg.setVisibility(View.GONE);
                lin_tabthree_yzh.setVisibility(View.GONE);
                tabthree_flag="1";

                list_tabthree_zxfb.setVisibility(View.VISIBLE);
                list_tabthree_fujin.setVisibility(View.GONE);
                list_tabthree_xszg.setVisibility(View.GONE);
                list_tabthree_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_tabthree_fujin1:
            case R.id.lin_tabthree_fujin2:
            case R.id.lin_tabthree_fujin3:
            case R.id.lin_tabthree_fujin4:
                MobclickAgent.onEvent(getContext(),"seek_nearby");
                lin_tabthree_zxfb.setVisibility(View.GONE);
                lin_tabthree_fujin.setVisibility(View.VISIBLE);
                lin_tabthree_xszg.setVisibility(View.GONE);
                lin_tabthree_yzh.setVisibility(View.GONE);
                tabthree_flag="2";

                list_tabthree_zxfb.setVisibility(View.GONE);
                list_tabthree_fujin.setVisibility(View.VISIBLE);
                list_tabthree_xszg.setVisibility(View.GONE);
                list_tabthree_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_tabthree_xszg1:
            case R.id.lin_tabthree_xszg2:
            case R.id.lin_tabthree_xszg3:
            case R.id.lin_tabthree_xszg4:
                MobclickAgent.onEvent(getContext(),"seek_high");
                lin_tabthree_zxfb.setVisibility(View.GONE);
                lin_tabthree_fujin.setVisibility(View.GONE);
                lin_tabthree_xszg.setVisibility(View.VISIBLE);
                lin_tabthree_yzh.setVisibility(View.GONE);
                tabthree_flag="3";

                list_tabthree_zxfb.setVisibility(View.GONE);
                list_tabthree_fujin.setVisibility(View.GONE);
                list_tabthree_xszg.setVisibility(View.VISIBLE);
                list_tabthree_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_tabthree_yzh1:
            case R.id.lin_tabthree_yzh2:
            case R.id.lin_tabthree_yzh3:
            case R.id.lin_tabthree_yzh4:
                MobclickAgent.onEvent(getContext(),"seek_over");
                lin_tabthree_zxfb.setVisibility(View.GONE);
                lin_tabthree_fujin.setVisibility(View.GONE);
                lin_tabthree_xszg.setVisibility(View.GONE);
                lin_tabthree_yzh.setVisibility(View.VISIBLE);
                tabthree_flag="4";

                list_tabthree_zxfb.setVisibility(View.GONE);
                list_tabthree_fujin.setVisibility(View.GONE);
                list_tabthree_xszg.setVisibility(View.GONE);
                list_tabthree_yzh.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Starts the page analytics that onPause ends, and re-reads the token so item clicks reflect a
     * login done in another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TabThreeFragment");
        accessToken=share_userinfo.getString("accessToken","");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabThreeFragment");
    }
    /**
     * Drops Glide's in-memory image cache each time the fragment stops. Rows load their images
     * through Glide again when they are next drawn.
     */
    @Override
    public void onStop() {
        super.onStop();
        Glide.get(getActivity()).clearMemory();
    }


    /**
     * Empties all eleven _new lists together and notifies ZXFBAdapter, so the ListView does not
     * index past the new size. Only the refresh callback calls it.
     */
    private void ZXFBClear(){
        list_id_new.clear();
        list_img_new.clear();
        list_title_new.clear();
        list_lostAddress_new.clear();
        list_lostType_new.clear();
        list_offerAReward_new.clear();
        list_createDate_new.clear();
        list_beLostTime_new.clear();
        list_browseCount_new.clear();
        list_forwardCount_new.clear();
        list_uid_new.clear();
        zxfbAdapter.notifyDataSetChanged();
    }
    /**
     * Same as ZXFBClear for the _high lists, notifying XSZGAdapter.
     */
    private void XSZGClear(){
        list_id_high.clear();
        list_img_high.clear();
        list_title_high.clear();
        list_lostAddress_high.clear();
        list_lostType_high.clear();
        list_offerAReward_high.clear();
        list_createDate_high.clear();
        list_beLostTime_high.clear();
        list_browseCount_high.clear();
        list_forwardCount_high.clear();
        list_uid_high.clear();
        xszgAdapter.notifyDataSetChanged();
    }
    /**
     * Same as ZXFBClear for the _yzh lists, notifying YZHBAdapter.
     */
    private void YZHClear(){
        list_id_yzh.clear();
        list_img_yzh.clear();
        list_title_yzh.clear();
        list_lostAddress_yzh.clear();
        list_offerAReward_yzh.clear();
        list_beLostTime_yzh.clear();
        list_createDate_yzh.clear();
        list_browseCount_yzh.clear();
        list_lostType_yzh.clear();
        list_forwardCount_yzh.clear();
        list_uid_yzh.clear();
        yzhbAdapter.notifyDataSetChanged();
    }
    /**
     * Same as ZXFBClear for the _fujin lists, notifying FuJinAdapter.
     */
    private void FuJinClear(){
        list_id_fujin.clear();
        list_img_fujin.clear();
        list_title_fujin.clear();
        list_lostAddress_fujin.clear();
        list_lostType_fujin.clear();
        list_offerAReward_fujin.clear();
        list_createDate_fujin.clear();
        list_beLostTime_fujin.clear();
        list_browseCount_fujin.clear();
        list_forwardCount_fujin.clear();
        list_uid_fujin.clear();
        fuJinAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the page before the given one, never going below page 1.
     */
    private String previousPage(String page){
        // Integer.valueOf throws NumberFormatException on non-numeric text, and any value of 1 or
        // below comes back unchanged. Example: "3" gives "2", and "1" stays "1".
        int page_int=Integer.valueOf(page);
        return page_int>1 ? String.valueOf(page_int-1) : page;
    }

    /**
     * Fetches one page of the zxfb list and appends it. Of the four tasks, only this one handles
     * code 401 by clearing the stored login, and only this one shows the server msg for other
     * errors.
     */
    private class SeekListNewAsynctask extends BaseAsynctask<Object> {
        /**
         * Copied from refreshGeneration when the task object is constructed, before execute.
         * onPostExecute compares it with the current value to tell whether a refresh has started
         * since.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // Reads page_new and accessToken when it runs, not when the task is created, so the
            // caller must set the page before calling execute. The two flag arguments "0","0" are
            // what set this request apart from the High and Found tasks.
            return (Object)(DataProvider.seekList(getBaseHander(), "","",
                    "0","0",page_new,pageSize,accessToken, System.currentTimeMillis()+"",  getContext()));
        }

        @Override
        protected void onPostExecute(Object result) {
            // A task from before the latest refresh still runs the base post-execute step but
            // changes no list, page or flag.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                // The result is cast to String and parsed. A JSONException from a missing key or
                // bad text goes to the catch below, which steps the page back.
                JSONObject jb=new JSONObject((String)result);
                int code=jb.getInt("code");
                String msg=jb.getString("msg");
                if (code==200){
                    JSONArray ja=jb.getJSONArray("data");
                    // An empty data array in a 200 response marks the end: isLast_new becomes true
                    // and the page counter is not stepped back.
                    if (ja.length()!=0){
                        isLast_new=false;
                        for (int i=0;i<ja.length();i++){
                            JSONObject jo=(JSONObject)ja.get(i);
                            // Every field of an item is read before anything is appended, so a
                            // missing key throws before the eleven lists can differ in length.
                            // Items parsed earlier in the same response stay in the lists.
                            String id=jo.getString("id");
                            String title=jo.getString("title");
                            String createDate=jo.getString("createDate");
                            String beLostTime=jo.getString("beLostTime");
                            String offerAReward=jo.getString("offerAReward");
                            String lostAddress=jo.getString("lostAddress");
                            String lostType=jo.getString("lostType");
                            String browseCount=jo.getString("browseCount");
                            String forwardCount=jo.getString("forwardCount");
                            JSONObject petInfo=jo.getJSONObject("petInfo");
                            JSONArray resources=petInfo.getJSONArray("resources");
                            // Only the first resource's ourl is kept. With no resources, the row
                            // gets an empty image URL.
                            String ourl="";
                            if (resources.length()!=0){
                                JSONObject ooo=(JSONObject)resources.get(0);
                                ourl=ooo.getString("ourl");
                            }
                            JSONObject user=jo.getJSONObject("user");
                            String userId=user.getString("userId");
                            list_uid_new.add(userId);
                            list_id_new.add(id);
                            list_title_new.add(title);
                            list_createDate_new.add(createDate);
                            list_beLostTime_new.add(beLostTime);
                            list_offerAReward_new.add(offerAReward);
                            list_lostAddress_new.add(lostAddress);
                            list_lostType_new.add(lostType);
                            list_browseCount_new.add(browseCount);
                            list_forwardCount_new.add(forwardCount);
                            list_img_new.add(ourl);
                        }
                    }else {
                        isLast_new=true;
                    }
                    // Setting the adapter here on each success is how the list first gets its
                    // adapter. The notify then redraws the rows, including the ones just appended.
                    list_tabthree_zxfb.setAdapter(zxfbAdapter);
                    zxfbAdapter.notifyDataSetChanged();
                }else if (code==401){
                    // Token expired: clear the stored login and go to login
                    SharedPreferences.Editor edit=share_userinfo.edit();
                    edit.putString("userId","");
                    edit.putString("phone","");
                    edit.putString("userName","");
                    edit.putString("avatar","");
                    edit.putString("accessToken","");
                    // commit writes the cleared fields synchronously before LoginActivity starts,
                    // so the next read of accessToken returns the empty default. The page counter
                    // is not stepped back on this path.
                    edit.commit();
                    startActivity(new Intent(getContext(),LoginActivity.class));
                }else {
                    // Any other code shows the server msg as a toast and undoes the page
                    // increment, so the next load-more asks for the same page again.
                    ToastUtil.makeText(getContext(),""+msg);
                    page_new=previousPage(page_new);
                }
            } catch (JSONException e) {
                // A parse failure logs the exception and undoes the page increment; the adapter is
                // not notified on this path.
                e.printStackTrace();
                Log.e("----",""+e.toString());
                page_new=previousPage(page_new);
            }
            // The base post-execute step runs here too, after the fragment's own handling.
            super.onPostExecute(result);
        }
    }
    /**
     * Same flow as SeekListNewAsynctask for the xszg list, with flag arguments "0","2". Every
     * non-200 code, 401 included, only steps page_high back: no toast and no login redirect.
     */
    private class SeekListHighAsynctask extends BaseAsynctask<Object> {
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            return (Object)(DataProvider.seekList(getBaseHander(), "","",
                    "0","2",page_high,pageSize,accessToken, System.currentTimeMillis()+"",  getContext()));
        }

        @Override
        protected void onPostExecute(Object result) {
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject jb=new JSONObject((String)result);
                int code=jb.getInt("code");
                String msg=jb.getString("msg");
                if (code==200){
                    JSONArray ja=jb.getJSONArray("data");
                    if (ja.length()!=0){
                        isLast_high=false;
                        for (int i=0;i<ja.length();i++){
                            JSONObject jo=(JSONObject)ja.get(i);
                            String id=jo.getString("id");
                            String title=jo.getString("title");
                            String createDate=jo.getString("createDate");
                            String beLostTime=jo.getString("beLostTime");
                            String offerAReward=jo.getString("offerAReward");
                            String lostAddress=jo.getString("lostAddress");
                            String lostType=jo.getString("lostType");
                            String browseCount=jo.getString("browseCount");
                            String forwardCount=jo.getString("forwardCount");
                            JSONObject petInfo=jo.getJSONObject("petInfo");
                            JSONArray resources=petInfo.getJSONArray("resources");
                            String ourl="";
                            if (resources.length()!=0){
                                JSONObject ooo=(JSONObject)resources.get(0);
                                ourl=ooo.getString("ourl");
                            }
                            JSONObject user=jo.getJSONObject("user");
                            String userId=user.getString("userId");
                            list_uid_high.add(userId);
                            list_id_high.add(id);
                            list_title_high.add(title);
                            list_beLostTime_high.add(beLostTime);
                            list_createDate_high.add(createDate);
                            list_offerAReward_high.add(offerAReward);
                            list_lostAddress_high.add(lostAddress);
                            list_lostType_high.add(lostType);
                            list_browseCount_high.add(browseCount);
                            list_forwardCount_high.add(forwardCount);
                            list_img_high.add(ourl);
                        }
                    }else {
                        isLast_high=true;
                    }
                    list_tabthree_xszg.setAdapter(xszgAdapter);
                    xszgAdapter.notifyDataSetChanged();
                }else {
                    // A non-200 code undoes the increment; page 1 stays 1 through previousPage.
                    page_high=previousPage(page_high);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_high=previousPage(page_high);
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Same flow for the yzh list, with flag arguments "1","0". Errors only step page_yzh back.
     */
    private class SeekListFoundAsynctask extends BaseAsynctask<Object> {
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            return (Object)(DataProvider.seekList(getBaseHander(), "","",
                    "1","0",page_yzh,pageSize,accessToken, System.currentTimeMillis()+"",  getContext()));
        }

        @Override
        protected void onPostExecute(Object result) {
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject jb=new JSONObject((String)result);
                int code=jb.getInt("code");
                String msg=jb.getString("msg");
                if (code==200){
                    JSONArray ja=jb.getJSONArray("data");
                    if (ja.length()!=0){
                        isLast_yzh=false;
                        for (int i=0;i<ja.length();i++){
                            JSONObject jo=(JSONObject)ja.get(i);
                            String id=jo.getString("id");
                            String title=jo.getString("title");
                            String createDate=jo.getString("createDate");
                            String beLostTime=jo.getString("beLostTime");
                            String offerAReward=jo.getString("offerAReward");
                            String lostAddress=jo.getString("lostAddress");
                            String browseCount=jo.getString("browseCount");
                            String lostType=jo.getString("lostType");
                            String forwardCount=jo.getString("forwardCount");
                            JSONObject petInfo=jo.getJSONObject("petInfo");
                            JSONArray resources=petInfo.getJSONArray("resources");
                            String ourl="";
                            if (resources.length()!=0){
                                JSONObject ooo=(JSONObject)resources.get(0);
                                ourl=ooo.getString("ourl");
                            }
                            JSONObject user=jo.getJSONObject("user");
                            String userId=user.getString("userId");
                            list_uid_yzh.add(userId);
                            list_id_yzh.add(id);
                            list_title_yzh.add(title);
                            list_createDate_yzh.add(createDate);
                            list_beLostTime_yzh.add(beLostTime);
                            list_offerAReward_yzh.add(offerAReward);
                            list_lostAddress_yzh.add(lostAddress);
                            list_browseCount_yzh.add(browseCount);
                            list_lostType_yzh.add(lostType);
                            list_forwardCount_yzh.add(forwardCount);
                            list_img_yzh.add(ourl);
                        }
                    }else {
                        isLast_yzh=true;
                    }
                    list_tabthree_yzh.setAdapter(yzhbAdapter);
                    yzhbAdapter.notifyDataSetChanged();
                }else {
                    page_yzh=previousPage(page_yzh);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_yzh=previousPage(page_yzh);
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Same flow for the fujin list, but it calls DataProvider.nearbyList with the stored latitude
     * and longitude in place of the two flag arguments.
     */
    private class NearbyListAsynctask extends BaseAsynctask<Object> {
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... params) {
            // The coordinates are the values that getData loaded, so a location stored later is
            // not sent until getData runs again.
            return (Object)(DataProvider.nearbyList(getBaseHander(), "","",
                    latitude,longitude,page_fujin,pageSize,accessToken, System.currentTimeMillis()+"",  getContext()));
        }

        @Override
        protected void onPostExecute(Object result) {
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                JSONObject jb=new JSONObject((String)result);
                int code=jb.getInt("code");
                String msg=jb.getString("msg");
                if (code==200){
                    JSONArray ja=jb.getJSONArray("data");
                    if (ja.length()!=0){
                        isLast_fujin=false;
                        for (int i=0;i<ja.length();i++){
                            JSONObject jo=(JSONObject)ja.get(i);
                            String id=jo.getString("id");
                            String title=jo.getString("title");
                            String createDate=jo.getString("createDate");
                            String beLostTime=jo.getString("beLostTime");
                            String offerAReward=jo.getString("offerAReward");
                            String lostAddress=jo.getString("lostAddress");
                            String lostType=jo.getString("lostType");
                            String browseCount=jo.getString("browseCount");
                            String forwardCount=jo.getString("forwardCount");
                            JSONObject petInfo=jo.getJSONObject("petInfo");
                            JSONArray resources=petInfo.getJSONArray("resources");
                            String ourl="";
                            if (resources.length()!=0){
                                JSONObject ooo=(JSONObject)resources.get(0);
                                ourl=ooo.getString("ourl");
                            }
                            JSONObject user=jo.getJSONObject("user");
                            String userId=user.getString("userId");
                            list_uid_fujin.add(userId);
                            list_id_fujin.add(id);
                            list_title_fujin.add(title);
                            list_beLostTime_fujin.add(beLostTime);
                            list_createDate_fujin.add(createDate);
                            list_offerAReward_fujin.add(offerAReward);
                            list_lostAddress_fujin.add(lostAddress);
                            list_lostType_fujin.add(lostType);
                            list_browseCount_fujin.add(browseCount);
                            list_forwardCount_fujin.add(forwardCount);
                            list_img_fujin.add(ourl);
                        }
                    }else {
                        isLast_fujin=true;
                    }
                    list_tabthree_fujin.setAdapter(fuJinAdapter);
                    fuJinAdapter.notifyDataSetChanged();
                }else {
                    page_fujin=previousPage(page_fujin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_fujin=previousPage(page_fujin);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Renders zxfb rows from the list_*_new fields by position. It holds no data of its own, so
     * what it shows changes only when the task or ZXFBClear changes those lists and calls
     * notifyDataSetChanged.
     */
    private class ZXFBAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from list_id_new alone, which relies on the other ten lists
            // having the same length.
            if (list_id_new.size()!=0){
                return list_id_new.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is given; the item click listener indexes the parallel
            // lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is offered; otherwise item_tabthree_list is
            // inflated. Every field and visibility is then set on both paths, so no value from an
            // earlier row remains.
            if (convertView==null){
                LayoutInflater inflater=LayoutInflater.from(getContext());
                convertView=inflater.inflate(R.layout.item_tabthree_list,parent,false);
            }
            // Child views are looked up on every call rather than cached in a holder.
            TextView tv_item_tabthree_title=convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add=convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price=convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text=convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic=convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic=convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date=convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1=convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2=convertView.findViewById(R.id.tv_item_tabthree_num2);

            tv_item_tabthree_title.setText(""+list_title_new.get(position));
            // Glide loads the stored URL into the rounded image view, and
            // Glide.with(getActivity()) ties the request to the hosting activity's lifecycle.
            Glide.with(getActivity()).load(list_img_new.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_new.get(position));
            // "-1" shows a fixed label with tv_item_tabthree_p_text visible. "0" shows a different
            // fixed label with it hidden. Any other value is shown as text with it visible.
            // Example: "200" sets the price text to 200 and shows p_text.
            if ("-1".equals(list_offerAReward_new.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("面议");
            }else if ("0".equals(list_offerAReward_new.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("无悬赏");
            }else {
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_new.get(position));
            }
            // lin_item_tabthree_pic is shown only when lostType is exactly "1" and is hidden for
            // every other value.
            if ("1".equals(list_lostType_new.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else {
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }
            // The date and the two counters appear exactly as the server sent them, with no
            // formatting.
            tv_item_tabthree_date.setText(""+list_createDate_new.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_new.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_new.get(position));
            return convertView;
        }
    }
    /**
     * Same row binding as ZXFBAdapter, reading the _high lists; all four adapters use the
     * item_tabthree_list layout.
     */
    private class XSZGAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list_id_high.size()!=0){
                return list_id_high.size();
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
            if (convertView==null){
                LayoutInflater inflater=LayoutInflater.from(getContext());
                convertView=inflater.inflate(R.layout.item_tabthree_list,parent,false);
            }
            TextView tv_item_tabthree_title=convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add=convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price=convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text=convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic=convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic=convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date=convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1=convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2=convertView.findViewById(R.id.tv_item_tabthree_num2);

            tv_item_tabthree_title.setText(""+list_title_high.get(position));
            Glide.with(getActivity()).load(list_img_high.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_high.get(position));
            if ("-1".equals(list_offerAReward_high.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("面议");
            }else if ("0".equals(list_offerAReward_high.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("无悬赏");
            }else {
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_high.get(position));
            }
            if ("1".equals(list_lostType_high.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else {
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }
            tv_item_tabthree_date.setText(""+list_createDate_high.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_high.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_high.get(position));

            return convertView;
        }
    }
    /**
     * Same row binding, reading the _fujin lists that NearbyListAsynctask fills.
     */
    private class FuJinAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list_id_fujin.size()!=0){
                return list_id_fujin.size();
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
            if (convertView==null){
                LayoutInflater inflater=LayoutInflater.from(getContext());
                convertView=inflater.inflate(R.layout.item_tabthree_list,parent,false);
            }
            TextView tv_item_tabthree_title=convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add=convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price=convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text=convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic=convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic=convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date=convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1=convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2=convertView.findViewById(R.id.tv_item_tabthree_num2);

            tv_item_tabthree_title.setText(""+list_title_fujin.get(position));
            Glide.with(getActivity()).load(list_img_fujin.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_fujin.get(position));
            if ("-1".equals(list_offerAReward_fujin.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("面议");
            }else if ("0".equals(list_offerAReward_fujin.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("无悬赏");
            }else {
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_fujin.get(position));
            }
            if ("1".equals(list_lostType_fujin.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else {
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }
            tv_item_tabthree_date.setText(""+list_createDate_fujin.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_fujin.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_fujin.get(position));
            return convertView;
        }
    }
    /**
     * Same row binding, reading the _yzh lists that SeekListFoundAsynctask fills; getCount follows
     * list_id_yzh.
     */
    private class YZHBAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (list_id_yzh.size()!=0){
                return list_id_yzh.size();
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
            if (convertView==null){
                LayoutInflater inflater=LayoutInflater.from(getContext());
                convertView=inflater.inflate(R.layout.item_tabthree_list,parent,false);
            }
            TextView tv_item_tabthree_title=convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add=convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price=convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text=convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic=convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic=convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date=convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1=convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2=convertView.findViewById(R.id.tv_item_tabthree_num2);

            tv_item_tabthree_title.setText(""+list_title_yzh.get(position));
            Glide.with(getActivity()).load(list_img_yzh.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_yzh.get(position));
            if ("-1".equals(list_offerAReward_yzh.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("面议");
            }else if ("0".equals(list_offerAReward_yzh.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("无悬赏");
            }else {
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_yzh.get(position));
            }
            if ("1".equals(list_lostType_yzh.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else {
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }
            tv_item_tabthree_date.setText(""+list_createDate_yzh.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_yzh.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_yzh.get(position));
            return convertView;
        }
    }
}
