// Stand-in for the live-room core's LPReportUtil (not served by a registry): the app's version name
// from the package manager.
package com.baijiayun.livecore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class LPReportUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
