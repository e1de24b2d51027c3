/*
 * The base of a render target. A subclass creates its View in init(). The setters here only record
 * the fill mode and rotation, and mirroring is left entirely to the subclass.
 */
package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Where a video shows: init() makes the view; mode, rotation and mirror apply to it.
 */
public abstract class BRTCVideoView {
    protected final Context context;
    /**
     * Bound to the main looper, so a subclass can post view work to the UI thread from any thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected View view;
    /**
     * Fit until setRenderMode changes it; the rotation starts at 0.
     */
    protected BRTCDef.BRTCVideoFillMode renderMode = BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fit;
    protected int renderRotation;

    protected BRTCVideoView(Context context) {
        this.context = context;
        // init() runs inside this constructor, before a subclass's own field initialisers and
        // constructor body.
        init();
    }

    protected abstract void init();

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public abstract void setMirror(boolean horizontalMirror, boolean verticalMirror);

    public void setRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * The rotation in quarter turns, 0..3.
     */
    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setZOrderMediaOverlay(boolean onTop) {
    }
}
