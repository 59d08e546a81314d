/*
 * Binds new questions into rlv_question_new rows with the title, the author's name and a circular
 * avatar. Taps go through MainService, found by ARouter at "/main/service". The content area opens
 * answer details, the avatar and name open the author's profile, and tv_toAnswer opens answer
 * details and then the comment composer with the item id and "0".
 */
package com.dravomex.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.question.R;
import com.belrobex.lib.adapter.recyclerview.CommonAllAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;

import java.util.List;

public class QuestionNewAdapter extends CommonAllAdapter<CircleListBean> {
    public QuestionNewAdapter(Context context, List<CircleListBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_question_new;
    }

    @Override
    protected void convert(ViewHolder holder, CircleListBean bean, int position) {
        // The avatar and the name share this one listener, so both open the same author's personal
        // center.
        View.OnClickListener onClickListener = view -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPersonalCenter(bean.getUser().getUserId());
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_author, bean.getUser().getUserName())
                .setOnClickListener(R.id.ll_content, view -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAnswerDetails(bean.getId()))
                .setOnClickListener(R.id.img_author, onClickListener)
                .setOnClickListener(R.id.tv_author, onClickListener)
                .setOnClickListener(R.id.tv_toAnswer, view -> {
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAnswerDetails(bean.getId());
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPublishComments2(bean.getId(), "0");
                });
        GlideUtils.loadCircleImage((ImageView) holder.getView(R.id.img_author), bean.getUser().getAvatar());
    }
}
