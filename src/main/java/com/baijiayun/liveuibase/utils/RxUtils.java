package com.baijiayun.liveuibase.utils;

import com.baijiayun.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;

public class RxUtils {

    /**
     * Disposes when there is something not yet disposed.
     */
    public static void dispose(Disposable disposable) {
        LPRxUtils.dispose(disposable);
    }
}
