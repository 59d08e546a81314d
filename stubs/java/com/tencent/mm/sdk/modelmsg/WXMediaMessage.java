// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

/** 微信消息：mediaObject 是它的内容 */
public class WXMediaMessage {

    /** 消息内容的种类 */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
