/*
 * Supplies the app's HTTP client settings to BaseHttpConfig: the base URL from UrlConfig, a Gson
 * converter built on the shared Gson instance, the log flag given to the constructor, mode 1, and
 * one extra interceptor that syncs server time. Its HttpHandler rebuilds each outgoing request by
 * adding a default page limit, a push registration id on login URLs, a bearer token when one is
 * stored, and a DeviceType header. Each response goes to HttpResponseHelper and is then returned
 * as the same object.
 */
package com.nj.baijiayun.module_public.provider;

import android.text.TextUtils;

import com.nj.baijiayun.lib_http.config.BaseHttpConfig;
import com.nj.baijiayun.lib_http.config.HttpHandler;
import com.nj.baijiayun.module_common.http.HttpResponseHelper;
import com.nj.baijiayun.module_common.util.GsonHelper;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.config.UrlConfig;
import com.nj.baijiayun.module_public.helper.AccountManager;
import com.umeng.message.PushAgent;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppHttpConfig extends BaseHttpConfig {

    private boolean logEnabled;

    public AppHttpConfig(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public HttpHandler getHttpHandler() {
        return new HttpHandler() {
            @Override
            public Response onResponse(Response response, Interceptor.Chain chain) throws IOException {
                HttpResponseHelper.handleResponse(response);
                return response;
            }

            @Override
            public Request onRequest(Request request, Interceptor.Chain chain) {
                // The URL and both builders come from chain.request(), the request as it entered
                // this interceptor; the request argument is not read.
                HttpUrl requestHttpUrl = chain.request().url();
                HttpUrl.Builder urlBuilder = chain.request().url().newBuilder();
                // Default page size when the request does not set one
                if (TextUtils.isEmpty(requestHttpUrl.queryParameter("limit"))) {
                    // An empty limit= value also counts as missing, and addQueryParameter appends,
                    // so such a URL ends up with two limit entries; a URL with limit=20 keeps only
                    // its own value.
                    urlBuilder.addQueryParameter("limit", String.valueOf(10));
                }
                // Plain substring test on the whole URL, query string included, so any longer path
                // containing this text also gets device_id.
                if (requestHttpUrl.toString().contains("api/app/login")) {
                    // The device id is the Umeng push registration id for the application
                    // instance.
                    urlBuilder.addQueryParameter("device_id", PushAgent.getInstance(BaseApp.getInstance()).getRegistrationId());
                }
                Request.Builder requestBuilder = chain.request().newBuilder();
                if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
                    // addHeader appends rather than replaces, so a request that already carries
                    // Authorization gets a second one.
                    requestBuilder.addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken());
                }
                requestBuilder.addHeader("DeviceType", "ANDROID");
                // Swaps in the rebuilt URL; without it the added limit and device_id parameters
                // would be dropped.
                requestBuilder.url(urlBuilder.build());
                return requestBuilder.build();
            }
        };
    }

    @Override
    public Interceptor[] getInterceptors() {
        // A new DateSyncInterceptor is created on each call, and each instance keeps its own
        // minimum latency.
        return new Interceptor[]{new DateSyncInterceptor()};
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }

    @Override
    public Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create(GsonHelper.getGson());
    }

    @Override
    public int getMode() {
        return 1;
    }

}
