package com.baijiayun.liveuibase.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * A tablet: the smallest screen width is 600dp or more.
     */
    public static boolean isPad(Context context) {
        // The smallest width does not change with rotation, so a device gives the same answer in
        // either orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dip2px(Context context, float dp) {
        return com.baijiayun.livecore.utils.DisplayUtils.dip2px(context, dp);
    }
}
