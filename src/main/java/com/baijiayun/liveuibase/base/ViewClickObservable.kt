/*
 * An RxJava Observable that emits Unit for each click on a view. It must be subscribed on the main
 * thread, and it installs its own click listener, replacing any listener already on the view.
 */
package com.baijiayun.liveuibase.base

import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // The disposable is handed to the observer before the listener is installed, so disposing
        // right away still clears the listener.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class Listener(private val view: View, private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {
        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread. Clearing the listener also removes
         * any click listener another caller set after this one.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }
}
