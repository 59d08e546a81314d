package com.belrobex.lib.mvp;

/**
 * Holds the view between attachView and detachView; getView returns null after detaching.
 */
public class BasePresenter<V> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    protected V getView() {
        return mView;
    }
}
