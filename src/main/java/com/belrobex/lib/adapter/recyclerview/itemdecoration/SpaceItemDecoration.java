package com.belrobex.lib.adapter.recyclerview.itemdecoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.belrobex.lib.utils.SizeUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Equal gaps of spaceDp around the cells of a grid of spanCount columns (outer edges included).
 * Positions below spanCount, and those added with addPositionTopSame, form the first row and get
 * the gap above them too; the setNumNot position (e.g. a header) gets none.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private int numNot = -1;
    private final Set<Integer> topPositions = new HashSet<>();

    public SpaceItemDecoration(int spanCount, int spaceDp) {
        this.spanCount = spanCount;
        this.space = SizeUtils.dp2px(spaceDp);
    }

    public void setNumNot(int position) {
        numNot = position;
    }

    public void addPositionTopSame(int position) {
        topPositions.add(position);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == numNot) {
            return;
        }
        int column = -1;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (column < 0) {
            column = position % spanCount;
        }
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
        if (position < spanCount || topPositions.contains(position)) {
            outRect.top = space;
        }
    }
}
