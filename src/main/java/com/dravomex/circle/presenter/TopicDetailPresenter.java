/*
 * Fetches a topic's header data and its post list for the topic detail screen. Both requests
 * follow the same pattern: the base parameters plus the request's own fields, a network call on an
 * IO thread, and the result delivered on the main thread to the view.
 */
package com.dravomex.circle.presenter;

import com.dravomex.circle.contract.TopicDetailContract;
import com.belrobex.lib.mvp.BasePresenter;
import com.belrobex.lib.retrofit.BaseRespone;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.TopicTopBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class TopicDetailPresenter extends BasePresenter<TopicDetailContract.View> implements TopicDetailContract.Presenter {

    @Override
    public void getTopicDetail(String topicId) {
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        // The topic id is sent under the key id, with no other request fields.
        params.put("id",topicId);
        RetrofitUtils.init().getTopicDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TopicTopBean>() {

                    @Override
                    public void onSuccess(BaseRespone<TopicTopBean> o) {
                        getView().updateTopicTop(o.getData());
                    }
                });
    }

    @Override
    public void getTopicList(String orderBy, String type, String classify, String page) {
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("orderBy", orderBy);
        params.put("petType", type);
        params.put("typeId", classify);
        params.put("page", page);
        params.put("pageSize", "10");
        // Posts come from the same circle list endpoint, with the same parameter keys as the
        // circle home list and ten items per page, but the results go to updateTopicList.
        RetrofitUtils.init().getCircleList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean>>() {

                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean>> o) {
                        getView().updateTopicList(o.getData());
                    }
                });
    }
}
