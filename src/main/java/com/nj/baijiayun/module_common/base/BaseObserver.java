/*
 * Maps RxJava's observer callbacks onto three request hooks; the Disposable is ignored and
 * completion does nothing.
 */
package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits a request's outcome into onPreRequest (on subscribe), onSuccess and onFail.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onPreRequest();

    public abstract void onSuccess(T t);

    public abstract void onFail(Exception e);

    @Override
    public void onSubscribe(Disposable d) {
        onPreRequest();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // A Throwable that is not an Exception, such as an Error, is wrapped so that onFail always
        // receives an Exception.
        onFail(e instanceof Exception ? (Exception) e : new Exception(e));
    }

    @Override
    public void onComplete() {
    }
}
