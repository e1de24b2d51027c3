/*
 * Abstract settings each app supplies for its HTTP stack; only the three timeouts have defaults.
 */
package com.nj.baijiayun.lib_http.config;

import okhttp3.Interceptor;
import retrofit2.Converter;

/**
 * What HttpManager builds its OkHttp client and Retrofit from. Timeouts are in milliseconds.
 */
public abstract class BaseHttpConfig {

    public abstract HttpHandler getHttpHandler();

    public abstract Interceptor[] getInterceptors();

    public abstract boolean isLogEnabled();

    public abstract String getBaseUrl();

    public abstract Converter.Factory getConverterFactory();

    public abstract int getMode();

    /**
     * 15 * 1000 = 15000 ms, or fifteen seconds; the read and write timeouts default to the same
     * value.
     */
    public long getConnectTimeout() {
        return 15 * 1000;
    }

    public long getReadTimeout() {
        return 15 * 1000;
    }

    public long getWriteTimeout() {
        return 15 * 1000;
    }
}
