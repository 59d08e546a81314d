/*
 * Binds hot topic beans into list rows, each showing the topic icon and the title wrapped in "#"
 * marks. Tapping a row's content area opens TopicDetailActivity for that topic. It passes the
 * topic's id and plain title, which that screen needs to load the topic's detail and posts.
 */
package com.dravomex.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dravomex.circle.R;
import com.dravomex.circle.activity.TopicDetailActivity;
import com.belrobex.lib.adapter.recyclerview.CommonAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;

import hjt.com.base.bean.circle.HotTopicBean;
import hjt.com.base.utils.GlideUtils;

import java.util.List;

public class CircleHotAdapter extends CommonAdapter<HotTopicBean> {
    public CircleHotAdapter(Context context, List<HotTopicBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_circle_hot;
    }

    @Override
    protected void convert(ViewHolder holder, HotTopicBean bean, int poistion) {
        GlideUtils.loadConerImageCenterSize((ImageView) holder.getView(R.id.img), bean.getIcon(), 6);
        holder.setText(R.id.tv_content, "#" + bean.getTitle() + "#")
                .setOnClickListener(R.id.rl_content, v -> {
                    TopicDetailActivity.start(mContext, bean.getId(), bean.getTitle());
                });
    }
}
