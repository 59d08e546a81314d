// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (the members the app calls).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** 微信朋友圈 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
