// Stand-in for jwenfeng PullToRefreshLayout's com.jwenfeng.library.pulltorefresh.BaseRefreshListener.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
