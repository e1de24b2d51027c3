/*
 * Builds the HTTP stack from a BaseHttpConfig and keeps the resulting Retrofit in a process-wide
 * singleton that NetMgr also reads. getService returns null until init runs, and calling init
 * again replaces the Retrofit. OkHttp runs interceptors in the order they are added, so the
 * config's handler is outermost, the config's own interceptors come next and the logging one is
 * innermost.
 */
package com.nj.baijiayun.lib_http.manager;

import android.util.Log;

import com.nj.baijiayun.lib_http.config.BaseHttpConfig;
import com.nj.baijiayun.lib_http.config.HttpHandler;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Owns the app's HTTP stack: one OkHttp client and one Retrofit, built by init from a config.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private Retrofit retrofit;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(BaseHttpConfig config) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        HttpHandler handler = config.getHttpHandler();
        if (handler != null) {
            // onRequest may replace the request before the rest of the chain sees it, and
            // onResponse receives whatever the inner interceptors and the network returned.
            client.addInterceptor(chain -> handler.onResponse(chain.proceed(handler.onRequest(chain.request(), chain)), chain));
        }
        // The array is iterated directly, so a config with no interceptors must return an empty
        // array, not null.
        for (Interceptor interceptor : config.getInterceptors()) {
            client.addInterceptor(interceptor);
        }
        if (config.isLogEnabled()) {
            client.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d("HttpManager", request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client.build())
                .addConverterFactory(config.getConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The shared Retrofit; null until init.
     */
    public Retrofit getService() {
        return retrofit;
    }
}
