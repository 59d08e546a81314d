/*
 * Lists questions for the current pet type in a paged, pull-to-refresh RecyclerView and calls the
 * questions endpoint directly through RetrofitUtils instead of a presenter. lazyLoad builds a
 * request for pageNum, and the response is observed on the main thread and merged into dataList,
 * the list shared with the adapter. Item clicks read the same list to open answer details by id.
 * pageNum returns to 1 on refresh or when the stored pet type differs on resume, and grows on load
 * more.
 */
package com.dravomex.circle.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.dravomex.circle.adapter.QuestionsAndAnswersAdapter;
import com.dravomex.circle.databinding.FragmentQuestionsAndAnswersBinding;
import com.belrobex.lib.adapter.recyclerview.MultiItemTypeAdapter;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.retrofit.BaseRespone;
import com.belrobex.lib.utils.MessageEvent;

import hjt.com.base.bean.circle.QuestionsBean;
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

/**
 * desc 问答
 */
public class QuestionsAndAnswersFragment extends LazyFragment {
    private FragmentQuestionsAndAnswersBinding mBinding;
    private QuestionsAndAnswersAdapter questionsAndAnswersAdapter;
    /**
     * Shared with questionsAndAnswersAdapter, so item positions index directly into it.
     */
    private List<QuestionsBean> dataList = new ArrayList<>();
    /**
     * Last pet type used for a request, compared in onResume to spot a change.
     */
    private String petType = "0";
    private int pageNum = 1;

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_questions_and_answers;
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
        questionsAndAnswersAdapter = new QuestionsAndAnswersAdapter(getContext(), dataList);
        mBinding.rlv.setAdapter(questionsAndAnswersAdapter);
    }

    @Override
    protected void initEvent() {
        mBinding.rlSearch.setOnClickListener(view -> ARouter.getInstance().build("/main/search").navigation());
        mBinding.srl.setOnRefreshListener(refreshLayout -> {
            // Refresh and load more both go through lazyLoad; only pageNum differs.
            pageNum = 1;
            lazyLoad();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            lazyLoad();
        });
        questionsAndAnswersAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter is set without a header wrapper, so position indexes dataList
                // directly.
                ARouter.getInstance().build("/main/answerdetails").withString("id", dataList.get(position).getId()).navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Empty keyword, order "0" and the pet type as question type; only the page varies between
        // calls.
        getQuestionsList("", "0", petType, pageNum + "");
    }

    private void getQuestionsList(String keyworld, String orderBy, String qType, String page) {
        // Adds the query fields to the common parameter map; pageSize 10 is the figure the
        // load-more check in onSuccess compares against.
        Map<String, String> map = ParamUtils.getNormalParamsMap();
        map.put("keyworld", keyworld);
        map.put("orderBy", orderBy);
        map.put("qType", qType);
        map.put("page", page);
        map.put("pageSize", "10");
        // Network work runs on the io scheduler and the result is delivered on the main thread,
        // where the views and list are touched.
        RetrofitUtils.init().getQuestionsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<QuestionsBean>>() {
                    @Override
                    public void onSuccess(BaseRespone<List<QuestionsBean>> respone) {
                        // Load more stays enabled only for a full page of 10: 10 results keep it
                        // on, 4 turn it off.
                        mBinding.srl.finishRefresh().finishLoadMore().setEnableLoadMore(respone.getData().size() == 10);
                        // Page 1 clears the list before the size check, so an empty response
                        // empties it.
                        if (pageNum == 1) {
                            dataList.clear();
                            questionsAndAnswersAdapter.notifyDataSetChanged();
                        }
                        if (respone.getData().size() > 0) {
                            dataList.addAll(respone.getData());
                            questionsAndAnswersAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when the stored pet type differs from the one last requested.
        if (!petType.equals(NormalParamsUtils.getInstance().getPetType())) {
            petType = NormalParamsUtils.getInstance().getPetType();
            pageNum = 1;
            lazyLoad();
        }
    }

    @Subscribe
    public void myEvent(MessageEvent messageEvent) {
        // Delegates to onResume so the pet-type comparison decides whether to reload.
        if (messageEvent.getMsg().equals("updatePetType")) {
            //狗猫切换
            onResume();
        }
    }
}
