/*
 * Fragment base that pairs each fragment with a presenter of type P. The presenter is created and
 * attached before LazyFragment builds the view, so init and lazyLoad can already call getP.
 */
package com.belrobex.lib.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrobex.lib.base.LazyFragment;
import com.belrobex.lib.utils.TUtil;

public abstract class BaseMvpFragment<P extends BasePresenter> extends LazyFragment implements IBaseView {
    private P mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mPresenter == null) {
            // TUtil.getT receives this fragment and index 0, and its result is cast unchecked to
            // P.
            mPresenter= (P) TUtil.getT(this,0);
            mPresenter.attachView(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    protected P getP(){
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
