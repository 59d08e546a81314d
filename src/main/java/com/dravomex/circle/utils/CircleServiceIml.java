/*
 * Registers under the ARouter path /circle/service so that other modules can get the circle
 * fragment class and pass in a context without referencing this module directly.
 */
package com.dravomex.circle.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravomex.circle.fragment.CircleFragment;

import hjt.com.base.service.CircleService;

/**
 * 描述：实现moudle直接调用的服务
 */

@Route(path = "/circle/service")
public class CircleServiceIml implements CircleService {

    private Context mContext;

    @Override
    public Class<?> getCircleClass() {
        return CircleFragment.class;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

}
