package com.nj.baijiayun.module_public.config;

/**
 * The server's base URL is a setting: the system property public.base_url, by default a server on
 * this machine.
 */
public class UrlConfig {

    public static String getBaseUrl() {
        // The value must end in "/": getFullUrl appends paths directly, and Retrofit requires it
        // too.
        return System.getProperty("public.base_url", "http://127.0.0.1:8080/");
    }

    /**
     * A path relative to the server becomes a full URL; a full URL, empty or null stays as it is.
     */
    public static String getFullUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Only one leading slash is stripped. For example, "/h5/a" and "h5/a" both become the base
        // URL followed by "h5/a".
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
