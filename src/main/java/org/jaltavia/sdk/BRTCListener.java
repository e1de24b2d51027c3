/*
 * Carries room events to the caller: entering and leaving, errors and reconnection, remote users
 * and their media, first frames, statistics, volume and screen capture. A caller subclasses it and
 * overrides only the callbacks it needs. The two nested interfaces have no defaults, must be
 * implemented in full, and are passed to their own ABRTC calls.
 */
package org.jaltavia.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.jaltavia.sdk.model.output.BRTCStatistics;

import java.util.ArrayList;

/**
 * What a BRTC client tells its caller; each callback does nothing unless overridden.
 */
public abstract class BRTCListener {

    /**
     * Passed to ABRTC.setLocalVideoProcessListener; onProcessVideoFrame gets a source frame and a
     * destination frame and returns an int.
     */
    public interface BRTCVideoFrameListener {
        void onGLContextCreated();

        int onProcessVideoFrame(BRTCVideoFrame src, BRTCVideoFrame dst);

        void onGLContextDestroy();
    }

    public interface BRTCSnapShotListener {
        /**
         * Answers ABRTC.snapShotVideo with the user id and the captured Bitmap.
         */
        void onSnapShotVideo(String userId, Bitmap bmp);
    }

    public void onEnterRoom(long elapsed) {
    }

    /**
     * 0 left, 1 evicted, 2 the room closed.
     */
    public void onExitRoom(int reason) {
    }

    public void onError(int code, String msg, Bundle extra) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onTryToReconnect() {
    }

    /**
     * Remote users are named by string ids here; ABRTC.userIdToUid turns them into numeric uids.
     */
    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onStreamConnectionChange(String userId, BRTCDef.BRTCStreamState state) {
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onStatistics(BRTCStatistics statistics) {
    }

    /**
     * Each entry pairs a user id with that user's volume; totalVolume comes as a separate
     * argument.
     */
    public void onUserVoiceVolume(ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onScreenCapturePaused() {
    }

    public void onScreenCaptureResumed() {
    }

    public void onScreenCaptureStoped(int reason) {
    }
}
