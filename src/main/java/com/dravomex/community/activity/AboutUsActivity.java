/*
 * Shows the about page: it sets a light status bar, fills the version label from VersionUtils,
 * reports visibility to MobclickAgent in onResume and onPause, and closes when the back row is
 * tapped.
 */
package com.dravomex.community.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrobex.lib.utils.VersionUtils;
import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：应用名、版本号和简介。从设置页和“我的”页打开。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_aboutus_back;
    private TextView tv_aboutus_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default icon colour on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏浅色模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);//状态栏白色
        setContentView(R.layout.activity_about_us);
        // Views can be looked up only after setContentView; an earlier findViewById would return
        // null.
        lin_aboutus_back = (LinearLayout) findViewById(R.id.lin_aboutus_back);
        tv_aboutus_version = (TextView) findViewById(R.id.tv_aboutus_version);
        tv_aboutus_version.setText("版本 " + VersionUtils.getAppVersionName(this));
        lin_aboutus_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics session covers only the time the page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_aboutus_back) {//返回
            finish();
        }
    }
}
