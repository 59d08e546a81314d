package com.dravomex.community.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravomex.circle.activity.TopicDetailActivity;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import java.util.List;

/**
 * 描述：app 提供给 circle、question 模块的服务：登录信息和 app 的页面
 * Each start method opens its screen as that screen comes into the build.
 */
@Route(path = "/main/service")
public class MainServiceIml implements MainService {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void startLogin() {
    }

    /**
     * Hands the app's login and the pet type that PetTypeChoosePop stores to the modules.
     */
    @Override
    public void initUserInfo() {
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
    }

    @Override
    public void startPublishComments2(String comments, String dynamicsId) {
    }

    @Override
    public void startAnswerDetails(String dynamicsId) {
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
    }

    @Override
    public void startAllTopics() {
        Intent intent = new Intent(mContext, com.dravomex.community.activity.AllTopicsActivity.class);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void startPictureDisplay(List<CircleListBean.ResourcesBean> list, int current, String id) {
    }

    @Override
    public void startVideoFullPlay(String url) {
    }

    /**
     * A banner names what it opens: a topic ("话题") or a post ("动态"), by id.
     */
    @Override
    public void bannerClick(String sourceType, String sourceId) {
        if ("话题".equals(sourceType)) {
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            intent.putExtra("id", sourceId);
            intent.putExtra("title", "");
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("动态".equals(sourceType)) {
            startDynamicDetails(sourceId, "");
        }
    }

    @Override
    public void startShareActivity(String type, String sourceId, String cover) {
    }

    @Override
    public void startPersonalCenter(String userId) {
    }
}
