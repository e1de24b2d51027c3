/*
 * Keeps screen-sharing state that is touched by the caller, the adapter's Handler and the system's
 * projection callback. enable is volatile because callbacks write it as well as start and stop.
 * The capturer built by initProjection keeps reading paused through a lambda. setHandler must come
 * before start or stop, because both send to the handler without a check. The broadcast receiver
 * is registered once and reused, and the static field points at whichever permission activity is
 * alive.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.baijiayun.ScreenCapturerAndroid;

import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;

/**
 * Screen sharing: start() asks the adapter (message 3) to run doScreenSetup, which opens
 * BRTCScreenCaptureActivity to ask the user for the screen; the answer goes back to the adapter as
 * message 2 (arg1 request code, arg2 result code, obj the permission data), and stop() as message
 * 4, so the adapter rebuilds its stream from the screen or the camera.
 */
public class BRTCScreenCapture {
    static final String ACTION_ACTIVITY_CREATED = "BRTCScreenCapture.OnAssistantActivityCreated";
    static BRTCScreenCaptureActivity mScreenCaptureActivity;

    public enum SCREEN_SHARE_ERROR_CODE {NO_ERROR, OS_VERSION_UNSUPPORT, PERMISSION_DENIED}

    private final Context context;
    MediaProjectionManager mMediaProjectManager;
    private Handler handler;
    private MainThreadProxyEventHandler eventHandler;
    private volatile boolean enable;
    private boolean paused;
    private ScreenBroadcastReceiver receiver;
    private View floatingView;

    public BRTCScreenCapture(Context context) {
        // Keeps the application context, so this object holds no activity alive and registers its
        // receiver on a context that outlives any one screen.
        this.context = context.getApplicationContext();
    }

    public boolean getEnable() {
        return enable;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setEventHandler(MainThreadProxyEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public SCREEN_SHARE_ERROR_CODE start() {
        // MediaProjection arrived with API 21, so older devices get an error code and no message
        // is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT;
        }
        enable = true;
        paused = false;
        // This only asks the adapter to run doScreenSetup. The permission answer comes later, so
        // NO_ERROR does not mean sharing has begun.
        handler.sendEmptyMessage(3);
        return SCREEN_SHARE_ERROR_CODE.NO_ERROR;
    }

    public void stop() {
        enable = false;
        handler.sendEmptyMessage(4);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    void doScreenSetup() {
        // The receiver is created and registered on the first setup only; later setups reuse it.
        if (receiver == null) {
            receiver = new ScreenBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter(ACTION_ACTIVITY_CREATED);
            // From API 33 a runtime receiver must state whether it is exported. Not exported keeps
            // it to this app's broadcasts, matching the package-bound broadcast the activity
            // sends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        context.startActivity(new Intent(context, BRTCScreenCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The user's answer: granted goes to the adapter; refused ends the sharing.
     */
    void onProjectionResult(int requestCode, int resultCode, Intent data) {
        // A refusal, or a result without permission data, turns sharing off and reports reason 1
        // to the listener instead of messaging the adapter.
        if (resultCode == Activity.RESULT_OK && data != null) {
            handler.obtainMessage(2, requestCode, resultCode, data).sendToTarget();
        } else {
            enable = false;
            if (eventHandler != null) eventHandler.onScreenCaptureStoped(1);
        }
    }

    public ScreenCapturerAndroid initProjection(int requestCode, int resultCode, Intent data) {
        // The lambda reads paused each time it is called, so later pause and resume calls reach
        // the capturer without rebuilding it. When the system ends the projection, onStop clears
        // enable and does nothing else.
        return new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                enable = false;
            }
        }, () -> paused);
    }

    public void showFloatingWindow(View view) {
        floatingView = view;
        // The overlay window type needs permission to draw over other apps. Not focusable leaves
        // key input with the app beneath, and the view sizes itself to its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }

    public void hideFloatingWindow() {
        // Clearing the field makes a second hide do nothing.
        if (floatingView != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * Asks for the screen: says it exists, so the capture asks the system, and passes on the answer.
     */
    public static class BRTCScreenCaptureActivity extends Activity {
        BRTCScreenCapture mScreenCapture;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mScreenCaptureActivity = this;
            // setPackage keeps the broadcast inside this app, which the not-exported receiver
            // needs on API 33 and up.
            sendBroadcast(new Intent(ACTION_ACTIVITY_CREATED).setPackage(getPackageName()));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 1001 is passed on, and only once mScreenCapture is set; the
            // activity finishes in every case.
            if (requestCode == 1001 && mScreenCapture != null) {
                mScreenCapture.onProjectionResult(requestCode, resultCode, data);
            }
            finish();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The check comes before clearing, so a newer activity created before this one is
            // destroyed keeps its place in the static field.
            if (mScreenCaptureActivity == this) mScreenCaptureActivity = null;
        }
    }
}
