package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public class RxLife {

    /**
     * Ties an Observable to the owner's lifecycle: see ObservableLife.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> bind(LifecycleOwner owner) {
        // Use as observable.as(RxLife.bind(owner)).subscribe(observer).
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
