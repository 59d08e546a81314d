package com.belrobex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Sets the alpha of the activity window behind a popup: 0.5f dims it, 1f restores it.
     */
    public static void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
