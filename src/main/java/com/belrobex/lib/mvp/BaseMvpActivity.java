/*
 * Base activity for MVP screens: it gets the presenter from TUtil.getT(this, 0), attaches itself
 * as the presenter's view and detaches on destroy. Messages are shown as short toasts, and the
 * loading hooks do nothing.
 */
package com.belrobex.lib.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.belrobex.lib.base.BaseActivity;
import com.belrobex.lib.utils.TUtil;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseView {
    private P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate, so init and initEvent can already use getP().
        mPresenter = (P) TUtil.getT(this, 0);
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    protected P getP() {
        return mPresenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy, so the presenter's getView returns null from then on.
        mPresenter.detachView();
    }
}
