package com.baijiayun.liveuibase.base

import android.os.Looper
import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer

fun checkMainThread(observer: Observer<*>): Boolean {
    // Comparing the current thread's Looper with the main Looper detects calls off the main
    // thread. Those calls are reported to the observer as an IllegalStateException, and false
    // tells the caller to stop subscribing.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}

fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
