/*
 * Hosts the question section: a three-tab ViewPager holding the follow, hot and new question
 * fragments, plus entry points for the pet-type picker, search and asking a question. The
 * main-module service is looked up through ARouter each time it is needed, to refresh user info,
 * start login or open publishing. Tab 0 is guarded: selecting it while logged out starts login and
 * moves back to the last accepted tab, which is tracked in currentNum. The pet-type icon is
 * refreshed on resume and when an "updatePetType" event arrives.
 */
package com.dravomex.question.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.question.R;
import com.dravomex.question.databinding.FragmentQuestionBinding;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.utils.MessageEvent;

import hjt.com.base.service.MainService;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;
import hjt.com.base.utils.PetTypeChoosePop;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/question/main")
public class QuestionFragment extends LazyFragment {
    private FragmentQuestionBinding mBinding;

    /**
     * Tab titles indexed by pager position; the length must match getCount.
     */
    private String[] title = {"关注", "最热", "最新"};
    /**
     * Last accepted tab; it starts at 1, so the pager opens on the middle tab.
     */
    private int currentNum = 1;

    /**
     * Empty because each child tab loads its own data.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_question;
    }

    @Override
    protected View initDataBinding(LayoutInflater inflater, int layoutResID, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, layoutResID, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MainService) ARouter.getInstance().build("/main/service").navigation()).initUserInfo();

        // Creates a new PetTypeChoosePop anchored to llPetType on every click.
        mBinding.llPetType.setOnClickListener(v -> new PetTypeChoosePop(getContext(), mBinding.llPetType));

        mBinding.vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LazyFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new QuestionFollowFragment();
                        break;

                    case 1:
                        fragment = new QuestionHotFragment();
                        break;

                    case 2:
                        fragment = new QuestionNewFragment();
                        break;
                }

                return fragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }

            @Override
            public int getCount() {
                // Must stay equal to title.length and to the cases handled in getItem.
                return 3;
            }
        });

        mBinding.psts.setViewPager(mBinding.vp);
        mBinding.vp.setCurrentItem(currentNum);

        // Added after setCurrentItem, so the initial jump to currentNum does not go through the
        // login check.
        mBinding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with currentNum 1, a logged-out swipe to tab 0 starts login and
                // snaps back to 1. The snap-back fires onPageSelected(1), which simply sets
                // currentNum to 1 again.
                if (position == 0 && !ParamUtils.isLogin()) {
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                    mBinding.vp.setCurrentItem(currentNum);
                    return;
                }

                currentNum = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initEvent() {
        mBinding.llSearch.setOnClickListener(v -> ARouter.getInstance().build("/main/search").navigation());

        mBinding.tvPutQuestions.setOnClickListener(v -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startPublishProblem("", ""));
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainService) ARouter.getInstance().build("/main/service").navigation()).initUserInfo();

        // Pet type "0" selects the ic_type_dog image, and any other value selects ic_type_cat.
        if (NormalParamsUtils.getInstance().getPetType().equals("0")) {
            mBinding.imgPetType.setImageResource(R.mipmap.ic_type_dog);
        } else {
            mBinding.imgPetType.setImageResource(R.mipmap.ic_type_cat);
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Subscribe
    public void myEvent(MessageEvent event) {
        // Calls onResume to refresh the user info and the pet-type icon right away.
        if (event.getMsg().equals("updatePetType")) {
            onResume();
        }
    }
}
