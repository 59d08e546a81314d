/*
 * A HorizontalScrollView with only the two standard constructors; it adds no behaviour, so it
 * scrolls its single child sideways like the base class.
 */
package com.dravomex.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 我的宠物横向滚动条：宠物头像一排横向排开，超出屏幕宽度时左右滑动
 */
public class ObservableScrollView extends HorizontalScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
