/*
 * Shows each resource of a post as a small image tile, and serves as the inner adapter of the
 * nested three-column grid that CircleListAdapter builds for other picture counts.
 */
package com.dravomex.circle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dravomex.circle.R;
import com.belrobex.lib.adapter.recyclerview.CommonAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.utils.GlideUtils;

import java.util.List;

public class CircleListOtherContentAdapter extends CommonAdapter<CircleListBean.ResourcesBean> {

    public CircleListOtherContentAdapter(Context context, List<CircleListBean.ResourcesBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_circle_list_other_content;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CircleListBean.ResourcesBean item, int position) {
        // Every tile loads from the resource URL with corner argument 5; clicks are attached by
        // the delegate that owns the grid.
        GlideUtils.loadConerImageSmallSize((ImageView) viewHolder.getView(R.id.img), item.getOurl(), 5);
    }
}
