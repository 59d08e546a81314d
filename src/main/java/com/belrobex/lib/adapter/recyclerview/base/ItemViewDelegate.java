package com.belrobex.lib.adapter.recyclerview.base;

/**
 * One row layout of a MultiItemTypeAdapter: which items it shows and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
