/*
 * Looks up the stream for the task's user and renders it on the canvas inside the adapter canvas,
 * logging and stopping when no stream is found.
 */
package org.jaltavia.sdk.adapter.boomcore;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

class StreamRenderTask implements Runnable {
    final CanvasSetupTask task;

    StreamRenderTask(CanvasSetupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BoomRTC rtc = task.rtc;
        BRTCBoomStream remoteStream = rtc.getStreamInfo(rtc.userIdToUid(task.userId));
        if (remoteStream == null) {
            LogUtil.e("BRTC-Impl", "get remote stream failed");
            return;
        }
        // task.canvas must be a BRTCAdaptCanvas or this cast throws ClassCastException.
        remoteStream.renderCanvas(((BRTCAdaptCanvas) task.canvas).getCanvas(), new BoomRTC.FirstRenderListener(new FrameSizeListener(this)));
    }
}
