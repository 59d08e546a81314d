/*
 * A GridLayoutManager whose only change is turning on auto-measure at construction; PictureChooser
 * builds it with three vertical columns for the picked-image grid.
 */
package com.dravomex.community.picture;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局管理器：放在可滚动的页面里时按全部内容的高度撑开（RecyclerView 高度为 wrap_content 时自动测量全部行）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
