package com.nj.baijiayun.basic.utils;

import android.content.res.Resources;

/**
 * Converts design sizes to screen pixels using the system display metrics, not a particular
 * context's.
 */
public class DisplayUtils {

    /**
     * dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
