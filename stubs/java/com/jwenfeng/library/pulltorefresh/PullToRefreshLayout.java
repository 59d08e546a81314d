// Stand-in for jwenfeng PullToRefreshLayout 1.x com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
// (the members the app calls).
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lays out its content full size. Pulling down while the content is at its top calls refresh(),
 * pulling up while it is at its end calls loadMore() (unless setCanLoadMore(false)); a line of
 * text at the top or bottom shows until finishRefresh / finishLoadMore.
 */
public class PullToRefreshLayout extends FrameLayout {
    private final int mPullDistance;
    private final TextView mHeader, mFooter;
    private BaseRefreshListener mListener;
    private boolean mCanLoadMore = true, mRefreshing, mLoading, mTriggered;
    private float mDownY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = indicator("正在刷新...");
        mFooter = indicator("正在加载...");
    }

    private TextView indicator(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 24, 0, 24);
        v.setBackgroundColor(0xFFF5F5F5);
        v.setTextColor(0xFF666666);
        v.setVisibility(GONE);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void finishLoadMore() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    /** The content's first scrolling view decides whether a pull refreshes or loads more. */
    private View scrollTarget() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        View s = content == null ? null : findScrollable(content);
        return s != null ? s : content;
    }

    private static View findScrollable(View v) {
        if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = findScrollable(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mTriggered = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mTriggered && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            View target = scrollTarget();
            if (target != null && target.canScrollVertically(dy > 0 ? -1 : 1)) {
                mDownY = ev.getY(); // the content still scrolls: the pull is measured from its edge
            } else if (dy > mPullDistance) {
                mTriggered = true;
                mRefreshing = true;
                mHeader.setVisibility(VISIBLE);
                if (mListener != null) mListener.refresh();
            } else if (dy < -mPullDistance && mCanLoadMore) {
                mTriggered = true;
                mLoading = true;
                mFooter.setVisibility(VISIBLE);
                if (mListener != null) mListener.loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
