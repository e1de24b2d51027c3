/*
 * Fluent helper over one root view. Each id() call sets the current view, and every later action
 * applies to that view until the next id(). Lookups go through a SparseArray held per instance, so
 * a found id is searched for in the tree only once. After views are replaced, clearRefCache()
 * forces fresh lookups. The view is null until the first id() call, so every action must follow
 * one.
 */
package com.baijiayun.liveuibase.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.widgets.SwitchCompat.MultiSwitchCompat;

/**
 * Chained operations on the views under one root: id() picks a view (looked up once, then cached)
 * and the other calls act on it.
 */
public class ViewQuery {
    private final View root;
    private final SparseArray<View> cache = new SparseArray<>();
    /**
     * The view chosen by the last id() call, read by every action method.
     */
    private View view;

    private ViewQuery(View root) {
        this.root = root;
    }

    public static ViewQuery with(View root) {
        return new ViewQuery(root);
    }

    public ViewQuery id(int id) {
        // An id that is not found caches null, and a cached null counts as a miss, so that id is
        // searched for again on each call.
        view = cache.get(id);
        if (view == null) {
            view = root.findViewById(id);
            cache.put(id, view);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public void clearRefCache() {
        cache.clear();
    }

    public ViewQuery text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    /**
     * colorRes is a colour resource id, resolved against the root's context; setTextColor takes a
     * colour value instead.
     */
    public ViewQuery textColor(int colorRes) {
        return setTextColor(ContextCompat.getColor(root.getContext(), colorRes));
    }

    public ViewQuery setTextColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }

    public ViewQuery visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public ViewQuery visible() {
        return visibility(View.VISIBLE);
    }

    public ViewQuery gone() {
        return visibility(View.GONE);
    }

    public ViewQuery enable(boolean enabled) {
        view.setEnabled(enabled);
        return this;
    }

    public ViewQuery setSelected(boolean selected) {
        view.setSelected(selected);
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Checked is the switch's first position.
     */
    public ViewQuery check(boolean checked) {
        ((MultiSwitchCompat) view).setCheckedPosition(checked ? 0 : 1);
        return this;
    }

    public ViewQuery setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener listener) {
        ((MultiSwitchCompat) view).setOnCheckedChangeListener(listener);
        return this;
    }
}
