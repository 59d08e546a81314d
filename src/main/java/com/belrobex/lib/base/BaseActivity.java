package com.belrobex.lib.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Sets the content view through initDataBinding, then calls init and initEvent, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a status bar of its own the screen draws under a transparent one (its layout
        // then holds its own bar view).
        if (!isHasStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initDataBinding(getLayoutResID());
        init(savedInstanceState);
        initEvent();
    }

    protected boolean isHasStatusBar() {
        return true;
    }

    protected abstract int getLayoutResID();

    /**
     * Must set the content view from layoutResID.
     */
    protected abstract void initDataBinding(int layoutResID);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initEvent();
}
