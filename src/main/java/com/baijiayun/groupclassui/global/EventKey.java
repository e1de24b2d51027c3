package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.models.LPStudyUserStatus;

import java.util.List;

/**
 * The router's event keys, each with the type of what it carries; a value key keeps its last value
 * for later subscribers and readers, an event key does not.
 */
public final class EventKey<T> {
    /**
     * The constructor is private, so these are the only keys. The router maps them by identity,
     * since equals isn't overridden.
     */
    public static final EventKey<List<LPStudyUserStatus>> StudyRankList = new EventKey<>("StudyRankList", true);
    public static final EventKey<Boolean> HideOtherStudentVideo = new EventKey<>("HideOtherStudentVideo", true);
    public static final EventKey<Boolean> DisPlayBleDialog = new EventKey<>("DisPlayBleDialog", false);
    public static final EventKey<String> ReminderMessage = new EventKey<>("ReminderMessage", false);
    public static final EventKey<Boolean> UpdatePPTView = new EventKey<>("UpdatePPTView", false);
    public static final EventKey<String> DisplayImgPreview = new EventKey<>("DisplayImgPreview", false);

    /**
     * Used only by toString; two keys with one name stay distinct.
     */
    private final String name;
    private final boolean keepsValue;

    private EventKey(String name, boolean keepsValue) {
        this.name = name;
        this.keepsValue = keepsValue;
    }

    public boolean keepsValue() {
        return keepsValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
