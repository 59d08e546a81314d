// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (the members the app calls).
package cn.sharesdk.wechat.utils;

/** 微信带回应用的扩展信息 */
public class WXAppExtendObject {
    public String extInfo;
}
