/*
 * Shows four paged lists of lost-pet posts, each on its own tab: latest, nearby, high reward and
 * found. The nearby list comes from DataProvider.nearbyList with the stored coordinates, and the
 * other three come from DataProvider.seekList with different fixed arguments. Each list keeps its
 * rows in eleven parallel string lists that an AsyncTask-style loader appends to on a 200 response
 * and that a BaseAdapter reads by position. Pull-to-refresh bumps refreshGeneration, clears every
 * list and reloads page 1 of all four, and results from tasks started earlier are dropped.
 * Load-more advances the page of the visible tab only, and a failed request moves that page back.
 * Tapping a row opens the details screen with the poster's uid and the post id, or the login
 * screen when no access token is stored.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CustomRoundAngleImageView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seek pet screen
 */
public class SeekPetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clicking it goes through onClick, which finishes the activity.
     */
    private LinearLayout lin_seekpet_back;

    /**
     * Its refresh and loadMore callbacks, set in setLister, drive all reloading after the first
     * load in getData.
     */
    private PullToRefreshLayout pullToRefresh_seekpet;
    //latest posts
    private LinearLayout lin_seekpet_zxfb;
    /**
     * These four views and the header group above them belong to the latest tab. onClick treats
     * all four ids the same and switches to that tab.
     */
    private LinearLayout lin_seekpet_zxfb1;
    private LinearLayout lin_seekpet_zxfb2;
    private LinearLayout lin_seekpet_zxfb3;
    private LinearLayout lin_seekpet_zxfb4;
    //nearby
    private LinearLayout lin_seekpet_fujin;
    /**
     * Any of these four views switches to the nearby tab through one shared case in onClick.
     */
    private LinearLayout lin_seekpet_fujin1;
    private LinearLayout lin_seekpet_fujin2;
    private LinearLayout lin_seekpet_fujin3;
    private LinearLayout lin_seekpet_fujin4;
    //high reward
    private LinearLayout lin_seekpet_xszg;
    /**
     * Any of these four views switches to the high reward tab through one shared case in onClick.
     */
    private LinearLayout lin_seekpet_xszg1;
    private LinearLayout lin_seekpet_xszg2;
    private LinearLayout lin_seekpet_xszg3;
    private LinearLayout lin_seekpet_xszg4;
    //found
    private LinearLayout lin_seekpet_yzh;
    /**
     * Any of these four views switches to the found tab through one shared case in onClick.
     */
    private LinearLayout lin_seekpet_yzh1;
    private LinearLayout lin_seekpet_yzh2;
    private LinearLayout lin_seekpet_yzh3;
    private LinearLayout lin_seekpet_yzh4;
    //banner
    private LinearLayout lin_seekpet_banner;
    /**
     * Clicking the banner image sends a WeChat mini program launch request from onClick.
     */
    private ImageView img_seekpet_banner;
    /**
     * Each list gets its adapter only inside its task's 200 branch, so it has none until its first
     * successful response.
     */
    private MyListView list_seekpet_zxfb;
    private MyListView list_seekpet_fujin;
    private MyListView list_seekpet_xszg;
    private MyListView list_seekpet_yzh;
    /**
     * Each adapter is created in initUI and reads only its own tab's parallel lists. The tasks
     * call notifyDataSetChanged after appending.
     */
    private ZXFBAdapter zxfbAdapter;
    private XSZGAdapter xszgAdapter;
    private YZHBAdapter yzhbAdapter;
    private FuJinAdapter fuJinAdapter;
    /**
     * Holds the "accessToken" string read here and in onResume, refresh and loadMore. It is also
     * the store that a 401 reply on the latest list blanks.
     */
    private SharedPreferences share_userinfo;
    /**
     * An empty string means no login. Every row tap checks for it, and every request sends its
     * current value.
     */
    private String accessToken = "";
    private String city = "\u53a6\u95e8";
    private String province = "\u798f\u5efa";
    /**
     * These initial values equal the defaults in getData, so the nearby request gets the same
     * coordinates whether or not a location was stored.
     */
    private String longitude = "118.193351";
    private String latitude = "24.492201";

    private String isDel = "0";
    private String lostType = "0";
    /**
     * Sent as the page size on all four requests. A short page does not end paging; only a 200
     * reply with an empty data array sets a tab's isLast flag, so one more load-more is needed
     * after the final page.
     */
    private String pageSize = "10";//page size


    /**
     * This reference is replaced each time a new nearby task starts. A replaced task keeps
     * running, and only the generation check decides whether its result is used.
     */
    private NearbyListAsynctask nearbyListAsynctask;
    /**
     * Preferences file that getData reads for the city, province, longitude and latitude strings.
     */
    private SharedPreferences share_loc;
    //latest posts
    private boolean isLast_new = false;
    /**
     * One-based page number kept as a decimal string. loadMore advances it before the task starts,
     * previousPage moves it back on failure, and refresh resets it to "1".
     */
    private String page_new = "1";
    /**
     * The eleven lists below are parallel: index i in each one describes the same post. The task
     * appends to all of them in one loop pass, and getCount uses the size of the id list.
     */
    private List<String> list_id_new = new ArrayList<>();
    private List<String> list_img_new = new ArrayList<>();
    private List<String> list_title_new = new ArrayList<>();
    private List<String> list_lostAddress_new = new ArrayList<>();
    private List<String> list_lostType_new = new ArrayList<>();
    private List<String> list_offerAReward_new = new ArrayList<>();
    private List<String> list_createDate_new = new ArrayList<>();
    private List<String> list_beLostTime_new = new ArrayList<>();
    private List<String> list_browseCount_new = new ArrayList<>();
    private List<String> list_forwardCount_new = new ArrayList<>();
    private List<String> list_uid_new = new ArrayList<>();
    //high reward
    private boolean isLast_high = false;
    /**
     * Page for the high reward tab. Any non-200 reply or parse failure moves it back by one.
     */
    private String page_high= "1";
    private List<String> list_id_high = new ArrayList<>();
    private List<String> list_img_high = new ArrayList<>();
    private List<String> list_title_high= new ArrayList<>();
    private List<String> list_lostAddress_high = new ArrayList<>();
    private List<String> list_lostType_high = new ArrayList<>();
    private List<String> list_offerAReward_high = new ArrayList<>();
    private List<String> list_createDate_high = new ArrayList<>();
    private List<String> list_beLostTime_high = new ArrayList<>();
    private List<String> list_browseCount_high = new ArrayList<>();
    private List<String> list_forwardCount_high = new ArrayList<>();
    private List<String> list_uid_high= new ArrayList<>();
    //found
    private boolean isLast_yzh = false;
    /**
     * Page for the found tab, advanced by loadMore when seekpet_flag is "4".
     */
    private String page_yzh = "1";
    private List<String> list_id_yzh = new ArrayList<>();
    private List<String> list_img_yzh = new ArrayList<>();
    private List<String> list_title_yzh = new ArrayList<>();
    private List<String> list_lostAddress_yzh = new ArrayList<>();
    private List<String> list_offerAReward_yzh = new ArrayList<>();
    private List<String> list_createDate_yzh = new ArrayList<>();
    private List<String> list_beLostTime_yzh = new ArrayList<>();
    private List<String> list_browseCount_yzh = new ArrayList<>();
    private List<String> list_lostType_yzh = new ArrayList<>();
    private List<String> list_forwardCount_yzh = new ArrayList<>();
    private List<String> list_uid_yzh = new ArrayList<>();
    //nearby
    private boolean isLast_fujin = false;
    /**
     * Page for the nearby tab, sent to nearbyList together with the stored coordinates.
     */
    private String page_fujin = "1";
    private List<String> list_id_fujin = new ArrayList<>();
    private List<String> list_img_fujin = new ArrayList<>();
    private List<String> list_title_fujin = new ArrayList<>();
    private List<String> list_lostAddress_fujin = new ArrayList<>();
    private List<String> list_lostType_fujin = new ArrayList<>();
    private List<String> list_offerAReward_fujin = new ArrayList<>();
    private List<String> list_createDate_fujin = new ArrayList<>();
    private List<String> list_beLostTime_fujin = new ArrayList<>();
    private List<String> list_browseCount_fujin = new ArrayList<>();
    private List<String> list_forwardCount_fujin = new ArrayList<>();
    private List<String> list_uid_fujin= new ArrayList<>();
    /**
     * Like nearbyListAsynctask, these fields only hold the most recently started task of each
     * kind.
     */
    private SeekListNewAsynctask seekListNewAsynctask;
    private SeekListHighAsynctask seekListHighAsynctask;
    private SeekListFoundAsynctask seekListFoundAsynctask;
    // Counts refreshes. A task started before the latest refresh drops its result.
    private int refreshGeneration = 0;

    //current tab
    // 1:latest posts 2:nearby 3:high reward 4:found
    private String seekpet_flag ="1";

    /**
     * Order matters here. initUI looks up the views and builds the adapters that the task results
     * are bound to. getData then starts the four first-page requests, and setLister attaches
     * listeners to the views initUI found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It asks for dark status-bar icons so
        // they stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(SeekPetActivity.this,R.color.white);
        setContentView(R.layout.activity_seek_pet);
        initUI();
        getData();
        setLister();
    }
    /**
     * Only looks up views and creates adapters. No adapter is attached to its list here.
     */
    private void initUI(){
        lin_seekpet_back = findViewById(R.id.lin_seekpet_back);
        pullToRefresh_seekpet = findViewById(R.id.pullToRefresh_seekpet);
        lin_seekpet_zxfb = findViewById(R.id.lin_seekpet_zxfb);
        lin_seekpet_zxfb1 = findViewById(R.id.lin_seekpet_zxfb1);
        lin_seekpet_zxfb2 = findViewById(R.id.lin_seekpet_zxfb2);
        lin_seekpet_zxfb3 = findViewById(R.id.lin_seekpet_zxfb3);
        lin_seekpet_zxfb4 = findViewById(R.id.lin_seekpet_zxfb4);

        lin_seekpet_fujin = findViewById(R.id.lin_seekpet_fujin);
        lin_seekpet_fujin1 = findViewById(R.id.lin_seekpet_fujin1);
        lin_seekpet_fujin2 = findViewById(R.id.lin_seekpet_fujin2);
        lin_seekpet_fujin3 = findViewById(R.id.lin_seekpet_fujin3);
        lin_seekpet_fujin4 = findViewById(R.id.lin_seekpet_fujin4);

        lin_seekpet_xszg = findViewById(R.id.lin_seekpet_xszg);
        lin_seekpet_xszg1 = findViewById(R.id.lin_seekpet_xszg1);
        lin_seekpet_xszg2 = findViewById(R.id.lin_seekpet_xszg2);
        lin_seekpet_xszg3 = findViewById(R.id.lin_seekpet_xszg3);
        lin_seekpet_xszg4 = findViewById(R.id.lin_seekpet_xszg4);

        lin_seekpet_yzh = findViewById(R.id.lin_seekpet_yzh);
        lin_seekpet_yzh1 = findViewById(R.id.lin_seekpet_yzh1);
        lin_seekpet_yzh2 = findViewById(R.id.lin_seekpet_yzh2);
        lin_seekpet_yzh3 = findViewById(R.id.lin_seekpet_yzh3);
        lin_seekpet_yzh4 = findViewById(R.id.lin_seekpet_yzh4);

        lin_seekpet_banner = findViewById(R.id.lin_seekpet_yzh4);
        img_seekpet_banner = findViewById(R.id.img_seekpet_banner);

        list_seekpet_zxfb = findViewById(R.id.list_seekpet_zxfb);
        // A transparent selector removes the row press highlight. Clicks still reach the item
        // listeners set in setLister.
        list_seekpet_zxfb.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_seekpet_zxfb.setFocusable(false);
        // Attached to list_seekpet_zxfb later, in SeekListNewAsynctask's 200 branch.
        zxfbAdapter = new ZXFBAdapter();

        list_seekpet_fujin= findViewById(R.id.list_seekpet_fujin);
        list_seekpet_fujin.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_seekpet_fujin.setFocusable(false);
        fuJinAdapter = new FuJinAdapter();

        list_seekpet_xszg= findViewById(R.id.list_seekpet_xszg);
        list_seekpet_xszg.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_seekpet_xszg.setFocusable(false);
        xszgAdapter = new XSZGAdapter();

        list_seekpet_yzh= findViewById(R.id.list_seekpet_yzh);
        list_seekpet_yzh.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_seekpet_yzh.setFocusable(false);
        yzhbAdapter = new YZHBAdapter();


    }

    /**
     * Loads the token and location from preferences, then starts all four first-page requests at
     * once. Each task fills only its own tab's lists, so they can finish in any order.
     */
    private void getData(){
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken =share_userinfo.getString("accessToken", "");
        share_loc =getSharedPreferences("myapp_loc", MODE_PRIVATE);
        city= share_loc.getString("city", "");
        province = share_loc.getString("province", "");
        // The latitude and longitude fall back to the same numbers as the field initializers,
        // while city and province fall back to empty strings.
        longitude = share_loc.getString("longitude", "118.193351");
        latitude = share_loc.getString("latitude", "24.492201");
        //latest posts
        seekListNewAsynctask = new SeekListNewAsynctask();
        seekListNewAsynctask.execute();
        //high reward
        seekListHighAsynctask = new SeekListHighAsynctask();
        seekListHighAsynctask.execute();
        //found
        seekListFoundAsynctask = new SeekListFoundAsynctask();
        seekListFoundAsynctask.execute();
        //nearby list
        nearbyListAsynctask = new NearbyListAsynctask();
        nearbyListAsynctask.execute();

    }
    private void setLister(){
        // Every click listener set here is this activity. onClick tells the views apart by id.
        lin_seekpet_back.setOnClickListener(this);

        img_seekpet_banner.setOnClickListener(this);

        //horizontal tab labels
        lin_seekpet_zxfb1.setOnClickListener(this);
        lin_seekpet_zxfb2.setOnClickListener(this);
        lin_seekpet_zxfb3.setOnClickListener(this);
        lin_seekpet_zxfb4.setOnClickListener(this);

        lin_seekpet_fujin1.setOnClickListener(this);
        lin_seekpet_fujin2.setOnClickListener(this);
        lin_seekpet_fujin3.setOnClickListener(this);
        lin_seekpet_fujin4.setOnClickListener(this);

        lin_seekpet_xszg1.setOnClickListener(this);
        lin_seekpet_xszg2.setOnClickListener(this);
        lin_seekpet_xszg3.setOnClickListener(this);
        lin_seekpet_xszg4.setOnClickListener(this);

        lin_seekpet_yzh1.setOnClickListener(this);
        lin_seekpet_yzh2.setOnClickListener(this);
        lin_seekpet_yzh3.setOnClickListener(this);
        lin_seekpet_yzh4.setOnClickListener(this);
        //latest posts
        list_seekpet_zxfb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a token the row opens the login screen and no details request is made.
                if("".equals(accessToken)){
                    startActivity(new Intent(SeekPetActivity.this,LoginActivity.class));
                }else{
                    Intent intent = new Intent(SeekPetActivity.this, SeekPetsDetailsActivity.class);
                    // Both values go out as string extras named "uid" and "id". The empty-string
                    // prefix turns them into String even though the lists already hold strings.
                    intent.putExtra("uid",""+list_uid_new.get(i));
                    intent.putExtra("id",""+list_id_new.get(i));
                    startActivity(intent);
                }
            }
        });
        //nearby list
        list_seekpet_fujin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("".equals(accessToken)){
                    startActivity(new Intent(SeekPetActivity.this,LoginActivity.class));
                }else{
                    Intent intent = new Intent(SeekPetActivity.this, SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",""+list_uid_fujin.get(i));
                    intent.putExtra("id",""+list_id_fujin.get(i));
                    startActivity(intent);
                }
            }
        });
        //high reward
        list_seekpet_xszg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("".equals(accessToken)){
                    startActivity(new Intent(SeekPetActivity.this,LoginActivity.class));
                }else{
                    Intent intent = new Intent(SeekPetActivity.this, SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",""+list_uid_high.get(i));
                    intent.putExtra("id",""+list_id_high.get(i));
                    startActivity(intent);
                }
            }
        });
        //found
        list_seekpet_yzh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if("".equals(accessToken)){
                    startActivity(new Intent(SeekPetActivity.this,LoginActivity.class));
                }else{
                    Intent intent = new Intent(SeekPetActivity.this, SeekPetsDetailsActivity.class);
                    intent.putExtra("uid",""+list_uid_yzh.get(i));
                    intent.putExtra("id",""+list_id_yzh.get(i));
                    startActivity(intent);
                }
            }
        });
        //refresh and load more
        pullToRefresh_seekpet.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The work runs one second later through a Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MobclickAgent.onEvent(SeekPetActivity.this, "seek_refresh");
                        // Re-reads the token so a login or a 401 logout since the last read is
                        // used by the new requests.
                        accessToken =share_userinfo.getString("accessToken", "");

                        // The increment must come before any new task is built. Tasks still in
                        // flight keep the old value and drop their results, and the new tasks read
                        // this value when they are constructed.
                        refreshGeneration++;
                        // Clears all eleven lists of every tab so stale rows are not mixed with
                        // the fresh page 1.
                        ZXFBClear();
                        XSZGClear();
                        YZHClear();
                        FuJinClear();
                        // Notifying right after clearing makes each list drop its rows, because
                        // getCount now returns 0.
                        zxfbAdapter.notifyDataSetChanged();
                        xszgAdapter.notifyDataSetChanged();
                        yzhbAdapter.notifyDataSetChanged();
                        fuJinAdapter.notifyDataSetChanged();
                        //reset pages
                        page_new = "1";
                        page_high = "1";
                        page_yzh = "1";
                        page_fujin = "1";

                        // Each new task captures the incremented refreshGeneration, so its result
                        // is accepted.
                        seekListNewAsynctask = new SeekListNewAsynctask();
                        seekListNewAsynctask.execute();
                        //high reward
                        seekListHighAsynctask = new SeekListHighAsynctask();
                        seekListHighAsynctask.execute();
                        //found
                        seekListFoundAsynctask = new SeekListFoundAsynctask();
                        seekListFoundAsynctask.execute();
                        pullToRefresh_seekpet.finishRefresh();
                        //nearby list
                        nearbyListAsynctask = new NearbyListAsynctask();
                        nearbyListAsynctask.execute();

                        pullToRefresh_seekpet.finishRefresh();
                    }
                },1000);
            }
            @Override
            public void loadMore() {
                // The same one-second delay as refresh. The token is re-read before paging.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        accessToken =share_userinfo.getString("accessToken", "");
                        // Only the tab whose flag is set is paged. The other tabs keep their
                        // current page and rows.
                        if("1".equals(seekpet_flag)){
                            //latest posts
                            if(!isLast_new){
                                // The page number is advanced before the request starts, and the
                                // task reads page_new in the background. If that request fails or
                                // returns a non-200 code, the task moves the page back. For example,
                                // "1" becomes 2 and is stored back as "2".
                                String current_page_new = page_new;
                                // Integer.valueOf works here because page_new only ever holds a
                                // decimal string produced by String.valueOf or the literal "1".
                                int page_int = Integer.valueOf(current_page_new);
                                int next_page_int = page_int + 1;
                                page_new = String.valueOf(next_page_int);

                                seekListNewAsynctask = new SeekListNewAsynctask();
                                seekListNewAsynctask.execute(); // load data
                            }else{
                                // Shows a fixed message when this tab has already reached its end,
                                // without starting a request.
                                ToastUtil.makeText(SeekPetActivity.this,"\u6211\u662f\u6709\u5e95\u7ebf\u7684");
                            }
                        }else if("2".equals(seekpet_flag)){
                            //nearby
                            if(!isLast_fujin){
                                String current_page_fujin = page_fujin;
                                int page_int = Integer.valueOf(current_page_fujin);
                                int next_page_int = page_int + 1;
                                page_fujin = String.valueOf(next_page_int);

                                nearbyListAsynctask = new NearbyListAsynctask();
                                nearbyListAsynctask.execute(); // load data
                            }else{
                                ToastUtil.makeText(SeekPetActivity.this,"\u6211\u662f\u6709\u5e95\u7ebf\u7684");
                            }
                        }else if("3".equals(seekpet_flag)){
                            //high reward
                            if(!isLast_high){
                                String current_page_high = page_high;
                                int page_int = Integer.valueOf(current_page_high);
                                int next_page_int = page_int + 1;
                                page_high = String.valueOf(next_page_int);
                                seekListHighAsynctask = new SeekListHighAsynctask();
                                seekListHighAsynctask.execute(); // load data
                            }else{
                                ToastUtil.makeText(SeekPetActivity.this,"\u6211\u662f\u6709\u5e95\u7ebf\u7684");
                            }
                        }else if("4".equals(seekpet_flag)){
                            //found
                            if(!isLast_yzh){
                                String current_page_yzh = page_yzh;
                                int page_int = Integer.valueOf(current_page_yzh);
                                int next_page_int = page_int + 1;
                                page_yzh = String.valueOf(next_page_int);
                                seekListFoundAsynctask = new SeekListFoundAsynctask();
                                seekListFoundAsynctask.execute(); // load data
                            }else{
                                ToastUtil.makeText(SeekPetActivity.this,"\u6211\u662f\u6709\u5e95\u7ebf\u7684");
                            }
                        }
                        // Called right after the task starts, or after the toast, so the load-more
                        // indicator stops before the new rows arrive.
                        pullToRefresh_seekpet.finishLoadMore();
                    }
                },1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab case does the same three things: it logs an analytics event, shows its own
        // header group and list while hiding the other three, and sets seekpet_flag so loadMore
        // pages that tab.
        switch (view.getId()){
            case R.id.lin_seekpet_back:
                SeekPetActivity.this.finish();
                break;
            // These four ids fall through to one shared case, so clicking any of them has the same
            // effect.
            case R.id.lin_seekpet_zxfb1:
            case R.id.lin_seekpet_zxfb2:
            case R.id.lin_seekpet_zxfb3:
            case R.id.lin_seekpet_zxfb4:
                MobclickAgent.onEvent(SeekPetActivity.this, "seek_new");
                //latest posts
                lin_seekpet_zxfb.setVisibility(View.VISIBLE);
                lin_seekpet_fujin.setVisibility(View.GONE);
                lin_seekpet_xszg.setVisibility(View.GONE);
                lin_seekpet_yzh.setVisibility(View.GONE);
                // seekpet_flag is what loadMore reads, so it must match the list being shown.
                seekpet_flag ="1";
                list_seekpet_zxfb.setVisibility(View.VISIBLE);
                list_seekpet_fujin.setVisibility(View.GONE);
                list_seekpet_xszg.setVisibility(View.GONE);
                list_seekpet_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_seekpet_fujin1:
            case R.id.lin_seekpet_fujin2:
            case R.id.lin_seekpet_fujin3:
            case R.id.lin_seekpet_fujin4:

                MobclickAgent.onEvent(SeekPetActivity.this, "seek_nearby");
                lin_seekpet_zxfb.setVisibility(View.GONE);
                lin_seekpet_fujin.setVisibility(View.VISIBLE);
                lin_seekpet_xszg.setVisibility(View.GONE);
                lin_seekpet_yzh.setVisibility(View.GONE);
                seekpet_flag ="2";
                list_seekpet_zxfb.setVisibility(View.GONE);
                list_seekpet_fujin.setVisibility(View.VISIBLE);
                list_seekpet_xszg.setVisibility(View.GONE);
                list_seekpet_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_seekpet_xszg1:
            case R.id.lin_seekpet_xszg2:
            case R.id.lin_seekpet_xszg3:
            case R.id.lin_seekpet_xszg4:

                MobclickAgent.onEvent(SeekPetActivity.this, "seek_high");
                lin_seekpet_zxfb.setVisibility(View.GONE);
                lin_seekpet_fujin.setVisibility(View.GONE);
                lin_seekpet_xszg.setVisibility(View.VISIBLE);
                lin_seekpet_yzh.setVisibility(View.GONE);
                seekpet_flag ="3";
                list_seekpet_zxfb.setVisibility(View.GONE);
                list_seekpet_fujin.setVisibility(View.GONE);
                list_seekpet_xszg.setVisibility(View.VISIBLE);
                list_seekpet_yzh.setVisibility(View.GONE);
                break;
            case R.id.lin_seekpet_yzh1:
            case R.id.lin_seekpet_yzh2:
            case R.id.lin_seekpet_yzh3:
            case R.id.lin_seekpet_yzh4:

                MobclickAgent.onEvent(SeekPetActivity.this, "seek_over");
                lin_seekpet_zxfb.setVisibility(View.GONE);
                lin_seekpet_fujin.setVisibility(View.GONE);
                lin_seekpet_xszg.setVisibility(View.GONE);
                lin_seekpet_yzh.setVisibility(View.VISIBLE);
                seekpet_flag ="4";
                list_seekpet_zxfb.setVisibility(View.GONE);
                list_seekpet_fujin.setVisibility(View.GONE);
                list_seekpet_xszg.setVisibility(View.GONE);
                list_seekpet_yzh.setVisibility(View.VISIBLE);
                break;
            case R.id.img_seekpet_banner:
                // A new WeChat API object is created on every banner click using the app id in
                // NetUtil. The request names the mini program and page to open, and sendReq hands
                // it to WeChat.
                IWXAPI api = WXAPIFactory.createWXAPI(this, NetUtil.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINIPROGRAM_ID"; // mini program original id
                req.path = "";                  //page path of the mini program to open
                req.miniprogramType = 0;// release version
                api.sendReq(req);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Picks up a token saved or cleared by another screen, for example after LoginActivity
        // returns, so row taps and later requests see it.
        accessToken =share_userinfo.getString("accessToken", "");
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees Glide's in-memory image cache while the screen is not visible. Images are fetched
        // again through Glide when rows are drawn.
        Glide.get(this).clearMemory();
    }

    /**
     * SeekListNewAsynctask latest posts, paged
     */
    private class SeekListNewAsynctask  extends BaseAsynctask<Object> {
        /**
         * Initialized when the task object is constructed, which is before execute. It records the
         * generation current at that moment.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {

            // page_new and accessToken are read when this runs, not when the task was built, so
            // the page that loadMore advanced just before execute is the one requested. The
            // timestamp is passed as a decimal string of epoch milliseconds.
            return DataProvider.seekList(getBaseHander(),  "", "", "0","0", page_new, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A task started before the latest refresh skips all parsing and page changes but
            // still calls super, so the base class's completion step runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                // The result is cast to String and parsed as an object with an int "code", a
                // string "msg" and, on 200, an array "data". A missing key throws JSONException
                // and goes to the catch.
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // An empty data array on a 200 reply marks the end of paging. Any non-empty
                    // page clears the end flag again.
                    if(dataArray.length() != 0){
                        isLast_new = false;
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Every field is read before anything is appended. If one getString
                            // throws, nothing from this item is added, and the eleven lists stay
                            // the same length.
                            JSONObject obj = (JSONObject) dataArray.get(i);
                            //read item fields
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String createDate = obj.getString("createDate");
                            String beLostTime = obj.getString("beLostTime");
                            String offerAReward = obj.getString("offerAReward");
                            String lostAddress = obj.getString("lostAddress");
                            String lostType = obj.getString("lostType");
                            String browseCount = obj.getString("browseCount");
                            String forwardCount = obj.getString("forwardCount");
                            //petInfo image
                            JSONObject petInfo = obj.getJSONObject("petInfo");
                            JSONArray resources = petInfo.getJSONArray("resources");
                            // Stays an empty string when the pet has no resources. Otherwise it
                            // takes "ourl" from the first resource only.
                            String resource_img ="";
                            if(resources.length() != 0){
                                JSONObject resources_obj = (JSONObject) resources.get(0);
                                resource_img = resources_obj.getString("ourl");
                            }
                            //user id
                            JSONObject user = obj.getJSONObject("user");
                            String userId = user.getString("userId");
                            // All eleven adds happen in one pass, which keeps index i aligned
                            // across the lists that the adapter and item click read.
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
                            list_img_new.add(resource_img);
                        }
                    }else{
                        isLast_new =true;
                    }
                    // Attaching the adapter on every success is what first shows the list. Later
                    // calls re-attach the same adapter.
                    list_seekpet_zxfb.setAdapter(zxfbAdapter);
                    zxfbAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    // A 401 blanks the stored user id, phone, name, avatar and token. commit
                    // writes them synchronously before LoginActivity starts, and the page is moved
                    // back so the same page is asked for next time.
                    SharedPreferences.Editor editor_userinfo =share_userinfo.edit();
                    editor_userinfo.putString("userId","");
                    editor_userinfo.putString("phone","");
                    editor_userinfo.putString("userName","");
                    editor_userinfo.putString("avatar","");
                    editor_userinfo.putString("accessToken","");
                    editor_userinfo.commit();
                    //session invalid, log in again
                    startActivity(new Intent(SeekPetActivity.this,LoginActivity.class));
                    page_new = previousPage(page_new);
                }else {
                    // Any other code shows the server's msg and moves the page back, for example
                    // "3" to "2".
                    ToastUtil.makeText(SeekPetActivity.this,""+msg);
                    page_new = previousPage(page_new);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("----",""+e.toString());
                // A parse failure also moves the page back. Items appended before the failing item
                // in this page stay in the lists.
                page_new = previousPage(page_new);
            }
            super.onPostExecute(o);
        }
    }
    /**
     * SeekListHighAsynctask high reward
     */
    private class SeekListHighAsynctask  extends BaseAsynctask<Object> {
        /**
         * Captured at construction like the latest task's generation.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {

            // Same call as the latest list except for the fourth argument, "2", and the page field
            // page_high.
            return DataProvider.seekList(getBaseHander(),  "", "","0", "2", page_high, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // A result from before the latest refresh is ignored, but super still runs.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                // The value is discarded, but a reply without "msg" still throws and rolls the
                // page back.
                jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // The same end-of-paging rule as the latest list, applied to isLast_high.
                    if(dataArray.length() != 0){
                        isLast_high = false;
                        for (int i = 0; i < dataArray.length(); i++) {
                            // As in the latest task, all fields are read before any append, so a
                            // throw leaves the lists aligned.
                            JSONObject obj = (JSONObject) dataArray.get(i);
                            //read item fields
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String createDate = obj.getString("createDate");
                            String beLostTime = obj.getString("beLostTime");
                            String offerAReward = obj.getString("offerAReward");
                            String lostAddress = obj.getString("lostAddress");
                            String lostType = obj.getString("lostType");
                            String browseCount = obj.getString("browseCount");
                            String forwardCount = obj.getString("forwardCount");
                            //petInfo image
                            JSONObject petInfo = obj.getJSONObject("petInfo");
                            JSONArray resources = petInfo.getJSONArray("resources");
                            String resource_img ="";
                            if(resources.length() != 0){
                                JSONObject resources_obj = (JSONObject) resources.get(0);
                                resource_img = resources_obj.getString("ourl");
                            }
                            //user id
                            JSONObject user = obj.getJSONObject("user");
                            String userId = user.getString("userId");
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
                            list_img_high.add(resource_img);
                        }
                    }else{
                        isLast_high =true;
                    }
                    // Attaching the adapter here is what first shows the high reward list.
                    list_seekpet_xszg.setAdapter(xszgAdapter);
                    xszgAdapter.notifyDataSetChanged();
                } else {
                    // This task has no 401 branch. Every non-200 code just moves page_high back,
                    // without a toast.
                    page_high = previousPage(page_high);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure moves page_high back by one, but not below "1".
                page_high = previousPage(page_high);
            }
            super.onPostExecute(o);
        }
    }
    /**
     * SeekListFoundAsynctask found
     */
    private class SeekListFoundAsynctask  extends BaseAsynctask<Object> {
        /**
         * Captured at construction, before execute is called.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {

            // Differs from the latest list only in the third argument, "1", and the page field
            // page_yzh.
            return DataProvider.seekList(getBaseHander(),  "", "", "1", "0", page_yzh, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }
        @Override
        protected void onPostExecute(Object o) {
            // Results from before the latest refresh are dropped without touching page_yzh.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                // Discarded, but required: a missing "msg" throws and rolls the page back.
                jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if(dataArray.length() != 0){
                        isLast_yzh = false;
                        for (int i = 0; i < dataArray.length(); i++) {
                            // The fields are read in a different order here, but all reads still
                            // come before the appends.
                            JSONObject obj = (JSONObject) dataArray.get(i);
                            //read item fields
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String createDate = obj.getString("createDate");
                            String beLostTime = obj.getString("beLostTime");
                            String offerAReward = obj.getString("offerAReward");
                            String lostAddress = obj.getString("lostAddress");
                            String browseCount = obj.getString("browseCount");
                            String lostType = obj.getString("lostType");
                            String forwardCount = obj.getString("forwardCount");
                            //petInfo image
                            JSONObject petInfo = obj.getJSONObject("petInfo");
                            JSONArray resources = petInfo.getJSONArray("resources");
                            String resource_img ="";
                            if(resources.length() != 0){
                                JSONObject resources_obj = (JSONObject) resources.get(0);
                                resource_img = resources_obj.getString("ourl");
                            }
                            //user id
                            JSONObject user = obj.getJSONObject("user");
                            String userId = user.getString("userId");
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
                            list_img_yzh.add(resource_img);
                        }
                    }else{
                        isLast_yzh =true;
                    }
                    // Attaching the adapter here is what first shows the found list.
                    list_seekpet_yzh.setAdapter(yzhbAdapter);
                    yzhbAdapter.notifyDataSetChanged();
                } else {
                    // Any non-200 reply moves page_yzh back by one, with no message shown.
                    page_yzh = previousPage(page_yzh);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_yzh = previousPage(page_yzh);
            }
            super.onPostExecute(o);
        }
    }
    /**
     * NearbyListAsynctask nearby, paged
     */
    private class NearbyListAsynctask  extends BaseAsynctask<Object> {
        /**
         * Captured at construction, before execute is called.
         */
        private final int generation = refreshGeneration;
        @Override
        protected Object doInBackground(Object... params) {

            // Latitude goes before longitude. Both are the strings from getData, and the defaults
            // are used when no location was stored.
            return DataProvider.nearbyList(getBaseHander(),  "", "", latitude,longitude, page_fujin, pageSize, accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            // Results from before the latest refresh are dropped without touching page_fujin.
            if (generation != refreshGeneration) {
                super.onPostExecute(o);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                int code = jsonObject.getInt("code");
                // Discarded, but required: a missing "msg" throws and rolls the page back.
                jsonObject.getString("msg");
                if (code == 200) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // The same end-of-paging rule applied to isLast_fujin.
                    if(dataArray.length() != 0){
                        isLast_fujin = false;
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each nearby item is read into the same eleven fields as the other
                            // tabs, so FuJinAdapter can share the row layout.
                            JSONObject obj = (JSONObject) dataArray.get(i);
                            //read item fields
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String createDate = obj.getString("createDate");
                            String beLostTime = obj.getString("beLostTime");
                            String offerAReward = obj.getString("offerAReward");
                            String lostAddress = obj.getString("lostAddress");
                            String lostType = obj.getString("lostType");
                            String browseCount = obj.getString("browseCount");
                            String forwardCount = obj.getString("forwardCount");
                            //petInfo image
                            JSONObject petInfo = obj.getJSONObject("petInfo");
                            JSONArray resources = petInfo.getJSONArray("resources");
                            String resource_img ="";
                            if(resources.length() != 0){
                                JSONObject resources_obj = (JSONObject) resources.get(0);
                                resource_img = resources_obj.getString("ourl");
                            }
                            //user id
                            JSONObject user = obj.getJSONObject("user");
                            String userId = user.getString("userId");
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
                            list_img_fujin.add(resource_img);
                        }
                    }else{
                        isLast_fujin =true;
                    }
                    // Attaching the adapter here is what first shows the nearby list.
                    list_seekpet_fujin.setAdapter(fuJinAdapter);
                    fuJinAdapter.notifyDataSetChanged();
                } else {
                    // Any non-200 reply moves page_fujin back by one.
                    page_fujin = previousPage(page_fujin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                page_fujin = previousPage(page_fujin);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Latest posts
     */
    private class ZXFBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches amount to returning list_id_new's size. Row count follows the id list,
            // so the other ten lists must be at least that long.
            if(list_id_new.size() != 0){
                return list_id_new.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Nothing reads items through getItem here. Row clicks index the parallel lists by
            // position directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row view is reused as is. Every child is looked up again and fully
            // rebound below, so nothing from the previous row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(SeekPetActivity.this).inflate(R.layout.item_tabthree_list, viewGroup,false);
            }
            TextView tv_item_tabthree_title = convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add = convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price = convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text = convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic = convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic = convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date = convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1 = convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2 = convertView.findViewById(R.id.tv_item_tabthree_num2);
            //bind data
            tv_item_tabthree_title.setText(""+list_title_new.get(position));
            // Glide loads the first resource URL stored for this post into the rounded image view.
            Glide.with(SeekPetActivity.this).load(list_img_new.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_new.get(position));
            // "-1" shows one fixed label with the prefix text visible. "0" hides the prefix and
            // shows another fixed label. Any other value, such as "200", is shown as is with the
            // prefix visible.
            if("-1".equals(list_offerAReward_new.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("\u9762\u8bae");
            }else if("0".equals(list_offerAReward_new.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("\u65e0\u60ac\u8d4f");
            }else{
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_new.get(position));
            }

            // Only lostType "1" shows the extra picture layout. Every other value hides it, which
            // also resets a recycled row.
            if("1".equals(list_lostType_new.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else{
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }

            // Date, browse count and forward count are shown as the raw strings from the reply.
            tv_item_tabthree_date.setText(""+list_createDate_new.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_new.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_new.get(position));



            return convertView;
        }
    }
    /**
     * High reward
     */
    private class XSZGAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count is the size of list_id_high.
            if(list_id_high.size() != 0){
                return list_id_high.size();
            }
            return 0;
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // All four adapters inflate the same row layout and differ only in which parallel
                // lists they read.
                convertView = LayoutInflater.from(SeekPetActivity.this).inflate(R.layout.item_tabthree_list, viewGroup,false);
            }
            TextView tv_item_tabthree_title = convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add = convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price = convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text = convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic = convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic = convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date = convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1 = convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2 = convertView.findViewById(R.id.tv_item_tabthree_num2);
            //bind data
            tv_item_tabthree_title.setText(""+list_title_high.get(position));
            Glide.with(SeekPetActivity.this).load(list_img_high.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_high.get(position));
            // Reward display follows the same three cases as the latest list: "-1", "0", or the
            // value itself.
            if("-1".equals(list_offerAReward_high.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("\u9762\u8bae");
            }else if("0".equals(list_offerAReward_high.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("\u65e0\u60ac\u8d4f");
            }else{
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_high.get(position));
            }

            // The picture layout is shown only for lostType "1".
            if("1".equals(list_lostType_high.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else{
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }

            tv_item_tabthree_date.setText(""+list_createDate_high.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_high.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_high.get(position));



            return convertView;
        }
    }
    /**
     * Found
     */
    private class YZHBAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is the size of list_id_yzh.
            if(list_id_yzh.size() != 0){
                return list_id_yzh.size();
            }
            return 0;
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // A recycled view is reused and then fully rebound.
                convertView = LayoutInflater.from(SeekPetActivity.this).inflate(R.layout.item_tabthree_list, viewGroup,false);
            }
            TextView tv_item_tabthree_title = convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add = convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price = convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text = convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic = convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic = convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date = convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1 = convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2 = convertView.findViewById(R.id.tv_item_tabthree_num2);
            //bind data
            tv_item_tabthree_title.setText(""+list_title_yzh.get(position));
            Glide.with(SeekPetActivity.this).load(list_img_yzh.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_yzh.get(position));
            // Reward display follows the same three cases: "-1", "0", or the value itself.
            if("-1".equals(list_offerAReward_yzh.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("\u9762\u8bae");
            }else if("0".equals(list_offerAReward_yzh.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("\u65e0\u60ac\u8d4f");
            }else{
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_yzh.get(position));
            }

            // The picture layout is shown only for lostType "1".
            if("1".equals(list_lostType_yzh.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else{
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }

            tv_item_tabthree_date.setText(""+list_createDate_yzh.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_yzh.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_yzh.get(position));



            return convertView;
        }
    }
    /**
     * Nearby
     */
    private class FuJinAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count is the size of list_id_fujin.
            if(list_id_fujin.size() != 0){
                return list_id_fujin.size();
            }
            return 0;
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // A recycled view is reused and then fully rebound.
                convertView = LayoutInflater.from(SeekPetActivity.this).inflate(R.layout.item_tabthree_list, viewGroup,false);
            }
            TextView tv_item_tabthree_title = convertView.findViewById(R.id.tv_item_tabthree_title);
            TextView tv_item_tabthree_add = convertView.findViewById(R.id.tv_item_tabthree_add);
            TextView tv_item_tabthree_price = convertView.findViewById(R.id.tv_item_tabthree_price);
            TextView tv_item_tabthree_p_text = convertView.findViewById(R.id.tv_item_tabthree_p_text);
            CustomRoundAngleImageView img_item_tabthree_pic = convertView.findViewById(R.id.img_item_tabthree_pic);
            LinearLayout lin_item_tabthree_pic = convertView.findViewById(R.id.lin_item_tabthree_pic);
            TextView tv_item_tabthree_date = convertView.findViewById(R.id.tv_item_tabthree_date);
            TextView tv_item_tabthree_num1 = convertView.findViewById(R.id.tv_item_tabthree_num1);
            TextView tv_item_tabthree_num2 = convertView.findViewById(R.id.tv_item_tabthree_num2);
            //bind data
            tv_item_tabthree_title.setText(""+list_title_fujin.get(position));
            Glide.with(SeekPetActivity.this).load(list_img_fujin.get(position)).into(img_item_tabthree_pic);
            tv_item_tabthree_add.setText(""+list_lostAddress_fujin.get(position));
            // Reward display follows the same three cases: "-1", "0", or the value itself.
            if("-1".equals(list_offerAReward_fujin.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText("\u9762\u8bae");
            }else if("0".equals(list_offerAReward_fujin.get(position))){
                tv_item_tabthree_p_text.setVisibility(View.GONE);
                tv_item_tabthree_price.setText("\u65e0\u60ac\u8d4f");
            }else{
                tv_item_tabthree_p_text.setVisibility(View.VISIBLE);
                tv_item_tabthree_price.setText(""+list_offerAReward_fujin.get(position));
            }

            // The picture layout is shown only for lostType "1".
            if("1".equals(list_lostType_fujin.get(position))){
                lin_item_tabthree_pic.setVisibility(View.VISIBLE);
            }else{
                lin_item_tabthree_pic.setVisibility(View.GONE);
            }

            tv_item_tabthree_date.setText(""+list_createDate_fujin.get(position));
            tv_item_tabthree_num1.setText(""+list_browseCount_fujin.get(position));
            tv_item_tabthree_num2.setText(""+list_forwardCount_fujin.get(position));



            return convertView;
        }
    }

    /**
     * Returns the page before the given one, never going below page 1.
     */
    private String previousPage(String page){
        // For example, "3" gives "2" and "1" returns "1" unchanged, so a failure on page 1 leaves
        // it at 1. A non-numeric string would throw NumberFormatException, but the page fields
        // only hold numeric strings.
        int page_int = Integer.valueOf(page);
        return page_int > 1 ? String.valueOf(page_int - 1) : page;
    }

    /**
     * Clear list data
     */
    private void ZXFBClear(){
        // All eleven lists are cleared together to keep them aligned. The caller must call
        // notifyDataSetChanged afterwards, as refresh does.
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
    }
    private void XSZGClear(){

        // Clears the high reward lists together. refresh notifies xszgAdapter after this.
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
    }
    private void YZHClear(){
        // Clears the found lists together. refresh notifies yzhbAdapter after this.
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

    }
    private void FuJinClear(){

        // Clears the nearby lists together. refresh notifies fuJinAdapter after this.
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
    }


}
