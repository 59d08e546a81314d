/*
 * Pairs a presenter that loads a topic's header by id and its posts page by page with a view that
 * receives each result. The page and the filters travel as strings.
 */
package com.dravomex.circle.contract;

import com.belrobex.lib.mvp.IBaseView;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.TopicTopBean;

import java.util.List;

/**
 * desc  话题详情：头部信息与话题下的动态
 */
public interface TopicDetailContract {
    interface View extends IBaseView {
        void updateTopicTop(TopicTopBean bean);

        void updateTopicList(List<CircleListBean> dataList);
    }

    interface Presenter {
        void getTopicDetail(String topicId);

        void getTopicList(String orderBy, String type, String classify, String page);
    }
}
