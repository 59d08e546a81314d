// Stand-in for MZBannerView's com.zhouwei.mzbanner.holder.MZHolderCreator (the members the app calls).
package com.zhouwei.mzbanner.holder;

/** Gives a new holder for every page the banner builds. */
public interface MZHolderCreator<VH extends MZViewHolder<?>> {
    VH createViewHolder();
}
