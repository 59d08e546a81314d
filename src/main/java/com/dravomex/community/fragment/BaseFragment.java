package com.dravomex.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * Tab fragments' base: the Handler handed to DataProvider, as BaseActivity has it.
 */
public class BaseFragment extends Fragment {
    private Handler mNetHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetHandler = new Handler();
    }

    protected Handler getBaseHander() {
        return mNetHandler;
    }
}
