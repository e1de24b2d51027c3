package com.nj.baijiayun.imageloader.loader;

import android.content.Context;

import com.nj.baijiayun.imageloader.config.SingleConfig;

public class ImageLoader {

    /**
     * Starts one image request: set its URL and shape, then load it into a view.
     */
    public static SingleConfig.ConfigBuilder with(Context context) {
        // Each call returns a new builder, so options never carry over from one request to the
        // next.
        return new SingleConfig.ConfigBuilder(context);
    }
}
