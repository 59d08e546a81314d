/*
 * Shows a question feed: a banner header above a paged RecyclerView of CircleListBean items,
 * refreshed and paged through the srl layout. init wires newAdapter to dataList and adds the
 * banner header, and lazyLoad fetches the banner and the current page. pageNum is the shared
 * cursor: refresh resets it to 1 and load-more advances it. The pet type from NormalParamsUtils
 * filters the list, and onResume reloads from page 1 when it has changed; an EventBus
 * "updatePetType" message triggers the same check. Banner auto-play follows onStart and onStop.
 */
package com.dravomex.question.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.dravomex.question.R;
import com.dravomex.question.adapter.QuestionNewAdapter;
import com.dravomex.question.databinding.FragmentQuestionNewBinding;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.DateUtils;
import com.belrobex.lib.utils.JsonMapper;
import com.belrobex.lib.utils.MessageEvent;
import com.youth.banner.Banner;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.BannerLoader;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 最新 - Fragment
 */

public class QuestionNewFragment extends LazyFragment {
    private FragmentQuestionNewBinding mBinding;
    /**
     * Shared with newAdapter and cleared and refilled in place, so the adapter always reads this
     * same list instance.
     */
    private List<CircleListBean> dataList = new ArrayList<>();
    private QuestionNewAdapter newAdapter;
    /**
     * A 1-based page cursor for getQuestionList. Refresh and a pet-type change reset it to 1, and
     * load-more increments it before fetching.
     */
    private int pageNum = 1;

    /**
     * The pet type last sent as qType. onResume compares it with the global value to detect a
     * change.
     */
    private String petType = "0";


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_question_new;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected View initDataBinding(LayoutInflater inflater, int resource, ViewGroup container, Bundle bundle) {
        mBinding = (FragmentQuestionNewBinding) DataBindingUtil.inflate(inflater, resource, container, false);
        return mBinding.getRoot();
    }


    @Override
    protected void init(Bundle bundle) {
        petType = NormalParamsUtils.getInstance().getPetType();

        mBinding.rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        newAdapter = new QuestionNewAdapter(getContext(), dataList);
        newAdapter.addHeaderView(initHead());
        mBinding.rlv.setAdapter(newAdapter);
    }

    @Override
    protected void initEvent() {
        // Refresh reloads both the banner and page 1. Load-more fetches only the next list page
        // and leaves the banner alone.
        mBinding.srl.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            lazyLoad();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            getQuestionList("", "2", petType);
        });
    }

    @Override
    protected void lazyLoad() {
        getBanner();
        getQuestionList("", "2", petType);
    }

    private Banner banner;

    /**
     * Called once in init to build the adapter's header. banner must exist before onStart, onStop
     * or initBanner touch it.
     */
    private View initHead() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.head_rlv_question_hot, null);
        banner = header.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerLoader());

        return header;
    }

    /**
     * Requests the first 5 banners of imgType 2. The data arrives untyped, so it is serialized
     * back to JSON and parsed as a List<CircleBannerBean>.
     */
    private void getBanner() {
        Map<String,String> map = ParamUtils.getNormalParamsMap();
        map.put("imgType","2");
        map.put("page","1");
        map.put("pageSize","5");
        RetrofitUtils.init().getBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRespone<Object> respone) {
                        List<CircleBannerBean> list = JsonMapper.nonEmptyMapper().fromJson(JsonMapper.nonEmptyMapper().toJson(respone.getData()), new TypeToken<List<CircleBannerBean>>(){}.getType());
                        initBanner(list);
                    }
                });
    }

    private List<String> imgList = new ArrayList<>();
    /**
     * Shows exactly one banner chosen from the list. An empty list hides the banner, and 1 to 3
     * items show the first. With 4 or more it picks by weekday: Monday and Friday take index 0,
     * Tuesday and Saturday 1, Wednesday and Sunday 2, and Thursday 3, which is in range because
     * this branch has at least 4 items. imgList is cleared first so repeated loads do not pile up
     * images.
     */
    private void initBanner(List<CircleBannerBean> list) {
        imgList.clear();
        CircleBannerBean bannerBean = null;
        if (list.size() ==0){
            banner.setVisibility(View.GONE);
            return;

        } else if (list.size() < 4) {
            bannerBean = list.get(0);

        } else {
            switch (DateUtils.getWeek(System.currentTimeMillis())) {

                case "周一":
                case "周五":
                    bannerBean = list.get(0);
                    break;
                case "周二":
                case "周六":
                    bannerBean = list.get(1);
                    break;
                case "周四":
                    bannerBean = list.get(3);
                    break;
                case "周三":
                case "周日":
                    bannerBean = list.get(2);
                    break;
            }

        }


        // A weekday label that matches no case leaves bannerBean null, and the banner keeps its
        // previous images and visibility.
        if (bannerBean != null){
             banner.setVisibility(View.VISIBLE);
             imgList.add(bannerBean.getShowImg());
             banner.setImages(imgList);
             // bannerBean is reassigned above, so the lambda needs this effectively final copy.
             CircleBannerBean bannerBean1 = bannerBean;
             banner.setOnBannerListener(position -> {
                        // linkUrl is split on '#', and the first two parts go to
                        // startPublishProblem on the service found at /main/service. For example,
                        // "a#b" passes "a" and "b". A link with no '#' makes the click do nothing.
                        String[] strings = bannerBean1.getLinkUrl().split("#");
                        if (strings.length < 2) {
                            return;
                        }
                        //发布问题
                        ((MainService) ARouter.getInstance()
                                .build("/main/service")
                                .navigation()).startPublishProblem(strings[0], strings[1]);
             });

            banner.start();
        }


    }

    /**
     * keyWord is sent under the key "keyworld", and pages hold 10 items.
     */
    private void getQuestionList(String keyWord, String orderBy, String qType) {
        Map<String, String> map = ParamUtils.getNormalParamsMap();
        map.put("keyworld", keyWord);
        map.put("orderBy", orderBy);
        map.put("qType", qType);
        map.put("page", pageNum + "");
        map.put("pageSize", 10 + "");

        RetrofitUtils.init().questionGetQuestionList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean>>() {
                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean>> respone) {
                        List<CircleListBean> list = respone.getData();
                        // A full page of 10 keeps load-more enabled. A shorter page, for example 7
                        // items, marks the end of the list and disables it.
                        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(list.size() == 10);

                        // Page 1, from a refresh or a pet-type change, replaces the list; later
                        // pages append to it.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        newAdapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from page 1 only when the global pet type differs from the one last used.
        // Otherwise resuming keeps the current list and page.
        if (!petType.equals(NormalParamsUtils.getInstance().getPetType())) {
            petType = NormalParamsUtils.getInstance().getPetType();
            pageNum = 1;
            lazyLoad();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Subscribe
    public void myEvent(MessageEvent messageEvent) {
        String type = messageEvent.getMsg();
        // Calls onResume directly to reuse its pet-type check outside a real lifecycle resume.
        if (type.equals("updatePetType")) {
            onResume();
        }

    }
}
