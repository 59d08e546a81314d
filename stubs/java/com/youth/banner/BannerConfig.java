// Stand-in for youth Banner 1.4.x com.youth.banner.BannerConfig (the constants the app uses; callers also pass them as 1 and 6).
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
