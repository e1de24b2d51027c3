// Stand-in for the live-room core's LPUserModel (not served by a registry): a user of the room.
package com.baijiayun.livecore.models;

public class LPUserModel {
    public enum Type {Student, Teacher, Assistant}

    private final String number;
    private final Type type;

    public LPUserModel(String number, Type type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public Type getType() {
        return type;
    }
}
