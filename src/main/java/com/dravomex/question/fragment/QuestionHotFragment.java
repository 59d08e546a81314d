/*
 * Shows the hot question list with a single-image banner as its header. Each lazyLoad requests
 * both the banner and the current page, whether it comes from refresh, load-more or a pet-type
 * change, and the two responses update the UI independently. Paging works like the follow tab:
 * page 1 replaces dataList, later pages append to it, and a page shorter than 10 turns off
 * load-more. Banner auto-play is tied to onStart and onStop. Tapping a row opens the answer
 * details for that question's id.
 */
package com.dravomex.question.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.dravomex.question.R;
import com.dravomex.question.adapter.QuestionHotAdapter;
import com.dravomex.question.databinding.FragmentQuetionHotBinding;
import com.belrobex.lib.adapter.recyclerview.MultiItemTypeAdapter;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.DateUtils;
import com.belrobex.lib.utils.JsonMapper;
import com.belrobex.lib.utils.MessageEvent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.QuestionsBean;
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

public class QuestionHotFragment extends LazyFragment {
    private FragmentQuetionHotBinding mBinding;
    /**
     * Shared with questionHotAdapter, so it is only mutated in place.
     */
    private List<QuestionsBean> dataList = new ArrayList<>();
    private QuestionHotAdapter questionHotAdapter;
    private String petType = "0";
    private int pageNum = 1;
    /**
     * Created in initHead; initBanner, onStart and onStop all use it.
     */
    private Banner banner;
    /**
     * Holds at most one URL, because initBanner clears it before adding the chosen banner's image.
     */
    private List<String> imgList = new ArrayList<>();
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_quetion_hot;
    }

    @Override
    protected View initDataBinding(LayoutInflater inflater, int layoutResID, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, layoutResID, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        petType = NormalParamsUtils.getInstance().getPetType();

        mBinding.rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        questionHotAdapter = new QuestionHotAdapter(getContext(), dataList);
        // The header takes adapter position 0, which shifts every data row down by one.
        questionHotAdapter.addHeaderView(initHead());
        mBinding.rlv.setAdapter(questionHotAdapter);
    }

    @Override
    protected void initEvent() {
        mBinding.srl.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            lazyLoad();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            lazyLoad();
        });

        // Opens answer details for the tapped row, passing that question's id under the "id" key.
        questionHotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the banner header
                ARouter.getInstance().build("/main/answerdetails")
                        .withString("id", dataList.get(position - 1).getId())
                        .navigation();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The banner is fetched again on every call, including load-more, not only for the first
        // page.
        getBanner();

        getQuestionsList("", "0", petType, pageNum + "");
    }

    private View initHead() {
        // Inflated without a parent so that the adapter can attach it as a header.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_rlv_question_hot, null);
        banner = headView.findViewById(R.id.banner);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImageLoader(new BannerLoader());
        return headView;
    }

    private void getBanner() {
        // Requests the first 5 banners of imgType 2.
        Map<String, String> map = ParamUtils.getNormalParamsMap();
        map.put("imgType", "2");
        map.put("page", "1");
        map.put("pageSize", "5");

        RetrofitUtils.init().getBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(BaseRespone<Object> respone) {
                        // The data arrives untyped, so it is serialized back to JSON and parsed
                        // with a TypeToken into CircleBannerBean objects.
                        List<CircleBannerBean> list = JsonMapper.nonEmptyMapper().fromJson(JsonMapper.nonEmptyMapper().toJson(respone.getData()), new TypeToken<List<CircleBannerBean>>() {
                        }.getType());

                        initBanner(list);
                    }
                });
    }

    /**
     * Chooses one banner to show. An empty list hides the banner. With fewer than 4 entries the
     * first one is used. With 4 or more, the weekday label from DateUtils.getWeek sets num, and
     * num picks the entry.
     */
    private void initBanner(List<CircleBannerBean> list) {
        imgList.clear();

        CircleBannerBean bean = null;
        if (list.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            if (list.size() >= 4) {
                // pick one banner depending on the day of the week
                String week = DateUtils.getWeek(System.currentTimeMillis());

                // Stays -1 if the label matches no case; bean then stays null and the banner is
                // left unchanged.
                int num = -1;
                switch (week) {
                    case "周一":
                        num = 0;
                        break;

                    case "周二":
                        num = 2;
                        break;

                    case "周三":
                        num = 4;
                        break;

                    case "周四":
                        num = 6;
                        break;

                    case "周五":
                        num = 1;
                        break;

                    case "周六":
                        num = 3;
                        break;

                    case "周日":
                        num = 5;
                        break;
                }

                // The num values share entries in pairs: 0 and 1 pick index 0, 2 and 3 index 1, 4
                // and 5 index 2, and 6 index 3. For example, a label that sets num 3 shows
                // list.get(1). Because the list has at least 4 entries here, index 3 is always in
                // range.
                switch (num) {
                    case 0:
                    case 1:
                        bean = list.get(0);
                        break;
                    case 2:
                    case 3:
                        bean = list.get(1);
                        break;
                    case 4:
                    case 5:
                        bean = list.get(2);
                        break;
                    case 6:
                        bean = list.get(3);
                        break;
                }
            } else {
                bean = list.get(0);
            }
        }

        if (bean != null) {
            banner.setVisibility(View.VISIBLE);
            imgList.add(bean.getShowImg());
            banner.setImages(imgList);

            // Effectively final copy, so the lambda can capture the chosen bean.
            CircleBannerBean linkBean = bean;
            banner.setOnBannerListener(position -> {
                // The link is split on "#". For example, "a#b" calls startPublishProblem("a",
                // "b"), a link without "#" is ignored, and any parts after the second are dropped.
                String[] urls = linkBean.getLinkUrl().split("#");
                if (urls.length < 2) {
                    return;
                }
                ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPublishProblem(urls[0], urls[1]);
            });
            // Started only after the images and the click listener are set.
            banner.start();
        }
    }

    /**
     * This tab always sends an empty keyword and orderBy "0"; only qType and page vary.
     */
    private void getQuestionsList(String keyworld, String orderBy, String qType, String page) {
        Map<String, String> map = ParamUtils.getNormalParamsMap();
        map.put("keyworld", keyworld);
        map.put("orderBy", orderBy);
        map.put("qType", qType);
        map.put("page", page);
        map.put("pageSize", "10");

        RetrofitUtils.init().getQuestionsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<QuestionsBean>>() {
                    @Override
                    public void onSuccess(BaseRespone<List<QuestionsBean>> respone) {
                        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(respone.getData().size() == 10);
                        // Notifying right after the clear updates the view even when the new first
                        // page is empty.
                        if (pageNum == 1) {
                            dataList.clear();
                            questionHotAdapter.notifyDataSetChanged();
                        }

                        // An empty page skips both the append and the second notify.
                        if (respone.getData().size() > 0) {
                            dataList.addAll(respone.getData());
                            questionHotAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop, so it pauses while the fragment is not
        // visible.
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same check as the follow tab: only a new pet type resets to page 1 and reloads the
        // banner and the list.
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

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Subscribe
    public void myEvent(MessageEvent event) {
        // Reuses onResume so the event runs the pet-type change check immediately.
        if (event.getMsg().equals("updatePetType")) {
            onResume();
        }
    }
}
