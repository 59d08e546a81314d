// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (the members the app calls).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** QQ空间 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
