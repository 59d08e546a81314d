/*
 * Shows one product's details, taken entirely from Intent extras, with an image carousel, prices
 * and a coupon or plain-buy button. onCreate binds views in initUI, fills them and the carousel in
 * getData, then wires clicks in setLister; getData must follow initUI because it writes into the
 * views. The couponExist extra drives both the layout and the purchase: "0" shows the coupon row
 * and opens couponClickUrl, "1" hides it and opens clickUrl, both through the Alibc trade SDK. A
 * successful trade callback opens ConfirmOrderActivity. The carousel autoplays while the activity
 * is resumed, started in onResume and paused in onPause.
 */
package com.dravomex.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.bean.ADInfo;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_shopcoupon_back;
    private RelativeLayout rel_shopcoupon_buy;
    private MZBannerView mMZBanner_brand;
    private TextView tv_shopcoupon_money, tv_shopcoupon_money1, tv_shopcoupon_title, tv_shopcoupon_name, tv_shopcoupon_num,
            tv_shopcoupon_price, tv_shopcoupon_data, tv_shopcoupon_buy, tv_shopcoupon_pname;
    private FrameLayout fra_shopcoupon_buy;
    private LinearLayout lin_shopcoupon_line;
    private String appkey = "YOUR_APP_KEY";
    private String couponClickUrl = "";
    private String clickUrl = "";
    /**
     * Raw string extras copied in getData; each may be null when the caller did not put it.
     */
    private String title, zk_final_price, reserve_price, nick, volume, start_time, end_time, coupon_info, sellerId, numIid, couponExist;
    /**
     * Image URLs from the list_img extra; getData replaces this initial empty list with the extra,
     * which can be null.
     */
    private List<String> list_img = new ArrayList<>();
    /**
     * Carousel items built one per image URL in getData; only showImg carries data, the other
     * fields are set to empty strings.
     */
    private ArrayList<ADInfo> list_adInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initUI();
        getData();
        setLister();
    }

    private void setLister() {
        lin_shopcoupon_back.setOnClickListener(this);
        rel_shopcoupon_buy.setOnClickListener(this);
        tv_shopcoupon_buy.setOnClickListener(this);
        mMZBanner_brand.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {

            }
        });
        // Turns on the page indicator after getData has already set the pages.
        mMZBanner_brand.setIndicatorVisible(true);
    }

    private void getData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        zk_final_price = intent.getStringExtra("zk_final_price");
        reserve_price = intent.getStringExtra("reserve_price");
        nick = intent.getStringExtra("nick");
        volume = intent.getStringExtra("volume");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        coupon_info = intent.getStringExtra("coupon_info");
        sellerId = intent.getStringExtra("sellerId");
        numIid = intent.getStringExtra("numIid");
        couponExist = intent.getStringExtra("couponExist");
        couponClickUrl = intent.getStringExtra("couponClickUrl");
        clickUrl = intent.getStringExtra("clickUrl");
        list_img = intent.getStringArrayListExtra("list_img");
        Log.e("couponExist---", "" + couponExist);
        Log.e("couponClickUrl---", "" + couponClickUrl);
        Log.e("clickUrl---", "" + clickUrl);
        // Concatenating with an empty string turns an absent extra into the text null instead of
        // throwing.
        tv_shopcoupon_title.setText("" + title);
        tv_shopcoupon_money.setText("" + zk_final_price);
        tv_shopcoupon_money1.setText("￥" + reserve_price);
        // setFlags replaces the paint's flags with strike-through, so the list price is drawn
        // crossed out next to the final price.
        tv_shopcoupon_money1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_shopcoupon_name.setText("" + nick);
        tv_shopcoupon_num.setText("月销" + volume);
        // An absent or empty start_time shows an unlimited validity period; otherwise the range is
        // shown as the two extras joined by a hyphen, with end_time not checked.
        if ("".equals(start_time) || start_time == null) {
            tv_shopcoupon_data.setText("使用期限  不限");
        } else {
            tv_shopcoupon_data.setText("使用期限  " + start_time + "-" + end_time);
        }
        tv_shopcoupon_price.setText("" + coupon_info);
        // The carousel is only filled and started when at least one image URL arrived; with none
        // it gets no pages.
        if (list_img != null && list_img.size() != 0) {
            for (int i = 0; i < list_img.size(); i++) {
                ADInfo adInfo = new ADInfo();
                adInfo.setAdvertId("");
                adInfo.setShowImg(list_img.get(i));
                adInfo.setLinkUrl("");
                adInfo.setRemarks("");
                adInfo.setIsUse("");
                adInfo.setCreateDate("");
                list_adInfo.add(adInfo);
            }
            // The creator returns a fresh BannerViewHolder on each call, so each holder keeps its
            // own ImageView reference.
            mMZBanner_brand.setPages(list_adInfo, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            //开始轮播
            mMZBanner_brand.start();
        }
        // Values other than "0" or "1", including null, match neither branch, so the coupon row,
        // buy frame and button text keep the layout's defaults.
        if ("0".equals(couponExist)) {
            lin_shopcoupon_line.setVisibility(View.VISIBLE);
            fra_shopcoupon_buy.setVisibility(View.VISIBLE);
            tv_shopcoupon_buy.setText("领劵购买");
            tv_shopcoupon_pname.setText("券后");
        } else if ("1".equals(couponExist)) {
            lin_shopcoupon_line.setVisibility(View.GONE);
            fra_shopcoupon_buy.setVisibility(View.GONE);
            tv_shopcoupon_buy.setText("淘宝活动未开始");
            tv_shopcoupon_pname.setText("价格");

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_shopcoupon_back:
                finish();
                break;
            // The whole buy container and its text both start a purchase; the back row just
            // finishes.
            case R.id.rel_shopcoupon_buy:
            case R.id.tv_shopcoupon_buy:
                // The trade page opens natively with client type and back URL set; the same show
                // and taoke parameters serve both coupon states, only the URL differs.
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                // Taoke params start from three empty strings and then get only the pid and ad
                // zone id set.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                alibcTaokeParams.setPid("YOUR_PID");
                alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                // An empty extra-parameter map is passed to openByUrl in both states.
                Map<String, String> yhtxt = new HashMap<>();
                // "0" sends the buyer through couponClickUrl, "1" uses clickUrl; any other
                // couponExist value makes the tap do nothing.
                if ("0".equals(couponExist)) {
                    AlibcTrade.openByUrl(CouponDetailsActivity.this, "", couponClickUrl, null,
                            new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, yhtxt, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            Log.e("交易成功回调", "交易成功回调");
                            AlibcLogger.i("MainActivity", "request success");
                            // 下单成功，进入确认订单
                            startActivity(new Intent(CouponDetailsActivity.this, ConfirmOrderActivity.class));
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("唤端失败", "唤端失败");
                            AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            // Only failures with code -1 show the SDK's message to the user; all
                            // other codes are only logged.
                            if (code == -1) {
                                Toast.makeText(CouponDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if ("1".equals(couponExist)) {
                    AlibcTrade.openByUrl(CouponDetailsActivity.this, "", clickUrl, null,
                            new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, yhtxt, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            Log.e("交易成功回调", "交易成功回调");
                            AlibcLogger.i("MainActivity", "request success");
                            // 下单成功，进入确认订单
                            startActivity(new Intent(CouponDetailsActivity.this, ConfirmOrderActivity.class));
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("唤端失败", "唤端失败");
                            AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            if (code == -1) {
                                Toast.makeText(CouponDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before getData and setLister, which both use these fields; the carousel view is
     * looked up by ad_shop_banner_brand rather than a shopcoupon id.
     */
    private void initUI() {
        lin_shopcoupon_back = (LinearLayout) findViewById(R.id.lin_shopcoupon_back);
        tv_shopcoupon_pname = (TextView) findViewById(R.id.tv_shopcoupon_pname);
        mMZBanner_brand = (MZBannerView) findViewById(R.id.ad_shop_banner_brand);
        tv_shopcoupon_money = (TextView) findViewById(R.id.tv_shopcoupon_money);
        tv_shopcoupon_money1 = (TextView) findViewById(R.id.tv_shopcoupon_money1);
        tv_shopcoupon_title = (TextView) findViewById(R.id.tv_shopcoupon_title);
        tv_shopcoupon_name = (TextView) findViewById(R.id.tv_shopcoupon_name);
        tv_shopcoupon_num = (TextView) findViewById(R.id.tv_shopcoupon_num);
        rel_shopcoupon_buy = (RelativeLayout) findViewById(R.id.rel_shopcoupon_buy);
        tv_shopcoupon_price = (TextView) findViewById(R.id.tv_shopcoupon_price);
        tv_shopcoupon_data = (TextView) findViewById(R.id.tv_shopcoupon_data);
        tv_shopcoupon_buy = (TextView) findViewById(R.id.tv_shopcoupon_buy);
        fra_shopcoupon_buy = (FrameLayout) findViewById(R.id.fra_shopcoupon_buy);
        lin_shopcoupon_line = (LinearLayout) findViewById(R.id.lin_shopcoupon_line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause; the carousel restarts on every return to
        // the foreground, even when no pages were set.
        MobclickAgent.onResume(this);
        //开始轮播
        mMZBanner_brand.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        //暂停轮播
        mMZBanner_brand.pause();
    }

    /**
     * Builds each carousel page: createView inflates the item layout and stores its ImageView, and
     * onBind loads the item's showImg URL into it with Glide, so onBind relies on createView
     * having run on the same holder first.
     */
    public static class BannerViewHolder implements MZViewHolder<ADInfo> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item1, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image1);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ADInfo data) {
            // 数据绑定
            Glide.with(context).load(data.getShowImg()).into(mImageView);
        }
    }


}
