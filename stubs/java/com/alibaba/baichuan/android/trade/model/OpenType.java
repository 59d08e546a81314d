// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.model.OpenType (the members the app calls).
package com.alibaba.baichuan.android.trade.model;

/** Native: open the page in the Taobao client. */
public enum OpenType {
    Native
}
