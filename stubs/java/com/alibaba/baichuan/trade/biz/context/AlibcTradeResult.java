// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.trade.biz.context.AlibcTradeResult (no member is called).
package com.alibaba.baichuan.trade.biz.context;

/** The result of a finished trade; the stand-in never makes one. */
public class AlibcTradeResult {
}
