package com.nj.baijiayun.module_common.demo;

import com.nj.baijiayun.module_common.R;

/**
 * Provides the demo screen's title and subtitle from its resources (DemoTitleFactory,
 * DemoSubtitleFactory).
 */
public class DemoModule {

    /**
     * Reads resources from the activity, so it works once the activity is created.
     */
    static String provideTitle(DemoActivity activity) {
        return activity.getString(R.string.common_demo_title);
    }

    static String provideSubtitle(DemoActivity activity) {
        return activity.getString(R.string.common_demo_subtitle);
    }
}
