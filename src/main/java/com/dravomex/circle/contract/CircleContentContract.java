/*
 * Declares the view callbacks and presenter requests for the community content screen: banner, hot
 * topics, and a post list. The list is fetched either by order, type and classify filters or
 * through a separate follow list, with the page passed as a string.
 */
package com.dravomex.circle.contract;

import com.belrobex.lib.mvp.IBaseView;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.HotTopicBean;

import java.util.List;

/**
 * desc  社区内容：轮播、热门话题、动态列表
 */
public interface CircleContentContract {
    interface View extends IBaseView {
        void updateBanner(List<CircleBannerBean> list);

        void updateHot(List<HotTopicBean> list);

        void updateCicleList(List<CircleListBean> list);
    }

    interface Presenter {
        void getBanner();

        void getHotTopic();

        void getCircleList(String orderBy, String type, String classify, String page);

        void getCircleFollowList(String page);
    }
}
