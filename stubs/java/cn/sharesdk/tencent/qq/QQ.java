// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (the members the app calls).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** QQ */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
