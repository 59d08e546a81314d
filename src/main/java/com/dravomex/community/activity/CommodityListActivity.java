/*
 * Shows a pageable list of products fetched through DataProvider.findFavoritesItem, laid out as a
 * grid or a list depending on the "pos" intent extra. Each response is split field by field into
 * fifteen parallel lists that share one index, so position i in every list describes the same
 * product. The two adapters and both item-click handlers read those lists by that index. onCreate
 * finds the views, reads the stored token and the intent extras, and sends the request for page 1.
 * Pull-to-refresh clears the lists and asks for page 1 again; load-more advances the page until a
 * response marks the end; a failed response steps the page back.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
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
import com.dravomex.community.util.StatusBarUtils;
import com.dravomex.community.util.ToastUtil;
import com.dravomex.community.view.CustomRoundAngleImageView1;
import com.dravomex.community.view.MyGridView;
import com.dravomex.community.view.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the back button; onClick tells callers apart by view id.
 */
public class CommodityListActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences share_userinfo;
    private String userId;
    /**
     * Replaced in getData by the stored value and sent with every request.
     */
    private String accessToken = "";
    private String phone = "";

    private LinearLayout lin_commoditylist_back;
    private MyListView listview_commodity;
    private MyGridView gridView_commodity;
    private ImageView img_commoditylist_title;

    private ListViewdapter listViewdapter;
    private GridViewdapter gridViewdapter;

    private PullToRefreshLayout pullToRefresh_commodity;


    private FindFavoritesItemAsynctask findFavoritesItemAsynctask;//精选淘宝

    /**
     * Promotional labels; each grid cell in the pos 0 layout shows one picked at random.
     */
    private String[] strings = {"超值速抢", "清仓特卖", "大牌直降"};

    /**
     * Parallel per-product lists. Each parsed item appends exactly one entry to every one of the
     * fifteen lists, so their sizes stay equal and list_title.size() can serve as the count for
     * both adapters.
     */
    private List<String> list_pict_url = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private List<String> list_reserve_price = new ArrayList<>();
    private List<String> list_zk_final_price = new ArrayList<>();
    private List<String> list_nick = new ArrayList<>();
    private List<String> list_volume = new ArrayList<>();

    private List<String> list_start_time = new ArrayList<>();//优惠券开始有效期
    private List<String> list_end_time = new ArrayList<>();//优惠券结束有效期
    private List<String> list_coupon_info = new ArrayList<>();//优惠券金额
    private List<String> list_couponExist = new ArrayList<>();//判断是否有券
    private List<String> list_couponClickUrl = new ArrayList<>();//优惠券链接
    private List<String> list_clickUrl = new ArrayList<>();//推广链接(商品)
    private List<String> list_sellerId = new ArrayList<>();//卖家ID
    private List<String> list_numIid = new ArrayList<>();//商品序列
    /**
     * Each entry is the image URL list split from that item's smallImages field; it is handed to
     * the details screen on click.
     */
    private List<List<String>> list_list_img = new ArrayList<>();//商品小图


    /**
     * Kept as a string because it is passed straight into the request; loadMore parses it, adds
     * one and writes it back, e.g. "2" becomes "3".
     */
    private String page = "1";
    /**
     * Set when a page comes back with an empty data array or fails to parse; while set, loadMore
     * shows a toast instead of requesting.
     */
    private boolean isLast = false;
    /**
     * Sent unchanged with every request; nothing in this class assigns it again.
     */
    private String orderBy = "0";
    /**
     * Overwritten in getData by the "petType" extra, which is null when the extra is absent.
     */
    private String petType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.red1);
        setContentView(R.layout.activity_commodity_list);

        // initUI has to run first, because getData switches the visibility of views that initUI
        // looks up.
        initUI();
        getData();
        setLister();
    }

    private void initUI() {

        img_commoditylist_title = findViewById(R.id.img_commoditylist_title);
        lin_commoditylist_back = findViewById(R.id.lin_commoditylist_back);
        pullToRefresh_commodity = findViewById(R.id.pullToRefresh_commodity);

        listview_commodity = findViewById(R.id.listview_commodity);
        // A transparent selector keeps rows from showing a press highlight.
        listview_commodity.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listview_commodity.setFocusable(false);
        // Each adapter is created once and attached now; it shows nothing until the first response
        // fills the lists.
        listViewdapter = new ListViewdapter();
        listview_commodity.setAdapter(listViewdapter);

        gridView_commodity = findViewById(R.id.gridView_commodity);
        gridView_commodity.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_commodity.setFocusable(false);
        gridViewdapter = new GridViewdapter();
        gridView_commodity.setAdapter(gridViewdapter);
    }

    /**
     * Chooses which of the two views is shown, the header image and the item layout; both adapters
     * branch on this same value.
     */
    private int pos;//是哪个界面跳转过来的
    private String favoritesId;

    private void getData() {

        // Only accessToken from this store reaches the request sent below.
        share_userinfo = getSharedPreferences("use_info", Context.MODE_PRIVATE);
        userId = share_userinfo.getString("userId", "");
        accessToken = share_userinfo.getString("accessToken", "");
        phone = share_userinfo.getString("phone", "");

        Intent intent = getIntent();
        favoritesId = intent.getStringExtra("favoritesId");
        // Defaults to 0 when the extra is missing, which gives the grid with the baoyou header.
        pos = intent.getIntExtra("pos", 0);
        petType = intent.getStringExtra("petType");

        Log.e("favoritesId==", favoritesId + "");
        // Values 0 and 2 show the grid, 1 and 3 the list; any other value changes neither the
        // visibility set in the layout nor the header image.
        if (pos == 0) {
            gridView_commodity.setVisibility(View.VISIBLE);
            listview_commodity.setVisibility(View.GONE);
            img_commoditylist_title.setBackgroundResource(R.mipmap.img_baoyou);
        } else if (pos == 2) {
            gridView_commodity.setVisibility(View.VISIBLE);
            listview_commodity.setVisibility(View.GONE);
            img_commoditylist_title.setBackgroundResource(R.mipmap.img_mrjx);
        } else if (pos == 1) {
            gridView_commodity.setVisibility(View.GONE);
            listview_commodity.setVisibility(View.VISIBLE);
            img_commoditylist_title.setBackgroundResource(R.mipmap.img_tbbk);
        } else if (pos == 3) {
            gridView_commodity.setVisibility(View.GONE);
            listview_commodity.setVisibility(View.VISIBLE);
            img_commoditylist_title.setBackgroundResource(R.mipmap.img_tjbd);
        }

        // First request; page is still "1" here.
        findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();//精选淘宝
        findFavoritesItemAsynctask.execute();
    }

    private void setLister() {
        lin_commoditylist_back.setOnClickListener(this);

        // position indexes the parallel lists directly. Each list_list_img entry was built as an
        // ArrayList in onPostExecute, so the cast holds. The zk_final_price extra already holds
        // the after-coupon price when couponExist is "0".
        listview_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommodityListActivity.this, CouponDetailsActivity.class);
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

        // Sends the same extras as the list handler, so any change to the keys has to be made in
        // both handlers.
        gridView_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommodityListActivity.this, CouponDetailsActivity.class);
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

        // Both callbacks wait 500 ms on a main-thread Handler before acting.
        pullToRefresh_commodity.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAll();//这里把之前所有集合都清空了,因为下拉刷新,页数是从1开始,所以之前的所有集合数据都要清空

                        page = "1";

                        // Replacing the field marks any request still in flight as stale, so
                        // onPostExecute drops its result.
                        findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();//精选淘宝
                        findFavoritesItemAsynctask.execute();

                        // The spinner stops as soon as the request is sent, not when it returns;
                        // the cleared lists stay empty on screen until the response arrives.
                        pullToRefresh_commodity.finishRefresh();
                    }
                }, 500);

            }

            @Override
            public void loadMore() {
                //加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isLast reflects the most recent accepted response, so a page that came
                        // back empty or unparsable stops further requests until a refresh.
                        if (!isLast) {
                            int i = Integer.valueOf(page) + 1;
                            page = String.valueOf(i);
                            findFavoritesItemAsynctask = new FindFavoritesItemAsynctask();//精选淘宝
                            findFavoritesItemAsynctask.execute();
                        } else {
                            ToastUtil.makeText(CommodityListActivity.this, "我是有底线的");
                        }
                        // Runs on both branches, so the load-more spinner always stops.
                        pullToRefresh_commodity.finishLoadMore();
                    }
                }, 500);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back layout is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.lin_commoditylist_back:
                finish();
                break;
        }
    }

    /**
     * 清除集合里面东西
     */
    private void clearAll() {
        // All fifteen lists must be cleared together, or their indices would no longer line up for
        // the adapters and click handlers.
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
    }

    /**
     * Undoes the load-more page advance after a failed request, so the same page is asked again.
     */
    private void stepPageBack() {
        // For example "3" becomes "2". Page "1" is left as it is, so a failed first page or
        // refresh simply asks for page 1 again.
        if (!"1".equals(page)) {
            page = String.valueOf(Integer.valueOf(page) - 1);
        }
    }

    /**
     * 精选淘宝内容
     */
    private class FindFavoritesItemAsynctask extends BaseAsynctask<Object> {

        @Override
        protected Object doInBackground(Object... objects) {
            // Runs off the main thread. page, petType and favoritesId are read when the task
            // executes, and the current time in milliseconds is sent as a string.
            return DataProvider.findFavoritesItem(CommodityListActivity.this.getBaseHander(), petType, orderBy, favoritesId, page, "50", accessToken, System.currentTimeMillis() + "", getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result from a request that a later request has replaced is dropped.
            if (this != findFavoritesItemAsynctask) {
                // super.onPostExecute still runs for a dropped result, as it does on the accepted
                // path.
                super.onPostExecute(result);
                return;
            }
            try {
                // The result is parsed as a JSON string; a JSONException from here, or from a
                // missing code or msg, goes to the outer catch, which steps the page back.
                JSONObject js = new JSONObject((String) result);
                int code = js.getInt("code");
                String msg = js.getString("msg");
                // Any other code leaves the lists and isLast as they were, steps page back from a
                // load-more, and the views are not refreshed.
                if (code == 200) {
                    try {
                        JSONArray data = js.getJSONArray("data");
                        // An empty array marks the end, and this applies after a refresh as well
                        // as after a load-more.
                        if (data.length() == 0) {
                            isLast = true;
                        } else {
                            isLast = false;
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject sonList = (JSONObject) data.get(i);
                                // couponExist is required: getString throws when it is missing,
                                // which ends the loop through the inner catch.
                                String couponExist = sonList.getString("couponExist");

                                String couponStartTime = "";
                                String couponEndTime = "";

                                // The coupon times, coupon text and both links are optional; a
                                // missing one leaves an empty string.
                                try {
                                    couponStartTime = sonList.getString("couponStartTime");
                                } catch (Exception e) {
                                }
                                try {
                                    couponEndTime = sonList.getString("couponEndTime");
                                } catch (Exception e) {
                                }

                                String couponInfo = "";
                                try {
                                    couponInfo = sonList.getString("couponInfo");
                                } catch (Exception e) {
                                }

                                String couponClickUrl = "";
                                try {
                                    couponClickUrl = sonList.getString("couponClickUrl");
                                } catch (Exception e) {
                                }

                                String clickUrl = "";
                                try {
                                    clickUrl = sonList.getString("clickUrl");
                                } catch (Exception e) {
                                }

                                // Required fields. Every read that can throw comes before the
                                // first add, so a failing item appends nothing and the lists stay
                                // aligned; items appended earlier from the same page remain.
                                String pictUrl = sonList.getString("pictUrl");
                                String title;
                                title = sonList.getString("title");
                                String reservePrice = sonList.getString("reservePrice");
                                String zkFinalPrice = sonList.getString("zkFinalPrice");
                                String nick = sonList.getString("nick");
                                String volume = sonList.getString("volume");
                                String sellerId = sonList.getString("sellerId");
                                String numIid = sonList.getString("numIid");

                                List<String> list_img = new ArrayList<>();//拿到小图
                                String string_img = sonList.getString("smallImages");
                                // smallImages is split on commas, giving one URL per entry.
                                String[] split_img = string_img.split(",");
                                for (int j = 0; j < split_img.length; j++) {
                                    list_img.add(split_img[j]);
                                }
                                // "0" is used when there is no coupon text or its amount cannot be
                                // cut out.
                                String couponInfo1 = "0";
                                if (!"".equals(couponInfo)) {
                                    try {
                                        int start_val = couponInfo.indexOf("减");
                                        int end_val = couponInfo.indexOf("元");

                                        // Takes the text after the first 减 and drops the last
                                        // character. For example "满20元减5元" has 减 at index 4 and
                                        // length 7, so substring(5, 6) gives "5". With no 减,
                                        // indexOf returns -1 and the cut starts at 0, so "10元"
                                        // gives "10".
                                        couponInfo1 = couponInfo.substring(start_val + 1, couponInfo.length() - 1);
                                    } catch (Exception e) {
                                        couponInfo1 = "0";
                                    }

                                }
                                // For example 29.9 minus 5 gives 24.9, formatted as "24.9". A
                                // coupon amount that is not numeric throws NumberFormatException,
                                // which goes to the inner catch and sets isLast.
                                float val = Float.valueOf(zkFinalPrice) - Float.valueOf(couponInfo1);
                                String val_final = String.format("%.1f", val);

                                list_pict_url.add(pictUrl);
                                list_title.add(title);
                                list_reserve_price.add(reservePrice);
                                // When couponExist is "0", the stored price is the after-coupon
                                // value; otherwise it is zkFinalPrice as received.
                                if ("0".equals(couponExist)) {
                                    list_zk_final_price.add(val_final);
                                } else {
                                    list_zk_final_price.add(zkFinalPrice);
                                }
                                list_nick.add(nick);
                                list_volume.add(volume);

                                list_start_time.add(couponStartTime);
                                list_end_time.add(couponEndTime);
                                // Stores the amount cut out of the coupon text, not the raw text.
                                list_coupon_info.add(couponInfo1);
                                list_couponExist.add(couponExist);
                                list_couponClickUrl.add(couponClickUrl);
                                list_clickUrl.add(clickUrl);
                                list_sellerId.add(sellerId);
                                list_numIid.add(numIid);
                                list_list_img.add(list_img);
                            }
                        }
                    } catch (Exception e) {
                        // 数据解析出错时不再加载更多
                        isLast = true;
                    }

                    // Both adapters are reattached and notified whichever view is visible. A parse
                    // failure reaches here too, so the items appended before the failure are still
                    // shown.
                    listview_commodity.setAdapter(listViewdapter);
                    listViewdapter.notifyDataSetChanged();//刷新

                    gridView_commodity.setAdapter(gridViewdapter);
                    gridViewdapter.notifyDataSetChanged();//刷新
                } else {
                    // A non-200 code leaves the lists as they were.
                    stepPageBack();
                }

            } catch (JSONException e) {
                // Malformed JSON is handled like a non-200 code: the page steps back and the views
                // are not refreshed.
                e.printStackTrace();
                stepPageBack();
            }
            // Reached on every path except the stale-result return.
            super.onPostExecute(result);
        }
    }

    /**
     * Row adapter for the list view, used when pos is 1 or 3.
     */
    private class ListViewdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the shared list size, which is 0 while the lists are empty.
            if (list_title.size() != 0) {
                return list_title.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every item; the click handlers use the position rather than
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates and fills a new row, so a view passed back in is not reused.
                if (pos == 1) {//淘宝爆款
                    view = LayoutInflater.from(CommodityListActivity.this).inflate(R.layout.item_commodity_tbbp, viewGroup, false);
                    final ImageView img_item_commodity_tbbp_pic = view.findViewById(R.id.img_item_commodity_tbbp_pic);
                    final ImageView img_item_commodity_ranking_pic = view.findViewById(R.id.img_item_commodity_ranking_pic);
                    final TextView tv_item_commodity_tbbp_title = view.findViewById(R.id.tv_item_commodity_tbbp_title);
                    final TextView tv_item_commodity_tbbp_money = view.findViewById(R.id.tv_item_commodity_tbbp_money);
                    final TextView tv_item_commodity_tbbp_money1 = view.findViewById(R.id.tv_item_commodity_tbbp_money1);
                    final TextView tv_item_commodity_tbbp_name = view.findViewById(R.id.tv_item_commodity_tbbp_name);
                    final TextView tv_item_commodity_tbbp_num = view.findViewById(R.id.tv_item_commodity_tbbp_num);
                    final TextView tv_item_commodity_tbbp_pname = view.findViewById(R.id.tv_item_commodity_tbbp_pname);

                    // The first three rows get rank badges 1 to 3; every later row hides the
                    // badge.
                    if (i == 0) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic1);
                    } else if (i == 1) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic2);
                    } else if (i == 2) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic3);
                    } else {
                        img_item_commodity_ranking_pic.setVisibility(View.GONE);
                    }
                    Glide.with(CommodityListActivity.this).load(list_pict_url.get(i)).into(img_item_commodity_tbbp_pic);
                    tv_item_commodity_tbbp_title.setText("" + list_title.get(i));
                    tv_item_commodity_tbbp_money.setText("" + list_zk_final_price.get(i));
                    // The reserve price is shown with ￥ and struck through, next to the stored
                    // final price.
                    tv_item_commodity_tbbp_money1.setText("￥" + list_reserve_price.get(i));

                    tv_item_commodity_tbbp_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中间横线

                    tv_item_commodity_tbbp_name.setText("" + list_nick.get(i));
                    // Sales volume is shown with the 件 suffix here, and with a 月销 prefix in the
                    // pos 3 layout.
                    tv_item_commodity_tbbp_num.setText(list_volume.get(i) + "件");

                    // The label follows the same couponExist test that decided whether the stored
                    // price has the coupon taken off.
                    if ("0".equals(list_couponExist.get(i))) {
                        tv_item_commodity_tbbp_pname.setText("券后");
                    } else {
                        tv_item_commodity_tbbp_pname.setText("价格");
                    }

                } else if (pos == 3) {
                    // Same binding as pos 1, but uses the tjbd layout and its view ids.
                    view = LayoutInflater.from(CommodityListActivity.this).inflate(R.layout.item_commodity_tjbd, viewGroup, false);

                    final ImageView img_item_commodity_tbbp_pic = view.findViewById(R.id.img_item_commodity_tjbd_pic);
                    final ImageView img_item_commodity_ranking_pic = view.findViewById(R.id.img_item_commodity_tjbd_ranking_pic);
                    final TextView tv_item_commodity_tbbp_title = view.findViewById(R.id.tv_item_commodity_tjbd_title);
                    final TextView tv_item_commodity_tbbp_money = view.findViewById(R.id.tv_item_commodity_tjbd_money);
                    final TextView tv_item_commodity_tbbp_money1 = view.findViewById(R.id.tv_item_commodity_tjbd_money1);
                    final TextView tv_item_commodity_tbbp_name = view.findViewById(R.id.tv_item_commodity_tjbd_name);
                    final TextView tv_item_commodity_tbbp_num = view.findViewById(R.id.tv_item_commodity_tjbd_num);
                    final TextView tv_item_commodity_tbbp_pname = view.findViewById(R.id.tv_item_commodity_tjbd_pname);

                    if (i == 0) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic1);
                    } else if (i == 1) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic2);
                    } else if (i == 2) {
                        img_item_commodity_ranking_pic.setVisibility(View.VISIBLE);
                        img_item_commodity_ranking_pic.setBackgroundResource(R.mipmap.img_ranking_pic3);
                    } else {
                        img_item_commodity_ranking_pic.setVisibility(View.GONE);
                    }
                    Glide.with(CommodityListActivity.this).load(list_pict_url.get(i)).into(img_item_commodity_tbbp_pic);
                    tv_item_commodity_tbbp_title.setText("" + list_title.get(i));
                    tv_item_commodity_tbbp_money.setText("" + list_zk_final_price.get(i));
                    tv_item_commodity_tbbp_money1.setText("￥" + list_reserve_price.get(i));

                    tv_item_commodity_tbbp_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中间横线

                    tv_item_commodity_tbbp_name.setText("" + list_nick.get(i));
                    tv_item_commodity_tbbp_num.setText("月销" + list_volume.get(i));

                    if ("0".equals(list_couponExist.get(i))) {
                        tv_item_commodity_tbbp_pname.setText("券后");
                    } else {
                        tv_item_commodity_tbbp_pname.setText("价格");
                    }

                }


            // A pos value other than 1 or 3 inflates nothing and returns whatever view was passed
            // in.
            return view;
        }
    }

    /**
     * Cell adapter for the grid view, used when pos is 0 or 2; it counts items the same way as the
     * list adapter.
     */
    private class GridViewdapter extends BaseAdapter {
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
            // As in the list adapter, every call inflates and fills a new cell.
                if (pos == 0) {
                    view = LayoutInflater.from(CommodityListActivity.this).inflate(R.layout.item_commodity_baoyou, viewGroup, false);
                    final CustomRoundAngleImageView1 img_item_commodity_baoyou_pic = view.findViewById(R.id.img_item_commodity_baoyou_pic);
                    final TextView tv_item_commodity_baoyou_title = view.findViewById(R.id.tv_item_commodity_baoyou_title);
                    final TextView tv_item_commodity_baoyou_num = view.findViewById(R.id.tv_item_commodity_baoyou_num);
                    final TextView tv_item_commodity_baoyou_money = view.findViewById(R.id.tv_item_commodity_baoyou_money);
                    final TextView tv_item_commodity_baoyou_money1 = view.findViewById(R.id.tv_item_commodity_baoyou_money1);
                    final TextView tv_item_commodity_baoyou_random = view.findViewById(R.id.tv_item_commodity_baoyou_random);

                    Glide.with(CommodityListActivity.this).load(list_pict_url.get(i)).into(img_item_commodity_baoyou_pic);
                    tv_item_commodity_baoyou_title.setText("" + list_title.get(i));
                    tv_item_commodity_baoyou_money.setText("" + list_zk_final_price.get(i));
                    tv_item_commodity_baoyou_money1.setText("￥" + list_reserve_price.get(i));

                    tv_item_commodity_baoyou_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中间横线

                    tv_item_commodity_baoyou_num.setText("月销" + list_volume.get(i));
                    // A new Random is created on every bind, so a cell's label can change each
                    // time the cell is redrawn.
                    tv_item_commodity_baoyou_random.setText(strings[new Random().nextInt(strings.length)]);

                } else if (pos == 2) {
                    view = LayoutInflater.from(CommodityListActivity.this).inflate(R.layout.item_commodity_mrtj, viewGroup, false);

                    final CustomRoundAngleImageView1 img_item_commodity_mrtj_pic = view.findViewById(R.id.img_item_commodity_mrtj_pic);
                    LinearLayout lin_item_commodity_mrtj_pic = view.findViewById(R.id.lin_item_commodity_mrtj_pic);
                    final TextView tv_item_commodity_mrtj_title = view.findViewById(R.id.tv_item_commodity_mrtj_title);
                    final TextView tv_item_commodity_mrtj_money = view.findViewById(R.id.tv_item_commodity_mrtj_money);
                    final TextView tv_item_commodity_mrtj_money1 = view.findViewById(R.id.tv_item_commodity_mrtj_money1);
                    final TextView tv_item_commodity_mrtj_name = view.findViewById(R.id.tv_item_commodity_mrtj_name);
                    final TextView tv_item_commodity_mrtj_num = view.findViewById(R.id.tv_item_commodity_mrtj_num);
                    final TextView tv_item_commodity_mrtj_pname = view.findViewById(R.id.tv_item_commodity_mrtj_pname);

                    // Only the first ten cells (positions 0 to 9) show this layout; later cells
                    // hide it.
                    if (i < 10) {
                        lin_item_commodity_mrtj_pic.setVisibility(View.VISIBLE);
                    } else {
                        lin_item_commodity_mrtj_pic.setVisibility(View.GONE);
                    }

                    Glide.with(CommodityListActivity.this).load(list_pict_url.get(i)).into(img_item_commodity_mrtj_pic);
                    tv_item_commodity_mrtj_title.setText("" + list_title.get(i));
                    tv_item_commodity_mrtj_money.setText("" + list_zk_final_price.get(i));
                    tv_item_commodity_mrtj_money1.setText("￥" + list_reserve_price.get(i));

                    tv_item_commodity_mrtj_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中间横线

                    tv_item_commodity_mrtj_name.setText("" + list_nick.get(i));
                    tv_item_commodity_mrtj_num.setText("月销" + list_volume.get(i));

                    // Same label rule as the list rows; the pos 0 cells show no label.
                    if ("0".equals(list_couponExist.get(i))) {
                        tv_item_commodity_mrtj_pname.setText("券后");
                    } else {
                        tv_item_commodity_mrtj_pname.setText("价格");
                    }
                }


            // As in the list adapter, a pos value other than 0 or 2 returns the view that was
            // passed in.
            return view;
        }
    }
}
