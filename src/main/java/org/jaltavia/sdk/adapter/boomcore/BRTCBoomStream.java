/*
 * Binds one remote stream's video output to a canvas and an optional first-frame sink, and holds
 * the stream's loss and packet counts and connection flag. renderCanvas moves both sinks between
 * targets under streamLock. setStream re-runs it, so a canvas set before the stream arrives is
 * attached once the stream is known. A fill mode from setRenderMode is only stored, and is applied
 * to a canvas in the next renderCanvas call.
 */
package org.jaltavia.sdk.adapter.boomcore;

import com.baijiayun.VideoSink;

import org.boom.webrtc.sdk.VloudStream;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.model.output.BRTCStream;

class BRTCBoomStream {
    private BRTCVideoView canvas;
    private BRTCStream brtcStream;

    private boolean isConnect;
    private BRTCDef.BRTCVideoFillMode renderMode;
    /**
     * Stays false until setRenderMode is called, so until then a canvas keeps whatever fill mode
     * it already has.
     */
    private boolean renderModeChange = false;
    private BRTCDef.BRTCVideoStreamType type;
    private VloudStream vloudStream;
    /**
     * Guards vloudStream, canvas and firstFrameCall together; Java locks are reentrant, so
     * setStream can call renderCanvas while holding it.
     */
    private final Object streamLock = new Object();
    private int sendLoss;
    private int receiveLoss;

    private long packetSum;

    BRTCStream getBRtcStream() {
        return brtcStream;
    }

    long getPacketSum() {
        return packetSum;
    }

    int getReceiveLoss() {
        return receiveLoss;
    }

    int getSendLoss() {
        return sendLoss;
    }

    VloudStream getStream() {
        return vloudStream;
    }

    BRTCDef.BRTCVideoStreamType getType() {
        return type;
    }

    BRTCBoomStream(String userId, String streamId) {
        brtcStream = new BRTCStream(userId, streamId);
        renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
        type = BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig;
        sendLoss = 0;
        receiveLoss = 0;
        packetSum = 0;
    }

    void setPacketSum(long packetSum) {
        this.packetSum = packetSum;
    }

    /**
     * Moves the current canvas and first-frame sink from the old stream to the new one, covering a
     * canvas set before the stream existed.
     */
    void setStream(VloudStream stream) {
        synchronized (streamLock) {
            BRTCVideoView view = canvas;
            VideoSink firstFrame = firstFrameCall;
            // Runs while vloudStream is still the old stream, so both sinks are removed from it
            // before the switch; with a null old stream this just clears the fields.
            renderCanvas(null, null);
            vloudStream = stream;
            renderCanvas(view, firstFrame);
        }
    }

    boolean isConnect() {
        return isConnect;
    }

    void setConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    void setReceiveLoss(int receiveLoss) {
        this.receiveLoss = receiveLoss;
    }

    void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    void setType(BRTCDef.BRTCVideoStreamType type) {
        this.type = type;
    }

    void renderCanvas(BRTCVideoView videoView, VideoSink firstDrawFrameCallBack) {
        synchronized (streamLock) {
            // If addRender or removeRender throws IllegalStateException, it is only printed, and
            // fields assigned before the throw keep their new values.
            try {
                if (null != vloudStream) {
                    // The old canvas and sink are removed before the fields change, so a replaced
                    // sink is detached from the stream; passing null for either just detaches it.
                    if (canvas != null) {
                        vloudStream.removeRender((VideoSink) canvas.getView());
                    }
                    if (firstFrameCall != null) {
                        vloudStream.removeRender(firstFrameCall);
                    }
                    canvas = videoView;
                    if (canvas != null) {
                        if (this.renderModeChange) {
                            canvas.setRenderMode(renderMode);
                        }
                        vloudStream.addRender((VideoSink) canvas.getView());
                    }
                    firstFrameCall = firstDrawFrameCallBack;
                    if (firstFrameCall != null) {
                        vloudStream.addRender(firstFrameCall);
                    }
                } else {
                    // No stream yet; values are kept and setStream attaches them later.
                    canvas = videoView;
                    firstFrameCall = firstDrawFrameCallBack;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private VideoSink firstFrameCall;

    void setRenderRotation(int rotation) {
        // Rotation is forwarded at once, unlike the fill mode, which waits for the next
        // renderCanvas.
        if (null != canvas) {
            canvas.setRenderRotation(rotation);
        }
    }

    void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        this.renderModeChange = true;
        this.renderMode = renderMode;
    }

}
