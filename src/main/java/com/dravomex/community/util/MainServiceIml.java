/*
 * Implements MainService and registers it with ARouter under /main/service, so the circle and
 * question modules reach the app's login data and screens through this interface. init must run
 * first, because every other method uses the stored context. Each start method builds an explicit
 * Intent, copies its arguments into extras, and starts it with FLAG_ACTIVITY_NEW_TASK.
 */
package com.dravomex.community.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravomex.circle.activity.TopicDetailActivity;
import com.dravomex.community.activity.AnswerDetailsActivity;
import com.dravomex.community.activity.LoginActivity;
import com.dravomex.community.activity.MessageCenterActivity;
import com.dravomex.community.activity.PersonalCenterActivity;
import com.dravomex.community.activity.PictureDisplayActivity;
import com.dravomex.community.activity.PublishComments2Activity;
import com.dravomex.community.activity.PublishProblemActivity;
import com.dravomex.community.activity.ShareActivity;
import com.dravomex.community.activity.VideoFullPlayActivity;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：app 提供给 circle、question 模块的服务：登录信息和 app 的页面
 */
@Route(path = "/main/service")
public class MainServiceIml implements MainService {
    private Context mContext;

    @Override
    public void init(Context context) {
        // Kept for the life of this service as the launching context for every start method.
        this.mContext = context;
    }

    /**
     * 未登录时（圈子的点赞、关注等）打开登录页
     */
    @Override
    public void startLogin() {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // Activity; every start method here adds it for the same reason.
        mContext.startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Hands the app's login and the pet type that PetTypeChoosePop stores to the modules.
     */
    @Override
    public void initUserInfo() {
        // Mode 0 is MODE_PRIVATE; a missing token becomes "" and a missing pet type "0", so a
        // missing entry does not become null.
        SharedPreferences share_userinfo = mContext.getSharedPreferences("use_info", 0);
        ParamUtils.AccessToken = share_userinfo.getString("accessToken", "");
        NormalParamsUtils.getInstance().setPetType(share_userinfo.getString("qType", "0"));
    }

    @Override
    public void startPublishDynamics(String type, String topic) {
        // type 为 "#话题名"，topic 为话题 id
        Intent intent = new Intent(mContext, com.dravomex.community.activity.PublishDynamicsActivity.class);
        intent.putExtra("title", type);
        intent.putExtra("typeId", topic);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startPublishProblem(String type, String topic) {
        //向达人提问：广告的 linkUrl "id#名字" 拆成两个参数
        Intent intent = new Intent(mContext, PublishProblemActivity.class);
        // The two strings are passed on unchanged, in the order the caller gives them.
        intent.putExtra("uId", type);
        intent.putExtra("uName", topic);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startPublishComments2(String comments, String dynamicsId) {
        //回答问题：问题 id 和评论类型
        Intent intent = new Intent(mContext, PublishComments2Activity.class);
        intent.putExtra("questionId", comments);
        intent.putExtra("type", dynamicsId);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startAnswerDetails(String dynamicsId) {
        Intent intent = new Intent(mContext, AnswerDetailsActivity.class);
        intent.putExtra("id", dynamicsId);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startDynamicDetails(String dynamicsId, String dynamicsDetailsType) {
        // dynamicsDetailsType 为动态所属话题的标题（没有时为 ""）
        Intent intent = new Intent(mContext, com.dravomex.community.activity.DynamicDetailsActivity.class);
        intent.putExtra("id", dynamicsId);
        intent.putExtra("title", dynamicsDetailsType);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startMessageCenter() {
        // 消息中心：未登录时由它的 401 转到登录
        mContext.startActivity(new Intent(mContext, MessageCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startAllTopics() {
        Intent intent = new Intent(mContext, com.dravomex.community.activity.AllTopicsActivity.class);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startPictureDisplay(List<CircleListBean.ResourcesBean> list, int current, String id) {
        //看大图：图片地址、先显示第几张、发布人的名字
        ArrayList<String> images = new ArrayList<>();
        for (CircleListBean.ResourcesBean bean : list) {
            // Only each resource's ourl is passed on; the String ArrayList travels as a
            // Serializable extra instead of the bean list.
            images.add(bean.getOurl());
        }
        Intent intent = new Intent(mContext, PictureDisplayActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("pos", current);
        intent.putExtra("name", id);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startVideoFullPlay(String url) {
        Intent intent = new Intent(mContext, VideoFullPlayActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A banner names what it opens: a topic ("话题") or a post ("动态"), by id.
     */
    @Override
    public void bannerClick(String sourceType, String sourceId) {
        // Putting the constant first keeps a null sourceType from throwing. Any value other than
        // these two does nothing; a topic opens with an empty title, and a post goes through
        // startDynamicDetails with no topic title.
        if ("话题".equals(sourceType)) {
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            intent.putExtra("id", sourceId);
            intent.putExtra("title", "");
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("动态".equals(sourceType)) {
            startDynamicDetails(sourceId, "");
        }
    }

    /**
     * 圈子列表分享动态：调用方（CircleListAdapter）依次传入动态 id、动态内容、封面，
     * 与接口的形参名不同，这里按调用方的顺序读
     */
    @Override
    public void startShareActivity(String type, String sourceId, String cover) {
        Intent intent = new Intent(mContext, ShareActivity.class);
        // The "type" extra is always "0", whatever the arguments are.
        intent.putExtra("type", "0");
        intent.putExtra("id", type);
        intent.putExtra("content", sourceId);
        intent.putExtra("imgUrl", cover);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startPersonalCenter(String userId) {
        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
        intent.putExtra("uid", userId);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
