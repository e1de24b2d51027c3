/*
 * Gathers the options of one image request in a chained builder and hands them to Glide only when
 * into receives a target view. The setters just store fields and return the same builder, so they
 * can be called in any order before into.
 */
package com.nj.baijiayun.imageloader.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * The options of one image request, loaded by Glide.
 */
public class SingleConfig {

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private int roundCorner;
        private boolean circle;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Corner radius in pixels.
         */
        public ConfigBuilder roundCorner(int radius) {
            this.roundCorner = radius;
            return this;
        }

        public ConfigBuilder asCircle() {
            this.circle = true;
            return this;
        }

        public void into(ImageView imageView) {
            RequestBuilder<?> request = Glide.with(context).load(url);
            // asCircle takes precedence: once it is set, any corner radius is ignored. Without it,
            // a radius of 0 or below adds no transform at all.
            if (circle) {
                request = request.transform(new CircleCrop());
            } else if (roundCorner > 0) {
                request = request.transform(new RoundedCorners(roundCorner));
            }
            request.into(imageView);
        }
    }
}
