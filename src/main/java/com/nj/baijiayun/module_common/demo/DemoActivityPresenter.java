package com.nj.baijiayun.module_common.demo;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Shows the DemoInfo on the demo screen: title and subtitle in its action bar, then the content.
 */
public class DemoActivityPresenter {
    private final DemoActivity view;
    private final Provider<DemoInfo> infoProvider;

    @Inject
    public DemoActivityPresenter(DemoActivity view, Provider<DemoInfo> infoProvider) {
        this.view = view;
        this.infoProvider = infoProvider;
    }

    public void loadData() {
        // Reads the info each time loadData runs.
        DemoInfo info = infoProvider.get();
        view.setTitle(info.getTitle());
        // The action bar is null under a theme without one, and then the subtitle is skipped.
        if (view.getSupportActionBar() != null) {
            view.getSupportActionBar().setSubtitle(info.getSubtitle());
        }
        // Takes down the loading view. This only has an effect when DemoActivity uses the
        // multiple-status layout.
        view.showContentView();
    }
}
