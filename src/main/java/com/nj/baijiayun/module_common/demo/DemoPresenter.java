/*
 * A list fragment built on BaseTempleFragment with a BaseListPresenter, which Dagger can create
 * through its injectable no-argument constructor; it supplies no adapter, and its item binding and
 * listener hooks are empty.
 */
package com.nj.baijiayun.module_common.demo;

import android.view.View;

import com.nj.baijiayun.module_common.base.BaseListPresenter;
import com.nj.baijiayun.module_common.temple.BaseTempleFragment;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import javax.inject.Inject;

public class DemoPresenter extends BaseTempleFragment<BaseListPresenter> {

    @Inject
    public DemoPresenter() {

    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, View itemView, Object item) {

    }

    @Override
    public void initListener() {

    }

}
