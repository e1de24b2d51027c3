/*
 * Renders video into a VloudViewRenderer and places it inside a parent FrameLayout. init creates
 * the renderer and ties its setup and release to window attach and detach. The mirror, fill mode,
 * rotation and z-order setters queue their changes on mainHandler. Fill mode and rotation only
 * take effect once setParentView has stored a FrameLayout, and setZOrderMediaOverlay needs that
 * parent too. The eglContextCreated flag pairs each init with one release, so repeated attach or
 * detach events do nothing.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;

import org.boom.webrtc.sdk.VloudViewRenderer;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;

class BRTCBoomCanvas extends BRTCVideoView {
    private boolean horizontalMirror;
    private boolean verticalMirror;
    /**
     * Set on the calling thread right after init is queued, so a second attach before the queued
     * init has run is still skipped.
     */
    private boolean eglContextCreated = false;
    private FrameLayout parentView;

    private void createEglContext() {
        if (eglContextCreated) {
            // 重复attach，不用重新创建，这里忽略
            return;
        }
        final VloudViewRenderer videoView = (VloudViewRenderer) this.view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RendererCommon.RendererEvents renderEvents = new RendererCommon.RendererEvents() {

                    @Override
                    public void onFirstFrameRendered() {
                    }

                    @Override
                    public void onFrameResolutionChanged(int width, int height, int rotation) {
                    }
                };
                videoView.init(renderEvents);
            }
        });
        eglContextCreated = true;
    }

    private void destroyEglContext() {
        if (!this.eglContextCreated) {
            // 没有create就要detach，这里忽略
            return;
        }
        final VloudViewRenderer videoView = (VloudViewRenderer) this.view;
        // Init and release both go through the same mainHandler, so a release queued after an init
        // runs after it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.release();
            }
        });
        eglContextCreated = false;
    }

    BRTCBoomCanvas(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        final VloudViewRenderer videoView = new VloudViewRenderer(context);
        this.view = videoView;
        // Renderer setup follows the view's window lifetime: each attach calls createEglContext
        // and each detach calls destroyEglContext, including the detach and reattach done by
        // setZOrderMediaOverlay.
        videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                createEglContext();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroyEglContext();
            }
        });
        setMirror(horizontalMirror, verticalMirror);
        // When parentView has not been set yet, these two calls return at once.
        setRenderMode(renderMode);
        setRenderRotation(renderRotation);
    }

    @Override
    public void setMirror(final boolean horizontalMirror, final boolean verticalMirror) {
        final VloudViewRenderer videoView = (VloudViewRenderer) this.view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.setMirror(horizontalMirror);
                videoView.setMirrorVertically(verticalMirror);
                videoView.requestLayout();
            }
        });
    }

    void setParentView(View parentView) {
        // Any other parent type is ignored and leaves the previous parentView in place; the
        // renderer is added filling the parent, centered.
        if (parentView instanceof FrameLayout) {
            this.parentView = (FrameLayout) parentView;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    BRTCBoomCanvas.this.parentView.addView(BRTCBoomCanvas.this.view, layoutParams);
                }
            });
        }
    }

    @Override
    public void setRenderMode(final BRTCDef.BRTCVideoFillMode renderMode) {
        // Null until setParentView receives a FrameLayout; until then the mode is dropped, not
        // stored.
        if (this.parentView == null) {
            // 已脱离了上层View
            return;
        }
        final VloudViewRenderer videoView = (VloudViewRenderer) this.view;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (renderMode) {
                    case BRTCVideoFillMode_Fill:
                        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                        break;
                    case BRTCVideoFillMode_Fit:
                    // Any mode other than Fill, including Fit, letterboxes the video with
                    // SCALE_ASPECT_FIT.
                    default:
                        videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                        break;
                }
                videoView.requestLayout();
            }
        });
    }

    @Override
    public void setRenderRotation(int rotation) {
        if (this.parentView == null) {
            // 已脱离了上层View
            return;
        }
        final VloudViewRenderer videoView = (VloudViewRenderer) this.view;
        // rotation is an ordinal of BRTCVideoRotation; a value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException here, on the calling thread.
        final BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.values()[rotation];
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (brtcVideoRotation) {
                    case BRTCVideoRotation_90:
                        videoView.setRotation(90);
                        break;
                    case BRTCVideoRotation_180:
                        videoView.setRotation(180);
                        break;
                    case BRTCVideoRotation_270:
                        videoView.setRotation(270);
                        break;
                    case BRTCVideoRotation_0:
                    default:
                        videoView.setRotation(0);
                        break;
                }
                videoView.requestLayout();
            }
        });
    }

    @Override
    public void setZOrderMediaOverlay(final boolean isMediaOverlay) {
        // BME的VloudViewRenderer本质是一个SurfaceView，所以可以设置ZOrderOnTop
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VloudViewRenderer videoView = (VloudViewRenderer) BRTCBoomCanvas.this.view;
                videoView.setZOrderMediaOverlay(isMediaOverlay);
                // A SurfaceView's z-order setting only takes effect when it is attached to the
                // window, so the renderer is removed and re-added; this also releases and re-inits
                // it through the attach listener and removes every other child of parentView.
                // parentView must already be set or this throws NullPointerException.
                parentView.removeAllViews();
                // Re-adds with the renderer's current layout params, keeping the fill-parent
                // centered params from setParentView.
                parentView.addView(videoView, videoView.getLayoutParams());
            }
        });
    }

}
