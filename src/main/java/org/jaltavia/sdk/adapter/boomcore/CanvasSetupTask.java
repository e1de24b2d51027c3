/*
 * Prepares a canvas through rtc.setupCanvas, then posts a StreamRenderTask to rtc.handler that
 * binds the user's stream to it; the userId and streamType carried here are later used for the
 * first-frame event.
 */
package org.jaltavia.sdk.adapter.boomcore;

import org.jaltavia.sdk.BRTCVideoView;

class CanvasSetupTask implements Runnable {
    final BoomRTC rtc;
    final BRTCVideoView canvas;
    final String userId;
    final int streamType;

    CanvasSetupTask(BoomRTC rtc, BRTCVideoView view, String userId, int streamType) {
        this.rtc = rtc;
        this.canvas = view;
        this.userId = userId;
        this.streamType = streamType;
    }

    @Override
    public void run() {
        rtc.setupCanvas(this.canvas);
        if (rtc.handler == null) {
            // no handler left to post the render task to
            return;
        }
        // render stream on canvas
        rtc.handler.post(new StreamRenderTask(this));
    }
}
