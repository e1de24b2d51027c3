/*
 * The base for engine-backed clients. The constructor copies the context, uri and report interval
 * from the internal params. It starts a named HandlerThread whose Handler runs posted work one
 * task at a time, and keeps a main-thread Handler beside it. Subclasses implement the room, media
 * and device calls below and build JSON action reports with getActionData, which the option
 * builders feed. User ids are strings outside and ints inside, converted by userIdToUid and
 * uidToUserId.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;

/**
 * A BRTC client over some engine: the worker thread its work runs on, the main-thread handler, the
 * local user, the user-id/uid mapping and the action reports it sends to the server.
 */
public abstract class ABRTC {
    /**
     * Kept so the purview and custom-config getters can read it after construction.
     */
    private final BRTCInternalParams params;
    protected Context context;
    protected String uri;
    protected int reportInterval;
    /**
     * Public, and null after destroy(); a task posted to it runs on the worker thread.
     */
    public Handler handler;
    /**
     * Started in the constructor, so each instance owns a running thread until destroy().
     */
    protected HandlerThread handlerThread;
    protected Handler mainHandler;
    /**
     * Neither this field nor localStreamId is assigned in this class.
     */
    protected BRTCDef.BRTCUser localUser;
    protected String localStreamId;

    protected ABRTC(BRTCInternalParams params, String name) {
        this.params = params;
        this.context = params.context;
        this.uri = params.uri;
        this.reportInterval = params.reportInterval;
        handlerThread = new HandlerThread(name);
        // start() has to come before getLooper(), which waits until the started thread has its
        // looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Posts to this handler run on the UI thread, whatever thread posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The numeric uid of a user id, or -1 when it is not a number.
     */
    public int userIdToUid(String userId) {
        try {
            // "42" gives 42. "abc", a value past the int range such as "3000000000", and null all
            // give -1, and so does the id "-1" itself.
            return Integer.parseInt(userId);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    public String uidToUserId(int uid) {
        // Gives the decimal text of the uid, so the id "007" becomes uid 7 and comes back as "7",
        // not as the original id.
        return String.valueOf(uid);
    }

    /**
     * Read from the construction params, like the two getters that follow.
     */
    protected boolean hasAudioPurview() {
        return params.audioPurview;
    }

    protected boolean hasVideoPurview() {
        return params.videoPurview;
    }

    protected String getJoinCustomConfig() {
        return params.joinCustomConfig;
    }

    /**
     * A report of one action as JSON, with every argument under its name.
     */
    protected String getActionData(String action, JsonObject data, String roomId, String callId, long startTime,
                                   long endTime, int success, String comments, int errorCode, int vErrorCode) {
        // The keys match the parameter names, the data object is nested whole under "data", and
        // toString returns compact JSON text.
        JsonObject report = new JsonObject();
        report.addProperty("action", action);
        report.add("data", data);
        report.addProperty("roomId", roomId);
        report.addProperty("callId", callId);
        report.addProperty("startTime", startTime);
        report.addProperty("endTime", endTime);
        report.addProperty("success", success);
        report.addProperty("comments", comments);
        report.addProperty("errorCode", errorCode);
        report.addProperty("vErrorCode", vErrorCode);
        return report.toString();
    }

    /**
     * A flat object of the publish settings, keyed by parameter name, for use as getActionData's
     * data argument.
     */
    protected JsonObject getPublishOptionsData(String type, String streamId, boolean pubAudio, boolean pubVideo, boolean enableAudio, boolean enableVideo, int width, int height, int frameRate, int videoBitrate, String videoCodec, int audioBitrate, String audioCodec) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("streamId", streamId);
        data.addProperty("pubAudio", pubAudio);
        data.addProperty("pubVideo", pubVideo);
        data.addProperty("enableAudio", enableAudio);
        data.addProperty("enableVideo", enableVideo);
        data.addProperty("width", width);
        data.addProperty("height", height);
        data.addProperty("frameRate", frameRate);
        data.addProperty("videoBitrate", videoBitrate);
        data.addProperty("videoCodec", videoCodec);
        data.addProperty("audioBitrate", audioBitrate);
        data.addProperty("audioCodec", audioCodec);
        return data;
    }

    /**
     * This builder and the other streamId-only builders below give identical JSON; only the action
     * name passed to getActionData tells them apart.
     */
    protected JsonObject getUnPubOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    protected JsonObject getSubscribeOptionsData(boolean hasAudio, boolean hasVideo, String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("hasAudio", hasAudio);
        data.addProperty("hasVideo", hasVideo);
        data.addProperty("streamId", streamId);
        return data;
    }

    protected JsonObject getUnSubOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    /**
     * type is an int here, unlike the string type in the publish options.
     */
    protected JsonObject getMediaChannelOptionsData(String userId, String streamId, int type) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("streamId", streamId);
        data.addProperty("type", type);
        return data;
    }

    protected JsonObject getLeaveOptionsData(String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("reason", reason);
        return data;
    }

    protected JsonObject getVideoEnableOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    protected JsonObject getVideoDisableOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    protected JsonObject getAudioEnableOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    protected JsonObject getAudioDisableOptionsData(String streamId) {
        JsonObject data = new JsonObject();
        data.addProperty("streamId", streamId);
        return data;
    }

    /**
     * Holds only width and height, with no stream id.
     */
    protected JsonObject getResolutionOptionsData(int width, int height) {
        JsonObject data = new JsonObject();
        data.addProperty("width", width);
        data.addProperty("height", height);
        return data;
    }

    /**
     * Ends the worker thread once the work already posted has run.
     */
    public void destroy() {
        // Messages that are already due still run; delayed messages not yet due are dropped.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        // With both fields null, a second destroy() does nothing, and any code that posts work has
        // to check handler first; mainHandler stays usable.
        handler = null;
        handlerThread = null;
    }

    /**
     * Subclasses carry out every call below on their engine; joining takes the user, room id and
     * token from BRTCParams.
     */
    public abstract void joinRoom(BRTCDef.BRTCParams params);

    public abstract void leaveRoom();

    public abstract void renewToken(String token);

    public abstract boolean sendCustomCmdMsg(int cmdId, byte[] msg, boolean reliable, boolean ordered);

    public abstract boolean sendSEIMsg(byte[] message, int repeatCount);

    public abstract void setLocalRenderMode(BRTCDef.BRTCVideoFillMode mode);

    public abstract void setRemoteRenderMode(String userId, BRTCDef.BRTCVideoFillMode mode);

    public abstract void setRemoteAudioVolume(String userId, int volume);

    public abstract int setRemoteVideoStreamType(String userId, BRTCDef.BRTCVideoStreamType streamType);

    public abstract void setRemoteViewMirror(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCVideoMirrorType mirrorType);

    public abstract void setRemoteViewRotation(String userId, int rotation);

    /**
     * streamType is an int here but the enum in updateRemoteView; getValue() maps Big, Small and
     * Sub to 0, 1 and 2.
     */
    public abstract void startRemoteView(String userId, int streamType, BRTCVideoView view);

    public abstract void updateRemoteView(String userId, BRTCVideoView view, BRTCDef.BRTCVideoStreamType streamType);

    public abstract void stopRemoteView(String userId, int streamType);

    public abstract void startLocalPreview(boolean frontCamera, BRTCVideoView view);

    public abstract void stopLocalPreview();

    public abstract void pauseScreenCapture();

    public abstract void resumeScreenCapture();

    public abstract void switchCamera();

    public abstract void startScreenCapture(BRTCSendVideoConfig config, BRTCScreenShareConfig shareConfig);

    public abstract void stopScreenCapture();

    public abstract void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type);

