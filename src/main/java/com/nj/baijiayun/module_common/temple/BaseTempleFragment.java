/*
 * Builds a list-style page in which a TempleContent supplies the content view and that view sits
 * inside an NxRefreshView. initView calls initTemple before touching the refresh view, so an
 * override of initTemple has to leave templeContent set. registerListener simply forwards to
 * initListener.
 */
package com.nj.baijiayun.module_common.temple;

import android.view.View;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.base.BaseListPresenter;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

/**
 * Template page: a refresh view around templeContent. A pull to refresh runs processLogic again.
 */
public abstract class BaseTempleFragment<P extends BaseListPresenter> extends BaseFragment {
    protected TempleContent templeContent;
    protected NxRefreshView refreshView;

    public abstract BaseRecyclerAdapter createAdapter();

    protected abstract void convert(BaseViewHolder holder, int position, View itemView, Object item);

    public abstract void initListener();

    /**
     * Builds the default content: a list of createAdapter()'s rows.
     */
    public void initTemple() {
        templeContent = new TempleContent(createAdapter());
    }

    /**
     * The returned value is applied once in initView, so changing what it returns later has no
     * effect on a view that already exists.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_temple;
    }

    @Override
    protected void initView(View view) {
        initTemple();
        refreshView = view.findViewById(R.id.common_refresh_view);
        refreshView.setContent(templeContent.createView(refreshView));
        refreshView.setRefreshEnabled(isRefreshEnabled());
        // Each pull to refresh reruns processLogic, the same hook BaseFragment calls once after
        // the view is created, so it must tolerate repeated calls.
        refreshView.setOnRefreshListener(this::processLogic);
    }

    @Override
    public void registerListener() {
        initListener();
    }
}
