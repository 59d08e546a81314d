package com.dravomex.community.common;

import com.belrobex.lib.base.BaseApplication;
import com.tsy.sdk.myokhttp.MyOkHttp;

/**
 * The app's Application (named in the manifest): BaseApplication sets up the router, the
 * preferences and analytics.
 */
public class AppApplication extends BaseApplication {
    private static AppApplication instance;
    private MyOkHttp myOkHttp;

    public AppApplication() {
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /** 应用共用的 MyOkHttp（注销账号等用） */
    public synchronized MyOkHttp getMyOkHttp() {
        if (myOkHttp == null) {
            myOkHttp = new MyOkHttp();
        }
        return myOkHttp;
    }

    @Override
    public void initModule() {
    }
}
