// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXAppExtendObject (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

/** An app extension message (what WeChat brings back to the app). */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
