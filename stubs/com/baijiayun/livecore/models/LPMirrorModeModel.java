// Stand-in for the live-room core's LPMirrorModeModel (not served by a registry): a user's mirror
// mode changed.
package com.baijiayun.livecore.models;

public class LPMirrorModeModel {
    public final String userNumber;
    public final boolean horizontal;
    public final boolean vertical;

    public LPMirrorModeModel(String userNumber, boolean horizontal, boolean vertical) {
        this.userNumber = userNumber;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
