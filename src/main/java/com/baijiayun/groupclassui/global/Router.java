/*
 * Keeps one subject per event key in a map and creates it on first request: a BehaviorSubject for
 * keys that keep their value, otherwise a PublishSubject. Reading a last value goes through the
 * same lookup, so reading an unused key also creates its subject.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The router over one room: a subject per key, made on first use, keeping the last value where the
 * key says so.
 */
public class Router implements IRouter {
    private final LiveRoom liveRoom;
    private final Map<EventKey<?>, Subject<?>> subjects = new HashMap<>();

    public Router(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> Subject<T> getSubjectByKey(EventKey<T> key) {
        Subject<T> subject = (Subject<T>) subjects.get(key);
        if (subject == null) {
            subject = key.keepsValue() ? BehaviorSubject.<T>create() : PublishSubject.<T>create();
            subjects.put(key, subject);
        }
        return subject;
    }

    @Override
    public <T> T getSubjectValueByKey(EventKey<T> key, Class<T> type, T defaultValue) {
        Subject<T> subject = getSubjectByKey(key);
        // A PublishSubject holds nothing, and a BehaviorSubject with no value yet gives null. Both
        // end in defaultValue, as does a value not of the given type.
        Object value = subject instanceof BehaviorSubject ? ((BehaviorSubject<T>) subject).getValue() : null;
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
