/*
 * The holder's item view is a full-width frame that holds the inflated row layout. The adapter
 * calls bind(), which records the row's model and then passes it to the subclass's bindData.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A holder of T rows: its view is bindLayout() inflated into a row frame.
 */
public abstract class BaseModelViewHolder<T> extends BaseViewHolder {
    private T clickModel;

    public BaseModelViewHolder(ViewGroup parent) {
        // The frame becomes itemView, so the subclass layout sits one level below it.
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // bindLayout() runs inside this constructor, before the subclass's own fields are
        // initialised, so it can only return a layout id.
        LayoutInflater.from(parent.getContext()).inflate(bindLayout(), (ViewGroup) itemView, true);
    }

    public abstract int bindLayout();

    public abstract void bindData(T model, int position, BaseRecyclerAdapter adapter);

    public boolean isNeedClickRootItemViewInHolder() {
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The model the row shows now.
     */
    public T getClickModel() {
        return clickModel;
    }

    void bind(T model, int position, BaseRecyclerAdapter adapter) {
        // Set before bindData, so getClickModel already returns the new model inside bindData.
        clickModel = model;
        bindData(model, position, adapter);
    }
}
