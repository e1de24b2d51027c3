package com.nj.baijiayun.module_common.demo;

/**
 * What the demo screen shows: a title and a subtitle.
 */
public class DemoInfo {
    private final String title;
    private final String subtitle;

    public DemoInfo(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
