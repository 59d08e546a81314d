/*
 * Turns MultiItemTypeAdapter into a one-layout adapter: the constructor registers a single
 * delegate that claims every item, takes its layout from getLayoutId and passes binding on to the
 * subclass's convert.
 */
package com.belrobex.lib.adapter.recyclerview;

import android.content.Context;

import com.belrobex.lib.adapter.recyclerview.base.ItemViewDelegate;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter with a single row layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return getLayoutId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because it claims every item and is added first, this delegate is index 0, so
                // every row gets view type 0.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, T t, int position);
}
