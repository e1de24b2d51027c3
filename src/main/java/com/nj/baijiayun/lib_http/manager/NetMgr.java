package com.nj.baijiayun.lib_http.manager;

import retrofit2.Retrofit;

/**
 * The same HTTP stack as HttpManager, under the name the API callers use.
 */
public class NetMgr {
    private static final NetMgr INSTANCE = new NetMgr();

    public static NetMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Null until HttpManager.init has run.
     */
    public Retrofit getClient() {
        return HttpManager.getInstance().getService();
    }
}
