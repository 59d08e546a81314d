// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (the members the app calls).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** 微信好友 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
