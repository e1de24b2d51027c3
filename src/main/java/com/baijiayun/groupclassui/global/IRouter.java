package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.Subject;

/**
 * The class screen's room and event bus: one subject per key.
 */
public interface IRouter {
    /**
     * In Router, this is the one room given at construction.
     */
    LiveRoom getLiveRoom();

    <T> Subject<T> getSubjectByKey(EventKey<T> key);

    /**
     * The key's last value, or defaultValue when it has none.
     */
    <T> T getSubjectValueByKey(EventKey<T> key, Class<T> type, T defaultValue);
}
