// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the members the app calls).
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /** 按平台名（各平台类的 NAME）取平台，每个名字一个；不认识的名字返回 null */
    public static synchronized Platform getPlatform(String name) {
        // Only the five platform classes below are known here, so any other platform name that the
        // real SDK supports gives null.
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else {
                return null;
            }
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
