/*
 * Shows the user's shopping cart by asking the trade SDK to open a fixed cart page, with the
 * activity's WebView passed in for rendering. While a request is pending only the tips panel is
 * visible, with a loading message. The SDK callback then either swaps the panel for the WebView or
 * shows the failure message with a retry link that calls openCart again. The WebView is destroyed
 * together with the activity.
 */
package com.dravomex.community.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车：商城页右上角的购物车按钮进入，通过百川交易打开用户的淘宝购物车，
 * 页面显示在下面的 WebView 里；打不开时显示原因，可以重新打开
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    // 淘宝购物车页面
    private static final String CART_URL = "https://h5.m.taobao.com/mlapp/cart.html";

    private LinearLayout lin_shoppingcart_back, lin_shoppingcart_tips;
    private WebView webview_shoppingcart;
    private TextView tv_shoppingcart_tips, tv_shoppingcart_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists only from API 23, where it gives dark icons on the
        // white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //沉浸状态栏
        StatusBarUtils.setWindowStatusBarColor(ShoppingCartActivity.this, R.color.white);
        setContentView(R.layout.activity_shopping_cart);
        initUI();
        getData();
        setLister();
    }

    private void initUI() {
        lin_shoppingcart_back = (LinearLayout) findViewById(R.id.lin_shoppingcart_back);
        lin_shoppingcart_tips = (LinearLayout) findViewById(R.id.lin_shoppingcart_tips);
        webview_shoppingcart = (WebView) findViewById(R.id.webview_shoppingcart);
        tv_shoppingcart_tips = (TextView) findViewById(R.id.tv_shoppingcart_tips);
        tv_shoppingcart_retry = (TextView) findViewById(R.id.tv_shoppingcart_retry);
    }

    private void setLister() {
        lin_shoppingcart_back.setOnClickListener(this);
        tv_shoppingcart_retry.setOnClickListener(this);
    }

    private void getData() {
        // Only the first opening happens here; later attempts come from the retry link.
        openCart();
    }

    /**
     * 打开淘宝购物车
     */
    private void openCart() {
        // Both panels are reset on every call, so a retry starts from the same loading state as
        // the first open.
        tv_shoppingcart_tips.setText("正在打开淘宝购物车...");
        tv_shoppingcart_retry.setVisibility(View.GONE);
        lin_shoppingcart_tips.setVisibility(View.VISIBLE);
        webview_shoppingcart.setVisibility(View.GONE);

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Asks for native opening with the given client type, and passes the back URL the SDK uses
        // for returning.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        // Built with empty strings, then given the pid and adzone id through setters.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid("YOUR_PID");
        alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
        // No extra parameters are sent; the map stays empty.
        Map<String, String> exParams = new HashMap<>();
        // The WebView is passed with default clients, and the callback below decides whether it or
        // the tips panel is shown.
        AlibcTrade.openByUrl(ShoppingCartActivity.this, "", CART_URL, webview_shoppingcart,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        AlibcLogger.i("ShoppingCartActivity", "request success");
                        // 购物车已在页面里打开
                        lin_shoppingcart_tips.setVisibility(View.GONE);
                        webview_shoppingcart.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("打开购物车失败", "打开购物车失败");
                        AlibcLogger.e("ShoppingCartActivity", "code=" + code + ", msg=" + msg);
                        // The failure can arrive after the user has left, so a finishing page is
                        // not updated.
                        if (isFinishing()) {
                            return;
                        }
                        // The SDK's message goes on a second line under the fixed failure text,
                        // and the retry link appears.
                        tv_shoppingcart_tips.setText("购物车打开失败\n" + msg);
                        tv_shoppingcart_retry.setVisibility(View.VISIBLE);
                        lin_shoppingcart_tips.setVisibility(View.VISIBLE);
                        webview_shoppingcart.setVisibility(View.GONE);
                        // Code -1 also shows the message as a toast, in addition to the tips
                        // panel.
                        if (code == -1) {
                            Toast.makeText(ShoppingCartActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_shoppingcart_back:
                finish();
                break;
            case R.id.tv_shoppingcart_retry://重新打开
                openCart();
                break;
        }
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

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity still
        // exists.
        webview_shoppingcart.destroy();
        super.onDestroy();
    }
}
