/*
 * Binds hot questions into rlv_question_hot rows. Each row shows the question title with its
 * preferred answer's author, text, counts and first resource. The author's auth_status picks the
 * badges: "0" shows the level icon, and other values show the three authentication images. Level
 * icons come from the shared level list in NormalParamsUtils, indexed by the answer's lev_code
 * after clamping.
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
import hjt.com.base.bean.circle.QuestionsBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;
import hjt.com.base.utils.NormalParamsUtils;

import java.util.List;

public class QuestionHotAdapter extends CommonAllAdapter<QuestionsBean> {
    public QuestionHotAdapter(Context context, List<QuestionsBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_question_hot;
    }

    @Override
    protected void convert(ViewHolder holder, QuestionsBean bean, int position) {
        GlideUtils.loadCircleImageSmallSize((ImageView) holder.getView(R.id.img_author), bean.getPreferredAnswer().getAvatar());
        // Tapping the avatar opens the author's personal center. The count line reads, for
        // example, "12个点赞 3个回答" for 12 likes and 3 answers. The play icon appears only when the
        // first resource's URL ends in "mp4".
        holder.setText(R.id.tv_title, bean.getTitle())
                .setOnClickListener(R.id.img_author,
                        view -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPersonalCenter(bean.getPreferredAnswer().getUser_id()))
                .setText(R.id.tv_author, bean.getPreferredAnswer().getUser_name())
                .setText(R.id.tv_content, bean.getPreferredAnswer().getContent())
                .setVisible(R.id.img_authorLevel, bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_authorAuthentication1, !bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_authorAuthentication2, !bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_authentication, !bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_content, bean.getResources().size() > 0)
                .setVisible(R.id.img_videoPlay, bean.getResources().size() > 0 && bean.getResources().get(0).getOurl().endsWith("mp4"))
                .setText(R.id.tv_numState, bean.getPreferredAnswer().getThumbmp_count() + "个点赞 " + bean.getPreferredAnswer().getReplayCount() + "个回答");
        // Only the first resource is loaded into img_content; an empty list skips loading and the
        // view stays hidden.
        if (bean.getResources().size() > 0) {
            GlideUtils.loadImageCenterSize((ImageView) holder.getView(R.id.img_content), bean.getResources().get(0).getOurl());
        }

        List<CircleListBean.LevelBean> levelList = NormalParamsUtils.getInstance().getLevelList();
        // lev_code must parse as an int, or Integer.parseInt throws NumberFormatException.
        int level = Integer.parseInt(bean.getPreferredAnswer().getLev_code());
        if (level < 0) {
            level = 0;
        }
        // Clamps the level into the list's index range. With five levels, lev_code "9" uses index
        // 4 and "-2" uses index 0.
        if (level > levelList.size() - 1) {
            level = levelList.size() - 1;
        }
        // Status 0 loads the full-size level icon. Statuses 1 to 3 all load the small level icon
        // and differ only in the two authentication drawables they set.
        switch (bean.getPreferredAnswer().getAuth_status()) {
            case "0":
                GlideUtils.loadImage((ImageView) holder.getView(R.id.img_authorLevel), levelList.get(level).getIcon());
                break;
            case "1":
                GlideUtils.loadImage((ImageView) holder.getView(R.id.img_authorAuthentication1), levelList.get(level).getIconSmall());
                holder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master_green)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication_green);
                break;
            case "2":
                GlideUtils.loadImage((ImageView) holder.getView(R.id.img_authorAuthentication1), levelList.get(level).getIconSmall());
                holder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication);

                break;
            case "3":
                GlideUtils.loadImage((ImageView) holder.getView(R.id.img_authorAuthentication1), levelList.get(level).getIconSmall());
                holder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_authentication_status_3)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_authentication_status_3_small);

                break;
        }
    }
}
