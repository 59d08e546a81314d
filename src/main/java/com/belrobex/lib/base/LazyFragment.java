/*
 * Base fragment that inflates its view once and defers data loading until the fragment is both
 * visible and initialized. onCreateView and setUserVisibleHint each call isLoadData, so lazyLoad
 * fires from whichever of them comes last, at most once per instance. Subclasses choose data
 * binding or plain inflation, and may opt into EventBus, which is registered in onStart and
 * removed in onDestroy.
 */
package com.belrobex.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrobex.lib.mvp.IBaseView;

import org.greenrobot.eventbus.EventBus;

public abstract class LazyFragment extends Fragment implements IBaseView {

    protected View mView;

    private boolean isInitView;

    private boolean isLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is cached, so when the fragment's view is recreated the same view is returned
        // and init and initEvent do not run again.
        if (mView == null) {
            if (isDataBinding()) {
                mView = initDataBinding(inflater, getLayoutResID(), container, savedInstanceState);
            } else {
                mView = inflater.inflate(getLayoutResID(), container, false);
            }
            init(savedInstanceState);
            initEvent();
            isInitView = true;
            isLoadData();
        }
        return mView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isLoadData();
    }

    /**
     * Example: a pager sets the hint to true before the view exists, so isInitView is false and
     * nothing loads. onCreateView then sets it and calls again, and that call loads. isLoad is
     * never reset.
     */
    private void isLoadData() {
        if (getUserVisibleHint() && isInitView && !isLoad) {
            isLoad = true;
            lazyLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isUseEventBus()) {
            // onStart runs on every return to the foreground and EventBus rejects a second
            // registration, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUseEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void show(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    protected boolean isUseEventBus() {
        return false;
    }

    protected boolean isDataBinding() {
        return true;
    }

    protected abstract int getLayoutResID();

    protected abstract View initDataBinding(LayoutInflater inflater, int layoutResID,
                                            ViewGroup container,
                                            Bundle savedInstanceState);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void lazyLoad();
}
