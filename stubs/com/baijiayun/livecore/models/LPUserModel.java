// Stand-in for the live-room core's LPUserModel (not served by a registry): a user of the room.
package com.baijiayun.livecore.models;

public class LPUserModel {
    private final String number;

    public LPUserModel(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
