// Stand-in for the media engine's device description (not served by a registry): the device's model and OS.
package org.boom.webrtc.sdk;

import android.content.Context;
import android.os.Build;

public class VloudDevice {
    final String description;

    public VloudDevice(Context context) {
        description = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
