package com.nj.baijiayun.module_common.temple;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

/**
 * What a template fragment shows inside its refresh view: by default a vertical list of the
 * adapter's rows; a delegate overrides createView.
 */
public class TempleContent {
    private final BaseRecyclerAdapter adapter;

    public TempleContent(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each call creates a new RecyclerView, but every view it creates shows the same adapter.
     */
    public View createView(ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
