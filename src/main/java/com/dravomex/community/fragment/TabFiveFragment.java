/*
 * Runs a pet-shop tab with several parts, each filled from JSON that background tasks fetch: a
 * strip of catalogue tabs, a home section of featured catalogues, a banner that changes by
 * weekday, and a paged list or grid of coupon items. Loading runs as a chain. A catalogue task
 * rebuilds the tab strip for the pet filter, then starts an item task for the selected tab index,
 * sort order and page. The item task appends its results to fifteen parallel lists, which both
 * adapters and both item-click handlers read by position. Sort taps, pet choice and
 * pull-to-refresh call clearAll, reset the page to 1 and restart the whole chain, while a tab tap
 * starts only the item task. clearAll bumps a generation counter so replies from tasks created
 * earlier are dropped. Scrolling to the bottom advances the page and reruns the chain without
 * clearing, and a sticky copy of the tab strip and sort bar appears once the user scrolls past the
 * real one.
 */
package com.dravomex.community.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.activity.CommodityListActivity;
import com.dravomex.community.activity.CouponDetailsActivity;
import com.dravomex.community.activity.SearchShopActivity;
import com.dravomex.community.activity.ShoppingCartActivity;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.util.AnimUtil;
import com.dravomex.community.util.DataProvider;
import com.dravomex.community.util.NetUtil;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CustomRoundAngleImageView;
import com.dravomex.community.view.CustomRoundAngleImageView1;
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.dravomex.community.view.MyScrollView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belrobex.lib.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick, switching on the view id, serves the static
 * buttons, both sort bars and the rows of the pet popup.
 */
