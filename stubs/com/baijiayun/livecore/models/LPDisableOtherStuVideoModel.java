// Stand-in for the live-room core's LPDisableOtherStuVideoModel (not served by a registry).
package com.baijiayun.livecore.models;

public class LPDisableOtherStuVideoModel {
    private final boolean disable;

    public LPDisableOtherStuVideoModel(boolean disable) {
        this.disable = disable;
    }

    public boolean isDisable() {
        return disable;
    }
}
