/*
 * Demo screen that supplies its layout, asks its presenter to load data when data setup runs, and
 * opts in to the base class's multiple-status view; its view and listener hooks do nothing.
 */
package com.nj.baijiayun.module_common.demo;

import android.os.Bundle;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.base.BaseAppActivity;

public class DemoActivity extends BaseAppActivity<DemoActivityPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_demo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading starts from the initData hook, so it runs whenever the base class calls that
        // hook.
        mPresenter.loadData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public boolean needMultipleStatus() {
        return true;
    }


}
