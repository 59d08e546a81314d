// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback (the members the app calls).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/** The answer to a trade call: a finished trade, or a failure with its code and message. */
public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
