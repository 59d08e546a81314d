// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (the members the app calls).
package cn.sharesdk.framework;

import java.util.HashMap;

/** 平台操作（分享、取用户资料）的结果，在主线程回报 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
