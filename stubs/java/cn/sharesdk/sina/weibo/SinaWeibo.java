// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (the members the app calls).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** 新浪微博 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
