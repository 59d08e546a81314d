/*
 * Binds feed items of followed users into rlv_question_follow rows; each item is either an answer
 * (showType 0) or a question. Every click target resolves MainService through ARouter at
 * "/main/service" and asks it to open a profile, answer details, the comment composer or login. A
 * like tap updates the button and label at once, records the new state in likeStates, then sends a
 * thumbup request off the main thread. Later binds of the same answer read likeStates before the
 * bean's own flag.
 */
package com.dravomex.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.question.R;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.belrobex.lib.adapter.recyclerview.CommonAllAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;
import com.belrobex.lib.retrofit.BaseRespone;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFollowAdapter extends CommonAllAdapter<CircleListBean> {

    /**
     * Holds the last like state the user set for each answer id, kept for the adapter's lifetime.
     * Recycled rows use it instead of the bean's older value; ids with no entry fall back to the
     * bean.
     */
    private final Map<String, Boolean> likeStates = new HashMap<>();

    public QuestionFollowAdapter(Context context, List<CircleListBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rlv_question_follow;
    }

    @Override
    protected void convert(ViewHolder holder, CircleListBean bean, int position) {

        GlideUtils.loadCircleImage((ImageView) holder.getView(R.id.img_author), bean.getUser().getAvatar());
        // The avatar and the name share this one listener, which opens the author's personal
        // center.
        View.OnClickListener onClickListener = v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPersonalCenter(bean.getUser().getUserId());
        // tv_toAnswer shows only for questions (showType other than 0). Tapping the content opens
        // answer details for the item id.
        holder.setOnClickListener(R.id.img_author, onClickListener)
                .setOnClickListener(R.id.tv_author, onClickListener)
                .setText(R.id.tv_author, bean.getUser().getUserName())
                .setVisible(R.id.tv_toAnswer, bean.getShowType() != 0)
                .setText(R.id.tv_content, bean.getTitle())
                .setOnClickListener(R.id.cl_content, v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAnswerDetails(bean.getId()));
        // Answers get the label "answered a question", the answer text, the first image if there
        // is one, and the bottom bar. Tapping the comment icon or the count opens answer details,
        // then the comment composer with the id and "0".
        if (bean.getShowType() == 0) {
            holder.setText(R.id.tv_answerType, "回答了问题")
                    .setVisible(R.id.img_content, bean.getResources().size() > 0)
                    .setVisible(R.id.ll_answer, true)
                    .setVisible(R.id.cl_bottom, true)
                    .setText(R.id.tv_answer, bean.getAnswer().getContent())
                    .setOnClickListener(R.id.img_comment, v -> {
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAnswerDetails(bean.getId());
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPublishComments2(bean.getId(), "0");
                    })
                    .setOnClickListener(R.id.tv_commentNum, v -> {
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAnswerDetails(bean.getId());
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPublishComments2(bean.getId(), "0");
                    });
            // Only the first resource is loaded; with an empty list img_content stays hidden and
            // nothing is loaded.
            if (bean.getResources().size() > 0) {
                GlideUtils.loadImageCenterSize((ImageView) holder.getView(R.id.img_content), bean.getResources().get(0).getOurl());
            }
            LikeButton lbIsLike = holder.getView(R.id.lb_isLike);
            // Like state is reset on every bind, from the last tap or else the bean, because the
            // holder may last have shown another item.
            Boolean likeState = likeStates.get(bean.getAnswer().getId());
            // Example: a tap stored false for this answer, so the button shows unliked even if
            // isThumbmp() still returns true.
            boolean isLiked = likeState != null ? likeState : bean.getAnswer().isThumbmp();
            lbIsLike.setLiked(isLiked);
            holder.setText(R.id.tv_likeNum, isLiked ? "已点赞" : "点赞");
            // The listener captures this bind's bean, holder and button, so taps act on the item
            // currently shown.
            lbIsLike.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // A logged-out user is sent to login and the button is forced back to unliked;
                    // nothing is recorded and no request is sent.
                    if (!ParamUtils.isLogin()) {
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                        lbIsLike.setLiked(false);
                    } else {
                        lbIsLike.setLiked(true);
                        likeStates.put(bean.getAnswer().getId(), true);
                        holder.setText(R.id.tv_likeNum, "已点赞");
                        thumbup(position, bean.getAnswer().getId());
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (!ParamUtils.isLogin()) {
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                        lbIsLike.setLiked(false);
                    } else {
                        // Unlike mirrors like: it updates the button and label, records false,
                        // then calls thumbup with the same answer id.
                        lbIsLike.setLiked(false);
                        likeStates.put(bean.getAnswer().getId(), false);
                        holder.setText(R.id.tv_likeNum, "点赞");
                        thumbup(position, bean.getAnswer().getId());
                    }
                }
            });
        } else {
            // Questions get the label "asked a question", and the answer block and bottom bar are
            // hidden.
            holder.setText(R.id.tv_answerType, "提出了问题")
                    .setVisible(R.id.ll_answer, false)
                    .setVisible(R.id.cl_bottom, false);
        }
    }

    /**
     * Sends the thumbup request for the answer id with the shared normal params plus type "0". The
     * request runs on the io scheduler and its result is delivered on the main thread.
     */
    private void thumbup(int position, String id) {
        Map<String, String> normalParamsMap = ParamUtils.getNormalParamsMap();
        normalParamsMap.put("type", "0");
        RetrofitUtils.init().thumbup(id, normalParamsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRespone<Object> respone) {

                    }
                });

    }
}
