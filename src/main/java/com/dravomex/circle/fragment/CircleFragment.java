/*
 * Hosts the community screen: a ViewPager with three tabs (followed posts, circle list, questions
 * and answers) under a tab strip, plus a pet-type chooser and a message-center button. Selecting
 * the first tab while logged out opens login and returns to the previous tab. onResume refreshes
 * user info and the dog or cat icon whenever the screen resumes or a pet-type change event
 * arrives.
 */
package com.dravomex.circle.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravomex.circle.R;
import com.dravomex.circle.databinding.FragmentCircleBinding;
import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.utils.MessageEvent;

import hjt.com.base.service.MainService;
import hjt.com.base.utils.NormalParamsUtils;
import hjt.com.base.utils.ParamUtils;
import hjt.com.base.utils.PetTypeChoosePop;

import org.greenrobot.eventbus.Subscribe;

/**
 * desc  社区
 */
public class CircleFragment extends LazyFragment {
    private FragmentCircleBinding mBinding;
    /**
     * Tab titles, indexed by page position; their count must match getCount.
     */
    private String[] title = new String[]{"关注", "圈子", "问答"};
    /**
     * Last accepted page, starting on the middle tab; used to send the pager back when the login
     * check rejects tab 0.
     */
    private int currentNum = 1;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_circle;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected View initDataBinding(LayoutInflater inflater, int layoutResID, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutResID(), container, false);
        return mBinding.getRoot();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        ((MainService) ARouter.getInstance().build("/main/service").navigation()).initUserInfo();
        mBinding.llPetType.setOnClickListener(view -> new PetTypeChoosePop(getContext(), mBinding.llPetType));
        mBinding.imgMsg.setOnClickListener(view -> ((MainService) ARouter.getInstance().build("/main/service").navigation()).startMessageCenter());
        mBinding.vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LazyFragment frag = null;
                // Positions 0 and 1 share CircleContentFragment and pass the position as its num;
                // a position outside 0..2 would return null, which getCount keeps from being asked
                // for.
                switch (position) {
                    case 1:
                    case 0:
                        frag = CircleContentFragment.newInstance(position);
                        break;
                    case 2:
                        frag = new QuestionsAndAnswersFragment();
                        break;
                }
                return frag;
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return title[position];
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        mBinding.psts.setViewPager(mBinding.vp);
        // Set before the page listener is added, so this initial selection does not run the login
        // check.
        mBinding.vp.setCurrentItem(currentNum);
        mBinding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Rejects tab 0 for logged-out users: swiping from tab 1 to 0 starts login and
                // snaps back to tab 1 without updating currentNum.
                if (i == 0 && !ParamUtils.isLogin()) {
                    ((MainService) ARouter.getInstance().build("/main/service").navigation()).startLogin();
                    mBinding.vp.setCurrentItem(currentNum);
                } else {
                    currentNum = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainService) ARouter.getInstance().build("/main/service").navigation()).initUserInfo();
        // Pet type "0" shows the dog icon; any other value shows the cat icon.
        if (NormalParamsUtils.getInstance().getPetType().equals("0")) {
            mBinding.imgPetType.setImageResource(R.mipmap.ic_type_dog);
        } else {
            mBinding.imgPetType.setImageResource(R.mipmap.ic_type_cat);
        }

    }

    @Subscribe
    public void myEvent(MessageEvent messageEvent) {
        // Re-runs onResume to refresh the icon after a pet-type change.
        if (messageEvent.getMsg().equals("updatePetType")) {
            onResume();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void lazyLoad() {

    }
}
