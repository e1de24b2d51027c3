/*
 * Supplies an RxJava transformer, applied with compose(), that subscribes and disposes on the IO
 * scheduler and delivers results on the Android main thread.
 */
package com.nj.baijiayun.module_common.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerTransformers {

    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
