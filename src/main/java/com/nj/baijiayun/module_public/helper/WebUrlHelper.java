/*
 * Turns the course comment page path into a full URL on the configured server.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.config.UrlConfig;

public class WebUrlHelper {

    public static String getCourseCommentUrl() {
        return UrlConfig.getFullUrl("h5/course/comment");
    }
}
