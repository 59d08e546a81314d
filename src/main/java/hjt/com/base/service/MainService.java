/*
 * ARouter provider interface declaring start and click entry points that another module
 * implements, so this module can trigger them through the interface alone.
 */
package hjt.com.base.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import hjt.com.base.bean.circle.CircleListBean;

import java.util.List;

public interface MainService extends IProvider {

    void startLogin();

    void initUserInfo();

    void startPublishDynamics(String type, String topic);

    void startPublishProblem(String type, String topic);

    //发布评论
    void startPublishComments2(String comments, String dynamicsId);

    void startAnswerDetails(String dynamicsId);

    void startDynamicDetails(String dynamicsId, String dynamicsDetailsType);

    void startMessageCenter();

    void startAllTopics();

    void startPictureDisplay(List<CircleListBean.ResourcesBean> list, int current, String id);

    void startVideoFullPlay(String url);

    /**
     * Both source arguments are plain strings; how they are interpreted is left to the
     * implementing module.
     */
    void bannerClick(String sourceType, String sourceId);

    void startShareActivity(String type, String sourceId,String cover);

    void startPersonalCenter(String userId);


}
