// Stand-in for MZBannerView's com.zhouwei.mzbanner.holder.MZViewHolder (the members the app calls).
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes one page's view, then binds that page's data to it. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
