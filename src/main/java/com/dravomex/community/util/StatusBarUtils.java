/*
 * Colours an activity's status bar from a colour resource on Android 5 and later; on older
 * versions the call does nothing.
 */
package com.dravomex.community.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class StatusBarUtils {
    /** Colours the status bar with a colour resource (Android 5 and later). */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the bar background, and the colour set
            // next has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }
}
