package com.baijiayun.liveuibase.utils;

import io.reactivex.disposables.Disposable;

public class RxUtils {

    /**
     * Disposes when there is something not yet disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
