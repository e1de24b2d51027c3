/*
 * Exposes the Retrofit instance held by the HttpManager singleton for injection.
 */
package com.nj.baijiayun.module_common.di.api;

import com.nj.baijiayun.lib_http.manager.HttpManager;

import retrofit2.Retrofit;

/**
 * 描述:api
 */
public class ApiModule {

    static Retrofit provideService() {
        return HttpManager.getInstance().getService();
    }
}
