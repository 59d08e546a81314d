// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams (the members the app calls).
package com.alibaba.baichuan.trade.biz.core.taoke;

/** The affiliate (taoke) parameters of a trade call: kept, not used. */
public class AlibcTaokeParams {
    private String pid;
    private String unionId;
    private String subPid;
    private String adzoneid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }
}
