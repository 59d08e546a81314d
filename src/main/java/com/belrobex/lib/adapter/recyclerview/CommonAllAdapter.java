/*
 * Puts header views in front of a CommonAdapter's rows in the same adapter, with no wrapper.
 * Positions below the header count map to header view types and holders, and later positions are
 * shifted down by the header count before the superclass sees them. It reuses
 * HeaderAndFooterWrapper's view-type base and its static helpers for header holders and staggered
 * full span.
 */
package com.belrobex.lib.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;
import com.belrobex.lib.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonAdapter with its own header views above the rows. Positions given to convert and to the
 * click listener count the headers: with one header, the first item is at position 1.
 */
public abstract class CommonAllAdapter<T> extends CommonAdapter<T> {
    private final List<View> mHeaderViews = new ArrayList<>();

    public CommonAllAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            // With 2 headers, positions 0 and 1 get types HEADER_TYPE and HEADER_TYPE + 1, and
            // position 2 asks the superclass about item 0.
            return HeaderAndFooterWrapper.HEADER_TYPE + position;
        }
        return super.getItemViewType(position - mHeaderViews.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HeaderAndFooterWrapper.HEADER_TYPE) {
            return HeaderAndFooterWrapper.createHeaderHolder(mHeaderViews.get(viewType - HeaderAndFooterWrapper.HEADER_TYPE));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header holders are not bound; their views show whatever was added.
        if (position >= mHeaderViews.size()) {
            super.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + super.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        if (holder.getItemViewType() >= HeaderAndFooterWrapper.HEADER_TYPE) {
            HeaderAndFooterWrapper.setFullSpan(holder);
        }
    }
}
