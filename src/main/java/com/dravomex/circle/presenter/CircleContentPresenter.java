/*
 * Loads the circle home screen's data: a banner strip, hot topics, and either the paged circle
 * list or the followed list. Each method starts from the shared base parameter map from
 * ParamUtils, adds its own request and paging fields, and calls the matching Retrofit endpoint.
 * The result reaches one view update method. Only the success path is handled here, and the view
 * is called directly through getView(), so it must still be attached when a reply arrives.
 */
package com.dravomex.circle.presenter;

import com.google.gson.reflect.TypeToken;
import com.dravomex.circle.contract.CircleContentContract;
import com.belrobex.lib.mvp.BasePresenter;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.JsonMapper;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.HotTopicBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class CircleContentPresenter extends BasePresenter<CircleContentContract.View> implements CircleContentContract.Presenter {


    @Override
    public void getBanner() {
        // Banners are requested as the first page of five items, with the imgType list sent
        // unchanged as one comma-separated value.
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("imgType", "3,5");
        params.put("page", "1");
        params.put("pageSize", "5");
        // subscribeOn runs the request off the UI thread, and observeOn moves onSuccess to the
        // main thread so the view can update its widgets.
        RetrofitUtils.init().getBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onSuccess(BaseRespone<Object> o) {
                        // The observer is typed Object, so the payload is turned back into JSON
                        // and parsed again with a TypeToken to get a typed banner list.
                        List<CircleBannerBean> data = JsonMapper.nonEmptyMapper().fromJson(JsonMapper.nonEmptyMapper().toJson(o.getData()), new TypeToken<List<CircleBannerBean>>() {
                        }.getType());
                        getView().updateBanner(data);
                    }
                });
    }

    @Override
    public void getHotTopic() {
        // Hot topics are always the first page of ten; no later page is ever requested here.
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("page", "1");
        params.put("pageSize", "10");
        RetrofitUtils.init().getHotTopic(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<HotTopicBean>>() {

                    @Override
                    public void onSuccess(BaseRespone<List<HotTopicBean>> o) {
                        getView().updateHot(o.getData());
                    }
                });
    }

    @Override
    public void getCircleList(String orderBy, String type, String classify,String page) {
        // orderBy, type and classify are sent unchanged as orderBy, petType and typeId. page is
        // the caller's page string and each page holds ten items, so page "3" covers items 21 to
        // 30.
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("orderBy", orderBy);
        params.put("petType", type);
        params.put("typeId", classify);
        params.put("page", page);
        params.put("pageSize", "10");
        RetrofitUtils.init().getCircleList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean>>() {

                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean>> o) {
                        getView().updateCicleList(o.getData());
                    }
                });
    }

    @Override
    public void getCircleFollowList(String page) {
        Map<String, String> params = ParamUtils.getNormalParamsMap();
        params.put("page", page);
        params.put("pageSize", "10");
        RetrofitUtils.init().getCircleFollowList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean>>() {

                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean>> o) {
                        // Followed posts go to the same updateCicleList callback as the general
                        // list, so the view cannot tell the two sources apart from the callback
                        // alone.
                        getView().updateCicleList(o.getData());
                    }
                });
    }
}
