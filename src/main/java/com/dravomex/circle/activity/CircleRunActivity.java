/*
 * Hosts a CircleFragment in a data-bound layout. The activity keeps no state of its own and leaves
 * its init and event hooks empty, so all of the screen's behaviour sits in the fragment.
 */
package com.dravomex.circle.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.dravomex.circle.R;
import com.dravomex.circle.databinding.ActivityCircleRunBinding;
import com.dravomex.circle.fragment.CircleFragment;
import com.belrobex.lib.base.BaseActivity;

public class CircleRunActivity extends BaseActivity {

    private ActivityCircleRunBinding mBinding;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_circle_run;
    }

    @Override
    protected void initDataBinding(int layoutResID) {
        mBinding = DataBindingUtil.setContentView(this, layoutResID);
        // The check skips adding a second CircleFragment when the fragment manager already holds
        // one in fl_container, as happens after the activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new CircleFragment()).commit();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }
}
