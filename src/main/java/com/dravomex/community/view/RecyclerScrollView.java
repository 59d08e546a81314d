/*
 * A ScrollView that takes a gesture away from its children once it moves mainly vertically, and
 * passes every scroll change on to an optional listener.
 */
package com.dravomex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 内含 RecyclerView 的 ScrollView：竖向滑动由自己处理（内部列表不抢滑动），并回调滚动位置
 */
public class RecyclerScrollView extends ScrollView {
    private OnScrollChangeListener onScrollChangeListener;
    private final int touchSlop;
    private float downX, downY;

    public RecyclerScrollView(Context context) {
        this(context, null);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop scaled for the screen: how far a finger may move before the motion counts as
        // a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference point for every later move of the same
                // gesture.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖向移动超过阈值就拦截，交给自己滚动
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: slop 24, moved 10 across and 30 down: 30 > 24 and 30 > 10, so this view
                // intercepts. Its own onTouchEvent then scrolls, and the child receives a cancel.
                if (dy > touchSlop && dy > dx) {
                    return true;
                }
                break;
        }
        // All other cases fall back to ScrollView's own intercept rules.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
