/*
 * Shows one web page from the "str_url" extra in a WebView, with a title picked by the "type"
 * extra, and closes on the back row or the back key. For type "2" both exits start MainActivity
 * before finishing. Analytics sessions follow onResume and onPause.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity {

    private WebView myWebview;
    private String str_url, type;
    private LinearLayout lin_webview_back;
    private TextView tv_name_net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        str_url = intent.getStringExtra("str_url");
        type = intent.getStringExtra("type");

        tv_name_net = (TextView) findViewById(R.id.tv_name_net);
        lin_webview_back = (LinearLayout) findViewById(R.id.lin_webview_back);
        myWebview = (WebView) findViewById(R.id.mywebview_net);
        // Types "0", "1", "3" and "4" have fixed titles. Type "2" and any other value, null
        // included, get an empty title.
        if ("0".equals(type)) {
            tv_name_net.setText("萌物链服务使用协议");
        } else if ("1".equals(type)) {
            tv_name_net.setText("隐私政策");
        } else if ("3".equals(type)) {
            tv_name_net.setText("养宠物前的准备");
        } else if ("4".equals(type)) {
            tv_name_net.setText("养宠物需具备的条件");
        } else {
            tv_name_net.setText("");
        }
        lin_webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onKeyDown: only type "2" opens MainActivity, and every type
                // finishes.
                if ("2".equals(type)) {
                    Intent intent = new Intent(WebActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        WebSettings settings = myWebview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode fits the page width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置隐藏原生放大缩小按钮
        settings.setDisplayZoomControls(false);
        // 允许使用Js脚本
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Built-in zoom stays on for pinch gestures even though the on-screen zoom buttons are
        // hidden above.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myWebview.loadUrl(str_url);
        myWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link and redirect inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(type)) {
                Intent intent = new Intent(WebActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
