/*
 * Static holder for the application Context read by helpers such as SizeUtils.dp2px.
 */
package com.belrobex.lib.utils;

import android.content.Context;

/**
 * Keeps the application context, set by BaseApplication.onCreate.
 */
public class AppContextUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        // Returns null until init has run.
        return sContext;
    }
}
