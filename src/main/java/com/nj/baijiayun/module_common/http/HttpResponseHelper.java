package com.nj.baijiayun.module_common.http;

import java.io.IOException;

import okhttp3.Response;

public class HttpResponseHelper {

    /**
     * A response that is not 2xx fails the call with its code and message.
     */
    public static void handleResponse(Response response) throws IOException {
        // isSuccessful means a code from 200 to 299. For example, a 404 fails with "HTTP 404 "
        // followed by the status message.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
    }
}
