package com.nj.baijiayun.module_common.util;

import j.a.t;
import j.a.z.c.a;

public class SchedulerTransformers {

    /**
     * Subscribes and unsubscribes on the first scheduler, then delivers results on the second.
     */
    public static <T> t<T, T> ioMainTransformer() {
        return upstream -> upstream
                .subscribeOn(j.a.h0.a.b())
                .unsubscribeOn(j.a.h0.a.b())
                .observeOn(a.a());
    }
}
