/*
 * Binds a feed of circle posts through three item delegates chosen by each post's media list. The
 * video layout is used when the first resource URL ends in "mp4". The numbered picture layout is
 * used for zero resources, one non-video resource, or two or four resources, and a nested
 * three-column grid takes whatever neither of those accepts. Every delegate first calls
 * initCommon, which fills the author, badges, text, counters and the follow, like and share
 * actions. When logged in, follow and like taps send a request whose success callback flips the
 * local flag in mDatas and refreshes through the wrapper, so setWrapper must be called before any
 * such response arrives.
 */
package com.dravomex.circle.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.belrobex.lib.adapter.recyclerview.MultiItemTypeAdapter;
import com.belrobex.lib.adapter.recyclerview.base.ItemViewDelegate;
import com.belrobex.lib.adapter.recyclerview.base.ViewHolder;
import com.belrobex.lib.adapter.recyclerview.itemdecoration.RecycleGridDivider;
import com.belrobex.lib.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.SPUtils;
import com.belrobex.lib.utils.SizeUtils;
import com.belrobex.lib.utils.StringUtil;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.GlideUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class CircleListAdapter extends MultiItemTypeAdapter<CircleListBean> {

    public CircleListAdapter(Context context, List<CircleListBean> datas) {
        super(context, datas);
        // Registration order is video, num, other; the other delegate's test is the negation of
        // the first two, so no post matches both it and another delegate.
        addItemViewDelegate(initVideo()).addItemViewDelegate(initNum()).addItemViewDelegate(initOther());
    }

    /**
     * Fills the views all three layouts share. User, level, createTime and resources are
     * dereferenced without checks, so each must be non-null. Position is accepted, but the click
     * handlers look rows up by identity instead.
     */
    private void initCommon(ViewHolder viewHolder, CircleListBean bean, int position) {
        GlideUtils.loadCircleImage((ImageView) viewHolder.getView(R.id.img_author), bean.getUser().getAvatar());
        // The content tap opens details with the topic title, or an empty string when the type is
        // missing or its title is empty; share likewise passes the first resource URL or an empty
        // string. The date drops its first five and last three characters, so a 19-character
        // "yyyy-MM-dd HH:mm:ss" value becomes substring(5, 16), "MM-dd HH:mm", and one under eight
        // characters throws. Auth status 0 shows only the level icon; any other value shows the
        // three authentication views instead.
        viewHolder.setOnClickListener(R.id.cl_content, v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startDynamicDetails(bean.getId(),
                bean.getDynamicType() != null && !StringUtil.isEmpty(bean.getDynamicType().getTitle()) ? bean.getDynamicType().getTitle() : ""))
                .setOnClickListener(R.id.img_author, v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPersonalCenter(bean.getUserId()))
                .setText(R.id.tv_author, bean.getUser().getUserName())
                .setText(R.id.tv_date, bean.getCreateTime().substring(5, bean.getCreateTime().length() - 3))
                .setVisible(R.id.img_authorLevel, bean.getUser().getAuthStatus() == 0)
                .setVisible(R.id.img_authorAuthentication1, bean.getUser().getAuthStatus() != 0)
                .setVisible(R.id.img_authorAuthentication2, bean.getUser().getAuthStatus() != 0)
                .setVisible(R.id.img_authentication, bean.getUser().getAuthStatus() != 0)
                .setText(R.id.tv_content, bean.getContent())
                .setVisible(R.id.tv_content, !StringUtil.isEmpty(bean.getContent()))
                .setVisible(R.id.ll_identifier, bean.getDynamicType() != null && !StringUtil.isEmpty(bean.getDynamicType().getTitle()))
                .setText(R.id.tv_identifier, bean.getDynamicType() == null ? "" : bean.getDynamicType().getTitle())
                .setText(R.id.tv_likeNum, bean.getThumbupCount())
                .setText(R.id.tv_commentNum, bean.getAnswerCount())
                .setOnClickListener(R.id.img_share, v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startShareActivity(bean.getId(),bean.getContent()
                        ,bean.getResources().size()>0?bean.getResources().get(0).getOurl():""));
        // Sets images for whichever views the chain above made visible; statuses 1 to 3 differ
        // only in the badge pair, and any other non-zero status gets no image set here.
        switch (bean.getUser().getAuthStatus()) {
            case 0:
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorLevel), bean.getLevel().getIcon());
                break;
            case 1:
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorAuthentication1), bean.getLevel().getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master_green)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication_green);
                break;
            case 2:
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorAuthentication1), bean.getLevel().getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_circle_authentication_master)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_circle_authentication);
                break;
            case 3:
                GlideUtils.loadImage(viewHolder.getView(R.id.img_authorAuthentication1), bean.getLevel().getIconSmall());
                viewHolder.setImageResource(R.id.img_authorAuthentication2, R.mipmap.ic_authentication_status_3)
                        .setImageResource(R.id.img_authentication, R.mipmap.ic_authentication_status_3_small);
                break;
        }

        // Runs for every status, so img_authorLevel gets a request even while it is hidden for
        // statuses other than 0.
        GlideUtils.loadImageSmallSize((ImageView) viewHolder.getView(R.id.img_authorLevel), bean.getLevel().getIcon());
        TextView tv_follow = viewHolder.getView(R.id.tv_follow);
        // Selected state and label both follow isIsFollow: "已关注" (following) when true, "+ 关注"
        // (follow) otherwise.
        tv_follow.setSelected(bean.isIsFollow());
        tv_follow.setText(bean.isIsFollow() ? "已关注" : "+ 关注");
        // Logged-out users go to login and no request is sent; the label only changes after
        // editFans succeeds and the list is refreshed.
        tv_follow.setOnClickListener(v -> {
            if (ParamUtils.isLogin()) {
                // The bound position counts the header on the circle feed only, so look the row up.
                editFans(mDatas.indexOf(bean), bean.getUserId());
            } else {
                ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
            }
        });
        LikeButton lbIsLike = viewHolder.getView(R.id.lb_isLike);
        lbIsLike.setLiked(bean.isIsThumbup());
        // Liking and unliking both send the same thumbup request, and its success callback flips
        // the current local state rather than setting a target value.
        lbIsLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //点赞
                if (ParamUtils.isLogin()) {
                    thumbup(mDatas.indexOf(bean), bean.getId());
                } else {
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                    // Resets the button so it does not show a like that was never sent.
                    lbIsLike.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //取消点赞
                if (ParamUtils.isLogin()) {
                    thumbup(mDatas.indexOf(bean), bean.getId());
                } else {
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                    lbIsLike.setLiked(false);
                }
            }
        });
    }

    /**
     * Builds the delegate for video posts, which shows one cover in a tall or a wide frame
     * depending on the first resource's dimensions.
     */
    private ItemViewDelegate<CircleListBean> initVideo() {
        return new ItemViewDelegate<CircleListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rlv_circle_list_video;
            }

            @Override
            public boolean isForViewType(CircleListBean item, int position) {
                // Only the first resource is inspected, so a post whose first item is a video is
                // treated as a video post whatever follows it.
                return item.getResources().size() > 0 && item.getResources().get(0).getOurl().endsWith("mp4");
            }

            @Override
            public void convert(ViewHolder viewHolder, CircleListBean bean, int position) {
                initCommon(viewHolder, bean, position);
                // Only one frame is visible: height > width shows rl_height, otherwise rl_widtht,
                // so a 720x1280 video uses the tall frame and a square 1080x1080 one the wide
                // frame. Each frame stores "1" under "use_info" before opening full-screen play of
                // the first resource.
                viewHolder.setVisible(R.id.rl_height, bean.getResources().get(0).getHeight() > bean.getResources().get(0).getWidth()).setOnClickListener(R.id.rl_height, view -> {
                    SPUtils.put("use_info", "1");
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startVideoFullPlay(bean.getResources().get(0).getOurl());
                })
                        .setVisible(R.id.rl_widtht, bean.getResources().get(0).getHeight() <= bean.getResources().get(0).getWidth())
                        .setOnClickListener(R.id.rl_widtht, view -> {
                            SPUtils.put("use_info", "1");
                            ((MainService) ARouter.getInstance().build("/main/service").navigation()).startVideoFullPlay(bean.getResources().get(0).getOurl());
                        });
                // Both covers load from the video URL with corner argument 5 on every bind, the
                // hidden one included.
                GlideUtils.loadConerImage((ImageView) viewHolder.getView(R.id.img_videoCoverHeight), bean.getResources().get(0).getOurl(), 5);
                GlideUtils.loadConerImage((ImageView) viewHolder.getView(R.id.img_videoCoverWidtht), bean.getResources().get(0).getOurl(), 5);
            }
        };
    }

    /**
     * Builds the delegate for posts with no media or with one, two or four pictures, each count
     * having its own fixed arrangement.
     */
    private ItemViewDelegate<CircleListBean> initNum() {
        return new ItemViewDelegate<CircleListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rlv_circle_list_num;
            }

            @Override
            public boolean isForViewType(CircleListBean item, int position) {
                // Count one must be a non-video URL, while counts two and four are accepted
                // without looking at their URLs.
                return item.getResources().size() == 0 || (item.getResources().size() == 1 && !item.getResources().get(0).getOurl().endsWith("mp4")) || item.getResources().size() == 2 || item.getResources().size() == 4;
            }

            @Override
            public void convert(ViewHolder viewHolder, CircleListBean bean, int position) {
                initCommon(viewHolder, bean, position);
                // Looked up once per bind and captured by the single listener shared by all seven
                // image views.
                MainService service = (MainService) ARouter.getInstance().build("/main/service").navigation();
                // Maps the tapped view to the starting picture index: second tiles give 1, the
                // third and fourth tiles of the four-grid give 2 and 3, and img_num1 and each
                // first tile stay at 0.
                View.OnClickListener listener = v -> {
                    int id = v.getId();
                    int index = 0;
                    if (id == R.id.img_num2_2 || id == R.id.img_num4_2) {
                        index = 1;
                    } else if (id == R.id.img_num4_3) {
                        index = 2;
                    } else if (id == R.id.img_num4_4) {
                        index = 3;
                    }
                    service.startPictureDisplay(bean.getResources(), index, bean.getUser().getUserName());
                };
                // Visibility follows the count, so with zero resources all three picture groups
                // are hidden and only the text shows; listeners are attached to every tile
                // regardless.
                viewHolder.setVisible(R.id.img_num1, bean.getResources().size() == 1)
                        .setVisible(R.id.ll_num2, bean.getResources().size() == 2)
                        .setVisible(R.id.ll_num4, bean.getResources().size() == 4)
                        .setOnClickListener(R.id.img_num1, listener)
                        .setOnClickListener(R.id.img_num2_1, listener)
                        .setOnClickListener(R.id.img_num2_2, listener)
                        .setOnClickListener(R.id.img_num4_1, listener)
                        .setOnClickListener(R.id.img_num4_2, listener)
                        .setOnClickListener(R.id.img_num4_3, listener)
                        .setOnClickListener(R.id.img_num4_4, listener);
                // Loads only the tiles of the visible group; a count of 0 matches no case and
                // loads nothing.
                switch (bean.getResources().size()) {
                    case 1:
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num1), bean.getResources().get(0).getOurl(), 5);
                        break;
                    case 2:
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num2_1), bean.getResources().get(0).getOurl(), 5);
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num2_2), bean.getResources().get(1).getOurl(), 5);
                        break;
                    case 4:
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num4_1), bean.getResources().get(0).getOurl(), 5);
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num4_2), bean.getResources().get(1).getOurl(), 5);
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num4_3), bean.getResources().get(2).getOurl(), 5);
                        GlideUtils.loadConerImageCenterSize((ImageView) viewHolder.getView(R.id.img_num4_4), bean.getResources().get(3).getOurl(), 5);
                        break;
                }
            }
        };
    }

    /**
     * Builds the fallback delegate that shows a post's pictures in a nested grid, for counts such
     * as three or five and more with a non-video first item.
     */
    private ItemViewDelegate<CircleListBean> initOther() {
        return new ItemViewDelegate<CircleListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.rlv_circle_list_other;
            }

            @Override
            public boolean isForViewType(CircleListBean item, int position) {
                // The ternary returns true only when both the video test and the num test would
                // return false.
                return (item.getResources().size() > 0 && item.getResources().get(0).getOurl().endsWith("mp4")) || item.getResources().size() == 0 || (item.getResources().size() == 1 && !item.getResources().get(0).getOurl().endsWith("mp4")) || item.getResources().size() == 2 || item.getResources().size() == 4 ? false : true;
            }

            @Override
            public void convert(ViewHolder viewHolder, CircleListBean bean, int position) {
                initCommon(viewHolder, bean, position);
                RecyclerView rlv = viewHolder.getView(R.id.rlv);
                // A new layout manager and adapter are set on every bind, so a recycled holder
                // shows this post's resources.
                rlv.setLayoutManager(new GridLayoutManager(mContext, 3));
                CircleListOtherContentAdapter adapter = new CircleListOtherContentAdapter(mContext, bean.getResources());
                // Recycled holders keep their decorations, so the 5dp divider is added only once;
                // adding it on each bind would stack the spacing.
                if (rlv.getItemDecorationCount() == 0) {
                    rlv.addItemDecoration(new RecycleGridDivider(SizeUtils.dp2px(5)));
                }
                rlv.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPictureDisplay(bean.getResources(), position, bean.getUser().getUserName());
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        };
    }

    /**
     * Receives the refresh after a follow or like succeeds; it stays null until setWrapper is
     * called.
     */
    private HeaderAndFooterWrapper wrapper;

    public void setWrapper(HeaderAndFooterWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Sends the follow toggle for a user id; position is the row's index in mDatas taken at tap
     * time, so it is -1 if the bean is no longer in the list.
     */
    private void editFans(int position, String id) {
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        // Network work runs on the io scheduler and the callback on the main thread, which
        // notifyDataSetChanged requires.
        RetrofitUtils.init().editFans(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRespone<Object> t) {
                        // Flips the stored flag; the response body is not read.
                        mDatas.get(position).setIsFollow(!mDatas.get(position).isIsFollow());
                        // Notifies the wrapper, not this adapter, so setWrapper must have been
                        // called or this line throws a NullPointerException.
                        wrapper.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Same flow as editFans for likes, with "type" set to "5" in the shared parameters.
     */
    private void thumbup(int position, String id) {
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("type", "5");
        RetrofitUtils.init().thumbup(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRespone<Object> t) {
                        mDatas.get(position).setIsThumbup(!mDatas.get(position).isIsThumbup());
                        // Moves the count one step in the new direction: "12" becomes "13" after a
                        // like and "11" after an unlike; a count that is not a plain integer makes
                        // parseInt throw.
                        int num = mDatas.get(position).isIsThumbup() ? Integer.parseInt(mDatas.get(position).getThumbupCount()) + 1 : Integer.parseInt(mDatas.get(position).getThumbupCount()) - 1;
                        mDatas.get(position).setThumbupCount(num + "");
                        wrapper.notifyDataSetChanged();
                    }
                });
    }
}
