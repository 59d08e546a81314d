package com.belrobex.lib.utils;

public class SizeUtils {

    /**
     * dp to pixels with the app's display density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float density = AppContextUtil.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
