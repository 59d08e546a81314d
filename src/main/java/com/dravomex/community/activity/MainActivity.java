/*
 * Hosts five bottom tabs in one container, loads level icon URLs into static lists, saves a
 * one-time location fix and checks for a newer app version. list_tab and list_fragment are filled
 * in the same order, so the index of a clicked tab in list_tab picks the fragment at the same
 * index. selectTab shows the chosen fragment, adds it the first time under the tab's view id as
 * tag and hides the others in one transaction; addTab looks up that tag to reuse a fragment the
 * fragment manager restored after the activity was recreated. The location listener writes to
 * "myapp_loc", which LostPlaceActivity reads as its starting province, city and camera position.
 */
package com.dravomex.community.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.belrobex.lib.retrofit.BaseRespone;
import com.dratara.mxupdateandroidmodule.MxUpdateManage;
import com.dravomex.community.R;
import com.dravomex.community.common.BaseAsynctask;
import com.dravomex.community.fragment.TabFiveFragment;
import com.dravomex.community.fragment.TabFourFragment;
import com.dravomex.community.fragment.TabThreeFragment;
import com.dravomex.community.fragment.TabTwoFragment;
import com.dravomex.community.util.DataProvider;
import com.umeng.analytics.MobclickAgent;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.service.CircleService;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面：底部标签切换各个 tab 的页面；启动时取等级图标、定位、检查更新
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 等级图标（下标为等级），大图与小图。Static: TabTwoFragment reads them through a field set
     * before it is attached, SearchActivity through a new MainActivity.
     */
    public static List<String> list_icon = new ArrayList<>();
    /**
     * Filled in step with list_icon, so both lists share indexes.
     */
    public static List<String> list_iconSmall = new ArrayList<>();

    /**
     * Parallel to list_fragment: entry i here is the button for fragment i.
     */
    private List<TextView> list_tab = new ArrayList<>();
    private List<Fragment> list_fragment = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) is never skipped as a repeat.
     */
    private int currentTab = -1;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
        // Index 0 is the circle tab, the first one added in initUI.
        selectTab(0);
        getLevelList();
        startLocation();
        new MxUpdateManage(this).update("", this);
        // Independent of the update manager above, this task compares the server's newest
        // versionCode with the installed one.
        new GetVersionAsynctask().execute();
    }

    private void initUI() {
        Fragment circle;
        try {
            // The circle tab's fragment class comes from the ARouter service at "/circle/service"
            // and is created by reflection; a reflection failure aborts onCreate with
            // IllegalStateException.
            circle = (Fragment) ((CircleService) ARouter.getInstance().build("/circle/service").navigation())
                    .getCircleClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The order of these calls fixes each tab's index: circle 0, question 1, lost 2, mine 3,
        // shop 4.
        addTab(R.id.tv_main_circle, circle);
        addTab(R.id.tv_main_question, new TabTwoFragment());
        addTab(R.id.tv_main_lost, new TabThreeFragment());
        addTab(R.id.tv_main_mine, new TabFourFragment());
        addTab(R.id.tv_main_shop, new TabFiveFragment());
        // 发布：选择发表动态、帖文或寻宠启事
        findViewById(R.id.tv_main_publish).setOnClickListener(v -> startActivity(new Intent(this, PublishSelectionActivity.class)));
    }

    private void addTab(int tabId, Fragment fragment) {
        TextView tab = findViewById(tabId);
        tab.setOnClickListener(this);
        list_tab.add(tab);
        // After recreation the manager may already hold this tab's fragment under its id tag;
        // reusing it keeps a second copy from being added, and the new instance passed in is
        // dropped.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        list_fragment.add(restored != null ? restored : fragment);
    }

    @Override
    public void onClick(View v) {
        // Only the five tab views use this activity as listener, so indexOf finds a valid index;
        // the publish view has its own lambda and never comes here.
        selectTab(list_tab.indexOf(v));
    }

    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < list_fragment.size(); i++) {
            Fragment fragment = list_fragment.get(i);
            // Only the chosen tab's TextView is marked selected; all others are cleared.
            list_tab.get(i).setSelected(i == index);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // The tag is the tab view's id as text, the same key addTab looks up when the
                    // activity is rebuilt.
                    transaction.add(R.id.fl_main, fragment, String.valueOf(list_tab.get(i).getId()));
                }
            } else if (fragment.isAdded()) {
                // Fragments never added are left alone until their tab is first chosen.
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        currentTab = index;
    }

    /**
     * 积分等级：图标给各列表的等级标志
     */
    private void getLevelList() {
        RetrofitUtils.init().getLevelList(ParamUtils.getNormalParamsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean.LevelBean>>() {
                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean.LevelBean>> respone) {
                        // Both lists are cleared before filling, so a repeated call replaces the
                        // icons instead of appending a second set.
                        NormalParamsUtils.getInstance().setLevelList(respone.getData());
                        list_icon.clear();
                        list_iconSmall.clear();
                        for (CircleListBean.LevelBean bean : respone.getData()) {
                            list_icon.add(bean.getIcon());
                            list_iconSmall.add(bean.getIconSmall());
                        }
                    }
                });
    }

    /**
     * 查询版本信息：服务器上最新的版本比安装的新时，弹出更新对话框下载安装
     */
    private class GetVersionAsynctask extends BaseAsynctask<Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // The token is read on the worker thread and is empty when no login is saved.
            String accessToken = getSharedPreferences("use_info", 0).getString("accessToken", "");
            return DataProvider.versionInfo(getBaseHander(), accessToken, "" + System.currentTimeMillis(), getApplication());
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                // Only the first element of data is compared; an empty array or a code other than
                // 200 means no update.
                if (jsonObject.getInt("code") == 200 && jsonObject.getJSONArray("data").length() != 0) {
                    JSONObject newest = jsonObject.getJSONArray("data").getJSONObject(0);
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // E.g. an installed versionCode of 12 and a server value of 13 opens
                    // VersionUpdateActivity with the download URL; an equal or lower value does
                    // nothing.
                    if (newest.getInt("versionCode") > versionCode) {
                        Intent intent = new Intent(MainActivity.this, VersionUpdateActivity.class);
                        intent.putExtra("loadUrl", newest.getString("androidDownloadUrl"));
                        startActivity(intent);
                    }
                }
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * 定位一次，存到 myapp_loc（失物招领按城市和距离查询）
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(location -> {
            if (location != null && location.getErrorCode() == 0) {
                SharedPreferences.Editor edit = getSharedPreferences("myapp_loc", MODE_PRIVATE).edit();
                edit.putString("latitude", "" + location.getLatitude());
                edit.putString("longitude", "" + location.getLongitude());
                edit.putString("city", location.getCity());
                edit.putString("province", location.getProvince());
                edit.apply();
                // Stops only after the first successful fix; a failed result leaves the client
                // running until onDestroy.
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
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
        // The client is released before the activity's own teardown.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
