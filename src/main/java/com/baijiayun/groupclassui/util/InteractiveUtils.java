package com.baijiayun.groupclassui.util;

import android.view.View;

import com.baijiayun.liveuibase.utils.BaseUIUtils;

/**
 * Forwards to BaseUIUtils, so this package clips corners the same way.
 */
public class InteractiveUtils {

    /**
     * Clips the view to corners of the given radius in pixels.
     */
    public static void setRoundCorner(View view, int radius) {
        BaseUIUtils.setRoundCorner(view, radius);
    }
}
