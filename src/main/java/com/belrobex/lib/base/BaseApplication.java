/*
 * Abstract application base that prepares process-wide services before any module code runs. A
 * static block installs default SmartRefreshLayout header and footer factories when the class
 * loads. attachBaseContext stores the singleton and installs MultiDex. onCreate then initializes
 * the context helper, ARouter, preferences and Umeng analytics, and finally calls the subclass's
 * initModule.
 */
package com.belrobex.lib.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belrobex.lib.R;
import com.belrobex.lib.utils.AppContextUtil;
import com.belrobex.lib.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public abstract class BaseApplication extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate, so it is non-null by the time
     * initARouter uses it.
     */
    private static BaseApplication mBaseApplication;

    static {
        // Runs once when the class loads, before any refresh layout is built, so a
        // SmartRefreshLayout without its own header or footer gets these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_f5, R.color.color_aa);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mBaseApplication=this;
        // MultiDex.install comes after super.attachBaseContext because it needs the attached base
        // context.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextUtil.init(this);
        initARouter();
        SPUtils.init(this);
        initUM();
        // Called last so subclass module setup can rely on everything initialized above.
        initModule();
    }

    private void initUM() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);
    }

    private void initARouter() {
            ARouter.init(mBaseApplication);
    }

    public abstract void initModule();
}