    public abstract void setAudioRoute(BRTCDef.BRTCAudioRoute route);

    public abstract void setListener(BRTCListener listener);

    public abstract void setLogLevel(BRTCDef.BRTCLogLevel level);

    public abstract void setLogPath(String path);

    public abstract void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param);

    public abstract void muteLocalVideo(boolean mute);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideoStreams(boolean mute);

    public abstract void muteRemoteAudio(String userId, boolean mute);

    public abstract void muteRemoteVideoStream(String userId, boolean mute);

    public abstract void enableAudioVolumeEvaluation(int intervalMs);

    public abstract int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallConfig);

    public abstract void setAudioEncoderConfiguration(BRTCSendAudioConfig config);

    public abstract void setAudioCaptureVolume(int volume);

    public abstract int getAudioCaptureVolume();

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract int getAudioPlayoutVolume();

    /**
     * getValue() on the quality runs from 1 to 3, which is not its ordinal.
     */
    public abstract void startLocalAudio(BRTCDef.BRTCAudioQuality quality);

    public abstract void stopLocalAudio();

    /**
     * The result reaches the listener's onSnapShotVideo as a Bitmap for this user id.
     */
    public abstract void snapShotVideo(String userId, BRTCListener.BRTCSnapShotListener listener);

    public abstract void setVideoEncoderParam(BRTCSendVideoConfig config);

    /**
     * Takes an int pixel format and buffer type alongside a listener that receives BRTCVideoFrame
     * pairs.
     */
    public abstract int setLocalVideoProcessListener(int pixelFormat, int bufferType, BRTCListener.BRTCVideoFrameListener listener);

    public abstract void setVideoEncoderMirror(boolean mirror);

    /**
     * Takes the rotation as an int, while setVideoEncoderRotation takes the BRTCVideoRotation
     * enum.
     */
    public abstract void setLocalViewRotation(int rotation);

    public abstract void setLocalViewMirror(BRTCVideoMirrorMode mirrorMode);

    public abstract void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation);

    public abstract void setExtraParameters(String json);

    public abstract void setVideoMuteImage(Bitmap image, int fps);

    /**
     * streamType is an int here, as in startRemoteView.
     */
    public abstract void setWatermark(Bitmap image, int streamType, float x, float y, float width);

    public abstract void setZoom(int distance);

    /**
     * Returns a boolean, as do the two capability checks after it.
     */
    public abstract boolean enableTorch(boolean enable);

    public abstract boolean isCameraTorchSupported();

    public abstract boolean isCameraZoomSupported();

    /**
     * Takes one of the three BRTCGSensorMode values.
     */
    public abstract void setGSensorMode(BRTCDef.BRTCGSensorMode mode);
}
