/*
 * Page fragment that inflates public_layout_rv, finds its RecyclerView, gives it a vertical,
 * non-reversed LinearLayoutManager and attaches the adapter returned by createAdapter. The getters
 * expose the list and adapter to subclasses; both return null until initView has run.
 * registerListener is left empty.
 */
package com.nj.baijiayun.module_public.temple;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.module_common.base.BasePageFragment;
import com.nj.baijiayun.module_common.model.BaseItemModel;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

/**
 * function: 公用列表Fragment
 */
public abstract class BaseListFragment<T extends BaseItemModel> extends BasePageFragment<T> {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.public_layout_rv;
    }

    /**
     * Holds the instance made in the most recent initView; null before that.
     */
    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void registerListener() {
    }

    @Override
    protected void initView(View view) {
        // The layout must hold a RecyclerView with id rv, or findViewById yields null and the next
        // line throws.
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false));
        // createAdapter is called once per initView, after the layout manager is set, and the
        // result is kept for getAdapter.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must return a non-null adapter; it is attached to the list straight away.
     */
    public abstract BaseRecyclerAdapter createAdapter();
}
