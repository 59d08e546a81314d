/*
 * Contract a view implements: its context, short messages, and showing or hiding loading.
 */
package com.belrobex.lib.mvp;

import android.content.Context;

public interface IBaseView {
    Context getContext();

    void show(String msg);

    void showLoading();

    void hideLoading();

 }
