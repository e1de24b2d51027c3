// Stand-in for the media engine's WebRTC-style ScreenCapturerAndroid (not served by a registry): the shared screen's
// frames, held back while the sharing is paused.
package com.baijiayun;

import android.content.Intent;
import android.media.projection.MediaProjection;

import java.util.function.BooleanSupplier;

public class ScreenCapturerAndroid extends FrameGenerator {
    private final Intent permissionData;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback, BooleanSupplier paused) {
        super(paused);
        this.permissionData = permissionData;
    }
}
