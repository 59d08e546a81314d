// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.model.AlibcShowParams (the members the app calls).
package com.alibaba.baichuan.android.trade.model;

/** How a trade page would be shown: kept, not used (the stand-in opens nothing). */
public class AlibcShowParams {
    private OpenType openType;
    private String clientType;
    private String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
