/*
 * Corrects the client's idea of server time from the HTTP Date header of responses. Each call's
 * round trip is timed, and a Date header is only accepted when that round trip is shorter than
 * every earlier accepted one, so the fastest exchange so far sets the time handed to
 * ServerTimeManager.
 */
package com.nj.baijiayun.module_public.provider;

import android.text.TextUtils;

import com.nj.baijiayun.module_public.helper.ServerTimeManager;

import java.io.IOException;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class DateSyncInterceptor implements Interceptor {

    /**
     * Starting at Long.MAX_VALUE lets the first parsable Date header always be accepted.
     */
    long minLatencyNanos = Long.MAX_VALUE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long requestNanos = System.nanoTime();
        Response response = chain.proceed(request);
        long responseNanos = System.nanoTime();
        // Handle clock drift.
        syncServerDate(responseNanos - requestNanos, response.headers());
        return response;
    }

    /**
     * Synchronized because concurrent calls read and update minLatencyNanos; the headers passed in
     * are the response's.
     */
    private synchronized void syncServerDate(long latencyNanos, Headers requestHeaders) {
        if (requestHeaders == null) return;
        // Equal latency is also rejected: after a 80 ms exchange is accepted, a 120 ms or 80 ms
        // one is ignored and a 50 ms one replaces it.
        if (latencyNanos >= minLatencyNanos) return;

        String serverDate = requestHeaders.get("Date");
        if (!TextUtils.isEmpty(serverDate)) {
            Date date = HttpDate.parse(serverDate);
            if (date != null) {
                ServerTimeManager.getInstance().setServerTime(date.getTime());
                // Updated only after a successful parse, so a missing or unparsable Date never
                // raises the bar.
                minLatencyNanos = latencyNanos;
            }
        }
    }
}
