/*
 * Turns each engine callback into a Runnable and hands it to a Handler, so the listener's code
 * runs later on that Handler's looper instead of inside the engine's call. Both references are
 * fixed at construction. When either is null, post drops the call and no lambda runs. Callbacks
 * reach the listener in the order they were posted, because a Handler runs its queue first in,
 * first out.
 */
package org.jaltavia.sdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.model.output.BRTCStatistics;

import java.util.ArrayList;

/**
 * Hands every callback to the caller's listener on the main thread; with no listener, nothing.
 */
public class MainThreadProxyEventHandler extends BRTCListener {
    /**
     * Decides where listener code runs: every callback is delivered on the looper this Handler was
     * built for.
     */
    private final Handler mainHandler;
    private final BRTCListener listener;

    public MainThreadProxyEventHandler(Handler mainHandler, BRTCListener listener) {
        this.mainHandler = mainHandler;
        this.listener = listener;
    }

    /**
     * Both references are checked here, so the lambdas below can dereference listener without a
     * null check of their own; the boolean that Handler.post returns is ignored.
     */
    private void post(Runnable callback) {
        if (listener != null && mainHandler != null) mainHandler.post(callback);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        post(() -> listener.onEnterRoom(elapsed));
    }

    @Override
    public void onExitRoom(int reason) {
        post(() -> listener.onExitRoom(reason));
    }

    @Override
    public void onError(int code, String msg, Bundle extra) {
        post(() -> listener.onError(code, msg, extra));
    }

    @Override
    public void onConnectionLost() {
        post(() -> listener.onConnectionLost());
    }

    @Override
    public void onConnectionRecovery() {
        post(() -> listener.onConnectionRecovery());
    }

    @Override
    public void onTryToReconnect() {
        post(() -> listener.onTryToReconnect());
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        post(() -> listener.onRemoteUserEnterRoom(userId));
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        post(() -> listener.onRemoteUserLeaveRoom(userId, reason));
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
        // The byte array is captured by reference, not copied, so the listener sees its contents
        // as they are when the Runnable runs, not as they were at this call.
        post(() -> listener.onRecvCustomCmdMsg(userId, cmdId, seq, msg));
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        post(() -> listener.onRecvSEIMsg(userId, data));
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        post(() -> listener.onUserAudioAvailable(userId, available));
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        post(() -> listener.onUserVideoAvailable(userId, available));
    }

    @Override
    public void onStreamConnectionChange(String userId, BRTCDef.BRTCStreamState state) {
        post(() -> listener.onStreamConnectionChange(userId, state));
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        post(() -> listener.onSendFirstLocalVideoFrame(streamType));
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        post(() -> listener.onSendFirstLocalAudioFrame());
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        post(() -> listener.onFirstVideoFrame(userId, streamType, width, height));
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        post(() -> listener.onFirstAudioFrame(userId));
    }

    @Override
    public void onStatistics(BRTCStatistics statistics) {
        post(() -> listener.onStatistics(statistics));
    }

    /**
     * The list and, in onStatistics, the report object are handed over as they are, so changes
     * made to them before the posted Runnable runs are visible to the listener.
     */
    @Override
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
        post(() -> listener.onUserVoiceVolume(userVolumes, totalVolume));
    }

    @Override
    public void onScreenCapturePaused() {
        post(() -> listener.onScreenCapturePaused());
    }

    @Override
    public void onScreenCaptureResumed() {
        post(() -> listener.onScreenCaptureResumed());
    }

    @Override
    public void onScreenCaptureStoped(int reason) {
        post(() -> listener.onScreenCaptureStoped(reason));
    }
}
