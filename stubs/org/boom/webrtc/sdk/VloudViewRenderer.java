// Stand-in for the media engine's video view (not served by a registry): a SurfaceView that takes
// frames and reports the first one and each size change; drawing is the engine's renderer's job.
package org.boom.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.baijiayun.RendererCommon;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

public class VloudViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean mirrorVertically;
    private volatile VideoFrame lastFrame;

    public VloudViewRenderer(Context context) {
        super(context);
    }

    public void init(RendererCommon.RendererEvents events) {
        this.events = events;
    }

    public void release() {
        events = null;
        lastFrame = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setMirrorVertically(boolean mirrorVertically) {
        this.mirrorVertically = mirrorVertically;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        VideoFrame previous = lastFrame;
        lastFrame = frame;
        RendererCommon.RendererEvents listener = events;
        if (listener == null) return;
        if (previous == null) listener.onFirstFrameRendered();
        if (previous == null || previous.getRotatedWidth() != frame.getRotatedWidth() || previous.getRotatedHeight() != frame.getRotatedHeight()) {
            listener.onFrameResolutionChanged(frame.getWidth(), frame.getHeight(), frame.getRotation());
        }
    }
}
