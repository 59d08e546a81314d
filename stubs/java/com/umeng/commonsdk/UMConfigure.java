// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure: analytics are not rebuilt, nothing is recorded.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
