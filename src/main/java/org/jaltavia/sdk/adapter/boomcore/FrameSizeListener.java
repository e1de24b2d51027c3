/*
 * Turns the first reported frame size into an onFirstVideoFrame event for the user and stream type
 * of the originating CanvasSetupTask.
 */
package org.jaltavia.sdk.adapter.boomcore;

class FrameSizeListener implements BoomRTC.RenderCallback {
    final StreamRenderTask renderTask;

    FrameSizeListener(StreamRenderTask task) {
        renderTask = task;
    }

    @Override
    public void onFrameSize(int width, int height) {
        renderTask.task.rtc.eventHandler.onFirstVideoFrame(renderTask.task.userId, renderTask.task.streamType, width, height);
    }
}
