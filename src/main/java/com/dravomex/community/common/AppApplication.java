package com.dravomex.community.common;

import com.belrobex.lib.base.BaseApplication;

/**
 * The app's Application (named in the manifest): BaseApplication sets up the router, the
 * preferences and analytics.
 */
public class AppApplication extends BaseApplication {

    @Override
    public void initModule() {
    }
}
