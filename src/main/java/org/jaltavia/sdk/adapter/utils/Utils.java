/*
 * Static helpers over plain Android calls: a parse check and two readings of device rotation
 * state.
 */
package org.jaltavia.sdk.adapter.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

public class Utils {

    /**
     * True exactly when Integer.parseInt takes the text.
     */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) return false;
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isAutoRotateOn(Context context) {
        // A missing setting reads as 0 and so counts as off; only the value 1 means on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The display's rotation as the adapter reads it: 0, 1 (90°), 2 (180°) or 4 (270°).
     */
    public static int getDisplayRotation(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Surface gives 0 to 3. Only ROTATION_270 (3) changes, to 4, so 90° stays 1 and 180° stays
        // 2.
        return rotation == Surface.ROTATION_270 ? 4 : rotation;
    }
}
