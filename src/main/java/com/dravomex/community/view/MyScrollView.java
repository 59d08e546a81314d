/*
 * Reports every scroll change's vertical offset to an OnScrollListener and forwards every touch
 * event to it. It also tells an OnScrollToBottomListener when the bottom of its first child is in
 * view. Both listeners are optional and can be replaced at any time.
 */
package com.dravomex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置和滚到底部的 ScrollView
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private OnScrollToBottomListener onScrollToBottomListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener onScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
            // Both callbacks receive the same offset t.
            onScrollListener.onScrollPosition(t);
        }
        // 内容底部进入屏幕即滚到底部
        if (onScrollToBottomListener != null && t != oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onScrollToBottomListener.onScrollBottom();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Runs before ScrollView handles the event, for every action.
            onScrollListener.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void onScrollPosition(int scrollY);

        void onTouchEvent(MotionEvent ev);
    }

    public interface OnScrollToBottomListener {
        void onScrollBottom();
    }
}
