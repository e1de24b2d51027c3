package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.view.View;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;

/**
 * The caller's video view: its container (a FrameLayout for the video to show) and, once set up,
 * the engine's canvas inside it. Mirror, mode and rotation set before then are applied when the
 * canvas arrives.
 */
public class BRTCAdaptCanvas extends BRTCVideoView {
    /**
     * Null until setCanvas; until then the setters only store their values.
     */
    private BRTCVideoView canvas;
    private boolean horizontalMirror;
    private boolean verticalMirror;

    public BRTCAdaptCanvas(Context context, View container) {
        super(context);
        this.view = container;
    }

    @Override
    protected void init() {
    }

    public BRTCVideoView getCanvas() {
        return canvas;
    }

    /**
     * Replays the stored mirror, mode and rotation onto the new canvas. The canvas must not be
     * null.
     */
    public void setCanvas(BRTCVideoView canvas) {
        this.canvas = canvas;
        canvas.setMirror(horizontalMirror, verticalMirror);
        canvas.setRenderMode(renderMode);
        canvas.setRenderRotation(renderRotation);
    }

    @Override
    public void setMirror(boolean horizontalMirror, boolean verticalMirror) {
        // Stored even with no canvas, so that setCanvas can apply them later.
        this.horizontalMirror = horizontalMirror;
        this.verticalMirror = verticalMirror;
        if (canvas != null) canvas.setMirror(horizontalMirror, verticalMirror);
    }

    @Override
    public void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        super.setRenderMode(renderMode);
        if (canvas != null) canvas.setRenderMode(renderMode);
    }

    @Override
    public void setRenderRotation(int rotation) {
        super.setRenderRotation(rotation);
        if (canvas != null) canvas.setRenderRotation(rotation);
    }
}
