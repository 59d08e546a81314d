/*
 * Binds question rows, each showing the title, the first resource as a thumbnail, and the author,
 * text and counters of the question's preferred answer. Unlike the circle feed, auth status and
 * level arrive as strings. The badge choice therefore compares strings, and the level icon comes
 * from a shared level list by parsed index rather than from the row itself.
 */
package com.dravomex.circle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.belrobex.lib.adapter.recyclerview.CommonAllAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.QuestionsBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;
import hjt.com.base.utils.NormalParamsUtils;

import java.util.List;

public class QuestionsAndAnswersAdapter extends CommonAllAdapter<QuestionsBean> {

    public QuestionsAndAnswersAdapter(Context context, List<QuestionsBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_questions_and_answers;
    }

    @Override
    protected void convert(ViewHolder viewHolder, QuestionsBean bean, int position) {
        // Every author field comes from getPreferredAnswer(), so a question whose preferred answer
        // is null throws here.
        GlideUtils.loadCircleImageSmallSize(viewHolder.getView(R.id.img_author),bean.getPreferredAnswer().getAvatar());
        // Badge visibility compares auth_status to "0" as a string. The counter reads "N个点赞 M个回答"
        // (N likes, M answers), and the play overlay shows only when a first resource exists and
        // its URL ends in "mp4".
        viewHolder.setText(R.id.tv_title,bean.getTitle())
                .setOnClickListener(R.id.img_author, v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPersonalCenter(bean.getPreferredAnswer().getUser_id()))
                .setText(R.id.tv_author,bean.getPreferredAnswer().getUser_name())
                .setText(R.id.tv_content,bean.getPreferredAnswer().getContent())
                .setVisible(R.id.img_authorLevel,bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_authorAuthentication1,!(bean.getPreferredAnswer().getAuth_status().equals("0")))
                .setVisible(R.id.img_authorAuthentication2,!bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_authentication,!bean.getPreferredAnswer().getAuth_status().equals("0"))
                .setVisible(R.id.img_content,bean.getResources().size()>0)
                .setVisible(R.id.img_videoPlay,bean.getResources().size()>0&&bean.getResources().get(0).getOurl().endsWith("mp4"))
                .setText(R.id.tv_numState,bean.getPreferredAnswer().getThumbmp_count()+"个点赞 "+bean.getPreferredAnswer().getReplayCount()+"个回答");
        // Loads the thumbnail only when img_content was made visible above.
        if(bean.getResources().size()>0){
            GlideUtils.loadImageCenterSize(viewHolder.getView(R.id.img_content),bean.getResources().get(0).getOurl());
        }
        List<CircleListBean.LevelBean> levelBeans = NormalParamsUtils.getInstance().getLevelList();
        // lev_code is parsed and clamped to the list bounds: with five levels, "7" gives 4 and
        // "-2" gives 0. An empty list leaves the index at -1, so the get below throws for statuses
        // 0 to 3, and a non-numeric code throws at parseInt.
        int index = Integer.parseInt(bean.getPreferredAnswer().getLev_code());
        index=index<0?0:index;
        index=index>levelBeans.size()-1?levelBeans.size()-1:index;
        // Same badge mapping as the circle feed, keyed by string; any other value shows the
        // authentication views but sets no image on them.
        switch (bean.getPreferredAnswer().getAuth_status()) {
            case "0":
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorLevel), levelBeans.get(index).getIcon());
                break;
            case "1":
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorAuthentication1), levelBeans.get(index).getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master_green)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication_green);
                break;
            case "2":
                GlideUtils.loadImage((ImageView) viewHolder.getView(R.id.img_authorAuthentication1), levelBeans.get(index).getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication);
                break;
            case "3":
                GlideUtils.loadImage((ImageView) viewHolder.getView(R.id.img_authorAuthentication1), levelBeans.get(index).getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_authentication_status_3)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_authentication_status_3_small);
                break;
        }
    }
}
