/*
 * Starts the screen-capture permission request once the capture activity announces it was created.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    BRTCScreenCapture mSender;

    public ScreenBroadcastReceiver(BRTCScreenCapture sender) {
        mSender = sender;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, as is this one when no capture activity is stored.
        if (action.equalsIgnoreCase(BRTCScreenCapture.ACTION_ACTIVITY_CREATED)) {
            BRTCScreenCapture.BRTCScreenCaptureActivity activity = BRTCScreenCapture.mScreenCaptureActivity;
            if (activity != null) {
                activity.mScreenCapture = mSender;
                // The MediaProjectionManager is fetched from the activity on first use and cached
                // on the sender for later requests.
                MediaProjectionManager mediaProjectManager = mSender.mMediaProjectManager;
                if (mediaProjectManager == null) {
                    mediaProjectManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    mSender.mMediaProjectManager = mediaProjectManager;
                }
                // Android returns the user's answer to that activity's onActivityResult with
                // request code 1001.
                activity.startActivityForResult(mediaProjectManager.createScreenCaptureIntent(), 1001);
            }
        }
    }
}
