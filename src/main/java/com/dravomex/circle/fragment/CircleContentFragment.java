/*
 * Shows one tab of the community screen as a paged, pull-to-refresh list of circle posts, with num
 * choosing the tab. Tab 0 loads the followed list and needs a login; tab 1 loads the general list
 * for the current pet type and adds a header with a banner and horizontally scrolled hot topics.
 * lazyLoad and the refresh listeners send requests through the presenter. The View callbacks
 * updateBanner, updateHot and updateCicleList write into the lists shared with the adapters and
 * notify them. pageNum goes back to 1 on refresh, on a pet-type change or on the mainCircleUpdate
 * event, and load more advances it.
 */
package com.dravomex.circle.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.dravomex.circle.adapter.CircleHotAdapter;
import com.dravomex.circle.adapter.CircleListAdapter;
import com.dravomex.circle.contract.CircleContentContract;
import com.dravomex.circle.databinding.FragmentCircleContentBinding;
import com.dravomex.circle.presenter.CircleContentPresenter;
import com.belrobex.lib.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.belrobex.lib.mvp.BaseMvpFragment;
import com.belrobex.lib.utils.MessageEvent;
import com.youth.banner.Banner;

import hjt.com.base.bean.circle.CircleBannerBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.HotTopicBean;
import hjt.com.base.service.MainService;
import hjt.com.base.utils.BannerLoader;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CircleContentFragment extends BaseMvpFragment<CircleContentPresenter> implements CircleContentContract.View {
    private FragmentCircleContentBinding mBinding;
    /**
     * Backing list shared with circleListAdapter; changes show only after wrapper is notified.
     */
    private List<CircleListBean> circleList = new ArrayList<>();
    private HeaderAndFooterWrapper wrapper;
    private CircleListAdapter circleListAdapter;
    private CircleHotAdapter circleHotAdapter;
    private Banner banner;
    private String petType = "0";//0,1 狗和猫

    /**
     * Tab index from the arguments: 0 for the followed list, 1 for the general list with header.
     */
    private int num;
    private int pageNum = 1;
    private List<String> imgList = new ArrayList<>();
    private List<HotTopicBean> hotList = new ArrayList<>();

    public static CircleContentFragment newInstance(int num) {

        CircleContentFragment fragment = new CircleContentFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_circle_content;
    }

    @Override
    protected View initDataBinding(LayoutInflater inflater, int layoutResID, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, layoutResID, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        num = getArguments().getInt("num");
        petType = NormalParamsUtils.getInstance().getPetType();
        mBinding.rlvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        circleListAdapter = new CircleListAdapter(getContext(), circleList);
        // The list adapter is wrapped so a header can sit above its items; the wrapper, not the
        // inner adapter, is set on the RecyclerView and must be notified of data changes.
        wrapper = new HeaderAndFooterWrapper(circleListAdapter);
        if (num == 1) {
            View headView = initHeadView();
            wrapper.addHeaderView(headView);
        }
        mBinding.rlvContent.setAdapter(wrapper);
        circleListAdapter.setWrapper(wrapper);
    }

    @Override
    protected void initEvent() {
        mBinding.srl.setOnRefreshListener(refreshLayout -> {
            // Refresh reloads everything from page 1, including banner and hot topics on tab 1,
            // whereas load more only fetches the next list page.
            pageNum = 1;
            lazyLoad();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            initCircleList();
        });
    }

    @Override
    protected void lazyLoad() {
        if (num == 1) {
            getP().getBanner();
            getP().getHotTopic();
        }
        initCircleList();
    }


    /**
     * Picks the request by tab. On tab 0 with no login nothing is requested, so the refresh and
     * load-more spinners are stopped here or they would keep spinning.
     */
    private void initCircleList() {
        if (num == 0) {
            if (ParamUtils.isLogin()) {
                getP().getCircleFollowList(pageNum + "");
            } else {
                mBinding.srl.finishRefresh().finishLoadMore();
            }
        } else {
            getP().getCircleList("1", petType, "", pageNum + "");
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    //铺banner
    private View initHeadView() {
        // Inflated without a parent because the wrapper places it; banner and circleHotAdapter
        // exist only after this runs, which init does only when num is 1.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.rlv_circle_list_head, null);
        banner = (Banner) rootView.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerLoader());
        rootView.findViewById(R.id.tv_detail).setOnClickListener(v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startAllTopics());
        RecyclerView rlvHot = (RecyclerView) rootView.findViewById(R.id.rlv_hot);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvHot.setLayoutManager(lm);
        circleHotAdapter = new CircleHotAdapter(getContext(), hotList);
        rlvHot.setAdapter(circleHotAdapter);
        return rootView;
    }

    @Override
    public void updateBanner(List<CircleBannerBean> list) {
        // The first item's showTime, in seconds, sets the delay for all slides: showTime 5 gives
        // 5000 ms, and an empty list or showTime 0 falls back to 3000 ms.
        if (list.size() > 0 && list.get(0).getShowTime() > 0) {
            banner.setDelayTime(list.get(0).getShowTime() * 1000);
        } else {
            banner.setDelayTime(3000);
        }
        imgList.clear();
        for (int i = 0; i < list.size(); i++) {
            imgList.add(list.get(i).getShowImg());
        }
        banner.setImages(imgList);
        // The click listener reads from list, the data passed to this call, so positions map to
        // the same items as imgList.
        banner.setOnBannerListener(position -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).bannerClick(list.get(position).getRemarks(), list.get(position).getLinkUrl()));
        banner.start();
    }


    @Override
    public void updateHot(List<HotTopicBean> list) {
        hotList.clear();
        hotList.addAll(list);
        circleHotAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCicleList(List<CircleListBean> list) {
        // Load more stays on only when exactly 10 items came back: 10 keeps it enabled, 7 marks
        // the end.
        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(list.size() == 10);
        // A page 1 response replaces the list, even when it is empty.
        if (pageNum == 1) {
            circleList.clear();
        }
        if (list.size() > 0) {
            circleList.addAll(list);
        }
        wrapper.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab 0 retries while its list is still empty, which covers returning after logging in,
        // since initCircleList skipped the request while logged out.
        if (num == 0 && circleList.size() == 0) {
            initCircleList();
        }
        // A pet type changed elsewhere restarts the list from page 1 with the new type.
        if (!petType.equals(NormalParamsUtils.getInstance().getPetType())) {
            petType = NormalParamsUtils.getInstance().getPetType();
            pageNum = 1;
            initCircleList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Subscribe
    public void myEvent(MessageEvent messageEvent) {
        // Reuses onResume so the pet-type check and reload run without a lifecycle change.
        if (messageEvent.getMsg().equals("updatePetType")) {
            //狗猫切换
            onResume();
        }
        if (messageEvent.getMsg().equals("mainCircleUpdate")) {
            //圈子更新
            new Handler().postDelayed(() -> {
                pageNum = 1;
                initCircleList();
            }, 500);
        }
    }
}
