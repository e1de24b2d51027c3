package com.nj.baijiayun.lib_http.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Called by the HTTP stack on every request before it is sent and on every response.
 */
public interface HttpHandler {
    /**
     * Returns the request that is actually sent. It may be the same request or a modified one.
     */
    Request onRequest(Request request, Interceptor.Chain chain);

    /**
     * Returns the response that the callers of the chain receive.
     */
    Response onResponse(Response response, Interceptor.Chain chain) throws IOException;
}
