// Stand-in for the repackaged Glide that the live-class UI calls (not served by a registry): hands
// on to the served Glide.
package com.baijiayun.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class Glide {

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
