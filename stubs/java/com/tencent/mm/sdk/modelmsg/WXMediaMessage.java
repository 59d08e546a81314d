// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (the members the app calls).
package com.tencent.mm.sdk.modelmsg;

/** A WeChat message; mediaObject is its content. */
public class WXMediaMessage {

    /** A kind of message content. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
