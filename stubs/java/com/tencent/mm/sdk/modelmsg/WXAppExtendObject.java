// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXAppExtendObject (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

/** 应用扩展消息（微信带回应用的信息） */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
