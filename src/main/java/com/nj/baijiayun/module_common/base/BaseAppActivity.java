/*
 * Gives activities a presenter filled by reflection and, optionally, a container whose direct
 * children are shown one at a time. The container exists only when needMultipleStatus() is true;
 * without it, showLoadView and showContentView return at once and leave the plain layout visible.
 */
package com.nj.baijiayun.module_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_common.R;

import javax.inject.Inject;

import dagger.MembersInjector;

/**
 * Injects the activity through its Dagger members injector (ActivityName_MembersInjector), sets
 * getLayoutId() as the content, behind a loading view until showContentView() when
 * needMultipleStatus() is true, then runs initView, initData and initListener.
 */
public abstract class BaseAppActivity<P> extends AppCompatActivity {
    @Inject
    public P mPresenter;
    private ViewGroup statusView;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    public boolean needMultipleStatus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout or init method, so initView, initData and initListener can
        // already use mPresenter.
        inject();
        if (needMultipleStatus()) {
            statusView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.common_layout_multiple_status, null);
            // The page layout goes into the content child, which is hidden right after because
            // showLoadView makes only the loading child visible.
            LayoutInflater.from(this).inflate(getLayoutId(), statusView.findViewById(R.id.common_status_content), true);
            setContentView(statusView);
            showLoadView();
        } else {
            setContentView(getLayoutId());
        }
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    @SuppressWarnings("unchecked")
    private void inject() {
        try {
            // The name comes from the runtime class, e.g. DemoActivity yields
            // DemoActivity_MembersInjector. A subclass without its own such class finds none and
            // is left uninjected.
            Class<?> injector = Class.forName(getClass().getName() + "_MembersInjector");
            ((MembersInjector<Object>) injector.getDeclaredConstructor().newInstance()).injectMembers(this);
        } catch (ClassNotFoundException noInjector) {
            // an activity without injected members
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showLoadView() {
        showStatus(R.id.common_status_loading);
    }

    public void showContentView() {
        showStatus(R.id.common_status_content);
    }

    private void showStatus(int id) {
        if (statusView == null) return;
        for (int i = 0; i < statusView.getChildCount(); i++) {
            View child = statusView.getChildAt(i);
            // The child with the matching id becomes VISIBLE and every other direct child becomes
            // GONE, so an id that no child has hides them all.
            child.setVisibility(child.getId() == id ? View.VISIBLE : View.GONE);
        }
    }
}