public class TabFiveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * START_ALPHA, END_ALPHA and DURATION feed the window-alpha animation in toggleBright, which
     * runs between 0.7 and 1 over 500 ms.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private static final long DURATION = 500;

    /**
     * Root view, kept after the first inflate so that later onCreateView calls return the same
     * tree without running setup or loading again.
     */
    private View inflate;
    private LinearLayout lin_tabfive_petchoice, lin_tabfive_zh, lin_tabfive_zh1, lin_tabfive_xl, lin_tabfive_xl1, lin_tabfive_jg, lin_tabfive_jg1;
    private TextView tv_tabfive_petchoice;
    /**
     * Recomputed on every scroll event as the top of fra_tabfive, the point past which the sticky
     * bar is shown.
     */
    private int scroll_height;
    private LinearLayout lin_tabfive_zh2, lin_tabfive_xl2;
    private LinearLayout lin_tabfive_zh3, lin_tabfive_xl3;
    private ImageView img_tabfive_jg1, img_tabfive_jg2, img_tabfive_jg3;
    private LinearLayout lin_tabfive_top_zh, lin_tabfive_top_zh1, lin_tabfive_top_xl1, lin_tabfive_top_jg, lin_tabfive_top_jg1;
    private LinearLayout lin_tabfive_top_xl, lin_tabfive_top_zh2, lin_tabfive_top_xl2, lin_tabfive_top_jg2;
    private LinearLayout lin_tabfive_top_zh3, lin_tabfive_top_xl3, lin_tabfive_top_jg3;
    private ImageView img_tabfive_top_jg1, img_tabfive_top_jg2, img_tabfive_top_jg3;
    private LinearLayout lin_tabfive_jg2, lin_tabfive_jg3;
    /**
     * Copied from the "qType" preference in getData, with "0" as its default, and then used to
     * seed petType.
     */
    private String qType = "-1";
    private String accessToken = "", phone = "";
    private SharedPreferences share_userinfo;
    private LinearLayout lin_tabfive_search, lin_shop_type, lin_tabfive_banner;
    private ImageView img_shop_type;
    private PullToRefreshLayout pullToRefresh_shop;
    private MyScrollView myScrollView_tabfive;
    /**
     * True shows the list and false shows the grid. It starts false, so the grid is shown first.
     */
    private boolean b_type = false;
    private MyListView listview_shop;
    private ListViewdapter listViewdapter;
    private MyGridView gridView_shop;
    private GridViewdapter gridViewdapter;
    private LinearLayout mLinearLayout, mLinearLayout_top, mLinearLayoutHome;
    private List<String> list_pict_url = new ArrayList<String>();//图片
    private List<String> list_title = new ArrayList<String>();//标题
    private List<String> list_reserve_price = new ArrayList<String>();//单价
    private List<String> list_zk_final_price = new ArrayList<String>();//现价
    private List<String> list_nick = new ArrayList<String>();//店铺名称
    private List<String> list_volume = new ArrayList<String>();//月销量
    private List<String> list_start_time = new ArrayList<String>();//优惠券开始时间
    private List<String> list_end_time = new ArrayList<String>();//优惠券结束时间
    private List<String> list_coupon_info = new ArrayList<String>();//优惠信息
    private List<String> list_couponExist = new ArrayList<String>();//是否有优惠券
    private List<String> list_couponClickUrl = new ArrayList<String>();//优惠券推广链接
    private List<String> list_clickUrl = new ArrayList<String>();//推广链接
    private List<String> list_sellerId = new ArrayList<String>();//卖家ID
    private List<String> list_numIid = new ArrayList<String>();//商品ID
    private List<List<String>> list_list_img = new ArrayList<List<String>>();//图片详情
    /**
     * True once the price sort is the active sort; the comprehensive and sales sorts set it back
     * to false.
     */
    private boolean is_jiage = false;
    private String orderBy = "";//排序方式 空为综合,2为销量,3为价格降序,4为价格升序
    /**
     * Flipped on each repeated price tap: true selects orderBy "3" and false selects "4". The
     * other sorts do not reset it.
     */
    private boolean is_price = false;
    /**
     * Index of the selected tab in list_favoritesId. Catalogue reloads keep it unless it is out of
     * range.
     */
    private int i_position = 0;
    private PopupWindow mPopupWindow;
    private float bgAlpha = 1f;
    /**
     * False before the first toggle and flipped when each animation ends, which picks whether the
     * next animation dims or brightens.
     */
    private boolean bright = false;
    /**
     * Page number of the item list, held as a string and parsed with Integer.valueOf whenever it
     * is stepped up or back.
     */
    private String page = "1";
    private boolean isLast = false;// 是否在最后
    private boolean isLoadingMore = false;// 加载更多的请求还没回来
    private int refreshGeneration = 0;// 每次清空重载时递增
    private AnimUtil animUtil;
    private String petType = "-1";// 喵星人为1,汪星人为0,全部,为-1
    private View flState;
    private RelativeLayout rlTips;
    private LinearLayout lin_tabfive_line, lin_tabfive_youlike;
    private ImageView img_tabfive_shoppingcart;

    //精选主题目录
    private ArrayList<String> list_favoritesId = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle = new ArrayList<String>();
    //猫目录
    private ArrayList<String> list_favoritesId_cat = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle_cat = new ArrayList<String>();
    //狗目录
    private ArrayList<String> list_favoritesId_dog = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle_dog = new ArrayList<String>();
    //首页目录
    private ArrayList<String> list_favoritesId_home = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle_home = new ArrayList<String>();
    //首页猫目录
    private ArrayList<String> list_favoritesId_home_cat = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle_home_cat = new ArrayList<String>();
    //首页狗目录
    private ArrayList<String> list_favoritesId_home_dog = new ArrayList<String>();
    private ArrayList<String> list_favoritesTitle_home_dog = new ArrayList<String>();

    /**
     * Only the latest instance of each task is held here. Older instances keep running, and the
     * catalogue and item tasks discard their own stale replies by comparing generations.
     */
    private FindFavoritesAsynctask findFavoritesAsynctask;
    private FindFavoritesHomeAsynctask findFavoritesHomeAsynctask;
    private FindFavoritesItemAsynctask findFavoritesItemAsynctask;
    private GetAdvertListAsynctask getAdvertListAsynctask;
    /**
     * Catalogue id that the next item task sends. It is assigned just before each item task is
     * created, because doInBackground reads the field.
     */
    private String userId, favoritesId;
    private FrameLayout fra_tabfive_top, fra_tabfive;
    private LinearLayout lin_tabfive_top;
    private CustomRoundAngleImageView img_tabfive_banner;
    /**
     * Banner image URLs from the advert task; the count chooses how the banner picks an image.
     */
    private List<String> list_showImg = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on first creation. initUI must come first because getData writes to
        // views, and setLister needs the share_userinfo that getData creates.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_tab_five, container, false);
            initUI();
            getData();
            setLister();
        }
        return inflate;
    }

    /**
     * Wires every click source, both item-click handlers, the pull-to-refresh callbacks and both
     * scroll callbacks of MyScrollView.
     */
    private void setLister() {
        lin_shop_type.setOnClickListener(this);
        lin_tabfive_search.setOnClickListener(this);
        lin_tabfive_petchoice.setOnClickListener(this);
        lin_tabfive_banner.setOnClickListener(this);
        lin_tabfive_zh1.setOnClickListener(this);
        lin_tabfive_zh2.setOnClickListener(this);
        lin_tabfive_zh3.setOnClickListener(this);
        lin_tabfive_xl1.setOnClickListener(this);
        lin_tabfive_xl2.setOnClickListener(this);
        lin_tabfive_xl3.setOnClickListener(this);
        lin_tabfive_jg1.setOnClickListener(this);
        lin_tabfive_jg2.setOnClickListener(this);
        lin_tabfive_jg3.setOnClickListener(this);
        lin_tabfive_top_zh1.setOnClickListener(this);
        lin_tabfive_top_zh2.setOnClickListener(this);
        lin_tabfive_top_zh3.setOnClickListener(this);
        lin_tabfive_top_xl1.setOnClickListener(this);
        lin_tabfive_top_xl2.setOnClickListener(this);
        lin_tabfive_top_xl3.setOnClickListener(this);
        lin_tabfive_top_jg1.setOnClickListener(this);
        lin_tabfive_top_jg2.setOnClickListener(this);
        lin_tabfive_top_jg3.setOnClickListener(this);
        img_tabfive_shoppingcart.setOnClickListener(this);

        listview_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Packs the item at this position into extras by reading each parallel list at the
                // same index; this works only while all the lists have equal length.
                Intent intent = new Intent(getContext(), CouponDetailsActivity.class);
                // Every entry of list_list_img is created as an ArrayList in the item task, so the
                // cast to ArrayList holds.
                intent.putStringArrayListExtra("list_img", (ArrayList<String>) list_list_img.get(position));
                intent.putExtra("title", list_title.get(position));
                intent.putExtra("zk_final_price", list_zk_final_price.get(position));
                intent.putExtra("reserve_price", list_reserve_price.get(position));
                intent.putExtra("nick", list_nick.get(position));
                intent.putExtra("volume", list_volume.get(position));
                intent.putExtra("start_time", list_start_time.get(position));
                intent.putExtra("end_time", list_end_time.get(position));
                intent.putExtra("sellerId", list_sellerId.get(position));
                intent.putExtra("numIid", list_numIid.get(position));
                intent.putExtra("coupon_info", list_coupon_info.get(position));
                intent.putExtra("couponExist", list_couponExist.get(position));
                intent.putExtra("couponClickUrl", list_couponClickUrl.get(position));
                intent.putExtra("clickUrl", list_clickUrl.get(position));
                startActivity(intent);
            }
        });

        // Same extras as the list handler, since the grid adapter draws from the same lists and
        // the same positions.
        gridView_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), CouponDetailsActivity.class);
                intent.putStringArrayListExtra("list_img", (ArrayList<String>) list_list_img.get(position));
                intent.putExtra("title", list_title.get(position));
                intent.putExtra("zk_final_price", list_zk_final_price.get(position));
                intent.putExtra("reserve_price", list_reserve_price.get(position));
                intent.putExtra("nick", list_nick.get(position));
                intent.putExtra("volume", list_volume.get(position));
                intent.putExtra("start_time", list_start_time.get(position));
                intent.putExtra("end_time", list_end_time.get(position));
                intent.putExtra("sellerId", list_sellerId.get(position));
                intent.putExtra("numIid", list_numIid.get(position));
                intent.putExtra("coupon_info", list_coupon_info.get(position));
                intent.putExtra("couponExist", list_couponExist.get(position));
                intent.putExtra("couponClickUrl", list_couponClickUrl.get(position));
                intent.putExtra("clickUrl", list_clickUrl.get(position));
                startActivity(intent);
            }
        });

        pullToRefresh_shop.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Defers the reload by 500 ms through a Handler on the calling thread before
                // clearing and fetching.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the credentials again so a refresh uses whatever is stored in the
                        // preferences now, not the values read at startup.
                        userId = share_userinfo.getString("userId", "");
                        accessToken = share_userinfo.getString("accessToken", "");
                        phone = share_userinfo.getString("phone", "");

                        // clearAll has to run before the new task is constructed, so the task
                        // captures the bumped generation and its reply is not thrown away.
                        clearAll();
                        page = "1";
                        findFavoritesAsynctask = new FindFavoritesAsynctask();
                        findFavoritesAsynctask.execute();
                        if (b_type) {
                            listview_shop.setVisibility(View.VISIBLE);
                            gridView_shop.setVisibility(View.GONE);
                        } else {
                            listview_shop.setVisibility(View.GONE);
                            gridView_shop.setVisibility(View.VISIBLE);
                        }
                        // Called right after the task starts, so the refresh indicator closes
                        // before any data arrives.
                        pullToRefresh_shop.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void loadMore() {
                // Load-more in the pull layout is turned off in initUI, so this only closes the
                // indicator after 500 ms; paging comes from the scroll view's bottom callback
                // instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefresh_shop.finishLoadMore();
                    }
                }, 500);
            }
        });

        myScrollView_tabfive.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Read again on every event because the sections above the list (home, banner,
                // divider, "you may like") are shown or hidden when tabs change, which moves
                // fra_tabfive.
                scroll_height = fra_tabfive.getTop();
                // When scrollY is 0 and the threshold is above 0, neither branch runs, so the
                // sticky bar keeps its visibility; the sort and tab handlers hide it themselves
                // after scrolling to the top.
                if (scrollY > 0 && scrollY < scroll_height) {
                    lin_tabfive_top.setVisibility(View.GONE);
                } else if (scrollY >= scroll_height) {
                    lin_tabfive_top.setVisibility(View.VISIBLE);
                    // Mirrors the current orderBy into the sticky bar: neutral price icons for ""
                    // and "2", the jx icon for "3" and the sx icon for "4", with only the matching
                    // indicator row visible.
                    if ("".equals(orderBy)) {
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        lin_tabfive_top_zh.setVisibility(View.VISIBLE);
                        lin_tabfive_top_xl.setVisibility(View.GONE);
                        lin_tabfive_top_jg.setVisibility(View.GONE);
                    } else if ("2".equals(orderBy)) {
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                        lin_tabfive_top_zh.setVisibility(View.GONE);
                        lin_tabfive_top_xl.setVisibility(View.VISIBLE);
                        lin_tabfive_top_jg.setVisibility(View.GONE);
                    } else if ("3".equals(orderBy)) {
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        lin_tabfive_top_zh.setVisibility(View.GONE);
                        lin_tabfive_top_xl.setVisibility(View.GONE);
                        lin_tabfive_top_jg.setVisibility(View.VISIBLE);
                    } else if ("4".equals(orderBy)) {
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        lin_tabfive_top_zh.setVisibility(View.GONE);
                        lin_tabfive_top_xl.setVisibility(View.GONE);
                        lin_tabfive_top_jg.setVisibility(View.VISIBLE);
                    }
                    // Rebuilds the sticky tab strip on every event past the threshold so that its
                    // highlighted tab follows i_position.
                    addDataTop(i_position);
                }
            }

            @Override
            public void onScrollPosition(int scrollY) {

            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }

        });

        //滚动到底部
        myScrollView_tabfive.setOnScrollToBottomListener(new MyScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottom() {
                // Reads the credentials again, as pull-to-refresh does, before any page request.
                userId = share_userinfo.getString("userId", "");
                accessToken = share_userinfo.getString("accessToken", "");
                phone = share_userinfo.getString("phone", "");
                // 上一页还没回来时不再翻页，免得页码连加两次
                if (isLoadingMore) {
                    return;
                }
                // 到达底部则加载更多
                if (!isLast) {
                    // Set before the request starts. The item reply, clearAll or backPage clear it
                    // again.
                    isLoadingMore = true;
                    // Steps the page up by one; for example "3" becomes "4".
                    int page_t = Integer.valueOf(page);
                    page_t++;
                    page = String.valueOf(page_t);
                    // Reruns the catalogue task. Its reply starts the item task with the new page,
                    // and since nothing was cleared the generation is unchanged and the new items
                    // are appended.
                    findFavoritesAsynctask = new FindFavoritesAsynctask();
                    findFavoritesAsynctask.execute();
                    if (b_type) {
                        listview_shop.setVisibility(View.VISIBLE);
                        gridView_shop.setVisibility(View.GONE);
                    } else {
                        listview_shop.setVisibility(View.GONE);
                        gridView_shop.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached once an item reply has come back empty or failed to parse, which set
                    // isLast.
                    ToastUtil.makeText(getContext(), "我是有底线的");
                }
            }
        });

    }

    //获取数据
    private void getData() {
        // Credentials and the pet filter come from the private "use_info" preferences file.
        share_userinfo = getActivity().getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");
        // With no stored value the default "0" gives petType "0", so the label reads 汪星人.
        qType = share_userinfo.getString("qType", "0");
        petType = qType;
        if ("-1".equals(petType)) {
            tv_tabfive_petchoice.setText("全部");
        } else if ("0".equals(petType)) {
            tv_tabfive_petchoice.setText("汪星人");
        } else if ("1".equals(petType)) {
            tv_tabfive_petchoice.setText("喵星人");
        }

        // Starts the banner, home-catalogue and catalogue requests together. Their replies can
        // arrive in any order, and each one fills only its own section.
        getAdvertListAsynctask = new GetAdvertListAsynctask();
        getAdvertListAsynctask.execute();
        findFavoritesHomeAsynctask = new FindFavoritesHomeAsynctask();
        findFavoritesHomeAsynctask.execute();
        findFavoritesAsynctask = new FindFavoritesAsynctask();
        findFavoritesAsynctask.execute();
        // Matches b_type being false at startup, so the grid is the visible view.
        listview_shop.setVisibility(View.GONE);
        gridView_shop.setVisibility(View.VISIBLE);

    }

    private void initUI() {
        // The popup is created once here; showPopupWindow gives it a new content view each time it
        // opens.
        mPopupWindow = new PopupWindow(getContext());
        animUtil = new AnimUtil();

        lin_tabfive_petchoice = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_petchoice);
        tv_tabfive_petchoice = (TextView) inflate.findViewById(R.id.tv_tabfive_petchoice);
        lin_tabfive_line = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_line);
        lin_tabfive_youlike = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_youlike);
        // 顶部栏
        fra_tabfive_top = (FrameLayout) inflate.findViewById(R.id.fra_tabfive_top);
        fra_tabfive = (FrameLayout) inflate.findViewById(R.id.fra_tabfive);

        pullToRefresh_shop = (PullToRefreshLayout) inflate.findViewById(R.id.pullToRefresh_shop);
        // Turns off the library's load-more gesture so that MyScrollView's bottom callback alone
        // drives paging.
        pullToRefresh_shop.setCanLoadMore(false);
        myScrollView_tabfive = (MyScrollView) inflate.findViewById(R.id.myScrollView_tabfive);

        lin_shop_type = (LinearLayout) inflate.findViewById(R.id.lin_shop_type);
        img_shop_type = (ImageView) inflate.findViewById(R.id.img_shop_type);
        lin_tabfive_search = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_search);

        lin_tabfive_zh = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_zh);
        lin_tabfive_zh1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_zh1);
        lin_tabfive_xl1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_xl1);
        lin_tabfive_jg1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_jg1);

        lin_tabfive_xl = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_xl);
        lin_tabfive_zh2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_zh2);
        lin_tabfive_xl2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_xl2);
        lin_tabfive_jg2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_jg2);

        lin_tabfive_jg = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_jg);
        lin_tabfive_zh3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_zh3);
        lin_tabfive_xl3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_xl3);
        lin_tabfive_jg3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_jg3);

        img_tabfive_jg3 = (ImageView) inflate.findViewById(R.id.img_tabfive_jg3);
        img_tabfive_jg2 = (ImageView) inflate.findViewById(R.id.img_tabfive_jg2);
        img_tabfive_jg1 = (ImageView) inflate.findViewById(R.id.img_tabfive_jg1);

        //顶部综合
        lin_tabfive_top_zh = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_zh);
        lin_tabfive_top_zh1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_zh1);
        lin_tabfive_top_xl1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_xl1);
        lin_tabfive_top_jg1 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_jg1);

        lin_tabfive_top_xl = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_xl);
        lin_tabfive_top_zh2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_zh2);
        lin_tabfive_top_xl2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_xl2);
        lin_tabfive_top_jg2 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_jg2);

        lin_tabfive_top_jg = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_jg);
        lin_tabfive_top_zh3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_zh3);
        lin_tabfive_top_xl3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_xl3);
        lin_tabfive_top_jg3 = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top_jg3);

        //顶部价格
        img_tabfive_top_jg3 = (ImageView) inflate.findViewById(R.id.img_tabfive_top_jg3);
        img_tabfive_top_jg2 = (ImageView) inflate.findViewById(R.id.img_tabfive_top_jg2);
        img_tabfive_top_jg1 = (ImageView) inflate.findViewById(R.id.img_tabfive_top_jg1);

        img_tabfive_banner = (CustomRoundAngleImageView) inflate.findViewById(R.id.img_tabfive_banner);
        lin_tabfive_banner = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_banner);

        mLinearLayout = (LinearLayout) inflate.findViewById(R.id.linear_tabfive);
        mLinearLayoutHome = (LinearLayout) inflate.findViewById(R.id.linear_tabfive_home);
        mLinearLayout_top = (LinearLayout) inflate.findViewById(R.id.linear_tabfive_top);
        lin_tabfive_top = (LinearLayout) inflate.findViewById(R.id.lin_tabfive_top);

        listview_shop = (MyListView) inflate.findViewById(R.id.listview_shop);
        // A transparent selector with no focus keeps the list from highlighting rows or taking
        // focus inside the scroll view. The adapter is attached only when item data arrives.
        listview_shop.setSelector(new ColorDrawable(0));
        listview_shop.setFocusable(false);
        listViewdapter = new ListViewdapter();

        // Set up the same way as the list, so switching between them with b_type needs no reload.
        gridView_shop = (MyGridView) inflate.findViewById(R.id.gridView_shop);
        gridView_shop.setSelector(new ColorDrawable(0));
        gridView_shop.setFocusable(false);
        gridViewdapter = new GridViewdapter();
        img_tabfive_shoppingcart = (ImageView) inflate.findViewById(R.id.img_tabfive_shoppingcart);

        flState = inflate.findViewById(R.id.fl_state);
        rlTips = (RelativeLayout) inflate.findViewById(R.id.rl_tips);
    }

    @Override
    public void onClick(View v) {
        // Static buttons, the six sort-bar buttons of each kind and the popup rows all reach here
        // because setLister and showPopupWindow register this fragment as their listener.
        switch (v.getId()) {
            case R.id.lin_tabfive_petchoice:// 选择宠物类型
                // Shows the pet popup and starts the dimming animation; dismissing the popup runs
                // toggleBright again to brighten.
                showPopupWindow();
                toggleBright();
                break;
            case R.id.lin_tabfive_banner:
                // Creates a WeChat API client for the app id from NetUtil and sends it a request
                // to launch the release build of a mini program.
                String appId = NetUtil.WX_APP_ID;
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 小程序原始id
                req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            // 综合排序
            case R.id.lin_tabfive_zh1:
            case R.id.lin_tabfive_zh2:
            case R.id.lin_tabfive_zh3:
            case R.id.lin_tabfive_top_zh1:
            case R.id.lin_tabfive_top_zh2:
            case R.id.lin_tabfive_top_zh3:
                // Comprehensive sort: clears the price state, puts neutral price icons in both
                // bars and shows only the zh indicator in the main bar and the sticky bar.
                is_jiage = false;
                orderBy = "";
                img_tabfive_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                lin_tabfive_zh.setVisibility(View.VISIBLE);
                lin_tabfive_xl.setVisibility(View.GONE);
                lin_tabfive_jg.setVisibility(View.GONE);

                img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                lin_tabfive_top_zh.setVisibility(View.VISIBLE);
                lin_tabfive_top_xl.setVisibility(View.GONE);
                lin_tabfive_top_jg.setVisibility(View.GONE);

                // Clears the items and restarts from the catalogue task. The item fetch comes from
                // that task's reply, with i_position kept, so the same tab reloads in the new
                // order.
                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();
                // Returns to the top and hides the sticky bar here, because the scroll listener
                // leaves it unchanged at scrollY 0.
                myScrollView_tabfive.scrollTo(0, 0);
                lin_tabfive_top.setVisibility(View.GONE);
                break;
            case R.id.lin_tabfive_xl1:
            case R.id.lin_tabfive_xl2:
            case R.id.lin_tabfive_xl3:
            case R.id.lin_tabfive_top_xl1:
            case R.id.lin_tabfive_top_xl2:
            case R.id.lin_tabfive_top_xl3:
                is_jiage = false;
                // Sales sort sends orderBy "2" and uses the same reset, reload and scroll steps as
                // the comprehensive sort.
                orderBy = "2";
                img_tabfive_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                lin_tabfive_zh.setVisibility(View.GONE);
                lin_tabfive_xl.setVisibility(View.VISIBLE);
                lin_tabfive_jg.setVisibility(View.GONE);

                img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg);
                img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg);
                lin_tabfive_top_zh.setVisibility(View.GONE);
                lin_tabfive_top_xl.setVisibility(View.VISIBLE);
                lin_tabfive_top_jg.setVisibility(View.GONE);

                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();
                myScrollView_tabfive.scrollTo(0, 0);
                lin_tabfive_top.setVisibility(View.GONE);
                break;
            case R.id.lin_tabfive_jg1:
            case R.id.lin_tabfive_jg2:
            case R.id.lin_tabfive_jg3:
            case R.id.lin_tabfive_top_jg1:
            case R.id.lin_tabfive_top_jg2:
            case R.id.lin_tabfive_top_jg3:
                // First price tap after another sort: the else branch sets orderBy "4" with the sx
                // icon and sets is_jiage. Later taps flip is_price, so from the initial state the
                // taps give "4", then "3", then "4" again.
                if (is_jiage) {
                    is_price = !is_price;
                    if (is_price) {
                        img_tabfive_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_jx);
                        orderBy = "3";
                    } else {
                        img_tabfive_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                        orderBy = "4";
                    }
                } else {
                    img_tabfive_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_tabfive_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_tabfive_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_tabfive_top_jg1.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_tabfive_top_jg2.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    img_tabfive_top_jg3.setBackgroundResource(R.mipmap.img_tabfive_jg_sx);
                    is_jiage = true;
                    orderBy = "4";
                }
                // Whichever price direction is chosen, only the jg indicator row stays visible in
                // both bars.
                lin_tabfive_zh.setVisibility(View.GONE);
                lin_tabfive_xl.setVisibility(View.GONE);
                lin_tabfive_jg.setVisibility(View.VISIBLE);

                lin_tabfive_top_zh.setVisibility(View.GONE);
                lin_tabfive_top_xl.setVisibility(View.GONE);
                lin_tabfive_top_jg.setVisibility(View.VISIBLE);

                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();
                myScrollView_tabfive.scrollTo(0, 0);
                lin_tabfive_top.setVisibility(View.GONE);
                break;
            case R.id.lin_shop_type:// 选择图片样式
                // Switches between list and grid without refetching, because both adapters read
                // the same lists.
                b_type = !b_type;
                if (b_type) {
                    img_shop_type.setBackgroundResource(R.mipmap.img_shop_listview);
                    listview_shop.setVisibility(View.VISIBLE);
                    gridView_shop.setVisibility(View.GONE);
                } else {
                    img_shop_type.setBackgroundResource(R.mipmap.img_shop_gridview);
                    listview_shop.setVisibility(View.GONE);
                    gridView_shop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_tabfive_shoppingcart://购物车
                startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                break;
            case R.id.lin_tabfive_search:// 搜索框
                // Passes the current pet filter as a string so the search screen can apply it.
                Intent intent = new Intent(getContext(), SearchShopActivity.class);
                intent.putExtra("petType", "" + petType);
                startActivity(intent);
                break;

            case R.id.lin_popwindow_all:// 全部
                // Dismissing fires the popup's dismiss listener, which runs toggleBright to undo
                // the dimming.
                mPopupWindow.dismiss();
                // The new filter lives only in this field; it is not written back to the
                // preferences that getData reads.
                petType = "-1";
                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();

                // The home catalogue is fetched again too, because the ids its rows open are
                // chosen by petType when they are tapped.
                findFavoritesHomeAsynctask = new FindFavoritesHomeAsynctask();
                findFavoritesHomeAsynctask.execute();

                if (b_type) {
                    listview_shop.setVisibility(View.VISIBLE);
                    gridView_shop.setVisibility(View.GONE);
                } else {
                    listview_shop.setVisibility(View.GONE);
                    gridView_shop.setVisibility(View.VISIBLE);
                }
                tv_tabfive_petchoice.setText("全部");
                break;
            case R.id.lin_popwindow_dog:// 汪星人
                mPopupWindow.dismiss();
                petType = "0";
                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();

                findFavoritesHomeAsynctask = new FindFavoritesHomeAsynctask();
                findFavoritesHomeAsynctask.execute();

                if (b_type) {
                    listview_shop.setVisibility(View.VISIBLE);
                    gridView_shop.setVisibility(View.GONE);
                } else {
                    listview_shop.setVisibility(View.GONE);
                    gridView_shop.setVisibility(View.VISIBLE);
                }
                tv_tabfive_petchoice.setText("汪星人");
                break;
            case R.id.lin_popwindow_cat:// 喵星人
                mPopupWindow.dismiss();
                petType = "1";
                clearAll();
                page = "1";
                findFavoritesAsynctask = new FindFavoritesAsynctask();
                findFavoritesAsynctask.execute();

                findFavoritesHomeAsynctask = new FindFavoritesHomeAsynctask();
                findFavoritesHomeAsynctask.execute();

                if (b_type) {
                    listview_shop.setVisibility(View.VISIBLE);
                    gridView_shop.setVisibility(View.GONE);
                } else {
                    listview_shop.setVisibility(View.GONE);
                    gridView_shop.setVisibility(View.VISIBLE);
                }
                tv_tabfive_petchoice.setText("喵星人");
                break;
        }
    }

    /**
     * 导航弹出框
     */
    private void showPopupWindow() {
        // Inflates a new content view on each open, so the three row listeners are attached again
        // to the new views.
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.popuplayout2, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero is a fully transparent color. A background drawable, together with
        // outside-touchable, lets a tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        toggleBright();
                    }
                });

        LinearLayout lin_popwindow_all = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.lin_popwindow_all);
        LinearLayout lin_popwindow_dog = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.lin_popwindow_dog);
        LinearLayout lin_popwindow_cat = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.lin_popwindow_cat);

        lin_popwindow_all.setOnClickListener(this);
        lin_popwindow_dog.setOnClickListener(this);
        lin_popwindow_cat.setOnClickListener(this);
        // Anchors the popup under the pet-choice button, shifted 20 pixels left and 20 pixels up.
        mPopupWindow.showAsDropDown(lin_tabfive_petchoice, -20, -20);
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // Writes the alpha into the activity window's attributes, so the whole screen behind the
        // popup fades.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 再加一个改变背景透明度的逻辑，而在弹框出现的时候，背景也随之改变即可
     */
    private void toggleBright() {
        // Animates progress from 0.7 to 1 over 500 ms. When bright is false, alpha is 1.7 minus
        // progress and dims from 1.0 to 0.7 (progress 0.8 gives 0.9); when bright is true, alpha
        // follows progress back up to 1.0.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                // bright flips only when an animation ends, so the next toggle runs the opposite
                // direction.
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    // 每次重新加载清空所有数据
    private void clearAll() {
        // All fifteen parallel lists are cleared together so they stay the same length for the
        // adapters and click handlers.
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
        // Tells both adapters that the lists are empty, so no visible row reads a position that no
        // longer exists.
        listViewdapter.notifyDataSetChanged();
        gridViewdapter.notifyDataSetChanged();
        // Any catalogue or item task built before this line now holds an old generation and drops
        // its reply.
        refreshGeneration++;
        // Clears the paging guard so a bottom scroll after this reload can request the next page.
        isLoadingMore = false;
    }

    /**
     * 加载更多失败时，页码退回上一页，这次加载结束
     */
    private void backPage() {
        // Undoes the page step of a failed load: "4" becomes "3", while "1" stays as it is.
        isLoadingMore = false;
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    // 添加数据
    private void addData(int position) {
        // Rebuilds the main tab strip from list_favoritesId and list_favoritesTitle, highlighting
        // the tab at position with bold 15-point text and an underline.
        mLinearLayout.removeAllViews();
        for (int i = 0; i < list_favoritesId.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_tabfive, mLinearLayout, false);
            TextView tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_tabfive_name);
            TextView tv_item_line = (TextView) itemView.findViewById(R.id.tv_item_tabfive_line);

            // 判断点击位置,改变样式
            if (i == position) {
                tv_item_name.setTextColor(getResources().getColor(R.color.text_tabfive));
                tv_item_name.setTextSize(15);
                tv_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_item_line.setVisibility(View.VISIBLE);
            } else {
                tv_item_name.setTextColor(getResources().getColor(R.color.text_black));
                tv_item_name.setTextSize(14);
                tv_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_item_line.setVisibility(View.INVISIBLE);
            }
            tv_item_name.setText("" + list_favoritesTitle.get(i));

            // The view id is the tab index, and the click handler below uses it to find its tab.
            itemView.setId(i);
            itemView.setTag("第" + i + "位");
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The loop acts only at j equal to the view id, so a tap handles just its own
                    // tab and does nothing if that index is no longer in the list.
                    for (int j = 0; j < list_favoritesId.size(); j++) {
                        if (j == id) {
                            if ("".equals(list_favoritesId.get(j))) {//推荐目录无数据,显示其他
                                mLinearLayoutHome.setVisibility(View.VISIBLE);
                                lin_tabfive_banner.setVisibility(View.VISIBLE);
                                lin_tabfive_line.setVisibility(View.VISIBLE);
                                lin_tabfive_youlike.setVisibility(View.VISIBLE);
                                flState.setVisibility(View.GONE);
                                rlTips.setVisibility(View.GONE);
                            } else {
                                mLinearLayoutHome.setVisibility(View.GONE);
                                lin_tabfive_banner.setVisibility(View.GONE);
                                lin_tabfive_line.setVisibility(View.GONE);
                                lin_tabfive_youlike.setVisibility(View.GONE);
                                flState.setVisibility(View.VISIBLE);
                                rlTips.setVisibility(View.VISIBLE);
                            }
                            // Stores the tapped index and rebuilds the strip to move the
                            // highlight. The catalogue is not fetched again; only the items for
                            // this tab are.
                            i_position = j;
                            addData(i_position);
                            // Runs after addData and before the task is created, so the new item
                            // task captures the bumped generation.
                            clearAll();
                            page = "1";
                            // Assigned before the task starts because the task's doInBackground
                            // reads favoritesId from the field.
                            favoritesId = list_favoritesId.get(j);
                            findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();
                            findFavoritesItemAsynctask.execute();
                            if (b_type) {
                                listview_shop.setVisibility(View.VISIBLE);
                                gridView_shop.setVisibility(View.GONE);
                            } else {
                                listview_shop.setVisibility(View.GONE);
                                gridView_shop.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            mLinearLayout.addView(itemView);
        }
    }

    // 添加数据//首页更多好货
    private void addDataHome() {
        // Rebuilds the home catalogue row from the merged home lists, one item view per entry.
        mLinearLayoutHome.removeAllViews();
        for (int i = 0; i < list_favoritesId_home.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_tabfive_home, mLinearLayoutHome, false);
            ImageView img_item_tabfivehome = (ImageView) itemView.findViewById(R.id.img_item_tabfivehome);
            TextView tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_tabfivehome_name);
            // The shown title comes from list_favoritesTitle_home, which the home task fills with
            // the cat-side titles.
            tv_item_name.setText("" + list_favoritesTitle_home.get(i));

            // Only the first four positions get a fixed icon; later items keep the icon from their
            // layout.
            if (i == 0) {
                img_item_tabfivehome.setBackgroundResource(R.mipmap.img_tabfive_baoyou);
            } else if (i == 1) {
                img_item_tabfivehome.setBackgroundResource(R.mipmap.img_tabfive_tbbk);  //淘宝爆款
            } else if (i == 2) {
                img_item_tabfivehome.setBackgroundResource(R.mipmap.img_tabfive_mrjx);
            } else if (i == 3) {
                img_item_tabfivehome.setBackgroundResource(R.mipmap.img_tabfive_tjbd);  //特价爆单
            }

            itemView.setId(i);
            itemView.setTag("第" + i + "位");
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    for (int j = 0; j < list_favoritesId_home.size(); j++) {
                        if (j == id) {
                            Intent intent = new Intent(getContext(), CommodityListActivity.class);
                            // Chooses the id by pet filter: the merged "dog,cat" pair for "-1",
                            // the dog id for "0" and the cat id for "1". For any other petType no
                            // favoritesId extra is added.
                            if ("-1".equals(petType)) {
                                intent.putExtra("favoritesId", "" + list_favoritesId_home.get(j));
                            } else if ("0".equals(petType)) {
                                intent.putExtra("favoritesId", "" + list_favoritesId_home_dog.get(j));
                            } else if ("1".equals(petType)) {
                                intent.putExtra("favoritesId", "" + list_favoritesId_home_cat.get(j));
                            }
                            intent.putExtra("pos", j);
                            intent.putExtra("petType", "" + petType);
                            startActivity(intent);
                        }
                    }
                }
            });
            mLinearLayoutHome.addView(itemView);
        }
    }

    // 添加数据其他
    private void addDataTop(int position) {
        // Builds the sticky bar's copy of the tab strip, with the same styling rules as addData.
        mLinearLayout_top.removeAllViews();
        for (int i = 0; i < list_favoritesId.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_tabfive, mLinearLayout_top, false);
            TextView tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_tabfive_name);
            TextView tv_item_line = (TextView) itemView.findViewById(R.id.tv_item_tabfive_line);

            // 判断点击位置,改变样式
            if (i == position) {
                tv_item_name.setTextColor(getResources().getColor(R.color.text_tabfive));
                tv_item_name.setTextSize(15);
                tv_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_item_line.setVisibility(View.VISIBLE);
            } else {
                tv_item_name.setTextColor(getResources().getColor(R.color.text_black));
                tv_item_name.setTextSize(14);
                tv_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_item_line.setVisibility(View.INVISIBLE);
            }
            tv_item_name.setText("" + list_favoritesTitle.get(i));

            itemView.setId(i);
            itemView.setTag("第" + i + "位");
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    for (int j = 0; j < list_favoritesId.size(); j++) {
                        if (j == id) {
                            // Scrolls back to the top first, so the real strip takes over from the
                            // sticky one.
                            myScrollView_tabfive.scrollTo(0, 0);
                            if ("".equals(list_favoritesId.get(j))) {//推荐目录无数据,显示其他
                                mLinearLayoutHome.setVisibility(View.VISIBLE);
                                lin_tabfive_banner.setVisibility(View.VISIBLE);
                                lin_tabfive_line.setVisibility(View.VISIBLE);
                                lin_tabfive_youlike.setVisibility(View.VISIBLE);
                                flState.setVisibility(View.GONE);
                                rlTips.setVisibility(View.GONE);
                            } else {
                                mLinearLayoutHome.setVisibility(View.GONE);
                                lin_tabfive_banner.setVisibility(View.GONE);
                                lin_tabfive_line.setVisibility(View.GONE);
                                lin_tabfive_youlike.setVisibility(View.GONE);
                                flState.setVisibility(View.VISIBLE);
                                rlTips.setVisibility(View.VISIBLE);
                            }
                            i_position = j;
                            // Rebuilds the main strip to show the new selection; the sticky strip
                            // is rebuilt later by the scroll listener the next time it appears.
                            addData(i_position);
                            // Hidden explicitly because the scroll listener makes no change at
                            // scrollY 0.
                            lin_tabfive_top.setVisibility(View.GONE);
                            clearAll();
                            page = "1";
                            favoritesId = list_favoritesId.get(j);
                            findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();
                            findFavoritesItemAsynctask.execute();
                            if (b_type) {
                                listview_shop.setVisibility(View.VISIBLE);
                                gridView_shop.setVisibility(View.GONE);
                            } else {
                                listview_shop.setVisibility(View.GONE);
                                gridView_shop.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            mLinearLayout_top.addView(itemView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer on resume; onPause ends it under the same page name.
        MobclickAgent.onPageStart("TabFiveFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TabFiveFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears Glide's in-memory image cache whenever the fragment stops, so images come back
        // from disk or network on return.
        Glide.get(getActivity()).clearMemory();
    }

    /**
     * Row views for the grid layout, whose picture is a CustomRoundAngleImageView1.
     */
    class ViewHolder1 {
        CustomRoundAngleImageView1 img_shop_pic;
        TextView tv_shop_title, tv_shop_money, tv_shop_money1, tv_shop_name, tv_shop_num, tv_shop_pname;

    }

    /**
     * Row views for the list layout, whose picture is a plain ImageView.
     */
    class ViewHolder2 {
        ImageView img_shop_pic;
        TextView tv_shop_title, tv_shop_money, tv_shop_money1, tv_shop_name, tv_shop_num, tv_shop_pname;

    }

    /**
     * List adapter over the parallel item lists. Its row count is the size of list_title, which
     * the item task keeps the same length as the others.
     */
    private class ListViewdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_title.size() != 0 ? list_title.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0. The item-click handlers read the parallel lists by position
            // instead of calling these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            // Inflates a row and caches its views in a holder only when there is no view to
            // recycle; a recycled row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_listview, parent, false);
                holder.img_shop_pic = (ImageView) convertView.findViewById(R.id.img_item_list_shop_pic);
                holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_item_list_shop_title);
                holder.tv_shop_money = (TextView) convertView.findViewById(R.id.tv_item_list_shop_money);
                holder.tv_shop_money1 = (TextView) convertView.findViewById(R.id.tv_item_list_shop_money1);
                holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_item_list_shop_name);
                holder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_item_list_shop_num);
                holder.tv_shop_pname = (TextView) convertView.findViewById(R.id.tv_item_list_shop_pname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Glide loads the picture into the row's image view, replacing whatever the recycled
            // row last showed.
            Glide.with(getActivity()).load(list_pict_url.get(position)).into(holder.img_shop_pic);
            holder.tv_shop_title.setText("" + list_title.get(position));
            holder.tv_shop_money.setText("" + list_zk_final_price.get(position));
            // The original price is prefixed with ￥ and then drawn with a strike-through.
            holder.tv_shop_money1.setText("￥" + list_reserve_price.get(position));
            holder.tv_shop_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_shop_name.setText("" + list_nick.get(position));
            holder.tv_shop_num.setText("月销" + list_volume.get(position));
            // When couponExist is "0", the price shown is the after-coupon price the item task
            // stored, so the label reads 券后; otherwise it reads 价格.
            if ("0".equals(list_couponExist.get(position))) {
                holder.tv_shop_pname.setText("券后");
            } else {
                holder.tv_shop_pname.setText("价格");
            }

            return convertView;
        }
    }

    /**
     * Grid adapter with the same counting and binding rules as the list adapter, but using the
     * grid row layout and the rounded image view.
     */
    private class GridViewdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_title.size() != 0 ? list_title.size() : 0;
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
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_gridview, parent, false);
                holder.img_shop_pic = (CustomRoundAngleImageView1) convertView.findViewById(R.id.img_item_grid_shop_pic);
                holder.tv_shop_title = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_title);
                holder.tv_shop_money = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_money);
                holder.tv_shop_money1 = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_money1);
                holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_name);
                holder.tv_shop_num = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_num);
                holder.tv_shop_pname = (TextView) convertView.findViewById(R.id.tv_item_grid_shop_pname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            Glide.with(getActivity()).load(list_pict_url.get(position)).into(holder.img_shop_pic);
            holder.tv_shop_title.setText("" + list_title.get(position));
            holder.tv_shop_money.setText("" + list_zk_final_price.get(position));
            holder.tv_shop_money1.setText("￥" + list_reserve_price.get(position));
            holder.tv_shop_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_shop_name.setText("" + list_nick.get(position));
            holder.tv_shop_num.setText("月销" + list_volume.get(position));
            if ("0".equals(list_couponExist.get(position))) {
                holder.tv_shop_pname.setText("券后");
            } else {
                holder.tv_shop_pname.setText("价格");
            }

            return convertView;
        }
    }

    /**
     * Fetches the catalogue for the current pet filter, rebuilds the tab strip, then starts the
     * item task for the selected tab.
     */
    private class FindFavoritesAsynctask extends BaseAsynctask<Object> {
        /**
         * Captured when the task is constructed. Tasks created before a later clearAll then hold
         * an older value.
         */
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... arg0) {
            // The catalogue is always requested at page "1" with size "10"; the page field is used
            // only by the item task.
            return DataProvider.findFavorites(getBaseHander(), "0", petType, "1", "10", //favoritesType 目录类型 0是精选主题(外面按钮获取目录)1是首页(获取如：更多好货的目录)
                    accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A stale reply leaves the lists and views alone but still passes through the base
            // class's onPostExecute.
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            try {
                // The catalogue lists are cleared before parsing; a non-200 reply or a parse error
                // leaves them empty.
                list_favoritesId.clear();
                list_favoritesTitle.clear();
                list_favoritesId_dog.clear();
                list_favoritesTitle_dog.clear();
                list_favoritesId_cat.clear();
                list_favoritesTitle_cat.clear();
                JSONObject jsonObj = new JSONObject((String) result);
                int code = jsonObj.getInt("code");
                String msg = jsonObj.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        // A non-empty reply always starts the tabs with 推荐, whose empty id is what
                        // the tab click handlers test to show the home sections.
                        list_favoritesId.add("");
                        list_favoritesTitle.add("推荐");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                            String favoritesId = jsonobject.getString("favoritesId");
                            String favoritesTitle = jsonobject.getString("favoritesTitle");
                            // With the "-1" filter, titles containing "_狗" go to the dog lists and
                            // all others to the cat lists; with any other filter, each entry
                            // becomes a tab with "_狗" removed from its title.
                            if ("-1".equals(petType)) {
                                if (favoritesTitle.contains("_狗")) {
                                    list_favoritesId_dog.add(favoritesId);
                                    list_favoritesTitle_dog.add(favoritesTitle);
                                } else {
                                    list_favoritesId_cat.add(favoritesId);
                                    list_favoritesTitle_cat.add(favoritesTitle);
                                }

                            } else {
                                String replace = favoritesTitle.replace("_狗", "");

                                list_favoritesId.add(favoritesId);
                                list_favoritesTitle.add(replace);
                            }
                        }
                        if ("-1".equals(petType)) {
                            for (int i = 0; i < list_favoritesId_dog.size(); i++) {
                                // Pairs the dog and cat entries by index, looping over the dog
                                // list's size. For example, dog ids "11","12" and cat ids
                                // "21","22" give the tabs "11,21" and "12,22", each titled with
                                // its cat-side title.
                                list_favoritesId.add(list_favoritesId_dog.get(i) + "," + list_favoritesId_cat.get(i));
                                list_favoritesTitle.add(list_favoritesTitle_cat.get(i));
                            }
                        }


                        // For example, an index of 5 when the new catalogue has four tabs falls
                        // back to 0, the 推荐 tab.
                        if (i_position >= list_favoritesId.size()) {
                            i_position = 0;
                        }
                        addData(i_position);
                        // i_position survives reloads, so after a refresh or pet change the same
                        // tab index is loaded again rather than going back to "推荐", unless the
                        // new catalogue has no tab at that index. The item list is always fetched
                        // after the tab strip is rebuilt.
                        favoritesId = list_favoritesId.get(i_position);
                        // Built inside this reply, so it carries the same generation that was just
                        // checked.
                        findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();
                        findFavoritesItemAsynctask.execute();
                    }
                } else {
                    // A non-200 code counts as a failed load and steps the page back.
                    backPage();
                }
            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches the home catalogue (type "1", filter "-1", page "1", size "20") and rebuilds the
     * home row. It has no generation check, so every reply is applied.
     */
    private class FindFavoritesHomeAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... arg0) {
            return DataProvider.findFavorites(getBaseHander(), "1", "-1", "1", "20", //favoritesType 目录类型 0是精选主题(外面按钮获取目录)1是首页(获取如：更多好货的目录)
                    accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                list_favoritesId_home.clear();
                list_favoritesTitle_home.clear();
                list_favoritesId_home_cat.clear();
                list_favoritesTitle_home_cat.clear();
                list_favoritesId_home_dog.clear();
                list_favoritesTitle_home_dog.clear();

                JSONObject jsonObj = new JSONObject((String) result);
                int code = jsonObj.getInt("code");
                String msg = jsonObj.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                            String favoritesId = jsonobject.getString("favoritesId");
                            String favoritesTitle = jsonobject.getString("favoritesTitle");
                            // Titles containing "@狗" go to the dog lists with that mark removed;
                            // every other title has "@" removed and goes to the cat lists.
                            if (favoritesTitle.contains("@狗")) {
                                String replace = favoritesTitle.replace("@狗", "");
                                list_favoritesId_home_dog.add(favoritesId);
                                list_favoritesTitle_home_dog.add(replace);
                            } else {
                                String replace = favoritesTitle.replace("@", "");
                                list_favoritesId_home_cat.add(favoritesId);
                                list_favoritesTitle_home_cat.add(replace);

                            }
                        }

                        for (int i = 0; i < list_favoritesId_home_dog.size(); i++) {
                            // Pairs the entries by index as the main catalogue does, so each home
                            // id is "dog,cat" and each title is the cat-side title.
                            list_favoritesId_home.add(list_favoritesId_home_dog.get(i) + "," + list_favoritesId_home_cat.get(i));
                            list_favoritesTitle_home.add(list_favoritesTitle_home_cat.get(i));
                        }

                        addDataHome();
                    } else {
                        // An empty data array clears the home row. A non-200 reply leaves the row
                        // as it was, although the lists have been cleared.
                        mLinearLayoutHome.removeAllViews();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches one page of items for favoritesId and appends them to the parallel lists that both
     * adapters draw.
     */
    private class FindFavoritesItemAsynctask extends BaseAsynctask<Object> {
        private final int generation = refreshGeneration;

        @Override
        protected Object doInBackground(Object... arg0) {
            // petType, orderBy, favoritesId and page are read from the fields when the background
            // work runs, with a page size of "20".
            return DataProvider.findFavoritesItem(getBaseHander(), petType, orderBy, favoritesId, page, "20",
                    accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            if (generation != refreshGeneration) {
                super.onPostExecute(result);
                return;
            }
            // A current reply ends the paging guard whether or not it succeeds, so the next bottom
            // scroll can start a request.
            isLoadingMore = false;
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                int code = jsonObj.getInt("code");
                String msg = jsonObj.getString("msg");
                if (code == 200) {
                    try {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        // An empty page marks the end, and onScrollBottom stops paging with a
                        // toast; a non-empty page clears the mark.
                        if (jsonArray.length() == 0) {
                            isLast = true;
                        } else {
                            isLast = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                                // couponExist and the fields read after the optional block are
                                // required; a missing one throws into the outer catch below, which
                                // ends this page.
                                String couponExist = jsonobject.getString("couponExist");//0和1是否领取优惠券
                                String couponStartTime = "";//优惠券开始时间
                                // The coupon times, coupon text and both links are optional and
                                // stay "" when the key is missing.
                                try {
                                    couponStartTime = jsonobject.getString("couponStartTime");
                                } catch (Exception e) {
                                }
                                String couponEndTime = "";//优惠券结束时间
                                try {
                                    couponEndTime = jsonobject.getString("couponEndTime");
                                } catch (Exception e) {
                                }
                                String couponInfo = ""; //领取优惠券信息
                                try {
                                    couponInfo = jsonobject.getString("couponInfo");
                                } catch (Exception e) {
                                }
                                String couponClickUrl = "";//领取优惠券推广链接
                                try {
                                    couponClickUrl = jsonobject.getString("couponClickUrl");
                                } catch (Exception e) {
                                }
                                String clickUrl = "";//推广链接
                                try {
                                    clickUrl = jsonobject.getString("clickUrl");
                                } catch (Exception e) {
                                }

                                String pictUrl = jsonobject.getString("pictUrl");//  图片
                                String title = jsonobject.getString("title");//  标题
                                String reservePrice = jsonobject.getString("reservePrice");  // 单价
                                String zkFinalPrice = jsonobject.getString("zkFinalPrice");// 现价
                                String nick = jsonobject.getString("nick");   // 店铺名称
                                String volume = jsonobject.getString("volume");// 月销量
                                String sellerId = jsonobject.getString("sellerId"); // 卖家id
                                String numIid = jsonobject.getString("numIid"); // 商品id

                                List<String> list_img = new ArrayList<String>();
                                String smallImages = jsonobject.getString("smallImages");// 图片详情
                                // smallImages is a comma-separated string of image URLs, split
                                // into the per-item list passed to the details screen.
                                String[] split2 = smallImages.split(",");

                                for (int j = 0; j < split2.length; j++) {
                                    list_img.add(split2[j]);
                                }
                                String couponInfo2 = "0";
                                if (!"".equals(couponInfo)) {
                                    try {
                                        int indexOf = couponInfo.indexOf("减");
                                        int indexOf2 = couponInfo.indexOf("元");
                                        // This keeps the text after the first "减" and drops the
                                        // last character. For example, "满100元减20元" gives "20".
                                        // Without "减", indexOf returns -1, so the text from its
                                        // start minus the last character is used instead. A cut
                                        // that is not a number counts as no coupon.
                                        couponInfo2 = couponInfo.substring(indexOf + 1, couponInfo.length() - 1);
                                        Float.valueOf(couponInfo2);
                                    } catch (Exception e) {
                                        couponInfo2 = "0";
                                    }
                                }

                                // 券后价
                                float jiage = Float.valueOf(zkFinalPrice) - Float.valueOf(couponInfo2);
                                String couponPrice = String.format("%.2f", jiage);

                                // The appends come only after every parse step for the item, so an
                                // exception partway through leaves all fifteen lists the same
                                // length.
                                list_pict_url.add(pictUrl);
                                list_title.add(title);
                                list_reserve_price.add(reservePrice);

                                if ("0".equals(couponExist)) {
                                    // When couponExist is "0", the stored current price is the
                                    // after-coupon price; otherwise it is the raw zkFinalPrice.
                                    list_zk_final_price.add(couponPrice);
                                } else {
                                    list_zk_final_price.add(zkFinalPrice);
                                }

                                list_nick.add(nick);
                                list_volume.add(volume);
                                list_start_time.add(couponStartTime);
                                list_end_time.add(couponEndTime);
                                // Stores the parsed coupon amount, not the original coupon text.
                                list_coupon_info.add(couponInfo2);
                                list_couponExist.add(couponExist);
                                list_couponClickUrl.add(couponClickUrl);
                                list_clickUrl.add(clickUrl);
                                list_sellerId.add(sellerId);
                                list_numIid.add(numIid);
                                list_list_img.add(list_img);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure in the page marks the end of paging; items this page
                        // had already appended stay in the lists.
                        isLast = true;
                    }

                    // The adapters are attached again on each successful reply and then notified,
                    // so the first page also connects them to the views.
                    listview_shop.setAdapter(listViewdapter);
                    listViewdapter.notifyDataSetChanged();

                    gridView_shop.setAdapter(gridViewdapter);
                    gridViewdapter.notifyDataSetChanged();
                } else {
                    // A non-200 code or unreadable JSON steps the page back, so the next bottom
                    // scroll asks for the same page again.
                    backPage();
                }
            } catch (JSONException e) {
                backPage();
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the banner images and picks which one to show.
     */
    private class GetAdvertListAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... arg0) {
            return DataProvider.getAdvertList2(getBaseHander(), "4", "1", "10",
                    accessToken, System.currentTimeMillis() + "", getContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                list_showImg.clear();
                JSONObject jsonObj = new JSONObject((String) result);
                int code = jsonObj.getInt("code");
                String msg = jsonObj.getString("msg");
                if (code == 200) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    // An empty list hides the banner container; a non-empty one shows it and
                    // collects each showImg.
                    if (jsonArray.length() == 0) {
                        lin_tabfive_banner.setVisibility(View.GONE);
                    } else {
                        lin_tabfive_banner.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                            String showImg = jsonobject.getString("showImg");// 轮播图
                            list_showImg.add(showImg);
                        }
                    }

                    // 按星期轮换横幅图片
                    if (list_showImg.size() >= 4) {
                        // With four or more images, Monday to Thursday use images 0 to 3 and
                        // Friday to Sunday reuse 0 to 2. A weekday label matching none of these
                        // loads nothing.
                        String week = DateUtils.getWeek(System.currentTimeMillis());
                        if ("周一".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabfive_banner);
                        } else if ("周二".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(1)).into(img_tabfive_banner);
                        } else if ("周三".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(2)).into(img_tabfive_banner);
                        } else if ("周四".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(3)).into(img_tabfive_banner);
                        } else if ("周五".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabfive_banner);
                        } else if ("周六".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(1)).into(img_tabfive_banner);
                        } else if ("周日".equals(week)) {
                            Glide.with(getActivity()).load(list_showImg.get(2)).into(img_tabfive_banner);
                        }
                    } else if (list_showImg.size() == 0) {
                        // Hides only the image view; the container has already been hidden above.
                        img_tabfive_banner.setVisibility(View.GONE);
                    } else {
                        // With one to three images, the first image is always shown.
                        Glide.with(getActivity()).load(list_showImg.get(0)).into(img_tabfive_banner);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Adds a grid scroll listener that shows a toast once the last item is on screen. For example,
     * a first visible index of 12 with 8 visible items and 20 in total meets the test.
     */
    private void scrollToBottom() {
        gridView_shop.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && totalItemCount > 0) {
                    ToastUtil.makeText(getContext(), "加载");
                }
            }
        });
    }

}
