/*
 * Runs a paged keyword search for shop items and shows the results either as a grid or as a list
 * of larger rows. The search button, the keyboard's search action, the sort tabs and
 * pull-to-refresh each reset `page` to "1", empty the parallel item lists through clearAll, and
 * start a FindFavoritesItemSearchAsynctask; load-more instead raises `page` by one. The task reads
 * keyword, orderBy, page and accessToken when it runs, and its onPostExecute appends one entry per
 * returned item to every parallel list at the same index. It then rebinds both adapters and shows
 * the view chosen by `b_type`. The adapters and both item-click handlers read the lists by
 * position, so the lists must stay the same length, and a failed reply steps the page back through
 * backPage.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CustomRoundAngleImageView1;
import com.dravomex.community.view.MyGridView;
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
 * Serves as its own click listener: onClick picks the action from the id of the clicked view, so
 * every view registered in setLister must have a matching case there.
 */
public class SearchShopActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshLayout pullToRefresh_searchshop;
    /**
     * The three price arrows are always given the same background together, because each of the
     * three tab rows has its own copy of the price tab.
     */
    private ImageView                       img_searchshopp_back,//返回按钮
                                            img_searchshop_type, //查询方式
                                            img_searchshop_jg3, img_searchshop_jg2, img_searchshop_jg1;//价格
    /**
     * Each of the three numbered rows holds a combined, a sales and a price tab;
     * lin_searchshop_zh, lin_searchshop_xl and lin_searchshop_jg wrap those rows, and onClick
     * keeps exactly one wrapper visible, the one that matches the active sort. A click on any copy
     * of a tab does the same thing.
     */
    private LinearLayout                    lin_searchshop_zh1, lin_searchshop_xl1, lin_searchshop_jg1, //综合、销量、价格
                                            lin_searchshop_zh2, lin_searchshop_xl2, lin_searchshop_jg2,
                                            lin_searchshop_zh3, lin_searchshop_xl3, lin_searchshop_jg3,
                                            lin_searchshopp_type,//查询方式
                                            lin_searchshop_zh, lin_searchshop_xl, lin_searchshop_jg;//综合、销量、价格
    private EditText et_searchshop;//搜索内容
    private TextView tv_searchshop_sousuo;//搜索按钮
    private MyGridView gridView_searchshop;//小图样式
    private GridViewdapter gridViewdapter;
    private MyListView listview_searchshop;//大图样式
    private ListViewdapter listViewdapter;
    private SharedPreferences share_userinfo;

    private String accessToken = "";
    private String petType = "-1";//宠物类型

    /**
     * Worked sequence for the price flags, starting from defaults: first price tap sets is_jiage
     * true and orderBy "4", second tap flips is_price to true and orderBy "3", third tap flips it
     * back to false and "4". A tap on the combined or sales tab clears is_jiage but leaves
     * is_price as it was.
     */
    private boolean b_type = false,//展示方式：   true为大图：lsitview   false 小图：gridView
                    is_jiage = false,//价格选择  false综合，销量为选择状态：true价格状态展开，判断价格选择
                    is_price = false;//false 双击升序，true 降序
    //商品集合列表
    private List<String>    list_pict_url = new ArrayList<>(),
                            list_title = new ArrayList<>(),
                            list_reserve_price = new ArrayList<>(),
                            list_zk_final_price = new ArrayList<>(),
                            list_nick = new ArrayList<>(),
                            list_volume = new ArrayList<>(),
                            list_start_time = new ArrayList<>(),
                            list_end_time = new ArrayList<>(),
                            list_coupon_info = new ArrayList<>(),
                            list_couponExist = new ArrayList<>(),
                            list_couponClickUrl = new ArrayList<>(),
                            list_clickUrl = new ArrayList<>(),
                            list_sellerId = new ArrayList<>(),
                            list_numIid = new ArrayList<>();
    /**
     * Entry i holds the image URLs of item i, made by splitting its smallImages field on commas;
     * each entry is built as an ArrayList, which the item-click handlers rely on when they cast
     * it.
     */
    private List<List<String>> list_list_img = new ArrayList<>();

    /**
     * Holds the most recently started request task so that clearAll can cancel it before the lists
     * are emptied; every search path replaces it with a new instance, because a task object is
     * executed only once here.
     */
    private FindFavoritesItemSearchAsynctask findFavoritesItemSearchAsynctask;
    /**
     * Stays the empty string in this class and is passed unchanged on every request.
     */
    private String favoritesId = "";
    private String keyword= "";//关键字
    /**
     * Takes "" for the combined tab and "2" for sales; the price tab sets "4" on the first tap and
     * then alternates between "3" and "4".
     */
    private String orderBy= "";//综合：""，销量：2，价格：3、4
    /** 页码 **/
    private String page="1";
    /** 是否是最后一页 **/
    private  boolean isLast=false;
    /**
     * initUI must run first, because setLister registers listeners on the views it finds and
     * clearAll notifies the adapters it creates; getData fills the token and pet type that every
     * later request sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23 on; it darkens the status bar icons so
        // they can be seen against the white bar color set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //沉浸状态栏
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        // The views and ids looked up in initUI all come from this layout, so it must be set
        // before initUI runs.
        setContentView(R.layout.activity_search_shop);
        initUI();
        getData();
        setLister();

    }

    /**
     * 初始化控件
     */
    private void initUI() {
        pullToRefresh_searchshop=findViewById(R.id.pullToRefresh_searchshop);
        //头部
        img_searchshopp_back = (ImageView) findViewById(R.id.img_searchshopp_back);
        et_searchshop = (EditText) findViewById(R.id.et_searchshop);
        tv_searchshop_sousuo = (TextView) findViewById(R.id.tv_searchshop_sousuo);
        lin_searchshopp_type = (LinearLayout) findViewById(R.id.lin_searchshopp_type);
        img_searchshop_type = (ImageView) findViewById(R.id.img_searchshop_type);

        //综合
        lin_searchshop_zh = (LinearLayout) findViewById(R.id.lin_searchshop_zh);
        lin_searchshop_zh1 = (LinearLayout) findViewById(R.id.lin_searchshop_zh1);
        lin_searchshop_xl1 = (LinearLayout) findViewById(R.id.lin_searchshop_xl1);
        lin_searchshop_jg1 = (LinearLayout) findViewById(R.id.lin_searchshop_jg1);
        //销量
        lin_searchshop_xl = (LinearLayout) findViewById(R.id.lin_searchshop_xl);
        lin_searchshop_zh2 = (LinearLayout) findViewById(R.id.lin_searchshop_zh2);
        lin_searchshop_xl2 = (LinearLayout) findViewById(R.id.lin_searchshop_xl2);
        lin_searchshop_jg2 = (LinearLayout) findViewById(R.id.lin_searchshop_jg2);
        //价格
        lin_searchshop_jg = (LinearLayout) findViewById(R.id.lin_searchshop_jg);
        lin_searchshop_zh3 = (LinearLayout) findViewById(R.id.lin_searchshop_zh3);
        lin_searchshop_xl3 = (LinearLayout) findViewById(R.id.lin_searchshop_xl3);
        lin_searchshop_jg3 = (LinearLayout) findViewById(R.id.lin_searchshop_jg3);
        img_searchshop_jg3 = (ImageView) findViewById(R.id.img_searchshop_jg3);
        img_searchshop_jg2 = (ImageView) findViewById(R.id.img_searchshop_jg2);
        img_searchshop_jg1 = (ImageView) findViewById(R.id.img_searchshop_jg1);

        // The list adapter is created here but attached only in onPostExecute after the first
        // successful reply, so before that the list has no rows.
        listview_searchshop = (MyListView) findViewById(R.id.listview_searchshop);
        // A transparent selector hides the default press highlight on rows; the grid below gets
        // the same setup.
        listview_searchshop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listview_searchshop.setFocusable(false);
        listViewdapter = new ListViewdapter();


        // Like the list, the grid gets its adapter only when a successful reply is handled.
        gridView_searchshop = (MyGridView) findViewById(R.id.gridView_searchshop);
        gridView_searchshop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_searchshop.setFocusable(false);
        gridViewdapter = new GridViewdapter();
    }

    /**
     * 获取数据
     */
    private  void  getData(){
        // The token is read once here; refresh reads it again, so a login that happens while this
        // screen is open is picked up on the next pull.
        share_userinfo = getSharedPreferences("use_info", MODE_PRIVATE);
        accessToken = share_userinfo.getString("accessToken", "");
        // Replaces the default "-1"; when the starting intent has no such extra, getStringExtra
        // returns null and null is what gets sent.
        petType = getIntent().getStringExtra("petType");
    }

    /**
     * 设置监听器
     */
    private void setLister() {
        img_searchshopp_back.setOnClickListener(this);//返回
        lin_searchshopp_type.setOnClickListener(this);//查询方式
        lin_searchshop_zh1.setOnClickListener(this);//综合
        lin_searchshop_zh2.setOnClickListener(this);
        lin_searchshop_zh3.setOnClickListener(this);
        lin_searchshop_xl1.setOnClickListener(this);//销量
        lin_searchshop_xl2.setOnClickListener(this);
        lin_searchshop_xl3.setOnClickListener(this);
        lin_searchshop_jg1.setOnClickListener(this);//价格
        lin_searchshop_jg2.setOnClickListener(this);
        lin_searchshop_jg3.setOnClickListener(this);
        //搜索按钮
        tv_searchshop_sousuo.setOnClickListener(this);
        //list列表
        listview_searchshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes every parallel list at once, so this handler expects all of
                // them to hold at least i+1 entries; the detail screen receives every field of the
                // tapped item as an extra.
                Intent intent = new Intent(SearchShopActivity.this, CouponDetailsActivity.class);
                intent.putStringArrayListExtra("list_img", (ArrayList<String>) list_list_img.get(i));
                intent.putExtra("title", list_title.get(i));
                intent.putExtra("zk_final_price", list_zk_final_price.get(i));
                intent.putExtra("reserve_price", list_reserve_price.get(i));
                intent.putExtra("nick", list_nick.get(i));
                intent.putExtra("volume", list_volume.get(i));
                intent.putExtra("start_time", list_start_time.get(i));
                intent.putExtra("end_time", list_end_time.get(i));
                intent.putExtra("sellerId", list_sellerId.get(i));
                intent.putExtra("numIid", list_numIid.get(i));
                intent.putExtra("coupon_info", list_coupon_info.get(i));
                intent.putExtra("couponExist", list_couponExist.get(i));
                intent.putExtra("couponClickUrl", list_couponClickUrl.get(i));
                intent.putExtra("clickUrl", list_clickUrl.get(i));
                startActivity(intent);
            }
        });
        //grid列表
        gridView_searchshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the same extras as the list handler; the two views share the same lists,
                // so a given position means the same item in both layouts.
                Intent intent = new Intent(SearchShopActivity.this, CouponDetailsActivity.class);
                intent.putStringArrayListExtra("list_img", (ArrayList<String>) list_list_img.get(i));
                intent.putExtra("title", list_title.get(i));
                intent.putExtra("zk_final_price", list_zk_final_price.get(i));
                intent.putExtra("reserve_price", list_reserve_price.get(i));
                intent.putExtra("nick", list_nick.get(i));
                intent.putExtra("volume", list_volume.get(i));
                intent.putExtra("start_time", list_start_time.get(i));
                intent.putExtra("end_time", list_end_time.get(i));
                intent.putExtra("sellerId", list_sellerId.get(i));
                intent.putExtra("numIid", list_numIid.get(i));
                intent.putExtra("coupon_info", list_coupon_info.get(i));
                intent.putExtra("couponExist", list_couponExist.get(i));
                intent.putExtra("couponClickUrl", list_couponClickUrl.get(i));
                intent.putExtra("clickUrl", list_clickUrl.get(i));
                startActivity(intent);
            }
        });
        // Both callbacks wait 1000 ms on a Handler tied to the main thread before acting; the
        // finish calls run right after the new task is started, not when its reply arrives.
        pullToRefresh_searchshop.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 加载操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Reads the token again so a login made since onCreate is used, then
                        // starts over from the first page with empty lists.
                        share_userinfo = getSharedPreferences("use_info",MODE_PRIVATE);
                        accessToken=share_userinfo.getString("accessToken","");
                        clearAll();
                        page = "1";
                        findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                        findFavoritesItemSearchAsynctask.execute();

                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefresh_searchshop.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void loadMore() {
                // 加载操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Reuses the SharedPreferences object that getData opened and reads the
                        // current token from it.
                        accessToken=share_userinfo.getString("accessToken","");
                        // isLast is set by the previous reply. Example: with page "2" and isLast
                        // false, page becomes "3" and a request is sent; if that reply fails,
                        // backPage returns page to "2".
                        if (!isLast) {
                            int page_i = Integer.valueOf(page);
                            page_i++;
                            page = String.valueOf(page_i);
                            findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                            findFavoritesItemSearchAsynctask.execute();
                        } else {
                            // Shown instead of a request once an empty page, or data that could
                            // not be parsed, has set isLast.
                            ToastUtil.makeText(SearchShopActivity.this, "我是有底线的");
                        }
                        pullToRefresh_searchshop.finishLoadMore();
                    }
                }, 1000);
            }
        });

        //编辑框 监听
        et_searchshop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps keyword in step with the trimmed text on every edit, so the sort tabs
                // search for the current text even before the search button is pressed. Emptying
                // the field resets the button label and hides both views, but it leaves the lists
                // and the running task untouched.
                keyword = et_searchshop.getText().toString().trim();
                if("".equals(keyword) || keyword==null){
                    tv_searchshop_sousuo.setText("搜索");
                    listview_searchshop.setVisibility(View.GONE);
                    gridView_searchshop.setVisibility(View.GONE);
                }
            }
        });
        //搜索事件
        et_searchshop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled here, and returning true consumes
                // it; the body matches the search button case in onClick. The button label works
                // as a toggle: "取消" means results are shown, so the action clears them instead of
                // searching. Nothing happens when the field is empty.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String s = et_searchshop.getText().toString();
                    if (!"".equals(s)) {
                        if("取消".equals(tv_searchshop_sousuo.getText().toString().trim())){
                            listview_searchshop.setVisibility(View.GONE);
                            gridView_searchshop.setVisibility(View.GONE);
                            page = "1";
                            clearAll();
                            tv_searchshop_sousuo.setText("搜索");
                            // Emptying the field fires afterTextChanged, which sets keyword to ""
                            // as well.
                            et_searchshop.setText("");
                        }else {
                            // The raw text is stored here, so surrounding spaces are kept and
                            // sent; for example "  cat " goes out with its spaces, while
                            // afterTextChanged would have stored "cat".
                            tv_searchshop_sousuo.setText("取消");
                            //搜索商品名称
                            keyword = s;
                            //清除所有
                            page = "1";
                            clearAll();
                            if (!"".equals(keyword) && keyword != null) {
                                clearAll();
                                page = "1";
                                findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                                findFavoritesItemSearchAsynctask.execute();
                            }else{
                                clearAll();
                                listview_searchshop.setVisibility(View.GONE);
                                gridView_searchshop.setVisibility(View.GONE);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 清除所有
     */
    private void clearAll(){
        // Cancels the last started task before its lists are emptied, so the lists start empty for
        // the next request.
        if (findFavoritesItemSearchAsynctask != null) {
            findFavoritesItemSearchAsynctask.cancel(false);
        }
        // Both adapters are notified once the lists are emptied.
        list_pict_url.clear();
        list_title.clear();
        list_reserve_price.clear();
        list_zk_final_price.clear();
        list_nick.clear();
        list_volume.clear();
        list_start_time.clear();
        list_end_time.clear();
        list_coupon_info.clear();
        list_couponExist.clear();
        list_couponClickUrl.clear();
        list_clickUrl.clear();
        list_sellerId.clear();
        list_numIid.clear();
        list_list_img.clear();
        listViewdapter.notifyDataSetChanged();
        gridViewdapter.notifyDataSetChanged();

    }

    /**
     * 加载更多失败时，页码退回上一页
     */
    private void backPage() {
        // Never goes below the first page: "3" becomes "2", and "1" stays "1".
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }
    /**
     * The analytics call here is paired with the one in onPause so time on this screen can be
     * measured.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View view) {
        // Every tab below changes the sort state and the visible row even when no keyword is set;
        // only the request itself is skipped, with a toast shown instead.
        switch (view.getId()) {
            //返回按钮
            case R.id.img_searchshopp_back:
                finish();
                break;
            //查询方式转换
            case R.id.lin_searchshopp_type:
                // Only switches which view is shown and which icon is used; both views are bound
                // to the same lists, so no request is needed.
                b_type = !b_type;
                if (!b_type) {
                    img_searchshop_type.setBackgroundResource(R.mipmap.img_shop_gridview);
                    listview_searchshop.setVisibility(View.GONE);
                    gridView_searchshop.setVisibility(View.VISIBLE);
                } else {
                    img_searchshop_type.setBackgroundResource(R.mipmap.img_shop_listview);
                    listview_searchshop.setVisibility(View.VISIBLE);
                    gridView_searchshop.setVisibility(View.GONE);
                }
                break;
            case R.id.lin_searchshop_zh1:
            case R.id.lin_searchshop_zh2:
            case R.id.lin_searchshop_zh3:
                //综合排序
                is_jiage = false;
                // Leaving price mode puts the neutral arrow back on all three copies, so the next
                // price tap starts again at ascending order "4".
                img_searchshop_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_searchshop_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_searchshop_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                orderBy = "";
                lin_searchshop_zh.setVisibility(View.VISIBLE);
                lin_searchshop_xl.setVisibility(View.GONE);
                lin_searchshop_jg.setVisibility(View.GONE);

                //判断是否输入 keyword
                if(!"".equals(keyword) && keyword!=null){
                    // A new sort always starts again from page "1" with empty lists, so pages
                    // loaded earlier under another order are not mixed in.
                    clearAll();
                    page = "1";
                    findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                    findFavoritesItemSearchAsynctask.execute();
                }else{
                    ToastUtil.makeText(SearchShopActivity.this, "请输入商品名称");
                }
                break;

            case R.id.lin_searchshop_xl1:
            case R.id.lin_searchshop_xl2:
            case R.id.lin_searchshop_xl3:
                //销量排序
                is_jiage = false;
                img_searchshop_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_searchshop_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_searchshop_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                // Sales order; the wrapper change below brings the sales row forward.
                orderBy = "2";
                lin_searchshop_zh.setVisibility(View.GONE);
                lin_searchshop_xl.setVisibility(View.VISIBLE);
                lin_searchshop_jg.setVisibility(View.GONE);

                //判断是否输入 keyword
                if(!"".equals(keyword) && keyword!=null){
                    clearAll();
                    page = "1";
                    findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                    findFavoritesItemSearchAsynctask.execute();
                }else{
                    ToastUtil.makeText(SearchShopActivity.this, "请输入商品名称");
                }
                break;
            case R.id.lin_searchshop_jg1:
            case R.id.lin_searchshop_jg2:
            case R.id.lin_searchshop_jg3:
                //价排序
                //价格切换
                if (is_jiage) {         //判断是否双击
                    // Runs only when the price tab was already active, so repeated taps flip
                    // between "3", with the jx arrow, and "4", with the sx arrow. Because is_price
                    // survives the other tabs, the first flip after coming back depends on its
                    // last value.
                    is_price = !is_price;
                    if (is_price) {
                        img_searchshop_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_searchshop_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_searchshop_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        orderBy = "3";
                    } else {
                        img_searchshop_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_searchshop_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_searchshop_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        orderBy = "4";
                    }
                } else {
                    // First tap after another tab: always ascending "4", with is_price left
                    // unchanged.
                    img_searchshop_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_searchshop_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_searchshop_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    is_jiage = true;
                    orderBy = "4";
                }
                lin_searchshop_zh.setVisibility(View.GONE);
                lin_searchshop_xl.setVisibility(View.GONE);
                lin_searchshop_jg.setVisibility(View.VISIBLE);
                //判断是否输入 keyword
                if(!"".equals(keyword) && keyword!=null){
                    clearAll();
                    page = "1";
                    findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                    findFavoritesItemSearchAsynctask.execute();
                }else{
                    ToastUtil.makeText(SearchShopActivity.this, "请输入商品名称");
                }
                break;
            case R.id.tv_searchshop_sousuo:
                        // Behaves like the keyboard search action in setLister: it searches when
                        // the label reads "搜索", and it clears the results and the field when the
                        // label reads "取消".
                        String s = et_searchshop.getText().toString();
                         if (!"".equals(s)) {
                             if("取消".equals(tv_searchshop_sousuo.getText().toString().trim())){
                                 listview_searchshop.setVisibility(View.GONE);
                                 gridView_searchshop.setVisibility(View.GONE);
                                 page = "1";
                                 clearAll();
                                 tv_searchshop_sousuo.setText("搜索");
                                 et_searchshop.setText("");
                             }else {
                                 tv_searchshop_sousuo.setText("取消");
                                 //搜索商品名称
                                 keyword = s;
                                 //清除所有
                                 page = "1";
                                 clearAll();
                                 if (!"".equals(keyword) && keyword != null) {
                                     clearAll();
                                     page = "1";
                                     findFavoritesItemSearchAsynctask = new FindFavoritesItemSearchAsynctask();
                                     findFavoritesItemSearchAsynctask.execute();
                                 }else{
                                     clearAll();
                                     listview_searchshop.setVisibility(View.GONE);
                                     gridView_searchshop.setVisibility(View.GONE);
                                 }
                             }
                         }
                 break;
        }
    }

    /**
     * Sends the search request on a background thread and turns the JSON reply into rows on the
     * main thread; it reads the activity's fields at the moment it runs, not when it was created.
     */
    private class FindFavoritesItemSearchAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Sends a page size of "10" and the current time in milliseconds as a string, along
            // with the current page, sort, keyword and pet type.
            return DataProvider.findFavoritesItemSearch(getBaseHander(),petType,keyword,orderBy,favoritesId,page,"10",accessToken,System.currentTimeMillis()+"",getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            try {
                // When code is not 200, the lists keep whatever clearAll left and the views are
                // not touched. A JSONException, including a non-string or malformed body, is
                // logged. Both step the page back.
                JSONObject object1 = new JSONObject((String) obj);
                // getInt and getString throw JSONException if code or msg is missing, which sends
                // control to the outer catch and steps the page back.
                int code = object1.getInt("code");
                String msg = object1.getString("msg");
                if (code == 200) {
                    //返回成功
                    try {
                        JSONArray data_array = object1.getJSONArray("data");
                        // An empty data array marks the last page; the rows from earlier pages
                        // stay, and the adapters are still rebound below.
                        if (data_array.length() != 0) {
                            isLast=false;
                            for (int i = 0; i < data_array.length(); i++) {
                                JSONObject objects = (JSONObject) data_array.get(i);
                                // couponExist is required, so a missing value throws and ends
                                // parsing. The coupon fields that follow are optional and default
                                // to "" when absent.
                                String couponExist = objects.getString("couponExist");//判断是否优惠卷
                                String couponStartTime;//优惠开始时间
                                try {
                                    couponStartTime = objects.getString("couponStartTime");
                                } catch (Exception e) {
                                    couponStartTime = "";
                                }
                                String couponEndTime;//优惠结束时间
                                try {
                                    couponEndTime = objects.getString("couponEndTime");
                                } catch (Exception e) {
                                    couponEndTime = "";
                                }
                                String couponInfo;//优惠内容
                                try {
                                    couponInfo = objects.getString("couponInfo");
                                } catch (Exception e) {
                                    couponInfo = "";
                                }
                                String couponClickUrl;//优惠链接
                                try {
                                    couponClickUrl = objects.getString("couponClickUrl");
                                } catch (Exception e) {
                                    couponClickUrl = "";
                                }
                                String clickUrl;//商品链接
                                try {
                                    clickUrl = objects.getString("clickUrl");
                                } catch (Exception e) {
                                    clickUrl = "";
                                }
                                // Fields read without their own try block are required; if any is
                                // missing, the inner catch ends parsing for the rest of the page.
                                String pict_url = objects.getString("pictUrl");//图片地址
                                String title = objects.getString("title");//商品名称
                                String reserve_price = objects.getString("reservePrice");//原价
                                String zk_final_price = objects.getString("zkFinalPrice");//券后价
                                String nick = objects.getString("nick");//店铺名称
                                String volume = objects.getString("volume");//30天销量
                                String sellerId = objects.getString("sellerId");//卖家id
                                String numIid = objects.getString("numIid");//商品id
                                List<String> list_img = new ArrayList<>();//图片
                                // Example: "u1,u2" gives two URLs. A value with no comma gives a
                                // single entry.
                                String[] split = objects.getString("smallImages").split(",");
                                for (int j = 0; j < split.length; j++) {
                                    list_img.add(split[j]);
                                }
                                String coupon_info = "0";//零
                                //判断是否有优惠卷
                                if (!"".equals(couponInfo)){
                                    //是
                                    try {
                                        //截取元
                                        int i1 = couponInfo.indexOf("减");
                                        int i2 = couponInfo.indexOf("元");
                                        // Takes the text after the first "减" up to the last
                                        // character. Example: "满20减5元" has "减" at index 3 and
                                        // length 6, so substring(4, 5) gives "5". Without "减",
                                        // indexOf is -1 and the text starts at index 0, so "5元"
                                        // gives "5".
                                        coupon_info = couponInfo.substring(i1 + 1, couponInfo.length() - 1);
                                    } catch (Exception e) {
                                        coupon_info = "0";//零
                                    }
                                }
                                //计算得出折扣价格
                                float zk = Float.valueOf(zk_final_price) - Float.valueOf(coupon_info);
                                //截取保留两位小数
                                String zk_money = String.format("%.2f", zk);
                                // Every value this item needs, including the float parse above, is
                                // worked out before the first add, so an item that fails to parse
                                // adds nothing and the lists stay aligned. Example: zkFinalPrice
                                // "30.00" minus coupon "5" gives 25.0, formatted as "25.00".
                                list_pict_url.add(pict_url);
                                list_title.add(title);
                                list_reserve_price.add(reserve_price);
                                //couponExist 为 "0" 时显示减去优惠后的价格
                                if ("0".equals(couponExist)) {
                                    // When couponExist is "0", the price after the coupon is
                                    // shown, and the adapters label it "券后" under the same
                                    // condition.
                                    list_zk_final_price.add(zk_money);
                                }else {
                                    //否则显示原有的折扣价
                                    list_zk_final_price.add(zk_final_price);
                                }
                                list_nick.add(nick);
                                list_volume.add(volume);
                                list_start_time.add(couponStartTime);
                                list_end_time.add(couponEndTime);
                                list_coupon_info.add(coupon_info);//优惠卷价格
                                list_couponExist.add(couponExist);//是否有优惠卷
                                list_couponClickUrl.add(couponClickUrl);
                                list_clickUrl.add(clickUrl);
                                list_sellerId.add(sellerId);
                                list_numIid.add(numIid);
                                list_list_img.add(list_img);
                            }
                            // Set after a non-empty page so the button acts as cancel while
                            // results are shown, even when the request came from a tab or a
                            // refresh.
                            tv_searchshop_sousuo.setText("取消");
                        } else {
                            // isLast stops load-more from asking for further pages until a search
                            // or refresh gets a non-empty page.
                            isLast=true;
                        }
                    } catch (Exception e) {
                        // Any failure while reading the items, including a NumberFormatException
                        // from a price, marks the last page. The page number is not stepped back,
                        // and items already appended from this page are kept.
                        isLast=true;
                    }
                    // Rebinding on every successful reply attaches the adapters the first time;
                    // the notify calls then redraw from the updated lists.
                    listview_searchshop.setAdapter(listViewdapter);
                    listViewdapter.notifyDataSetChanged();
                    gridView_searchshop.setAdapter(gridViewdapter);
                    gridViewdapter.notifyDataSetChanged();

                    //判断展示样式，大图：ListView，小图：gridView，默认小图样式
                    if (b_type) {
                        // Repeats the choice onClick makes for the layout toggle, so the view
                        // shown after a reply matches b_type.
                        img_searchshop_type.setBackgroundResource(R.mipmap.img_shop_listview);
                        listview_searchshop.setVisibility(View.VISIBLE);
                        gridView_searchshop.setVisibility(View.GONE);
                    } else {
                        img_searchshop_type.setBackgroundResource(R.mipmap.img_shop_gridview);
                        listview_searchshop.setVisibility(View.GONE);
                        gridView_searchshop.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply with a code other than 200 undoes the page increment that load-more
                    // made; on page "1" nothing changes.
                    backPage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                backPage();
            }
            // The base class's handling runs last, after the lists and views have been updated.
            super.onPostExecute(obj);
        }
    }

    //GridView 切换样式
    private class GridViewdapter extends BaseAdapter {
        /**
         * The count comes from list_title alone, which is correct only while every parallel list
         * has the same length; an empty list gives 0.
         */
        @Override
        public int getCount() {
            if (list_title.size() != 0) {
                return list_title.size();
            }
            return 0;
        }
        @Override
        public Object getItem(int i) {
            // Returns nothing and id 0 for every row, because the click handlers read the parallel
            // lists by position and never use these values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, but every field is set again below, so nothing from
            // the item it showed before remains.
            if (view == null) {
                view = LayoutInflater.from(SearchShopActivity.this).inflate(R.layout.item_shop_gridview, viewGroup, false);
            }
                CustomRoundAngleImageView1 img_pic = (CustomRoundAngleImageView1) view.findViewById(R.id.img_item_grid_shop_pic);//图片
                TextView tv_title = (TextView) view.findViewById(R.id.tv_item_grid_shop_title);//商品名称
                TextView tv_zhe = (TextView) view.findViewById(R.id.tv_item_grid_shop_money);//折扣价格
                TextView tv_money = (TextView) view.findViewById(R.id.tv_item_grid_shop_money1);//原价
                TextView tv_name = (TextView) view.findViewById(R.id.tv_item_grid_shop_name);//店铺名称
                TextView tv_num = (TextView) view.findViewById(R.id.tv_item_grid_shop_num);//30天销量
                TextView tv_qian = (TextView) view.findViewById(R.id.tv_item_grid_shop_pname);//是否优惠
                // Glide loads the image for this position into the reused view, replacing whatever
                // image it showed before.
                Glide.with(SearchShopActivity.this).load(list_pict_url.get(i)).into(img_pic);
                tv_title.setText("" + list_title.get(i));
                tv_zhe.setText("" + list_zk_final_price.get(i));
                tv_money.setText("￥" + list_reserve_price.get(i));
                //删除添加 删除线
                tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_name.setText("" + list_nick.get(i));
                tv_num.setText("月销" + list_volume.get(i));
                //判断是否优惠卷
                if ("0".equals(list_couponExist.get(i))) {
                    // The label follows the same couponExist test that onPostExecute used to
                    // choose the price stored for this row.
                    tv_qian.setText("券后");
                } else {
                    tv_qian.setText("价格");
                }
            return view;
        }
    }

    //ListView 切换样式
    private class ListViewdapter extends BaseAdapter {
        /**
         * Counts rows the same way as the grid adapter; only the row layout and the plain
         * ImageView differ.
         */
        @Override
        public int getCount() {
            if (list_title.size() != 0) {
                return list_title.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates the larger row layout only when no recycled view is given.
            if (view == null) {
                view = LayoutInflater.from(SearchShopActivity.this).inflate(R.layout.item_shop_listview, viewGroup, false);
            }
                ImageView img_pic = (ImageView) view.findViewById(R.id.img_item_list_shop_pic);//图片
                TextView tv_title = (TextView) view.findViewById(R.id.tv_item_list_shop_title);//商品名称
                TextView tv_zhe = (TextView) view.findViewById(R.id.tv_item_list_shop_money);//折扣价格
                TextView tv_money = (TextView) view.findViewById(R.id.tv_item_list_shop_money1);//原价
                TextView tv_name = (TextView) view.findViewById(R.id.tv_item_list_shop_name);//店铺名称
                TextView tv_num = (TextView) view.findViewById(R.id.tv_item_list_shop_num);//30天销量
                TextView tv_qian = (TextView) view.findViewById(R.id.tv_item_list_shop_pname);//是否优惠
                // Loads the item image into the reused row, replacing the one it showed before.
                Glide.with(SearchShopActivity.this).load(list_pict_url.get(i)).into(img_pic);
                tv_title.setText("" + list_title.get(i));
                tv_zhe.setText("" + list_zk_final_price.get(i));
                tv_money.setText("￥" + list_reserve_price.get(i));
                //删除添加 删除线
                tv_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_name.setText("" + list_nick.get(i));
                tv_num.setText("月销" + list_volume.get(i));
                //判断是否优惠卷
                if ("0".equals(list_couponExist.get(i))) {
                    // Shows "券后" when the stored price has the coupon taken off, and "价格" when it
                    // shows the listed final price.
                    tv_qian.setText("券后");
                } else {
                    tv_qian.setText("价格");
                }
            return view;
        }
    }
}
