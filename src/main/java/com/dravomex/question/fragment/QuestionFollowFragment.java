/*
 * Shows a paged list of the questions the signed-in user follows, filtered by the current pet
 * type. Pull-to-refresh resets pageNum to 1 and load-more increments it, and both then go through
 * lazyLoad, which fetches only when the user is logged in. A successful response replaces dataList
 * on page 1 and appends to it on later pages. followAdapter works on that same list. A pet-type
 * change seen in onResume reloads from page 1, and so does an "updatePetType" event, which calls
 * onResume.
 */
package com.dravomex.question.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravomex.question.R;
import com.dravomex.question.adapter.QuestionFollowAdapter;
import com.dravomex.question.databinding.FragmentQuestionFollowBinding;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.MessageEvent;

import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.retrofit.BaseObserver;
import hjt.com.base.retrofit.RetrofitUtils;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class QuestionFollowFragment extends LazyFragment {

    /**
     * Last pet type sent to the server; init overwrites it, and onResume compares against it to
     * detect a change.
     */
    private String petType = "0";
    private FragmentQuestionFollowBinding mBinding;
    /**
     * 1-based page number sent to the server; the refresh and load-more listeners change it before
     * calling lazyLoad.
     */
    private int pageNum = 1;
    /**
     * Shared with followAdapter, so it is only mutated in place; assigning a new list would leave
     * the adapter on the old one.
     */
    private List<CircleListBean> dataList = new ArrayList<>();
    private QuestionFollowAdapter followAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_question_follow;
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
        followAdapter = new QuestionFollowAdapter(getContext(), dataList);
        mBinding.rlv.setAdapter(followAdapter);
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
    }

    @Override
    protected void lazyLoad() {
        if (ParamUtils.isLogin()) {
            getMyFollowQuestion();
        } else {
            // Undo a load-more page step that was not loaded and stop the spinners.
            if (pageNum > 1) {
                pageNum--;
            }
            mBinding.srl.finishRefresh().finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a changed pet type triggers a reload, so an ordinary resume keeps the list and the
        // page position.
        if (!petType.equals(NormalParamsUtils.getInstance().getPetType())) {
            petType = NormalParamsUtils.getInstance().getPetType();


            pageNum = 1;
            lazyLoad();
        }
    }

    /**
     * Requests 10 items for the current petType and pageNum. A full page of 10 keeps load-more
     * enabled; a page of 7 means the end was reached, so load-more is turned off. Page 1 clears
     * the list before appending, so a refresh replaces the rows instead of duplicating them.
     */
    private void getMyFollowQuestion() {
        Map<String, String> map = ParamUtils.getNormalParamsMap();
        map.put("qType", petType);
        map.put("page", pageNum + "");
        map.put("pageSize", "10");
        RetrofitUtils.init().getMyFollowQuestion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CircleListBean>>() {
                    @Override
                    public void onSuccess(BaseRespone<List<CircleListBean>> respone) {
                        List<CircleListBean> data = respone.getData();

                        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(data.size() == 10);
                        if (pageNum == 1) {
                            dataList.clear();
                        }

                        dataList.addAll(data);
                        followAdapter.notifyDataSetChanged();

                    }
                });
    }

    @Subscribe
    public void myEvent(MessageEvent event) {
        // Goes through onResume so the same compare-and-reload check runs at once, without waiting
        // for a lifecycle resume.
        if (event.getMsg().equals("updatePetType")) {
            onResume();
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }
}
