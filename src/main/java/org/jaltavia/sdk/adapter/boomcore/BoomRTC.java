/*
 * Implements the ABRTC room API on top of VloudClient and VloudStream: joining and leaving a room,
 * publishing one local camera or screen stream, subscribing to and rendering remote streams,
 * muting, statistics, voice levels and camera controls. Room, view and mute calls post their work
 * to the inherited handler, view setup first hops through mainHandler, and app callbacks go out
 * through the MainThreadProxyEventHandler built by setListener. clientObserver and streamObserver
 * turn room and stream events into BRTCBoomStream entries in remoteUidToStream, keyed by integer
 * uid, beside localBoomStream for the local user. Publish, subscribe and device changes are also
 * reported as action messages over the client's data channel. setListener should precede joinRoom,
 * because many callbacks call eventHandler without a null check. joinRoom must precede
 * startLocalPreview and the local mute calls, because they need the localBoomStream it creates.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.annotation.NonNull;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.boom.webrtc.sdk.VloudBeautyManager;
import org.boom.webrtc.sdk.VloudClient;
import org.boom.webrtc.sdk.VloudClientImp;
import org.boom.webrtc.sdk.VloudClientObserver;
import org.boom.webrtc.sdk.VloudDevice;
import org.boom.webrtc.sdk.VloudSniffer;
import org.boom.webrtc.sdk.VloudStream;
import org.boom.webrtc.sdk.VloudStreamImp;
import org.boom.webrtc.sdk.VloudStreamObserver;
import org.boom.webrtc.sdk.VloudUser;
import org.boom.webrtc.sdk.audio.AudioSink;
import org.boom.webrtc.sdk.bean.JoinConfig;
import org.boom.webrtc.sdk.bean.VloudRoomInfo;
import org.boom.webrtc.sdk.bean.VloudStreamConfig;
import org.boom.webrtc.sdk.stats.VldStatsBitrate;
import org.boom.webrtc.sdk.stats.VldStatsResolution;
import org.boom.webrtc.sdk.stats.VloudStatsReport;
import org.boom.webrtc.sdk.util.CpuUtil;
import org.boom.webrtc.sdk.video.IVideoFrameListener;
import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.BRTCVideoFrame;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.ABRTC;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.adapter.BRTCVideoMirrorMode;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.adapter.utils.Utils;
import org.jaltavia.sdk.model.input.BRTCScreenShareConfig;
import org.jaltavia.sdk.model.input.BRTCSendAudioConfig;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.sdk.model.output.BRTCStatistics;
import org.jaltavia.sdk.model.output.BRTCStream;
import org.jaltavia.sdk.utils.AudioModeManger;
import org.jaltavia.sdk.utils.LogConverter;
import org.jaltavia.sdk.utils.TransErrorCode;
import org.jaltavia.sdk.utils.VideoFrameConverter;
import org.jaltavia.sdk.utils.VolumeUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built only through createBoomRTC. Its state is touched from the inherited handler, from
 * mainHandler tasks, from the screen setup thread and from observer callbacks, so each method
 * notes where it runs.
 */
public class BoomRTC extends ABRTC {
    /**
     * Period in milliseconds of the statistics callback. timerStatistics schedules each run from a
     * fixed anchor instead of from the last run, so small delays do not add up over time.
     */
    private static final int STATISTICS_DELAY = 2000;

    private static final String TAG = "BRTC-Impl";
    private static final String ACTION_TAG = "BRTC-action";
    private static final String CLIENT_OBSERVER_TAG = "BRTC-ClientObserver";
    private static final String STREAM_OBSERVER_TAG = "BRTC-StreamObserver";

    /**
     * Tag for native log lines passed through the Loggable installed in init. The stats tag is
     * used only for report lines that skip the level and prefix filters while printStatsReport is
     * set.
     */
    private static final String NATIVE_TAG = "BRTC-native";
    private static final String NATIVE_TAG_STATS_REPORT = "BRTC-stats";

    /**
     * Null until setListener. destroy sets it back to null from a posted task. Many observer
     * callbacks call it directly, so a listener must be set before the client can raise events.
     */
    MainThreadProxyEventHandler eventHandler;
    /**
     * Created in init and set to null by the posted task in destroy. Most methods call it without
     * a null check, so they must not run after destroy.
     */
    private VloudClient client;
    /**
     * Built on each joinRoom. OnRoomError treats a non-null value as proof that a join happened
     * before it tries to rejoin.
     */
    private JoinConfig config;
    /**
     * The last parameters passed to joinRoom. OnRoomError reuses them for the rejoin after it
     * writes the current token into them.
     */
    private BRTCInternalParams joinParams;
    /**
     * Created by joinRoom and set to null by leaveRoom. It wraps a VloudStream that
     * createLocalStream and releaseLocalStream create and drop many times within one room session.
     * Local preview, mute and capture calls do nothing or fail while it is null.
     */
    private BRTCBoomStream localBoomStream;
    /**
     * Handler on mScreenSetupThread that rebuilds the local stream when the capture source
     * changes. It is handed to screenCapture, so those rebuilds run off the inherited handler.
     */
    private Handler mScreenSetupHandler;
    private HandlerThread mScreenSetupThread;
    /**
     * Created once by initScreenCapturer. Its getEnable result decides between the screen capturer
     * and the camera capturer wherever a local stream is built.
     */
    private BRTCScreenCapture screenCapture;
    /**
     * Replaced on each joinRoom that has a non-empty apiUrl. It is stopped on rejoin, in leaveRoom
     * and in destroy.
     */
    private VloudSniffer vloudSniffer;
    /**
     * Guards only the read in getStreamInfo. Writers rely on the ConcurrentHashMap itself.
     */
    private final Object streamMapLock = new Object();
    /**
     * Set by enableAudioVolumeEvaluation. Both the local and the remote audio sinks return at once
     * while this is false, so no level work is done.
     */
    private boolean enableAudioVolume;
    private int audioVolumeIntervalMs;
    private AudioModeManger audioModeManger;
    /**
     * The last route chosen by setAudioRoute, false until then. getAudioPlayoutVolume passes it on
     * to pick which volume to read.
     */
    private boolean isSpeakerOn;
    /**
     * Created in init. It is enabled by startLocalPreview and disabled by stopLocalPreview and
     * startScreenCapture. calculateStatistics also polls it through checkOrientation on each local
     * report.
     */
    private DisplayOrientationDetector mOrientationEventListener;
    /**
     * The latest token from joinRoom or renewToken. onConnectFailed reconnects with it and
     * OnRoomError rejoins with it.
     */
    private String token;
    /**
     * Camera encoding settings. setVideoEncoderParam makes videoConfig and screenConfig the same
     * object. For the camera, updateClosestSupportedCameraCaptureResolution may later overwrite
     * its resolution in place.
     */
    private BRTCSendVideoConfig videoConfig = new BRTCSendVideoConfig();
    private BRTCSendVideoConfig screenConfig = new BRTCSendVideoConfig();
    private BRTCSendAudioConfig audioConfig = new BRTCSendAudioConfig();
    /**
     * Stamped onto the stream configs on every createLocalStream, so it overrides any codec set in
     * videoConfig, screenConfig or smallVideoConfig. The "codec_name" extra parameter sets it: 0
     * gives H264 and 1 gives VP8.
     */
    private BRTCSendVideoConfig.VideoCodec chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
    /**
     * Optional second video layer added by createConfig. Null means only one layer is encoded.
     */
    private BRTCSendVideoConfig smallVideoConfig;
    /**
     * Milliseconds that OnRoomError waits between queuing the leave and queuing the rejoin.
     */
    private int waitTime = 6000;
    /**
     * Guards the statistics accumulator shared by the stream report callbacks and timerStatistics.
     */
    private final Object statisticsLock = new Object();
    private boolean encoderMirror;
    private boolean printStatsReport;
    /**
     * Set true right after client.joinRoom is requested, not when onRoomJoined arrives, and set
     * false in the posted leave. Stream callbacks that check it ignore events outside that window.
     */
    private boolean inRoom = false;
    /**
     * The all-mute flags force the per-user mute calls to mute, whatever value those calls are
     * given.
     */
    private boolean isVideoAllMute = false;
    private boolean isAudioAllMute = false;
    private BRTCVideoView localCanvas;
    /**
     * Read by createConfig. Clear maps to MAINTAIN_RESOLUTION and any other preference maps to
     * MAINTAIN_FRAMERATE, applied to the next stream that is built.
     */
    private BRTCDef.BRTCVideoQosPreference brtcVideoQosPreference = BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear;
    /**
     * Minimum severity the native logger forwards. setExtraParameters can change it from
     * "native_log.level".
     */
    private BRTCDef.BRTCLogLevel nativeLogLevel = BRTCDef.BRTCLogLevel.BRTCLogLevelDebug;
    private boolean enableNativeLog;
    private String roomId;
    /**
     * Set by onRoomJoined and sent with every later action message.
     */
    private String callId;
    /**
     * Set from "brtc.app.config" and sent with every action message.
     */
    private String comments;
    /**
     * The time at which the next statistics run is due, in milliseconds. Zero means the schedule
     * has not been anchored yet.
     */
    private long statisticsProcessTimestamp = 0;
    /**
     * A single shared instance, so handler.removeCallbacks can cancel a pending statistics run by
     * identity.
     */
    private final Runnable statisticsProcess = new Runnable() {
        @Override
        public void run() {
            timerStatistics();
        }
    };

    /**
     * videoMutes and audioMutes hold the last mute value each per-user call asked for. The last*
     * maps hold the value for which a sub or unsub action was last sent, so repeated calls can
     * skip duplicate actions. They are plain HashMaps and are only touched inside tasks posted to
     * handler.
     */
    private Map<Integer, Boolean> videoMutes = new HashMap<>();
    private Map<Integer, Boolean> audioMutes = new HashMap<>();
    private Map<Integer, Boolean> lastVideoMutes = new HashMap<>();
    private Map<Integer, Boolean> lastAudioMutes = new HashMap<>();

    /**
     * localVideoMute and localAudioMute are written after each local mute call. isPublished
     * records whether a "publish" action was the last one sent, not the real stream state.
     */
    private boolean localVideoMute = true;
    private boolean localAudioMute = true;
    private boolean isPublished;
    private BRTCDef.BRTCVideoFillMode videoMode;

    /**
     * Decides which camera createCameraCapturer opens. It is set by startLocalPreview and by the
     * camera switch callback, and reported by isFrontCamera.
     */
    private CameraFacing mCameraFacing = CameraFacing.FRONT;
    /**
     * Capture formats of the open camera, after removing duplicates and sorting by area.
     * cameraSize mirrors it as sizes and is passed to each new local stream.
     */
    private Vector<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new Vector<>();
    private List<com.baijiayun.Size> cameraSize = new ArrayList<>();
    //音频采集质量
    private BRTCDef.BRTCAudioQuality audioQuality = BRTCDef.BRTCAudioQuality.BRTCAudioQualityDefault;
    /**
     * Cached by setVideoEncoderRotation and applied again by createLocalStream, so a rotation
     * chosen before the stream exists still takes effect.
     */
    private BRTCDef.BRTCVideoRotation mVideoEncoderRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;

    /**
     * Mute image and its frame rate. Both are stored only when setVideoMuteImage finds a live
     * stream, and they are passed to every later stream.
     */
    private Bitmap mVideoBitmap = null;
    private int mVideoBitmapFps = 5;
    private int localRotation;
    /**
     * While this is anything other than DISABLE, setVideoEncoderRotation is ignored and the
     * orientation detector drives the encoder rotation.
     */
    private BRTCDef.BRTCGSensorMode mGsensorMode = BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE;

    private BRTCVideoMirrorMode mLocalVideoMirrormode = null;
    private VloudStream.EncMirrorMode mEncVideoMirrormode = VloudStream.EncMirrorMode.NO_MIRROR;
    /**
     * The layer choice for remote video. subscribe reads it for every stream it subscribes; null
     * counts as SUB.
     */
    private BRTCDef.BRTCVideoStreamType brtcVideoStreamType;

    /**
     * Maps a user id string to [big view, sub view]. Only startRemoteView fills it and only
     * setRemoteViewMirror reads it; leaveRoom does not clear it.
     */
    private HashMap<String, BRTCVideoView[]> remoteCanvasMap = new HashMap<>();

    /**
     * Room-level events from VloudClient. Most handlers ignore user ids that are not integers and
     * turn the rest into uids with userIdToUid.
     */
    private VloudClientObserver clientObserver = new VloudClientObserver() {
        // Leaves, waits, then rejoins with the stored parameters when the client still exists.
        // Both steps are posted to the same handler, so the leave task is queued before the join
        // task.
        @Override
        public void OnRoomError(String msg) {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Room error msg: " + msg);
            leaveRoom();

            // Blocks the thread that delivered OnRoomError for waitTime milliseconds, 6000 by
            // default. An interrupt is only printed, and the rejoin check still runs afterwards.
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Rejoin only if a previous joinRoom stored both the config and the token. The rejoin
            // runs as a join does, after the posted leave, with the latest token.
            if (config != null && token != null && client != null) {
                joinParams.token = token;
                joinRoom(joinParams);
            }
        }

        // Logs the state and does not raise an app callback. The null check on eventHandler only
        // decides whether the line is logged.
        @Override
        public void onClientStateChanged(int state, String msg) {
            if (null != eventHandler) {
                LogUtil.d(CLIENT_OBSERVER_TAG, "onClientStateChanged: code-" + state + ", msg-" + msg);
            }
        }

        // Reported to the app as onConnectionRecovery, the same callback onReConnect uses.
        @Override
        public void onConnect() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Connected");
            eventHandler.onConnectionRecovery();
        }

        // Asks the client to reconnect with the current token, passing 1000 as the delay. It then
        // reports the loss and sends a "signalChannelDisconnect" action with success 0 and the
        // failure code as errorCode.
        @Override
        public void onConnectFailed(int code, String msg) {
            LogUtil.e(CLIENT_OBSERVER_TAG, "Connect failed, code:" + code + ", msg=" + msg);
            client.reConnect(token, 1000);
            eventHandler.onConnectionLost();
            BRTCDataChannelSendAction("signalChannelDisconnect", null, System.currentTimeMillis(), System.currentTimeMillis(), 0, code);
        }

        @Override
        public void onDisConnect() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Disconnect");
            eventHandler.onConnectionLost();
        }

        // Only the local user's own eviction matters here. It leaves with reason 1, which
        // leaveRoom reports as "Evicted" and passes to onExitRoom. Evictions of other users are
        // only logged.
        @Override
        public void onEvicted(String roomId, VloudUser vloudUser) {
            if (!Utils.isInteger(vloudUser.getUserId())) {
                return;
            }

            LogUtil.i(CLIENT_OBSERVER_TAG, "onEvicted, " + vloudUser.getUserId());

            if (localUser.getUserId() == userIdToUid(vloudUser.getUserId())) {
                int reason = 1;
                leaveRoom(reason);
            }
        }

        // Always reports an error through the TransErrorCode mapping. methodId 0 also sends a
        // failed publish action (errorCode -5002) and methodId 2 a failed subscribe action
        // (errorCode -5003); both carry the raw code as vErrorCode. Other methodIds only raise
        // onError.
        @Override
        public void onFailed(int code, String msg, int methodId, String streamId) {
            LogUtil.e(CLIENT_OBSERVER_TAG, "onFailed(): code:" + code + ", msg: " + msg + ", methodId: "
                    + methodId + ", streamId: " + streamId);

            reportError(TransErrorCode.TranErrorCodeFromFailedCode(code), msg);
            if (methodId == 0) {
                if (null != localBoomStream) {
                    BRTCStream stream = localBoomStream.getBRtcStream();
                    if (null != stream) {
                        // Goes through BRTCSendPubUnPubAction, which sends only on a publish-state
                        // change. If isPublished is already true and audio or video is on, nothing
                        // is sent.
                        BRTCSendPubUnPubAction(!stream.isMuteAudio(), !stream.isMuteVideo(), !stream.isMuteAudio(), !stream.isMuteVideo(), 0, -5002, code);
                    }
                }
            } else if (methodId == 2) {
                //subscribe
                Iterator<Map.Entry<Integer, BRTCBoomStream>> it = remoteUidToStream.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, BRTCBoomStream> entry = it.next();
                    BRTCBoomStream stream = entry.getValue();
                    if (null != stream) {
                        VloudStream vloudStream = stream.getStream();
                        BRTCStream brtcStream = stream.getBRtcStream();
                        // Matches the failed stream id without regard to case and stops at the
                        // first match, so at most one failure action is sent per callback.
                        if (null != brtcStream && brtcStream.getStreamId().compareToIgnoreCase(streamId) == 0) {
                            // Takes the flags from the live VloudStream when one is attached, and
                            // falls back to the flags recorded on BRTCStream once the stream has
                            // been detached.
                            boolean hasAudio = vloudStream != null ? vloudStream.isAudioEnable() : brtcStream.isHasAudio();
                            boolean hasVideo = vloudStream != null ? vloudStream.isVideoEnable() : brtcStream.isHasVideo();
                            BRTCSendSubUnSubAction(false, hasAudio, hasVideo, brtcStream.getStreamId(), 0, -5003, code);
                            break;
                        }
                    }
                }
            }
        }

        // Passes the text on as bytes from getBytes, which on Android uses UTF-8, the same charset
        // sendCustomCmdMsg uses to build the string.
        @Override
        public void onMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
            String userId = messageInfo.userId;
            String msg = messageInfo.msg;
            int seq = messageInfo.seq;
            int cmdid = messageInfo.cmdid;

            eventHandler.onRecvCustomCmdMsg(userId, cmdid, seq, msg.getBytes());
            LogUtil.i(CLIENT_OBSERVER_TAG, "Room(id:" + roomId + ") onMessage. cmdId: " + cmdid + ", msg: " + messageInfo.msg + ", seq: " + seq);
        }

        // Skips ids that are not integers or that give a negative uid. It stores a placeholder
        // stream whose stream id is the user id until onStreamPublished sets the real one. A
        // repeated join for the same uid replaces the entry and its volume state.
        @Override
        public void onParticipantJoin(String roomId, VloudUser vloudUser) {
            if (!Utils.isInteger(vloudUser.getUserId()) || userIdToUid(vloudUser.getUserId()) < 0) {
                return;
            }

            LogUtil.i(CLIENT_OBSERVER_TAG, "onParticipantJoin: " + vloudUser.toString());
            BRTCBoomStream brtcBoomStream = new BRTCBoomStream(vloudUser.getUserId(), vloudUser.getUserId());
            remoteUidToStream.put(userIdToUid(vloudUser.getUserId()), brtcBoomStream);
            uidToVolumeState.put(userIdToUid(vloudUser.getUserId()), new VolumeUtil.VolumeState());
            eventHandler.onRemoteUserEnterRoom(vloudUser.getUserId());
        }

        // Drops the user's entry from remoteUidToStream but leaves its uidToVolumeState entry. The
        // stream itself is not unsubscribed here. The reason passed to the app is 0.
        @Override
        public void onParticipantLeft(String roomId, VloudUser vloudUser) {
            if (!Utils.isInteger(vloudUser.getUserId())) {
                return;
            }

            int uid = userIdToUid(vloudUser.getUserId());
            if (getStreamInfo(uid) != null) {
                remoteUidToStream.remove(uid);
            }

            LogUtil.i(CLIENT_OBSERVER_TAG, "onParticipantLeft, " + vloudUser.getUserId());
            int reason = 0;
            eventHandler.onRemoteUserLeaveRoom(vloudUser.getUserId(), reason);
        }

        // A finished reconnect is reported as onConnectionRecovery.
        @Override
        public void onReConnect() {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Reconnect finish");
            eventHandler.onConnectionRecovery();
        }

        // A failed reconnect is reported as onTryToReconnect, so the app decides what to do next.
        @Override
        public void onReConnectFailed() {
            LogUtil.e(CLIENT_OBSERVER_TAG, "Reconnect failed");
            eventHandler.onTryToReconnect();
        }

        // The elapsed time passed to onEnterRoom is always 0. callId is stored before the
        // "signalChannelConnect" action so that this action already carries it.
        @Override
        public void onRoomJoined(String roomId, VloudRoomInfo vloudRoomInfo) {
            long elapsed = 0;
            eventHandler.onEnterRoom(elapsed);

            callId = vloudRoomInfo.getCallId();

            LogUtil.d(CLIENT_OBSERVER_TAG, "onRoomJoined: roomId: " + roomId + ", roomInfo: " + vloudRoomInfo.toString());
            BRTCDataChannelSendAction("signalChannelConnect", null, System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
        }

        @Override
        public void onRoomSynced(String roomId, VloudRoomInfo vloudRoomInfo) {
            LogUtil.i(CLIENT_OBSERVER_TAG, "Room(id:" + roomId + ") sync done. " + vloudRoomInfo.toString());
        }

        // Needs the placeholder that onParticipantJoin created, so a publish for an unknown uid is
        // dropped; onUserList keeps that order. It adds a level sink, attaches the stream, records
        // its real stream id and subscribes at once.
        @Override
        public void onStreamPublished(VloudStream vloudStream) {
            if (!Utils.isInteger(vloudStream.getUserId())) {
                return;
            }

            int uid = userIdToUid(vloudStream.getUserId());
            LogUtil.i(CLIENT_OBSERVER_TAG, "onStreamPublished, uid:" + uid + ", stream_id:" + vloudStream.getStreamId() + ", config:" + vloudStream.getConfig().toString());

            BRTCBoomStream brtcBoomStream = getStreamInfo(uid);
            if (brtcBoomStream == null) {
                return;
            }

            vloudStream.addSink(new AudioSink() {
                @Override
                public void onData(ByteBuffer audioFrame, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
                    if (!enableAudioVolume) {
                        return;
                    }

                    // Reads the frame from its start as little-endian 16-bit samples. The result
                    // is only stored; the voice-level callback is raised from the local stream's
                    // sink in createLocalStream.
                    audioFrame.rewind();
                    audioFrame.order(ByteOrder.LITTLE_ENDIAN);
                    VolumeUtil.VolumeState state = VolumeUtil.ComputeLevel(audioFrame.asShortBuffer(), 1, uidToVolumeState.get(Integer.parseInt(vloudStream.getUserId())));
                    uidToVolumeState.put(Integer.parseInt(vloudStream.getUserId()), state);
                }
            });

            brtcBoomStream.setStream(vloudStream);
            brtcBoomStream.getBRtcStream().setStreamId(vloudStream.getStreamId());

            subscribe(brtcBoomStream);
        }

        // Only detaches the VloudStream. The user entry and its recorded flags stay, so a later
        // publish for the same uid can attach a new stream.
        @Override
        public void onStreamUnpublished(VloudStream vloudStream) {
            if (!Utils.isInteger(vloudStream.getUserId())) {
                return;
            }

            int uid = userIdToUid(vloudStream.getUserId());
            LogUtil.i(CLIENT_OBSERVER_TAG, "onStreamUnpublished, " + uid);
            BRTCBoomStream boomStream = getStreamInfo(uid);
            if (null == boomStream) {
                return;
            }

            boomStream.setStream(null);
        }

        // Replays each listed user through onParticipantJoin and then onStreamPublished, so users
        // already in the room go through the same path as live arrivals.
        @Override
        public void onUserList(String roomId, VloudClientImp.UsersPageInfo usersPageInfo) {
            for (VloudUser user : usersPageInfo.users) {
                onParticipantJoin(roomId, user);
                VloudStream[] streams = user.getStreams();
                if (streams != null) {
                    for (VloudStream stream : streams) {
                        onStreamPublished(stream);
                    }
                }
            }
            // Asks for the next page until index + 1 reaches total. With total 3, the pages with
            // index 0 and 1 each request the next one, and index 2 stops.
            if (usersPageInfo.total > usersPageInfo.index + 1) {
                //不是最后一页，继续拉
                client.getUserList(usersPageInfo.pageSize, usersPageInfo.index + 1);
            }
        }

        // Rejoin events are accepted and ignored.
        @Override
        public void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo userRejoinedInfo) {
        }
    };

    /**
     * Stream-level events. It is registered on the local stream in createLocalStream and on remote
     * streams in subscribe.
     */
    private VloudStreamObserver streamObserver = new VloudStreamObserver() {
        // Track add and remove events go to availableAV with the other kind of track passed as
        // null, which means unchanged.
        @Override
        public void onAudioTrackAdded(VloudStream vloudStream) {
            availableAV(vloudStream, null, true);
        }

        @Override
        public void onAudioTrackRemoved(VloudStream vloudStream) {
            availableAV(vloudStream, null, false);
        }

        // The SEI payload is passed to the app unchanged, with the sender's user id.
        @Override
        public void onRecvSEIMsg(VloudStream vloudStream, byte[] bytes) {
            eventHandler.onRecvSEIMsg(vloudStream.getUserId(), bytes);
        }

        // Only applies to known remote users while in the room. The local uid is skipped, and both
        // flags are always reported together.
        @Override
        public void onStreamAVStateChange(VloudStream vloudStream, boolean hasAudio, boolean hasVideo) {
            if (!inRoom) {
                return;
            }

            if (!Utils.isInteger(vloudStream.getUserId())) {
                return;
            }

            int uid = userIdToUid(vloudStream.getUserId());
            if (uid == localUser.getUserId()) {
                return;
            }

            BRTCBoomStream boomStream = getStreamInfo(uid);
            if (null == boomStream) {
                return;
            }

            LogUtil.i(STREAM_OBSERVER_TAG, vloudStream.getUserId()
                    + " streamUpdate. a:" + vloudStream.hasAudio() + ", " + hasAudio
                    + "; v:" + vloudStream.hasVideo() + ", " + hasVideo);
            eventHandler.onUserAudioAvailable(vloudStream.getUserId(), hasAudio);
            eventHandler.onUserVideoAvailable(vloudStream.getUserId(), hasVideo);
        }

        // Maps the native connection state one to one onto BRTCStreamState; an unknown value
        // leaves it Inited. The state is reported for local and remote streams.
        @Override
        public void onStreamConnectionChange(VloudStream vloudStream, VloudStreamImp.ConnectionState connectionState) {
            if (!inRoom) {
                return;
            }

            if (!Utils.isInteger(vloudStream.getUserId())) {
                return;
            }

            BRTCDef.BRTCStreamState state = BRTCDef.BRTCStreamState.Inited;
            switch (connectionState) {
                case Inited:
                    state = BRTCDef.BRTCStreamState.Inited;
                    break;
                case Connecting:
                    state = BRTCDef.BRTCStreamState.Connecting;
                    break;
                case Failed:
                    state = BRTCDef.BRTCStreamState.Failed;
                    break;
                case Disconnected:
                    state = BRTCDef.BRTCStreamState.Disconnected;
                    break;
                case Connected:
                    state = BRTCDef.BRTCStreamState.Connected;
                    break;
                case Closed:
                    state = BRTCDef.BRTCStreamState.Closed;
                    break;
                default:
                    break;
            }

            String userId = vloudStream.getUserId();
            eventHandler.onStreamConnectionChange(userId, state);
            LogUtil.i(STREAM_OBSERVER_TAG, vloudStream.getUserId() + ", " + vloudStream.getStreamId()
                    + " connection state changed to: " + connectionState);

            // Connected and Disconnected send a media channel action with direction 1 for the
            // local stream and 2 for a remote one. Failed sends "mediaChannelDisconnect" with
            // errorCode -5001 while success stays 1.
            if (connectionState == VloudStreamImp.ConnectionState.Connected || connectionState == VloudStreamImp.ConnectionState.Disconnected) {
                JsonObject dataValue = getMediaChannelOptionsData(vloudStream.getUserId(), vloudStream.getStreamId(), vloudStream.isLocal() ? 1 : 2);
                BRTCDataChannelSendAction((connectionState == VloudStreamImp.ConnectionState.Connected) ? "mediaChannelConnect" : "mediaChannelDisconnect", dataValue, System.currentTimeMillis(), System.currentTimeMillis(), 1);
            } else if (connectionState == VloudStreamImp.ConnectionState.Failed) {
                JsonObject dataValue = getMediaChannelOptionsData(vloudStream.getUserId(), vloudStream.getStreamId(), vloudStream.isLocal() ? 1 : 2);
                int success = 1;
                int errorCode = -5001;
                BRTCDataChannelSendAction("mediaChannelDisconnect", dataValue, System.currentTimeMillis(), System.currentTimeMillis(), success, errorCode);
            }

            if (connectionState != VloudStreamImp.ConnectionState.Connected) {
                return;
            }

            int uid = userIdToUid(userId);
            BRTCBoomStream boomStream = getStreamInfo(uid);
            if (null == boomStream) {
                return;
            }

            // Marks the stream connected the first time Connected arrives. The mute methods use
            // isConnect to decide whether to raise first-frame callbacks.
            if (boomStream.isConnect()) {
                return;
            }

            boomStream.setConnect(true);
        }

        // Only logged; no state changes and no app callback.
        @Override
        public void onStreamFailed(VloudStream vloudStream, int code, String msg) {
            LogUtil.e(STREAM_OBSERVER_TAG, "!!!!! " + vloudStream.getUserId() + " failed, code: " + code + ", message: " + msg);
        }

        // Reports outside a room are dropped, so statistics from streams still alive during
        // leaveRoom are not added.
        @Override
        public void onStreamReport(VloudStream vloudStream, VloudStatsReport vloudStatsReport) {
            if (!inRoom) {
                return;
            }

            calculateStatistics(vloudStream.getUserId(), vloudStatsReport);
        }

        // State changes are only logged.
        @Override
        public void onStreamStateChange(VloudStream vloudStream, VloudStreamImp.StreamState streamState) {
            LogUtil.i(STREAM_OBSERVER_TAG, vloudStream.getUserId() + " stream state changed to: " + streamState);
        }

        @Override
        public void onVideoTrackAdded(VloudStream vloudStream) {
            availableAV(vloudStream, true, null);
        }

        @Override
        public void onVideoTrackRemoved(VloudStream vloudStream) {
            availableAV(vloudStream, false, null);
        }
    };

    /**
     * Installed on each local stream. It forwards camera frames through the app's frame listener,
     * when one is set.
     */
    private IVideoFrameListener videoFrameListener = new IVideoFrameListener() {
        // The start flag is ignored. Any capture start is reported as a new GL context, and any
        // stop as its destruction.
        @Override
        public void onCapturerStarted(boolean started) {
            if (brtcVideoFrameListener != null) {
                brtcVideoFrameListener.onGLContextCreated();
            }
        }

        @Override
        public void onCapturerStopped() {
            if (brtcVideoFrameListener != null) {
                brtcVideoFrameListener.onGLContextDestroy();
            }
        }

        // Converts the frame to a BRTCVideoFrame and gives the app a clone to fill. If conversion
        // or cloning fails, the original frame is passed on unchanged.
        @Override
        public VideoFrame onProcessVideoFrame(VideoFrame videoFrame) {
            if (brtcVideoFrameListener != null) {
                VideoFrame outFrame = null;

                BRTCVideoFrame brtcInFrame = VideoFrameConverter.convertToBRTCVideoFrame(videoFrame);
                if (brtcInFrame == null) {
                    return videoFrame;
                }

                try {
                    BRTCVideoFrame brtcOutFrame = (BRTCVideoFrame) brtcInFrame.clone();
                    brtcVideoFrameListener.onProcessVideoFrame(brtcInFrame, brtcOutFrame);
                    // When the listener wrote its result into the same texture id as the input,
                    // the output's textureType is set to 1 before it is converted back.
                    if (brtcInFrame.texture.textureId == brtcOutFrame.texture.textureId) {
                        brtcOutFrame.texture.textureType = 1;
                    }
                    outFrame = VideoFrameConverter.convertBRTCToVideoFrame(brtcOutFrame,
                            VloudClient.getVloudBeautyManager().getI420Handler(),
                            VloudClient.getVloudBeautyManager().getYuvConverter());

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                return outFrame != null ? outFrame : videoFrame;
            }
            return videoFrame;
        }
    };
    private CameraVideoCapturer cameraCapturer;
    private BRTCListener.BRTCVideoFrameListener brtcVideoFrameListener;
    private ScreenCapturerAndroid screenCapturerAndroid;
    /**
     * On success it records the new facing and applies the preview mirror again. On error it only
     * logs, so mCameraFacing keeps its old value.
     */
    private CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler =
            new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontFacing) {
                    mCameraFacing = isFrontFacing ? CameraFacing.FRONT : CameraFacing.BACK;
                    updateLocalViewMirror();
                }

                @Override
                public void onCameraSwitchError(String errorDescription) {
                    LogUtil.e(TAG, "Camera switch error: " + errorDescription);
                }
            };
    /**
     * Cleared on camera error, disconnect or close and in stopLocalPreview. The next capturer
     * creation then checks Camera2 support again.
     */
    private CameraEnumerator cameraEnumerator;

    /**
     * WebRTC field-trial strings, registered by init before VloudClient.initGlobals.
     */
    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC_ADVERTISED =
            "WebRTC-FlexFEC-03-Advertised/Enabled/";

    private static final String TRIAL_CONFIG_VIDEO_FLEXFEC =
            "WebRTC-FlexFEC-03/Enabled/";

    private static final String TRIAL_CONFIG_SEND_NACKDELAY =
            "WebRTC-SendNackDelayMs/10/";
    /*
     * native日志的tag以黑名单中的前缀开头时，过滤掉。
     */
    private final String[] nativeTagBlacklist = {
            "turn_port",
            "p2p_transport",
            "dtls_srtp_transport",
            "channel",
            "basic_port_allocator",
            "acm_receiver",
            "remote_ntp_time_estimator",
            "audio_device_buffer",
            "video_render_frames",
    };

    /**
     * Holds remote users by uid. It is written by observer callbacks and walked inside handler
     * tasks, hence the concurrent map. init replaces it, joinRoom clears it and destroy sets it to
     * null.
     */
    private ConcurrentHashMap<Integer, BRTCBoomStream> remoteUidToStream = new ConcurrentHashMap<>();
    /**
     * Holds the running voice level of each uid. The local entry is reset on joinRoom and on each
     * createLocalStream.
     */
    private ConcurrentHashMap<Integer, VolumeUtil.VolumeState> uidToVolumeState = new ConcurrentHashMap<>();
    /**
     * Accumulates reports between statistics runs. Its lists are created in the constructor.
     */
    private BRTCStatistics statistics = new BRTCStatistics();

    /**
     * setExtraParameters runs before init, so client is still null and "comments" is only stored.
     * localCanvas is also null, so a "local_mirror" value given here has no effect yet.
     */
    private BoomRTC(BRTCInternalParams params) {
        super(params, "BBRTC");
        statistics.localArray = new ArrayList<>();
        statistics.remoteArray = new ArrayList<>();
        setExtraParameters(params.extraParams);
    }

    /**
     * The only way to get an instance. init must follow the constructor, since it creates the
     * client that nearly every other method uses.
     */
    public static BoomRTC createBoomRTC(BRTCInternalParams params) {
        BoomRTC boomRTC = new BoomRTC(params);
        boomRTC.init();
        return boomRTC;
    }

    /**
     * Builds the action JSON from the room id, call id and app comments and sends it over the
     * client's data channel. The client must exist. The shorter overloads default errorCode and
     * vErrorCode to 0.
     */
    private void BRTCDataChannelSendAction(String action, JsonObject data, long startTime, long endTime, int success, int errorCode, int vErrorCode) {
        String actionData = getActionData(action, data, roomId, callId, startTime, endTime, success, comments, errorCode, vErrorCode);
        LogUtil.i(ACTION_TAG, "Send action message: " + actionData);
        client.dataChannelSendMessage(actionData);
    }

    private void BRTCDataChannelSendAction(String action, JsonObject data, long startTime, long endTime, int success, int errorCode) {
        BRTCDataChannelSendAction(action, data, startTime, endTime, success, errorCode, 0);
    }

    private void BRTCDataChannelSendAction(String action, JsonObject data, long startTime, long endTime, int success) {
        BRTCDataChannelSendAction(action, data, startTime, endTime, success, 0);
    }

    /**
     * Sends only on a change. "publish" goes out when nothing is published and audio or video is
     * on; "unpublish" goes out when something is published and both are off. For example, unmuting
     * audio sends publish, unmuting video next sends nothing, and muting both sends unpublish.
     * isPublished flips even for failed actions (success 0).
     */
    private void BRTCSendPubUnPubAction(boolean pubAudio, boolean pubVideo, boolean enableAudio, boolean enableVideo, int success, int errorCode, int vErrorCode) {
        LogUtil.i(ACTION_TAG, "BRTCSendPubUnPubAction, isPublished=" + isPublished + ", pub{Audio,Video}={" + pubAudio + "," + pubVideo
                + "}, enable{Audio,Video}={" + enableAudio + "," + enableVideo + "}, success=" + success + ", errorCode=" + errorCode
                + ", vErrorCode=" + vErrorCode);
        if (!isPublished && (pubAudio || pubVideo)) {
            // A publish action always reports the camera config, even while a screen share stream
            // is live.
            BRTCSendVideoConfig.BRTCVideoResolution resolution = videoConfig.resolution;
            JsonObject data = getPublishOptionsData("camera", localStreamId, pubAudio, pubVideo, enableAudio, enableVideo,
                    resolution.width, resolution.height, videoConfig.frameRate, videoConfig.bitrate, videoConfig.codec.name(),
                    audioConfig.bitrate, audioConfig.codec.name());
            BRTCDataChannelSendAction("publish", data, System.currentTimeMillis(), System.currentTimeMillis(), success, errorCode, vErrorCode);
            isPublished = true;
            return;
        }
        if (isPublished && !pubAudio && !pubVideo) {
            BRTCDataChannelSendAction("unpublish", getUnPubOptionsData(localStreamId), System.currentTimeMillis(), System.currentTimeMillis(), success, errorCode, vErrorCode);
            isPublished = false;
        }
    }

    /**
     * The unsubscribe payload carries only the stream id. hasAudio and hasVideo are used only for
     * subscribe.
     */
    private void BRTCSendSubUnSubAction(boolean unsubscribe, boolean hasAudio, boolean hasVideo, String streamId, int success, int errorCode, int vErrorCode) {
        BRTCDataChannelSendAction(unsubscribe ? "unsubscribe" : "subscribe",
                unsubscribe ? getUnSubOptionsData(streamId) : getSubscribeOptionsData(hasAudio, hasVideo, streamId),
                System.currentTimeMillis(), System.currentTimeMillis(), success, errorCode, vErrorCode);
    }

    /**
     * A null hasVideo or hasAudio means that track did not change. The stored mute state is
     * written back to the stream, so a track added after a mute stays off. A track counts as
     * available only if it exists and the stream config enables it. A local track that becomes
     * available raises a first-frame callback; every other case raises onUser*Available.
     */
    private void availableAV(VloudStream vloudStream, Boolean hasVideo, Boolean hasAudio) {
        if (!inRoom || !Utils.isInteger(vloudStream.getUserId())) {
            return;
        }

        int uid = userIdToUid(vloudStream.getUserId());
        BRTCBoomStream boomStream = getStreamInfo(uid);
        if (boomStream == null) {
            LogUtil.w(STREAM_OBSERVER_TAG, "Try to process video/audio track changed but stream object is null");
            return;
        }

        updateStreamState(boomStream, hasVideo, hasAudio, null, null);
        VloudStreamConfig streamConfig = vloudStream.getConfig();
        boolean isLocal = uid == localUser.getUserId();
        boolean muteVideo = boomStream.getBRtcStream().isMuteVideo();
        boolean muteAudio = boomStream.getBRtcStream().isMuteAudio();
        if (hasVideo != null) {
            LogUtil.i(STREAM_OBSERVER_TAG, (isLocal ? "local" : String.valueOf(uid)) + " video track changed to " + hasVideo + ", mute:" + muteVideo);
            vloudStream.enableVideo(!muteVideo);
            boolean available = hasVideo && streamConfig.getVideoEnable();
            if (isLocal && available) {
                eventHandler.onSendFirstLocalVideoFrame(0);
            } else {
                eventHandler.onUserVideoAvailable(vloudStream.getUserId(), available);
            }
        }
        if (hasAudio != null) {
            LogUtil.i(STREAM_OBSERVER_TAG, (isLocal ? "local" : String.valueOf(uid)) + " audio track changed to " + hasAudio + ", mute:" + muteAudio);
            vloudStream.enableAudio(!muteAudio);
            boolean available = hasAudio && streamConfig.getAudioEnable();
            if (isLocal && available) {
                eventHandler.onSendFirstLocalAudioFrame();
            } else {
                eventHandler.onUserAudioAvailable(vloudStream.getUserId(), available);
            }
        }
    }

    /**
     * Builds one per-stream entry from each report. Byte totals, RTT and loss are overwritten by
     * the latest report rather than summed, while the per-stream entries pile up until
     * timerStatistics takes them. The sample rate is always reported as 48000.
     */
    private void calculateStatistics(String userId, VloudStatsReport report) {
        if (!Utils.isInteger(userId)) {
            return;
        }

        int uid = userIdToUid(userId);
        BRTCBoomStream boomStream = getStreamInfo(uid);
        if (boomStream == null || report == null) {
            return;
        }

        if (uid == localUser.getUserId()) {
            BRTCStatistics.BRTCLocalStatistics localStatistics = new BRTCStatistics.BRTCLocalStatistics();
            VldStatsBitrate bitrate = report.bitrate;
            localStatistics.audioBitrate = (int) bitrate.audioUpload;
            localStatistics.videoBitrate = (int) bitrate.videoUpload;
            localStatistics.audioSampleRate = 48000;
            localStatistics.frameRate = report.framerate;
            VldStatsResolution resolution = report.resolution;
            localStatistics.height = resolution.height;
            localStatistics.width = resolution.width;
            localStatistics.streamType = boomStream.getType().getValue();
            synchronized (statisticsLock) {
                statistics.sendBytes = report.statsStatistics.getAudioBytesSent() + report.statsStatistics.getVideoBytesSent();
                if (report.transport_new != null) {
                    // RTT is read from the first transport only, and only when the report carries
                    // transport data.
                    statistics.rtt = (int) report.transport_new[0].RTT;
                }
                // Up-loss is the sum of the audio and video upload loss; for example, 2 and 3 give
                // 5.
                statistics.upLoss = (int) (report.packetLoss.audioUpload + report.packetLoss.videoUpload);
                statistics.localArray.add(localStatistics);
            }
            // The orientation check runs on the same schedule as the local stats reports, but not
            // during a screen share.
            if (mOrientationEventListener != null && !screenCapture.getEnable()) {
                mOrientationEventListener.checkOrientation();
            }
        } else {
            BRTCStatistics.BRTCRemoteStatistics remoteStatistics = new BRTCStatistics.BRTCRemoteStatistics();
            remoteStatistics.userId = userId;
            remoteStatistics.finalLoss = (int) report.packetLoss.total;
            VldStatsBitrate bitrate = report.bitrate;
            remoteStatistics.audioBitrate = (int) bitrate.audioDownload;
            remoteStatistics.videoBitrate = (int) bitrate.videoDownload;
            remoteStatistics.audioSampleRate = 48000;
            remoteStatistics.frameRate = report.framerate;
            VldStatsResolution resolution = report.resolution;
            remoteStatistics.height = resolution.height;
            remoteStatistics.width = resolution.width;
            remoteStatistics.jitterBufferDelay = (int) report.statsStatistics.getAudioJitterBufferMs();
            remoteStatistics.streamType = boomStream.getType().getValue();
            synchronized (statisticsLock) {
                statistics.receiveBytes = report.statsStatistics.getAudioBytesReceived() + report.statsStatistics.getVideoBytesReceived();
                statistics.downLoss = (int) (report.packetLoss.audioDownload + report.packetLoss.videoDownload);
                statistics.remoteArray.add(remoteStatistics);
            }
        }
    }

    /**
     * The local uid maps to localBoomStream, which may be null; every other uid is looked up in
     * the remote map. Either way, callers must handle a null result.
     */
    final BRTCBoomStream getStreamInfo(int uid) {
        if (localUser != null && uid == localUser.getUserId()) {
            return localBoomStream;
        }

        synchronized (streamMapLock) {
            return remoteUidToStream.get(uid);
        }
    }

    /**
     * A null argument leaves that flag unchanged, so callers can update just one of the four.
     */
    private void updateStreamState(BRTCBoomStream boomStream, Boolean hasVideo, Boolean hasAudio, Boolean muteVideo, Boolean muteAudio) {
        if (boomStream == null) {
            LogUtil.w(TAG, "Try to update stream state but stream object is null");
            return;
        }

        BRTCStream stream = boomStream.getBRtcStream();
        if (hasVideo != null) {
            stream.setHasVideo(hasVideo);
        }
        if (hasAudio != null) {
            stream.setHasAudio(hasAudio);
        }
        if (muteVideo != null) {
            stream.setMuteVideo(muteVideo);
        }
        if (muteAudio != null) {
            stream.setMuteAudio(muteAudio);
        }
    }

    /**
     * Does nothing until a VloudStream is attached. An IllegalStateException from registration,
     * subscription or reporting is printed and skipped, and the layer choice is still written to
     * the stream config.
     */
    private void subscribe(BRTCBoomStream boomStream) {
        VloudStream stream = boomStream.getStream();
        if (stream == null) {
            return;
        }

        try {
            stream.registerObserver(streamObserver);
            stream.subscribe();
            stream.startReportStatus();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (stream.getConfig() != null) {
            // The layer choice is shared by all users, so the last setRemoteVideoStreamType or
            // updateRemoteView call decides it for each later subscription.
            if (brtcVideoStreamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
                stream.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.BIG);
            } else {
                stream.getConfig().setVideoStreamType(VloudStreamConfig.VideoStreamType.SUB);
            }
        }
    }

    /**
     * Wraps the adapter's view in a new BRTCBoomCanvas. The callers run it through mainHandler
     * before they post the render step, so getCanvas returns this canvas when renderCanvas needs
     * it.
     */
    final void setupCanvas(BRTCVideoView canvas) {
        if (canvas == null) {
            return;
        }

        BRTCAdaptCanvas adaptCanvas = (BRTCAdaptCanvas) canvas;
        BRTCBoomCanvas boomCanvas = new BRTCBoomCanvas(adaptCanvas.getContext());
        boomCanvas.setParentView(adaptCanvas.getView());
        adaptCanvas.setCanvas(boomCanvas);
    }

    private void reportError(int code) {
        reportError(code, "");
    }

    /**
     * Reads eventHandler once into a local, so the null check and the call see the same value even
     * if destroy clears the field in between.
     */
    private void reportError(int code, String msg) {
        MainThreadProxyEventHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.onError(code, msg, null);
        }
    }

    /**
     * Copies the accumulated data under the lock and empties the lists. It posts the copy to the
     * main thread and then schedules itself again. Removing pending callbacks first means a call
     * from joinRoom replaces, rather than adds to, an existing schedule.
     */
    private void timerStatistics() {
        handler.removeCallbacks(statisticsProcess);

        final BRTCStatistics finalStat = new BRTCStatistics();
        synchronized (statisticsLock) {
            finalStat.appCpu = CpuUtil.getAppCpuUsage();
            finalStat.rtt = statistics.rtt;
            finalStat.upLoss = statistics.upLoss;
            finalStat.downLoss = statistics.downLoss;
            finalStat.sendBytes = statistics.sendBytes;
            finalStat.receiveBytes = statistics.receiveBytes;
            finalStat.localArray = new ArrayList<>();
            finalStat.remoteArray = new ArrayList<>();
            finalStat.localArray.addAll(statistics.localArray);
            finalStat.remoteArray.addAll(statistics.remoteArray);

            statistics.remoteArray.clear();
            statistics.localArray.clear();
        }

        if (null != mainHandler) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != eventHandler) {
                        eventHandler.onStatistics(finalStat);
                    }
                }
            });
        }

        // Works from the anchor. A first run at t=10000 posts a 2000 ms delay and sets the anchor
        // to 12000; a run at 12050 then posts 1950 and moves the anchor to 14000. A run that is
        // late by more than a period posts with delay 0. The schedule keeps going after leaveRoom;
        // only destroy removes it.
        if (null != handler) {
            if (0 == statisticsProcessTimestamp) {
                statisticsProcessTimestamp = System.currentTimeMillis();
            }

            long delayTime = statisticsProcessTimestamp + STATISTICS_DELAY - System.currentTimeMillis();
            handler.postDelayed(statisticsProcess, (delayTime > 0) ? delayTime : 0);
            statisticsProcessTimestamp += STATISTICS_DELAY;
        }
    }

    /**
     * The order matters: field trials, native logging and audio and video defaults are set before
     * initGlobals, and the client is created only after it.
     */
    private void init() {
        // The native log flag and level read below were set by setExtraParameters in the
        // constructor. The level is Debug unless the config gives another.
        mOrientationEventListener = new DisplayOrientationDetector(context, this);
        //================SDK特性开启========================//

        VloudClient.addFieldTrails(TRIAL_CONFIG_VIDEO_FLEXFEC);

        // The three constant trials are always added. Trials from the "brtc.field.trials" extra
        // parameter were already added by the constructor.
        VloudClient.addFieldTrails(TRIAL_CONFIG_VIDEO_FLEXFEC_ADVERTISED);
        VloudClient.addFieldTrails(TRIAL_CONFIG_SEND_NACKDELAY);

        //开启native层的log
        if (enableNativeLog) {
            // Report lines from "vld_client" skip all filters when printStatsReport is set. Other
            // lines are dropped below nativeLogLevel or when their tag has a listed prefix.
            // Severities other than the four handled are not logged.
            VloudClient.setLoggable(new Loggable() {
                @Override
                public void onLogMessage(String message, Logging.Severity sev, String tag) {
                    if (printStatsReport) {
                        if (sev == Logging.Severity.LS_VERBOSE) {
                            if (tag.startsWith("vld_client") && message.contains("UploadReportStats")) {
                                Log.v(NATIVE_TAG_STATS_REPORT, "[" + tag + "]" + message);
                                return;
                            }
                        }
                    }

                    if (!LogConverter.compareLogLevel(nativeLogLevel, sev)) {
                        return;
                    }
                    for (String item : nativeTagBlacklist) {
                        if (tag.startsWith(item)) {
                            return;
                        }
                    }

                    switch (sev) {
                        case LS_VERBOSE:
                            LogUtil.v(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_INFO:
                            LogUtil.i(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_WARNING:
                            LogUtil.w(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                        case LS_ERROR:
                            LogUtil.e(NATIVE_TAG, "[" + tag + "]" + message);
                            break;
                    }
                }
            }, Logging.Severity.LS_VERBOSE);
        }
        //设置音频冗余编码。
        VloudClient.setOpusEncodeRedundancy(10.0f);
        // 10.0 is the default Opus redundancy. joinRoom replaces it when its parameters carry a
        // non-zero value.
        VloudClient.setVideoAdapter(VloudClient.VideoLowQualityType.BALANCED);
        //================初始化========================//

        VloudClient.initGlobals(context);

        // The client sends its room events to clientObserver.
        client = VloudClient.create(uri, clientObserver);
        client.AddDevice(new VloudDevice(context));

        //统计状态
        client.statisticsStatus(true, reportInterval * 1000, 1);

        // Replaces the map from the field initializer.
        remoteUidToStream = new ConcurrentHashMap<>();
        audioModeManger = new AudioModeManger(context);

        initScreenCapturer();
    }

    /**
     * Creates the screen capture helper and its thread only once; later calls only hand the
     * handler over again. Messages 2 and 4 rebuild the local stream, and 3 runs screen setup.
     */
    private void initScreenCapturer() {
        if (screenCapture == null) {
            screenCapture = new BRTCScreenCapture(this.context);

            mScreenSetupThread = new HandlerThread("screen_setup_thread", 5);
            mScreenSetupThread.start();
            mScreenSetupHandler = new Handler(mScreenSetupThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                        case 4:
                            // Only rebuilds an existing stream. The new capturer comes from
                            // initProjection with arg1, arg2 and the Intent while screen sharing
                            // is on, and is null otherwise, so createVideoCapturer uses the
                            // camera.
                            if (null != localBoomStream && localBoomStream.getStream() != null) {
                                if (screenCapture.getEnable()) {
                                    screenCapturerAndroid = screenCapture.initProjection(msg.arg1, msg.arg2, (Intent) msg.obj);
                                } else {
                                    screenCapturerAndroid = null;
                                }

                                LogUtil.d(TAG, "isScreen: " + screenCapture.getEnable());

                                // The rebuild goes unpublish, remove, release, create, add,
                                // publish. createLocalStream makes a new localStreamId, so the new
                                // stream is published under a new id.
                                localBoomStream.getStream().unPublish();
                                client.removeStream(localBoomStream.getStream());
                                releaseLocalStream();
                                if (createLocalStream(createVideoCapturer())) {
                                    client.addStream(localBoomStream.getStream());
                                    localBoomStream.getStream().publish();
                                } else {
                                    LogUtil.e(TAG, "Failed to create local video stream");
                                }
                            }
                            break;

                        case 3:
                            screenCapture.doScreenSetup();
                            break;
                    }
                }
            };
        }

        screenCapture.setHandler(mScreenSetupHandler);
    }

    /**
     * Runs on handler. remoteUidToStream is cleared first, so users from an earlier session do not
     * carry over.
     */
    @Override
    public void joinRoom(final BRTCDef.BRTCParams p) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCInternalParams params = (BRTCInternalParams) p;
                remoteUidToStream.clear();

                // The user, room and token are stored before validation, so they stay set even
                // when the join is refused with -3319 or -2001.
                localUser = params.user;
                roomId = params.roomId;
                token = params.token;

                //判断参数是否为空
                if (params.user == null) {
                    //joinRoom params=>user is null
                    reportError(-3319);
                    return;
                }

                if (params.token == null) {
                    //joinRoom params=>token is null
                    reportError(-2001);
                    return;
                }

                // The numeric uid is turned into the string user id that the client expects.
                config = new JoinConfig.Builder()
                        .setRoomId(params.roomId)
                        .setUserId(uidToUserId(params.user.getUserId()))
                        .setPlatform("Android")
                        .setVersion("0.10.4")
                        .setCustomInfo(getJoinCustomConfig())
                        .setVideoLoss(params.videoLoss)
                        .setAudioLoss(params.audioLoss)
                        .setDownVideoLoss(params.downVideoLoss)
                        .setDownAudioLoss(params.downAudioLoss)
                        .setVideoFrameRate(params.videoFrameRate)
                        .setVideoInterval(params.videoInterval)
                        .setAudioInterval(params.audioInterval)
                        .setRetryInterval(params.retryInterval)
                        .setRetryTimes(params.retryTimes)
                        .setProxiesInfo(params.services)
                        .create();
                joinParams = params;

                // A redundancy of 0.0 keeps the value set in init.
                if (params.audioRedundancy != 0.0f) {
                    VloudClient.setOpusEncodeRedundancy(params.audioRedundancy);
                }

                client.joinRoom(config, params.token);
                // Set before any server reply, so stream callbacks are accepted from now on.
                inRoom = true;

                // Creates only the container for the local stream. Its VloudStream is created
                // later by createLocalStream, called from startLocalPreview or from a local
                // unmute.
                localBoomStream = new BRTCBoomStream(uidToUserId(localUser.getUserId()), localStreamId);
                uidToVolumeState.put(localUser.getUserId(), new VolumeUtil.VolumeState());
                timerStatistics();

                // The old sniffer is stopped even if the new parameters have no apiUrl.
                if (vloudSniffer != null) {
                    vloudSniffer.Stop();
                }
                String url = params.apiUrl;
                if (url != null && !url.isEmpty()) {
                    vloudSniffer = new VloudSniffer(url);
                    vloudSniffer.Start();
                }
            }
        });
    }

    /**
     * Leaves with reason 0, which is reported as "Quit".
     */
    @Override
    public void leaveRoom() {
        leaveRoom(0);
    }

    /**
     * Runs on handler. It tears down the local stream and stops every remote stream, then sends
     * the leave action, leaves and raises onExitRoom. Remote entries stay in the map until the
     * next joinRoom clears them.
     */
    private void leaveRoom(final int reason) {
        LogUtil.i(TAG, "leaveRoom, reason:" + reason);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                //停止本地摄像头渲染
                if (localBoomStream != null) {
                    localBoomStream.renderCanvas(null, null);
                    VloudStream localStream = localBoomStream.getStream();
                    if (localStream != null) {
                        try {
                            localStream.unPublish();
                            client.removeStream(localStream);
                            localStream.release();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    // With the container gone, createLocalStream and the local mute calls have no
                    // effect until the next joinRoom.
                    localBoomStream = null;
                }


                //停止远端流渲染
                if (remoteUidToStream != null) {
                    Iterator<Map.Entry<Integer, BRTCBoomStream>> iter = remoteUidToStream.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, BRTCBoomStream> entry = iter.next();
                        VloudStream stream = entry.getValue().getStream();
                        entry.getValue().renderCanvas(null, null);
                        if (null != stream) {
                            try {
                                stream.stopReportStatus();
                                stream.unSubscribe();
                                client.removeStream(stream);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (vloudSniffer != null) {
                    vloudSniffer.Stop();
                }
                inRoom = false;
                String reasonMessage;
                // Reason 1 gives "Evicted", 2 gives "room_close", and anything else gives "Quit".
                // The raw number is still passed to onExitRoom.
                switch (reason) {
                    case 1:
                        reasonMessage = "Evicted";
                        break;
                    case 2:
                        reasonMessage = "room_close";
                        break;
                    case 0:
                    default:
                        reasonMessage = "Quit";
                        break;
                }

                // Sent before client.leaveRoom, so the message goes out while the room connection
                // still exists.
                BRTCDataChannelSendAction("leaveRoom", getLeaveOptionsData(reasonMessage), System.currentTimeMillis(), System.currentTimeMillis(), 1, 0);
                //退出房间
                client.leaveRoom();

                //回调离开房间完成事件
                eventHandler.onExitRoom(reason);
            }
        });
    }

    /**
     * Stores the token for later reconnects and rejoins, and passes it to the client at once on
     * the caller's thread.
     */
    @Override
    public void renewToken(@NonNull String token) {
        this.token = token;
        client.refreshToken(token);
    }

    /**
     * reliable and ordered are ignored. The bytes go out as a String built with UTF-8, and the
     * method returns true whatever the client does with it.
     */
    @Override
    public boolean sendCustomCmdMsg(int cmdId, byte[] msg, boolean reliable, boolean ordered) {
        client.sendMessage(cmdId, null, new String(msg));
        return true;
    }

    /**
     * 发送SEI消息
     */
    @Override
    public boolean sendSEIMsg(byte[] message, int repeatCount) {
        // Returns the stream's own result, and false when there is no local stream yet.
        if (localBoomStream != null) {
            VloudStream stream = localBoomStream.getStream();
            if (null != stream) {
                return stream.sendSEIMsg(message, repeatCount);
            }
        }
        return false;
    }

    /**
     * The mode is applied on handler. videoMode is recorded only when a local container exists.
     */
    @Override
    public void setLocalRenderMode(BRTCDef.BRTCVideoFillMode renderMode) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (localBoomStream != null) {
                    localBoomStream.setRenderMode(renderMode);
                    videoMode = renderMode;
                }
            }
        });
    }

    /**
     * The uid is worked out on the caller's thread and the lookup runs on handler. An unknown user
     * is ignored.
     */
    @Override
    public void setRemoteRenderMode(String userId, BRTCDef.BRTCVideoFillMode renderMode) {
        if (null == handler) {
            return;
        }

        final int uid = userIdToUid(userId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream remoteStream = getStreamInfo(uid);
                if (null == remoteStream) {
                    //Not found remote user
                    return;
                }

                remoteStream.setRenderMode(renderMode);
            }
        });
    }

    /**
     * Applied straight to the current stream and not stored, so a stream attached later uses its
     * default volume.
     */
    @Override
    public void setRemoteAudioVolume(String userId, int volume) {
        LogUtil.i(TAG, "setRemoteAudioVolume: uid:" + userId + ", volume:" + volume);
        if (null == handler) {
            return;
        }

        final int uid = userIdToUid(userId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream remoteStream = getStreamInfo(uid);
                if (null == remoteStream) {
                    return;
                }

                VloudStream stream = remoteStream.getStream();
                if (null == stream) {
                    return;
                }

                stream.setVolume(volume);
            }
        });
    }

    /**
     * Stores the layer choice for all later subscriptions even when the user is not found. It
     * switches only streams that have more than one video layer: 1 for big and 0 otherwise.
     * Returns 0 once posted, or -1 without a handler.
     */
    @Override
    public int setRemoteVideoStreamType(String userId, BRTCDef.BRTCVideoStreamType type) {
        if (null == handler) {
            return -1;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                brtcVideoStreamType = type;
                BRTCBoomStream remoteStream = getStreamInfo(userIdToUid(userId));
                if (null == remoteStream) {
                    return;
                }

                try {
                    VloudStream stream = remoteStream.getStream();
                    if (null == stream) {
                        return;
                    }
                    if (stream.getConfig().getVideoStreamCount() > 1) {
                        remoteStream.setType(type);
                        stream.toggleVideoStream(type == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1 : 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }

    /**
     * Runs on the caller's thread. It uses the views stored by startRemoteView: index 0 for big
     * and 1 for sub, and any other type is ignored. Only a left-right flip is set.
     */
    @Override
    public void setRemoteViewMirror(String userId, BRTCDef.BRTCVideoStreamType streamType, BRTCDef.BRTCVideoMirrorType mirrorType) {
        if (!remoteCanvasMap.containsKey(userId)) {
            return;
        }

        BRTCVideoView[] videoViews = remoteCanvasMap.get(userId);
        BRTCVideoView view = null;
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig) {
            view = videoViews[0];
        } else if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub) {
            view = videoViews[1];
        }
        if (view != null) {
            view.setMirror(mirrorType == BRTCDef.BRTCVideoMirrorType.BRTCVideoMirrorTypeEnable, false);
        }
    }

    /**
     * Sets only the render rotation; nothing is stored for users who are not known yet.
     */
    @Override
    public void setRemoteViewRotation(String userId, int rotation) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream remoteStream = getStreamInfo(userIdToUid(userId));
                if (null == remoteStream) {
                    return;
                }

                remoteStream.setRenderRotation(rotation);
            }
        });
    }

    /**
     * Moves from the caller's thread to main (canvas setup) and then to handler (render and
     * subscribe). The view is stored for mirroring first. A streamType that is neither big nor sub
     * is not stored, but the view is still rendered.
     */
    @Override
    public void startRemoteView(final String userId, int streamType, BRTCVideoView canvas) {
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            return;
        }

        if (null == mainHandler) {
            LogUtil.e(TAG, "mainHandler is null");
            return;
        }

        BRTCVideoView[] videoViews = null;
        if (!remoteCanvasMap.containsKey(userId)) {
            videoViews = new BRTCVideoView[2];
        } else {
            videoViews = remoteCanvasMap.get(userId);
        }
        if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig.getValue()) {
            videoViews[0] = canvas;
        } else if (streamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeSub.getValue()) {
            videoViews[1] = canvas;
        }
        remoteCanvasMap.put(userId, videoViews);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupCanvas(canvas);
                if (null == handler) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final int uid = userIdToUid(userId);
                        BRTCBoomStream remoteStream = getStreamInfo(uid);
                        // With no user entry or no VloudStream yet, this call does nothing more,
                        // and no later event renders this view.
                        if (null == remoteStream) {
                            //Not found remote user
                            return;
                        }

                        VloudStream stream = remoteStream.getStream();
                        if (null != stream) {
                            try {
                                //设置流的渲染视图
                                remoteStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                                    @Override
                                    public void onFrameSize(int width, int height) {
                                        eventHandler.onFirstVideoFrame(userId, 0, width, height);
                                    }
                                }));

                                subscribe(remoteStream);

                                // This subscribe action goes out with success 0.
                                BRTCSendSubUnSubAction(false, stream.isAudioEnable(), stream.isVideoEnable(), stream.getStreamId(), 0, 0, 0);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Does not set up the canvas, so it needs one already prepared by startRemoteView; getCanvas
     * is read from the adapter as-is. The layer switch only happens when the stream has more than
     * one layer, but the view is re-rendered either way.
     */
    @Override
    public void updateRemoteView(String userId, BRTCVideoView canvas, BRTCDef.BRTCVideoStreamType brtcVideoStreamType) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BoomRTC.this.brtcVideoStreamType = brtcVideoStreamType;
                final int uid = userIdToUid(userId);
                BRTCBoomStream remoteStream = getStreamInfo(uid);
                if (null == remoteStream) {
                    //Not found remote user
                    LogUtil.e(TAG, "update remote boom Stream failed");
                    return;
                }

                try {
                    VloudStream stream = remoteStream.getStream();
                    if (stream == null) {
                        //切流失败
                        LogUtil.e(TAG, "update remote stream failed");
                        return;
                    }
                    int streams = stream.getConfig().getVideoStreamCount();
                    if (streams > 1) {
                        //设置对应的type
                        remoteStream.setType(brtcVideoStreamType);
                        stream.toggleVideoStream(brtcVideoStreamType == BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig ? 1 : 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                //设置流的渲染视图
                remoteStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                    @Override
                    public void onFrameSize(int width, int height) {
                        eventHandler.onFirstVideoFrame(userId, 0, width, height);
                    }
                }));
            }
        });
    }

    /**
     * Only unbinds the view. The stream stays subscribed, and streamType is ignored.
     */
    @Override
    public void stopRemoteView(String userId, int streamType) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                final int uid = userIdToUid(userId);
                BRTCBoomStream remoteStream = getStreamInfo(uid);
                if (null == remoteStream) {
                    //Not found remote user
                    return;
                }

                remoteStream.renderCanvas(null, null);
            }
        });
    }

    /**
     * A video sink that reports the size of the first frame it receives and then ignores later
     * frames.
     */
    static class FirstRenderListener implements VideoSink {
        private boolean isCalled;
        private RenderCallback callback;

        FirstRenderListener(RenderCallback callback) {
            this.callback = callback;
            this.isCalled = false;
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            if (!isCalled) {
                callback.onFrameSize(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
            }

            isCalled = true;
        }
    }

    interface RenderCallback {
        void onFrameSize(int width, int height);
    }

    /**
     * Sets the facing before any capturer is built. A capturer kept from an earlier preview is
     * reused, so frontCamera has no effect until stopLocalPreview drops it. Without a joinRoom
     * first, createLocalStream fails and the preview does not start.
     */
    @Override
    public void startLocalPreview(boolean frontCamera, BRTCVideoView canvas) {
        if (!(canvas instanceof BRTCAdaptCanvas)) {
            return;
        }

        mCameraFacing = frontCamera ? CameraFacing.FRONT : CameraFacing.BACK;

        localCanvas = canvas;

        mOrientationEventListener.enable();

        // Runs on the caller's thread, before the canvas is set up on main.
        updateLocalViewMirror();

        if (null == mainHandler) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setupCanvas(canvas);
                if (null == handler) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!createLocalStream(createVideoCapturer())) {
                            LogUtil.e(TAG, "Failed to create local stream, cannot start preview");
                            return;
                        }

                        try {
                            localBoomStream.getStream().preview();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        // The local uid is turned into a string with String.valueOf, not with
                        // uidToUserId.
                        String userId = String.valueOf(localUser.getUserId());
                        //设置流的渲染窗口
                        localBoomStream.renderCanvas(((BRTCAdaptCanvas) canvas).getCanvas(), new FirstRenderListener(new RenderCallback() {
                            @Override
                            public void onFrameSize(int width, int height) {
                                eventHandler.onFirstVideoFrame(userId, 0, width, height);
                            }
                        }));

                        // Sent only after a stream was created and bound to the view.
                        BRTCDataChannelSendAction("videoEnable", getVideoEnableOptionsData(localStreamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
                    }
                });
            }
        });
    }

    /**
     * While screen sharing, it returns the screen capturer, which may still be null before setup.
     * Otherwise it reuses the cached camera capturer, or builds one and returns null when no
     * camera exists.
     */
    private VideoCapturer createVideoCapturer() {
        if (screenCapture.getEnable()) {
            return screenCapturerAndroid;
        }

        if (cameraCapturer == null) {
            if (null == cameraEnumerator) {
                createCameraEnumeratorInternal();
            }

            cameraCapturer = createCameraCapturer(cameraEnumerator);
            if (cameraCapturer == null) {
                return null;
            }
        }

        return cameraCapturer;
    }

    /**
     * Uses Camera2 when the device supports it, and Camera1 otherwise.
     */
    private void createCameraEnumeratorInternal() {
        if (Camera2Enumerator.isSupported(context)) {
            cameraEnumerator = new Camera2Enumerator(context);
            LogUtil.d(TAG, "Use Camera2 API.");
        } else {
            cameraEnumerator = new Camera1Enumerator(true);
            LogUtil.d(TAG, "Does not support Camera2 API, use Camera1 instead");
        }
    }

    /**
     * Picks the first device whose facing matches mCameraFacing, or else the first device. Camera
     * error, disconnect and close clear the enumerator, so the next build checks the devices
     * again; errors also report -1301.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        if (null == enumerator || enumerator.getDeviceNames().length == 0) {
            LogUtil.e(TAG, "Not found any camera device");
            return null;
        }

        final String[] deviceNames = enumerator.getDeviceNames();
        String deviceName = null;

        for (String name : deviceNames) {
            if (mCameraFacing == CameraFacing.FRONT
                    ? enumerator.isFrontFacing(name) : (mCameraFacing == CameraFacing.BACK ? enumerator.isBackFacing(name) : false)) {
                deviceName = name;
                break;
            }
        }

        if (deviceName == null) {
            LogUtil.w(TAG, "Not found camera device name by facing(" + mCameraFacing.toString() + "), use the first one");
            deviceName = deviceNames[0];
        } else {
            LogUtil.i(TAG, "Select camera (" + deviceName + "), facing: " + mCameraFacing.toString());
        }

        CameraVideoCapturer cameraCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String errorDescription) {
                LogUtil.e(TAG, "Camera error: " + errorDescription);
                cameraEnumerator = null;
                reportError(-1301);
            }

            @Override
            public void onCameraDisconnected() {
                LogUtil.w(TAG, "Camera disconnected");
                cameraEnumerator = null;
            }

            @Override
            public void onCameraFreezed(String errorDescription) {
                LogUtil.w(TAG, "Camera freezed");
            }

            @Override
            public void onCameraOpening(String cameraName) {
            }

            @Override
            public void onFirstFrameAvailable() {
                LogUtil.i(TAG, "The first camera frame available");
            }

            @Override
            public void onCameraClosed() {
                LogUtil.w(TAG, "Camera closed");
                cameraEnumerator = null;
            }
        });

        // Both lists are refilled for the camera this capturer opens.
        List<CameraEnumerationAndroid.CaptureFormat> formats = enumerator.getSupportedFormats(deviceName);
        // Refills the format list, then removes duplicates and sorts before cameraSize is rebuilt
        // from it, so the sizes come out ascending by area.
        cameraFormatList.clear();
        cameraSize.clear();
        for (CameraEnumerationAndroid.CaptureFormat format : formats) {
            cameraFormatList.add(format);
        }
        removeRepeatedCaptureFormat();
        sortCaptureFormat();
        formatCameraSize();

        return cameraCapturer;
    }

    /**
     * Appends one size per format. It relies on the caller having cleared cameraSize, since it
     * never clears it itself.
     */
    private List<com.baijiayun.Size> formatCameraSize() {
        if (cameraFormatList != null && cameraFormatList.size() > 0) {
            for (int i = 0; i < cameraFormatList.size(); i++) {
                com.baijiayun.Size size = new com.baijiayun.Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
                LogUtil.i(TAG, "Camera size: [" + size.width + "x" + size.height
                        + ", fps range: [" + cameraFormatList.get(i).framerate.min + "~" + cameraFormatList.get(i).framerate.max + "]");
                cameraSize.add(size);
            }
        }
        return cameraSize;
    }

    /**
     * Treats W×H and H×W as the same size and keeps the first one seen. After each removal it
     * starts over by recursion. For example, [1280x720, 640x480, 720x1280, 1280x720] becomes
     * [1280x720, 640x480].
     */
    private void removeRepeatedCaptureFormat() {
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width == cameraFormatList.get(j).width
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).height)
                        || (cameraFormatList.get(i).width == cameraFormatList.get(j).height
                        && cameraFormatList.get(i).height == cameraFormatList.get(j).width)) {
                    //删除j位置的元素
                    cameraFormatList.remove(j);
                    removeRepeatedCaptureFormat();
                }
            }
        }
    }

    /**
     * An exchange sort in ascending pixel area. [1920x1080, 640x480, 1280x720] first swaps
     * positions 0 and 1, then 1 and 2, giving [640x480, 1280x720, 1920x1080].
     */
    private void sortCaptureFormat() {
        CameraEnumerationAndroid.CaptureFormat temp;
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width * cameraFormatList.get(i).height) > (cameraFormatList.get(j).width * cameraFormatList.get(j).height)) {
                    temp = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, temp);
                }
            }
        }
    }

    /**
     * With no local container, only the orientation listener is turned off. Otherwise it stops the
     * preview and rendering, stops the camera and drops the capturer and enumerator, so the next
     * preview opens a fresh camera. cameraCapturer is cleared only when stopCapture returns
     * normally.
     */
    @Override
    public void stopLocalPreview() {
        //停止方向监听
        mOrientationEventListener.disable();

        try {
            if (null == localBoomStream) {
                return;
            }
            VloudStream stream = localBoomStream.getStream();
            if (null != stream) {
                stream.unPreview();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        //停止渲染
        localBoomStream.renderCanvas(null, null);
        if (cameraCapturer != null) {
            try {
                cameraCapturer.stopCapture();
                cameraCapturer = null;
            } catch (Exception e) {
                //do nothing
            }
        }
        cameraEnumerator = null;
        BRTCDataChannelSendAction("videoDisable", getVideoDisableOptionsData(localStreamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    /**
     * Only acts while screen sharing is enabled.
     */
    @Override
    public void pauseScreenCapture() {
        if (screenCapture.getEnable()) {
            if (screenCapture != null) {
                screenCapture.pause();
                eventHandler.onScreenCapturePaused();
            }
        }
    }

    @Override
    public void resumeScreenCapture() {
        if (screenCapture.getEnable()) {
            if (screenCapture != null) {
                screenCapture.resume();
                eventHandler.onScreenCaptureResumed();
            }
        }
    }

    /**
     * Requests a switch to the other camera. mCameraFacing changes only when cameraSwitchHandler
     * reports success. Does nothing without a camera capturer.
     */
    @Override
    public void switchCamera() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera(cameraSwitchHandler);
        }
    }

    public boolean isFrontCamera() {
        return mCameraFacing == CameraFacing.FRONT;
    }

    /**
     * Turns off the orientation listener, because sensor rotation does not apply to screen frames.
     * brtcScreenShareConfig must be non-null. Of the start errors, only OS_VERSION_UNSUPPORT is
     * reported (-1309); the stream switch itself happens later through the setup handler.
     */
    @Override
    public void startScreenCapture(BRTCSendVideoConfig config, BRTCScreenShareConfig brtcScreenShareConfig) {
        if (null == screenCapture) {
            return;
        }

        //停止方向监听
        mOrientationEventListener.disable();

        if (config != null) {
            screenConfig = config;
        }

        View localView = brtcScreenShareConfig.floatingView;
        if (localView != null) {
            screenCapture.showFloatingWindow(localView);
        }
        BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE resultCode = screenCapture.start();
        if (BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.NO_ERROR != resultCode) {
            if (resultCode == BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT) {
                //VERSION NOT SUPPORT
                reportError(-1309);
            }
        }
    }

    /**
     * Reports onScreenCaptureStoped with 0 right after stop, whatever stop did.
     */
    @Override
    public void stopScreenCapture() {
        if (null == screenCapture) {
            return;
        }

        screenCapture.hideFloatingWindow();
        screenCapture.stop();
        eventHandler.onScreenCaptureStoped(0);
    }

    /**
     * Auto and VOIP both use MODE_IN_COMMUNICATION and client type 1; Media uses MODE_NORMAL and
     * type 2.
     */
    @Override
    public void setSystemVolumeType(BRTCDef.BRTCSystemVolumeType type) {
        switch (type) {
            case BRTCSystemVolumeTypeAuto:
            case BRTCSystemVolumeTypeVOIP:
                audioModeManger.setSystemVoiceMode(AudioManager.MODE_IN_COMMUNICATION);
                client.setSystemVolumeType(1);
                break;
            case BRTCSystemVolumeTypeMedia:
                audioModeManger.setSystemVoiceMode(AudioManager.MODE_NORMAL);
                client.setSystemVolumeType(2);
                break;
        }
    }

    /**
     * Any other route keeps the previous isSpeakerOn, which is applied again anyway.
     */
    @Override
    public void setAudioRoute(BRTCDef.BRTCAudioRoute route) {
        LogUtil.d(TAG, "setAudioRoute: " + route.name());
        switch (route) {
            case BRTCAudioModeSpeakerphone:
                isSpeakerOn = true;
                break;
            case BRTCAudioModeEarpiece:
                isSpeakerOn = false;
                break;
        }
        audioModeManger.setSpeakerPhoneOn(isSpeakerOn);
    }

    /**
     * Wraps the listener so its callbacks run through mainHandler, and shares the wrapper with the
     * screen capture helper. Each call replaces the earlier wrapper.
     */
    @Override
    public void setListener(BRTCListener callback) {
        eventHandler = new MainThreadProxyEventHandler(mainHandler, callback);

        if (null != screenCapture) {
            screenCapture.setEventHandler(eventHandler);
        }
    }

    @Override
    public void setLogLevel(BRTCDef.BRTCLogLevel level) {
        LogUtil.setCurrentLevel(LogConverter.convertBRTCLogLevelToInt(level));
    }

    @Override
    public void setLogPath(String path) {
        LogUtil.setLogDirPath(path);
    }

    /**
     * Only stored. It takes effect when createConfig builds the next local stream.
     */
    @Override
    public void setNetworkQosParam(BRTCDef.BRTCNetworkQosParam param) {
        brtcVideoQosPreference = param.preference;
    }

    /**
     * Client teardown is posted, so tasks already queued on handler run first; the pending
     * statistics run is removed at once. quitSafely lets the screen thread finish messages that
     * are already due.
     */
    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy");
        if (handlerThread != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (vloudSniffer != null) {
                            vloudSniffer.Stop();
                            LogUtil.i(TAG, "VloudSniffer stopped");
                        }
                        if (client != null) {
                            VloudClient.destroy(client);
                            client = null;
                            LogUtil.i(TAG, "VloudClient destroy finished");
                        }
                        VloudClient.uninitGlobals();
                        remoteUidToStream.clear();
                        remoteUidToStream = null;
                        eventHandler = null;
                    }
                });
                handler.removeCallbacks(statisticsProcess);
            }
        }
        mScreenSetupThread.quitSafely();
        super.destroy();
    }

    /**
     * Runs on handler. Unmuting without video permission reports -1314 and changes nothing. The
     * mute state is set first, which can create and publish or unpublish and release the stream;
     * then the video track is enabled on whatever stream remains, and a publish action may be
     * sent.
     */
    @Override
    public void muteLocalVideo(final boolean mute) {
        LogUtil.d(TAG, "muteLocalVideo: " + mute);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mute && !hasVideoPurview()) {
                    //无视频采集和上行权限
                    reportError(-1314);
                    return;
                }

                if (localBoomStream == null) {
                    return;
                }
                BRTCStream stream = localBoomStream.getBRtcStream();
                if (stream == null) {
                    return;
                }
                muteLocalBRtcStreamAV(stream, false, mute);
                VloudStream localStream = localBoomStream.getStream();
                if (null != localStream) {
                    try {
                        localStream.enableVideo(!mute);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                // The first-frame callback fires only for a stream already connected. Otherwise
                // availableAV raises it when the track arrives.
                if (!mute && localBoomStream.isConnect()) {
                    eventHandler.onSendFirstLocalVideoFrame(localUser.getUserId());
                }

                BRTCSendPubUnPubAction(!stream.isMuteAudio(), !mute, !stream.isMuteAudio(), !mute, 1, 0, 0);
                localVideoMute = mute;
            }
        });
    }

    /**
     * Works like muteLocalVideo for audio; unmuting without audio permission reports -1317.
     */
    @Override
    public void muteLocalAudio(final boolean mute) {
        LogUtil.d(TAG, "muteLocalAudio: " + mute);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mute && !hasAudioPurview()) {
                    //无音频采集和上行权限
                    reportError(-1317);
                    return;
                }

                if (localBoomStream == null) {
                    return;
                }

                BRTCStream stream = localBoomStream.getBRtcStream();
                if (stream == null) {
                    return;
                }

                muteLocalBRtcStreamAV(stream, true, mute);
                VloudStream localStream = localBoomStream.getStream();
                if (null != localStream) {
                    try {
                        localStream.enableAudio(!mute);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }

                if (!mute && localBoomStream.isConnect()) {
                    eventHandler.onSendFirstLocalAudioFrame();
                }

                BRTCSendPubUnPubAction(!mute, !stream.isMuteVideo(), !mute, !stream.isMuteVideo(), 1, 0, 0);
                localAudioMute = mute;
            }
        });
    }

    /**
     * The stream is "living" while either audio or video is unmuted. Only a change of that state
     * does work. Going live creates the stream if needed, adds, publishes, applies the encoder
     * mirror and starts reports. Going dead stops reports, unpublishes, removes and releases it
     * and clears the connected flag.
     */
    private void muteLocalBRtcStreamAV(BRTCStream stream, boolean isAudio, boolean mute) {
        if (isAudio) {
            stream.setMuteAudio(mute);
        } else {
            stream.setMuteVideo(mute);
        }

        boolean wasLiving = stream.isLiving();
        stream.setLiving(!stream.isMuteAudio() || !stream.isMuteVideo());
        LogUtil.i(TAG, "muteLocalBRtcStreamAV, set " + (isAudio ? "audio" : "video") + " mute state to " + mute);
        if (wasLiving == stream.isLiving()) {
            return;
        }

        LogUtil.i(TAG, "Stream living state change from " + wasLiving + " to " + stream.isLiving());
        try {
            if (localBoomStream == null) {
                Log.e(TAG, "Failed to set local stream mute state because base stream object is null.");
                return;
            }

            // createLocalStream does nothing when a stream already exists, so this only builds one
            // the first time something is unmuted.
            createLocalStream(createVideoCapturer());
            VloudStream localStream = localBoomStream.getStream();
            if (localStream == null) {
                Log.e(TAG, "Failed to set local stream mute state because base vloud stream object is null.");
                return;
            }

            if (wasLiving) {
                LogUtil.i(TAG, "Unpublish stream");
                localStream.stopReportStatus();
                localStream.unPublish();
                client.removeStream(localStream);
                releaseLocalStream();
                localBoomStream.setConnect(false);
            } else {
                LogUtil.i(TAG, "Publish stream");
                client.addStream(localStream);
                localStream.publish();
                localStream.setVideoEncoderMirror(mEncVideoMirrormode);
                localStream.startReportStatus();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the mute on BRTCStream even when no stream is attached, so availableAV can apply it
     * once tracks appear.
     */
    private void muteRemoteAudioStreamInternal(BRTCBoomStream boomStream, boolean mute) {
        updateStreamState(boomStream, null, null, null, mute);
        VloudStream stream = boomStream.getStream();
        if (stream != null) {
            try {
                LogUtil.i(TAG, stream.getUserId() + " enableAudio:" + !mute);
                stream.enableAudio(!mute);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void muteRemoteVideoStreamInternal(BRTCBoomStream boomStream, boolean mute) {
        updateStreamState(boomStream, null, null, mute, null);
        VloudStream stream = boomStream.getStream();
        if (stream != null) {
            try {
                stream.enableVideo(!mute);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on handler. It sets the flag that overrides later per-user unmutes, mutes every known
     * user and sends unsubscribe when muting. When unmuting, it sends subscribe with video on only
     * if videoMutes holds false for that user. audioMutes is filled only for users without an
     * entry.
     */
    @Override
    public void muteAllRemoteAudio(final boolean mute) {
        LogUtil.i(TAG, "muteAllRemoteAudio: " + mute);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                isAudioAllMute = mute;
                Iterator<Map.Entry<Integer, BRTCBoomStream>> iter = remoteUidToStream.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, BRTCBoomStream> entry = iter.next();
                    muteRemoteAudioStreamInternal(entry.getValue(), mute);
                    String userId = entry.getValue().getBRtcStream().getUserId();
                    // Video is treated as muted unless it was recorded otherwise.
                    boolean videoMute = true;
                    if (videoMutes.containsKey(entry.getKey())) {
                        videoMute = videoMutes.get(entry.getKey());
                    }
                    BRTCSendSubUnSubAction(mute, !mute, !videoMute, entry.getValue().getBRtcStream().getStreamId(), 1, 0, 0);
                    if (!audioMutes.containsKey(entry.getKey())) {
                        audioMutes.put(Integer.parseInt(userId), mute);
                    }
                }
            }
        });
    }

    /**
     * Same pattern for video. Here a user with no audioMutes entry counts as not muted, and
     * videoMutes is not written.
     */
    @Override
    public void muteAllRemoteVideoStreams(final boolean mute) {
        LogUtil.d(TAG, "muteAllRemoteVideoStreams: " + mute);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                isVideoAllMute = mute;
                Iterator<Map.Entry<Integer, BRTCBoomStream>> iter = remoteUidToStream.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, BRTCBoomStream> entry = iter.next();
                    muteRemoteVideoStreamInternal(entry.getValue(), mute);
                    String userId = entry.getValue().getBRtcStream().getUserId();
                    boolean audioMute = false;
                    if (audioMutes.containsKey(entry.getKey())) {
                        audioMute = audioMutes.get(entry.getKey());
                    }
                    BRTCSendSubUnSubAction(mute, !audioMute, !mute, entry.getValue().getBRtcStream().getStreamId(), 1, 0, 0);
                }
            }
        });
    }

    /**
     * With all audio muted, the stream stays muted, but audioMutes still records the value asked
     * for. A user with no videoMutes entry counts as video-muted. The media change always applies;
     * the action is skipped when it would repeat the last one sent.
     */
    @Override
    public void muteRemoteAudio(final String userId, final boolean mute) {
        LogUtil.i(TAG, "muteRemoteAudio: uid:" + userId + ", mute:" + mute + ", isAudioAllMute:" + isAudioAllMute);
        if (null == handler) {
            return;
        }

        final int uid = userIdToUid(userId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream brtcBoomStream = getStreamInfo(uid);
                if (null == brtcBoomStream) {
                    return;
                }

                boolean muteFinal = mute;
                if (isAudioAllMute) {
                    //如果设置全部音频流静音，则muteRemoteAudio是无效的
                    muteFinal = true;
                }

                muteRemoteAudioStreamInternal(brtcBoomStream, muteFinal);
                if (!muteFinal && brtcBoomStream.isConnect()) {
                    eventHandler.onFirstAudioFrame(brtcBoomStream.getBRtcStream().getUserId());
                }
                boolean videoMute = true;
                if (videoMutes.containsKey(uid)) {
                    videoMute = videoMutes.get(uid);
                }
                audioMutes.put(uid, mute);
                if (lastAudioMutes.containsKey(uid) && audioMutes.containsKey(uid)) {
                    if (lastAudioMutes.get(uid) == audioMutes.get(uid)) {
                        return;
                    }
                }
                // For uid 7 with video muted, the first mute sends unsubscribe and a second mute
                // sends nothing. An unmute then sends subscribe with audio on and video off. A
                // mute while video is on sends nothing, but it is still recorded as last.
                if (mute && videoMute) {
                    BRTCSendSubUnSubAction(true, !muteFinal, !videoMute, brtcBoomStream.getBRtcStream().getStreamId(), 1, 0, 0);
                } else if (!mute) {
                    BRTCSendSubUnSubAction(false, !muteFinal, !videoMute, brtcBoomStream.getBRtcStream().getStreamId(), 1, 0, 0);
                }
                lastAudioMutes.put(uid, mute);
            }
        });
    }

    /**
     * The video counterpart of muteRemoteAudio. A user with no audioMutes entry counts as
     * audio-muted, so muting video alone sends unsubscribe.
     */
    @Override
    public void muteRemoteVideoStream(final String userId, final boolean mute) {
        final int uid = userIdToUid(userId);
        LogUtil.i(TAG, "muteRemoteVideoStream, uid:" + uid + ", mute:" + mute);
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BRTCBoomStream brtcBoomStream = getStreamInfo(uid);
                if (null == brtcBoomStream) {
                    LogUtil.w(TAG, "Not found stream info by id(" + uid + "), cannot set video mute state");
                    return;
                }

                boolean muteFinal = mute;
                if (isVideoAllMute) {
                    //如果设置全部视频流静音，则muteRemoteVideoStream是无效的
                    muteFinal = true;
                }
                muteRemoteVideoStreamInternal(brtcBoomStream, muteFinal);
                boolean audioMute = true;
                if (audioMutes.containsKey(uid)) {
                    audioMute = audioMutes.get(uid);
                }
                videoMutes.put(uid, mute);
                if (lastVideoMutes.containsKey(uid) && videoMutes.containsKey(uid)) {
                    if (lastVideoMutes.get(uid) == videoMutes.get(uid)) {
                        return;
                    }
                }
                if (mute && audioMute) {
                    BRTCSendSubUnSubAction(true, !audioMute, !mute, brtcBoomStream.getBRtcStream().getStreamId(), 1, 0, 0);
                } else if (!mute) {
                    BRTCSendSubUnSubAction(false, !audioMute, !mute, brtcBoomStream.getBRtcStream().getStreamId(), 1, 0, 0);
                }
                lastVideoMutes.put(uid, mute);
            }
        });
    }

    /**
     * Values of 100 or more are kept, 1 to 99 become 100, and zero or less turns evaluation off.
     * Levels are reported only from the local stream's audio sink, so no callbacks arrive without
     * a local stream.
     */
    @Override
    public void enableAudioVolumeEvaluation(int intervalMs) {
        if (intervalMs >= 100) {
            audioVolumeIntervalMs = intervalMs;
            enableAudioVolume = true;
        } else if (intervalMs > 0 && intervalMs < 100) {
            audioVolumeIntervalMs = 100;
            enableAudioVolume = true;
        } else {
            enableAudioVolume = false;
        }
    }

    /**
     * Stores the config on the caller's thread, to take effect when the next local stream is
     * built. It returns 0 only when the small size is smaller in both width and height: 320x180
     * against 640x360 gives 0, and 640x180 gives -1. On -1 the config is still stored.
     */
    @Override
    public int enableEncSmallVideoStream(boolean enable, BRTCSendVideoConfig smallVideoConfig) {
        if (null == handler) {
            return -1;
        }

        if (!enable) {
            this.smallVideoConfig = null;
            return 0;
        }

        this.smallVideoConfig = smallVideoConfig;
        BRTCSendVideoConfig.BRTCVideoResolution resolution = videoConfig.resolution;
        BRTCSendVideoConfig.BRTCVideoResolution smallResolution = smallVideoConfig.resolution;
        if (resolution.width > smallResolution.width && resolution.height > smallResolution.height) {
            return 0;
        }
        return -1;
    }


    /**
     * Replaces the config on handler; it applies to the next local stream built. A null config
     * makes createConfig use its defaults.
     */
    @Override
    public void setAudioEncoderConfiguration(BRTCSendAudioConfig config) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                audioConfig = config;
                if (null != audioConfig) {
                    LogUtil.i(TAG, "Set audio encoder config: " + audioConfig.toString());
                }
            }
        });
    }

    /**
     * Applied to the current stream only. createLocalStream does not apply it again to a rebuilt
     * stream.
     */
    @Override
    public void setAudioCaptureVolume(int volume) {
        if (localBoomStream == null) {
            return;
        }
        VloudStream stream = localBoomStream.getStream();
        if (null != stream) {
            stream.setRecordVolume(volume);
        }
    }

    @Override
    public int getAudioCaptureVolume() {
        if (localBoomStream == null) {
            return 0;
        }

        VloudStream stream = localBoomStream.getStream();
        if (null != stream) {
            return stream.getRecordVolume();
        }

        return 0;
    }

    /**
     * The playout volume goes through AudioModeManger. The getter reads the speaker or earpiece
     * volume according to isSpeakerOn.
     */
    @Override
    public void setAudioPlayoutVolume(int volume) {
        audioModeManger.setSpeakerVolume(volume);
    }

    @Override
    public int getAudioPlayoutVolume() {
        return audioModeManger.getSpeakerVolume(isSpeakerOn);
    }

    /**
     * Music quality turns off noise suppression and the high-pass filter in the shared
     * audioConfig. They stay off for later streams until something sets them again. The stream
     * call needs an existing stream, but the "audioEnable" action is always sent.
     */
    @Override
    public void startLocalAudio(BRTCDef.BRTCAudioQuality quality) {
        LogUtil.d(TAG, "startLocalAudio: " + quality);
        if (localBoomStream != null) {
            VloudStream localStream = localBoomStream.getStream();
            if (null != localStream) {
                if (quality == BRTCDef.BRTCAudioQuality.BRTCAudioQualityMusic) {
                    //高音质
                    audioConfig.enableNs = false;
                    audioConfig.enableHighpassFilter = false;
                }

                localStream.startLocalAudio(quality.getValue());
                audioQuality = quality;
            }
        }

        BRTCDataChannelSendAction("audioEnable", getAudioEnableOptionsData(localStreamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    /**
     * Only sends the action; the stream's audio is not touched.
     */
    @Override
    public void stopLocalAudio() {
        LogUtil.d(TAG, "stopLocalAudio");
        BRTCDataChannelSendAction("audioDisable", getAudioDisableOptionsData(localStreamId), System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }

    /**
     * Adds a one-shot sink that encodes the next frame as a JPEG at quality 100, decodes it to a
     * Bitmap, calls the listener and removes itself. The listener runs on the frame delivery
     * thread and is never called when no stream is found. localUser must already be set.
     */
    @Override
    public void snapShotVideo(final String userId, final BRTCListener.BRTCSnapShotListener listener) {
        final int uid = userIdToUid(userId);
        VloudStream stream = null;
        if (uid == localUser.getUserId() && localBoomStream != null) {
            stream = localBoomStream.getStream();
        } else {
            if (remoteUidToStream.get(uid) != null) {
                stream = remoteUidToStream.get(uid).getStream();
            }
        }
        if (stream != null) {
            final VloudStream finalStream = stream;
            stream.addRender(new VideoSink() {
                @Override
                public void onFrame(VideoFrame videoFrame) {
                    byte[] pictureByte = org.boom.webrtc.sdk.Utils.videoFrameToJpegByteArray(videoFrame, 100);
                    Bitmap bmp = BitmapFactory.decodeByteArray(pictureByte, 0, pictureByte.length);
                    listener.onSnapShotVideo(userId, bmp);
                    finalStream.removeRender(this);
                }
            });
        }
    }

    /**
     * Runs on handler. The same object becomes both the camera and the screen config. A running
     * local stream is rebuilt under a new stream id so the new settings take effect. The
     * "setVideoProfile" action carries the size read before the rebuild, even if the camera path
     * then changes it.
     */
    @Override
    public void setVideoEncoderParam(BRTCSendVideoConfig config) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                videoConfig = config;
                screenConfig = config;
                BRTCSendVideoConfig.BRTCVideoResolution resolution = config.resolution;
                int videoWidth = resolution.width;
                int videoHeight = resolution.height;
                if (localBoomStream != null && localBoomStream.getStream() != null) {
                    localBoomStream.getStream().unPublish();
                    client.removeStream(localBoomStream.getStream());
                    releaseLocalStream();

                    if (createLocalStream(createVideoCapturer())) {
                        client.addStream(localBoomStream.getStream());
                        localBoomStream.getStream().publish();
                    } else {
                        LogUtil.e(TAG, "Failed to create local video stream");
                    }
                }

                BRTCDataChannelSendAction("setVideoProfile", getResolutionOptionsData(videoWidth, videoHeight), System.currentTimeMillis(), System.currentTimeMillis(), 1);
            }
        });
    }

    /**
     * pixelFormat and bufferType are ignored. Passing null clears the listener and returns -1.
     */
    @Override
    public int setLocalVideoProcessListener(int pixelFormat,
                                            int bufferType,
                                            BRTCListener.BRTCVideoFrameListener videoFrameListener) {
        brtcVideoFrameListener = videoFrameListener;
        return videoFrameListener != null ? 0 : -1;
    }


    /**
     * Only no mirror or a horizontal mirror can be chosen here. The mode is stored only when a
     * stream exists; it is applied again when muteLocalBRtcStreamAV publishes.
     */
    @Override
    public void setVideoEncoderMirror(boolean mirror) {
        if (localBoomStream != null) {
            VloudStream localStream = localBoomStream.getStream();
            if (null != localStream) {
                VloudStream.EncMirrorMode mirrorMode = mirror ? VloudStream.EncMirrorMode.HORIZON_MIRROR : VloudStream.EncMirrorMode.NO_MIRROR;
                localStream.setVideoEncoderMirror(mirrorMode);
                mEncVideoMirrormode = mirrorMode;
            }
        }
    }

    /**
     * Fails only when there is no container, or when a new stream is needed and no capturer
     * exists. If a stream already exists it returns true and changes nothing. A new stream takes
     * its config, a new UUID stream id, the observers, capture sizes, mute image and cached
     * encoder rotation.
     */
    private boolean createLocalStream(VideoCapturer videoCapturer) {
        if (localBoomStream == null) {
            Log.e(TAG, "Failed to create local stream because base stream object is null.");
            return false;
        }

        if (localBoomStream != null && localBoomStream.getStream() == null) {
            if (videoCapturer == null) {
                LogUtil.e(TAG, "Failed to create local stream because video capture is null.");
                return false;
            }
            BRTCSendVideoConfig streamVideoConfig;
            if (!screenCapture.getEnable()) {
                // For the camera, the requested size is first snapped to a supported one, so the
                // stream config carries a size the camera can deliver.
                updateClosestSupportedCameraCaptureResolution(videoCapturer);
                streamVideoConfig = videoConfig;
            } else {
                streamVideoConfig = screenConfig;
            }
            LogUtil.i(TAG, "Create local stream");
            streamVideoConfig.codec = chooseCodec;
            if (smallVideoConfig != null) {
                smallVideoConfig.codec = chooseCodec;
            }

            localStreamId = UUID.randomUUID().toString();
            VloudStreamConfig config = createConfig(localStreamId, audioConfig, streamVideoConfig, smallVideoConfig);
            VloudStream stream = VloudStream.create(config);
            stream.registerObserver(streamObserver);
            stream.setVideoCapture(videoCapturer, streamVideoConfig != null ? streamVideoConfig.orientationMode.ordinal() : 0);
            stream.setCameraCaptureSizeList(cameraSize);
            stream.setLocalVideoFrameListener(videoFrameListener);
            stream.setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
            localBoomStream.setStream(stream);
            // Must follow setStream, because setVideoEncoderRotation reaches the stream through
            // localBoomStream.
            setVideoEncoderRotation(mVideoEncoderRotation);

            uidToVolumeState.put(localUser.getUserId(), new VolumeUtil.VolumeState());
            stream.addSink(new AudioSink() {
                @Override
                public void onData(ByteBuffer audioFrame, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
                    if (!enableAudioVolume) {
                        return;
                    }

                    audioFrame.rewind();
                    audioFrame.order(ByteOrder.LITTLE_ENDIAN);
                    // Whenever ComputeLevel leaves count at 0, a snapshot of every uid's
                    // currentLevel is emitted, with the largest as totalLevel. For example, local
                    // at 20 and uid 7 at 55 give totalLevel 55. resultLimit is the interval
                    // divided by 10, so 300 ms gives 30.
                    VolumeUtil.VolumeState state = VolumeUtil.ComputeLevel(audioFrame.asShortBuffer(), 1, uidToVolumeState.get(localUser.getUserId()));
                    state.resultLimit = audioVolumeIntervalMs / 10;
                    if (state.count == 0) {
                        int totalLevel = 0;
                        ArrayList<BRTCDef.BRTCVolumeInfo> volumeInfoList = new ArrayList<>();
                        Iterator<Map.Entry<Integer, VolumeUtil.VolumeState>> iter = uidToVolumeState.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<Integer, VolumeUtil.VolumeState> entry = iter.next();
                            if (totalLevel < entry.getValue().currentLevel) {
                                totalLevel = entry.getValue().currentLevel;
                            }
                            BRTCDef.BRTCVolumeInfo info = new BRTCDef.BRTCVolumeInfo("" + entry.getKey(), entry.getValue().currentLevel);
                            volumeInfoList.add(info);
                        }
                        eventHandler.onUserVoiceVolume(volumeInfoList, totalLevel);
                    }
                    uidToVolumeState.put(localUser.getUserId(), state);
                }
            });
        }
        return true;
    }

    /**
     * Overwrites videoConfig.resolution in place. The snapped size then stays for later streams
     * and for publish actions, and it also changes the caller's config object.
     */
    private void updateClosestSupportedCameraCaptureResolution(VideoCapturer capturer) {
        if (capturer instanceof CameraVideoCapturer && cameraSize.size() > 0) {
            if (videoConfig != null && videoConfig.resolution != null) {
                BRTCSendVideoConfig.BRTCVideoResolution brtcVideoResolution = videoConfig.resolution;
                com.baijiayun.Size resolution = CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, brtcVideoResolution.width, brtcVideoResolution.height);
                brtcVideoResolution.width = resolution.width;
                brtcVideoResolution.height = resolution.height;
            }
        }
    }

    /**
     * Releases and detaches the VloudStream but keeps the container, so a new stream can be
     * attached to it.
     */
    private void releaseLocalStream() {
        if (localBoomStream == null) {
            Log.e(TAG, "Failed to release local stream because base stream object is null.");
            return;
        }

        if (localBoomStream.getStream() != null) {
            try {
                localBoomStream.getStream().release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            localBoomStream.setStream(null);
        }
    }

    /**
     * The audio and video flags come from the permission checks, not from the mute state. With
     * null parameters the defaults are OPUS at 32, H264 at 15 fps, 640x360 at 400, and every audio
     * process enabled except the dump file. The main layer is added first and the small layer, if
     * any, second.
     */
    private VloudStreamConfig createConfig(String streamId, BRTCSendAudioConfig audioParams, BRTCSendVideoConfig videoParams, BRTCSendVideoConfig subVideoParams) {
        VloudStreamConfig.Builder builder = VloudStreamConfig.Builder.create();
        builder.setStreamId(streamId);
        builder.setHasAudio(hasAudioPurview());
        builder.setHasVideo(hasVideoPurview());

        builder.setVloudDegradationPreference(brtcVideoQosPreference == (BRTCDef.BRTCVideoQosPreference.BRTCVideoQosPreferenceClear) ? VloudStreamConfig.VloudDegradationPreference.MAINTAIN_RESOLUTION : VloudStreamConfig.VloudDegradationPreference.MAINTAIN_FRAMERATE);

        Map<String, Boolean> map = new HashMap<>();
        map.put("highpass_filter", audioParams != null ? audioParams.enableHighpassFilter : true);
        map.put("noise_suppression", audioParams != null ? audioParams.enableNs : true);
        map.put("echo_cancellation", audioParams != null ? audioParams.enableAec : true);
        map.put("auto_gain_control", audioParams != null ? audioParams.enableAgc : true);
        map.put("delay_agnostic_aec", audioParams != null ? audioParams.enableDaAec : true);
        map.put("aec_dump_file_enable", audioParams != null ? audioParams.enableAecDumpFile : false);
        builder.setAudioProcessConfig(map);

        builder.setAudioNack(true).setAudioProcessing(true);
        builder.setAudioCodec(audioParams != null ? audioParams.codec.name() : BRTCSendAudioConfig.AudioCodec.OPUS.name());
        builder.setAudioBandWidth(audioParams != null ? audioParams.bitrate : 32);

        builder.setVideoCodec(videoParams != null ? videoParams.codec.name() : BRTCSendVideoConfig.VideoCodec.H264.name())
                .setFps(videoParams != null ? videoParams.frameRate : BRTCSendVideoConfig.FRAME_RATE.FRAME_RATE_FPS_15.getValue())
                .addVideoInfo(videoParams != null ? videoParams.resolution.width : 640, videoParams != null ? videoParams.resolution.height : 360, videoParams != null ? videoParams.bitrate : 400);
        if (subVideoParams != null) {
            builder.addVideoInfo(subVideoParams.resolution.width, subVideoParams.resolution.height, subVideoParams.bitrate);
        }
        return builder.getConfig();
    }

    /**
     * Changes only the preview rotation, not the encoder.
     */
    @Override
    public void setLocalViewRotation(final int rotation) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (localBoomStream != null) {
                    localBoomStream.setRenderRotation(rotation);
                    localRotation = rotation;
                }
            }
        });
    }

    /**
     * 设置本地预览画面镜像
     *
     * @param info 镜像模式：0 不镜像，1 左右翻转，2 上下翻转，3 左右和上下翻转
     */
    @Override
    public void setLocalViewMirror(BRTCVideoMirrorMode info) {
        // Ignored until startLocalPreview has set localCanvas, so the mode is not stored for later
        // either.
        if (localCanvas != null) {
            mLocalVideoMirrormode = info;
            updateLocalViewMirror();
        }
    }

    /**
     * Mode 1 flips left-right, 2 flips up-down and 3 flips both. Null, 0 or any other value clears
     * mirroring.
     */
    private void updateLocalViewMirror() {
        if (localCanvas == null) {
            if (screenCapture != null && screenCapture.getEnable()) {
                return;
            }
        }
        boolean leftRight = false;
        boolean upDown = false;
        if (mLocalVideoMirrormode == null || mLocalVideoMirrormode.getMode() == 0) {
        } else if (mLocalVideoMirrormode.getMode() == 1) {
            leftRight = true;
        } else if (mLocalVideoMirrormode.getMode() == 2) {
            upDown = true;
        } else if (mLocalVideoMirrormode.getMode() == 3) {
            leftRight = true;
            upDown = true;
        }
        localCanvas.setMirror(leftRight, upDown);
    }

    /**
     * Ignored entirely while the G-sensor mode is active, not even cached. 90, 180 and 270 map to
     * the matching mode; every other value gives 0.
     */
    @Override
    public void setVideoEncoderRotation(BRTCDef.BRTCVideoRotation rotation) {
        if (mGsensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            return;
        }
        //缓存该旋转角度，创建本地流时再设置
        mVideoEncoderRotation = rotation;
        if (localBoomStream != null) {
            VloudStream localStream = localBoomStream.getStream();
            if (null != localStream) {
                VloudStream.EncRotationMode mode = VloudStream.EncRotationMode.KVideoRotation_0;
                if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90) {
                    mode = VloudStream.EncRotationMode.KVideoRotation_90;
                } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180) {
                    mode = VloudStream.EncRotationMode.KVideoRotation_180;
                } else if (rotation == BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270) {
                    mode = VloudStream.EncRotationMode.KVideoRotation_270;
                }
                localStream.setVideoEncoderRotation(mode);
            }
        }
    }

    /**
     * Expects a JSON object whose values are all objects. A value that is not an object, or any
     * other JSON error, stops processing of the keys after it, while the settings already applied
     * stay. For example, {"brtc.video.params":{"codec_name":1}} selects VP8.
     */
    @Override
    public void setExtraParameters(String extraParameters) {
        if (null == extraParameters || extraParameters.isEmpty()) {
            return;
        }
        try {
            JSONObject extParams = new JSONObject(extraParameters);
            Iterator<String> iter = extParams.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject item = extParams.getJSONObject(key);
                LogUtil.i(TAG, "extParams, (" + key + ")=(" + item.toString() + ")");

                // The "aec", "ns", "agc", "highpass_filter", "daaec" and "aec_dump_enable"
                // booleans go into audioConfig. The "builtIn*" flags are set globally on
                // VloudClient.
                if (key.compareToIgnoreCase("brtc.audio.config") == 0) {
                    if (audioConfig == null) {
                        audioConfig = new BRTCSendAudioConfig();
                    }
                    if (item instanceof JSONObject) {
                        JSONObject audioConfigJo = item;
                        if (audioConfigJo.has("aec")) {
                            audioConfig.enableAec = audioConfigJo.getBoolean("aec");
                        }
                        if (audioConfigJo.has("ns")) {
                            audioConfig.enableNs = audioConfigJo.getBoolean("ns");
                        }
                        if (audioConfigJo.has("agc")) {
                            audioConfig.enableAgc = audioConfigJo.getBoolean("agc");
                        }
                        if (audioConfigJo.has("highpass_filter")) {
                            audioConfig.enableHighpassFilter = audioConfigJo.getBoolean("highpass_filter");
                        }
                        if (audioConfigJo.has("daaec")) {
                            audioConfig.enableDaAec = audioConfigJo.getBoolean("daaec");
                        }
                        if (audioConfigJo.has("builtInaec")) {
                            VloudClient.setAcousticEchoCanceler(audioConfigJo.getBoolean("builtInaec"));
                        }
                        if (audioConfigJo.has("builtInns")) {
                            VloudClient.setNoiseSuppressor(audioConfigJo.getBoolean("builtInns"));
                        }
                        if (audioConfigJo.has("builtInagc")) {
                            VloudClient.setAutomaticGainControl(audioConfigJo.getBoolean("builtInagc"));
                        }
                        if (audioConfigJo.has("aec_dump_enable")) {
                            audioConfig.enableAecDumpFile = audioConfigJo.getBoolean("aec_dump_enable");
                        }
                        // Device lists compare Build.MANUFACTURER and Build.MODEL joined without a
                        // separator, so manufacturer "abc" with model "d1" matches "abcd1". A
                        // match here turns the built-in AEC on, even if "builtInaec" asked for
                        // off.
                        if (audioConfigJo.has("android_builtinaec_whitelist")) {
                            JSONArray array = audioConfigJo.getJSONArray("android_builtinaec_whitelist");
                            if (array != null && array instanceof JSONArray) {
                                for (int i = 0; i < array.length(); i++) {
                                    String itemStr = array.getString(i);
                                    if (itemStr != null && itemStr.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        VloudClient.setAcousticEchoCanceler(true);
                                        break;
                                    }
                                }
                            }
                        }

                        // A device on this list has delay-agnostic AEC turned off, even if "daaec"
                        // asked for on.
                        if (audioConfigJo.has("android_daaec_blacklist")) {
                            JSONArray array = audioConfigJo.getJSONArray("android_daaec_blacklist");
                            if (array != null && array instanceof JSONArray) {
                                for (int i = 0; i < array.length(); i++) {
                                    String itemStr = array.getString(i);
                                    if (itemStr != null && itemStr.equals(Build.MANUFACTURER + Build.MODEL)) {
                                        audioConfig.enableDaAec = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    LogUtil.i(TAG, "Set extra audio params, current config: " + audioConfig.toString());
                }
                // "local_mirror" passes through setLocalViewMirror. "enc_mirror" 0 to 3 maps to
                // none, horizontal, vertical or both and applies to a live stream at once.
                // "codec_name" 0 gives H264, 1 gives VP8, and other values are ignored.
                if (key.compareToIgnoreCase("brtc.video.params") == 0) {
                    if (item instanceof JSONObject) {
                        JSONObject videoConfigJo = item;
                        if (videoConfigJo.has("local_mirror")) {
                            int mode = videoConfigJo.getInt("local_mirror");
                            BRTCVideoMirrorMode mirrorMode = new BRTCVideoMirrorMode(mode);
                            setLocalViewMirror(mirrorMode);
                        }
                        if (videoConfigJo.has("enc_mirror")) {
                            int mode = videoConfigJo.getInt("enc_mirror");

                            if (mode == 0) {
                                mEncVideoMirrormode = VloudStream.EncMirrorMode.NO_MIRROR;
                            } else if (mode == 1) {
                                mEncVideoMirrormode = VloudStream.EncMirrorMode.HORIZON_MIRROR;
                            } else if (mode == 2) {
                                mEncVideoMirrormode = VloudStream.EncMirrorMode.VERTICAL_MIRROR;
                            } else if (mode == 3) {
                                mEncVideoMirrormode = VloudStream.EncMirrorMode.HORIZON_VERTICAL_MIRROR;
                            }
                            if (localBoomStream != null) {
                                VloudStream localStream = localBoomStream.getStream();
                                if (null != localStream) {
                                    localStream.setVideoEncoderMirror(mEncVideoMirrormode);
                                }
                            }
                        }

                        if (videoConfigJo.has("codec_name")) {
                            int codecName = videoConfigJo.getInt("codec_name");

                            if (codecName == 0) {
                                chooseCodec = BRTCSendVideoConfig.VideoCodec.H264;
                            } else if (codecName == 1) {
                                chooseCodec = BRTCSendVideoConfig.VideoCodec.VP8;
                            }

                        }
                    }
                }

                // Each entry is added as the key followed by its value, for example "Trial/" with
                // "Enabled/" gives "Trial/Enabled/".
                if (key.compareToIgnoreCase("brtc.field.trials") == 0) {
                    if (item instanceof JSONObject) {
                        JSONObject fieldTrialsJo = item;
                        Iterator<String> keyIt = fieldTrialsJo.keys();
                        while (keyIt.hasNext()) {
                            String keyStr = keyIt.next();
                            if (fieldTrialsJo.has(keyStr)) {
                                String value = fieldTrialsJo.getString(keyStr);
                                LogUtil.i(TAG, "Add field trial: " + keyStr + ", value:" + value);
                                VloudClient.addFieldTrails(keyStr + value);
                            }
                        }
                    }
                }

                // "native_log" sets the native logging flag and level that init reads.
                // "hw_dec_limit" is an array of {Codec, MaxCount} objects, each passed to
                // VloudClient as a decoder count limit.
                if (key.compareToIgnoreCase("brtc.global.config") == 0) {
                    if (item instanceof JSONObject) {
                        JSONObject globalConfigJo = item;

                        if (globalConfigJo.has("native_log")) {
                            JSONObject logJo = globalConfigJo.getJSONObject("native_log");
                            if (logJo != null && logJo instanceof JSONObject) {
                                Iterator<String> logJoIt = logJo.keys();
                                while (logJoIt.hasNext()) {
                                    String keyStr = logJoIt.next();
                                    if (keyStr.compareToIgnoreCase("enable") == 0) {
                                        enableNativeLog = logJo.getBoolean(keyStr);
                                    } else if (keyStr.compareToIgnoreCase("level") == 0) {
                                        nativeLogLevel = LogConverter.convertIntToBRTCLogLevel(logJo.getInt(keyStr));
                                    }
                                }
                            }
                        }

                        if (globalConfigJo.has("hw_dec_limit")) {
                            JSONArray array = globalConfigJo.getJSONArray("hw_dec_limit");
                            if (array != null && array instanceof JSONArray) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject hwDecLimit = array.getJSONObject(i);
                                    if (hwDecLimit == null || !(hwDecLimit instanceof JSONObject)) {
                                        continue;
                                    }

                                    String codecName = hwDecLimit.getString("Codec");
                                    int maxCnt = hwDecLimit.getInt("MaxCount");

                                    LogUtil.i(TAG, "Set video hardware decoder max instance count: " + codecName + "," + maxCnt);
                                    VloudClient.addVideoDecoderLimitInfo(codecName, maxCnt);
                                }
                            }
                        }
                    }
                }
                // The comments are stored for every later action message, and passed to the client
                // when one exists.
                if (key.compareToIgnoreCase("brtc.app.config") == 0) {
                    if (item.has("comments")) {
                        comments = item.getString("comments");
                        if (null != client) {
                            client.setComments(comments);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applied and stored only when a stream exists. Once stored, createLocalStream passes the
     * image to every later stream.
     */
    @Override
    public void setVideoMuteImage(Bitmap bitmap, int fps) {
        if (localBoomStream != null) {
            VloudStream localStream = localBoomStream.getStream();
            if (null != localStream) {
                localStream.setVideoMuteImage(bitmap, fps);
                mVideoBitmap = bitmap;
                mVideoBitmapFps = fps;
            }
        }
    }

    /**
     * x and y are fractions of the camera resolution: 640x360 with x 0.1 and y 0.2 places the logo
     * at (64, 72). streamType and width are only logged, and the scale is always 1.0.
     */
    @Override
    public void setWatermark(Bitmap bitmap, int streamType, float x, float y, float width) {
        LogUtil.d(TAG, "setWatermark: streamType: " + streamType + ", x: " + x + ", y: " + y + ", width: " + width);
        if (localBoomStream == null) {
            return;
        }

        VloudStream localStream = localBoomStream.getStream();
        if (null != localStream) {
            BRTCSendVideoConfig.BRTCVideoResolution resolution = videoConfig.resolution;
            localStream.addImageLogo(null, bitmap, (int) (resolution.width * x), (int) (resolution.height * y), 1.0);
        }
    }

    public VloudBeautyManager getVloudBeautyManager() {
        return VloudClient.getVloudBeautyManager();
    }

    /**
     * Returns 0 in every case, including when no camera capturer exists and the switch does
     * nothing.
     */
    public int switchCamera(boolean isFrontCamera) {
        CameraFacing targetFacing = isFrontCamera ? CameraFacing.FRONT : CameraFacing.BACK;
        //如果想切换的跟正在使用的facing一致，则不需要调用switchCamera
        if (this.mCameraFacing == targetFacing) {
            LogUtil.d(TAG, "Does not need to switch, now is " + mCameraFacing.toString());
            return 0;
        } else {
            switchCamera();
            return 0;
        }
    }

    /**
     * Does nothing without a camera capturer. The camera helpers below likewise return 0 or false
     * in that case.
     */
    @Override
    public void setZoom(final int ratio) {
        if (cameraCapturer != null) {
            cameraCapturer.setZoom(ratio);
        }
    }

    /**
     * 获取最大的camera zoom比例
     */
    public float getCameraZoomMaxRatio() {
        return cameraCapturer == null ? 0 : cameraCapturer.getCameraZoomMaxRatio();
    }

    /**
     * 开启/关闭闪光灯
     *
     * @param enabled true（开启） false 关闭
     * @return 是否成功，摄像头未开启时返回false
     */
    @Override
    public boolean enableTorch(boolean enabled) {
        return cameraCapturer == null ? false : cameraCapturer.enableTorch(enabled);
    }

    /**
     * 判断设备是否支持闪光灯
     */
    @Override
    public boolean isCameraTorchSupported() {
        return cameraCapturer == null ? false : cameraCapturer.isCameraTorchSupported();
    }

    /**
     * 判断设备是否支持缩放
     */
    @Override
    public boolean isCameraZoomSupported() {
        return cameraCapturer == null ? false : cameraCapturer.isCameraZoomSupported();
    }

    /**
     * 设置本地摄像头自动聚焦
     *
     * @return 摄像头未开启时返回0
     */
    public int enableCameraAutoFocus(boolean enabled) {
        return cameraCapturer == null ? 0 : cameraCapturer.enableCameraAutoFocus(enabled);
    }

    /**
     * 查询是否开启 本地摄像头自动聚焦
     *
     * @return true 开启  | false 未开启
     */
    public boolean isCameraAutoFocusEnable() {
        return cameraCapturer == null ? false : cameraCapturer.isAutoFocusEnable();
    }

    public int setFocusPosition(int x, int y) {
        return cameraCapturer == null ? 0 : cameraCapturer.setCameraFocusPosition(x, y);
    }

    /**
     * 设置视频方向，设置后SDK会自动调整编码出来的视频方向
     */
    @Override
    public void setGSensorMode(BRTCDef.BRTCGSensorMode mode) {
        // Ignored during a screen share. The new mode takes effect at the next orientation event.
        if (screenCapture.getEnable()) {
            LogUtil.w(TAG, "setGSensorMode : curr is screen");
            return;
        }
        mGsensorMode = mode;
    }

    /**
     * Orientation events only reach the encoder while the G-sensor mode is active.
     */
    private void setOrientation(int orientation) {
        if (mGsensorMode != BRTCDef.BRTCGSensorMode.BRTC_GSENSOR_MODE_DISABLE) {
            checkEncRotation(orientation);
        }
    }

    /**
     * Combines the detector's orientation bucket with the auto-rotate setting and the display
     * rotation. With auto-rotate off, bucket 0 gives 90 and bucket 2 gives 270; bucket 1 always
     * gives 0. In bucket 3 with auto-rotate on, the front camera at display rotation 90 gives 90.
     * With auto-rotate off and display rotation not 90, bucket 3 gives 180.
     */
    private void checkEncRotation(int orientation) {
        if (localBoomStream == null || localBoomStream.getStream() == null) {
            return;
        }
        int realRotation = 0;
        boolean isAutoRotate = Utils.isAutoRotateOn(context);
        switch (orientation) {
            case 0:
                if (!isAutoRotate) {
                    realRotation = 90;
                }
                break;
            case 1:
                break;
            case 2:
                if (!isAutoRotate) {
                    realRotation = 270;
                }
                break;
            case 3:
                if (isAutoRotate) {
                    if (isFrontCamera()) {
                        realRotation = (getDisplayRotation() > 0) ? 90 : 270;
                    } else {
                        realRotation = (getDisplayRotation() > 0) ? 270 : 90;
                    }
                } else {
                    if (getDisplayRotation() == 90) {
                        realRotation = isFrontCamera() ? 90 : 270;
                    } else {
                        realRotation = 180;
                    }
                }
                break;
            default:
                break;
        }
        VloudStream.EncRotationMode rotationMode = VloudStream.EncRotationMode.KVideoRotation_0;
        switch (realRotation) {
            case 0:
                break;
            case 90:
                rotationMode = VloudStream.EncRotationMode.KVideoRotation_90;
                break;
            case 180:
                rotationMode = VloudStream.EncRotationMode.KVideoRotation_180;
                break;
            case 270:
                rotationMode = VloudStream.EncRotationMode.KVideoRotation_270;
                break;
        }
        VloudStream localStream = localBoomStream.getStream();
        if (null != localStream) {
            localStream.setVideoEncoderRotation(rotationMode);
        }
    }

    /**
     * 将显示方向转换为角度
     */
    private int getDisplayRotation() {
        // Maps the display rotation code 1 to 90, 2 to 180 and 4 to 270 degrees; any other code
        // gives 0.
        int rotation = 0;
        int displayRot = Utils.getDisplayRotation(context);
        switch (displayRot) {
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 4:
                rotation = 270;
                break;
            default:
                break;
        }
        return rotation;
    }

    /**
     * Holds BoomRTC through a WeakReference, so the listener does not keep it reachable. Each
     * event checks that it is still there before use.
     */
    private static class DisplayOrientationDetector extends OrientationEventListener {
        /**
         * Stays -1 until the first sensor event; checkEncRotation treats -1 as rotation 0.
         */
        public int mCurOrientation = -1;
        private WeakReference<BoomRTC> mBoomRTC;
        private int mCurrentDisplayRotation = 0;

        DisplayOrientationDetector(Context context, BoomRTC rtc) {
            super(context);
            mBoomRTC = new WeakReference<>(rtc);
        }

        /**
         * Called on each local stats report. It applies the last orientation again only when the
         * display rotation has changed since it was last seen.
         */
        public void checkOrientation() {
            BoomRTC boomRTC = mBoomRTC.get();
            if (boomRTC != null) {
                int newDisplayRotation = boomRTC.getDisplayRotation();
                if (mCurrentDisplayRotation != newDisplayRotation) {
                    mCurrentDisplayRotation = newDisplayRotation;
                    boomRTC.setOrientation(mCurOrientation);
                }
            }
        }

        /**
         * Sorts degrees into buckets: above 45 up to 135 gives 2, above 135 up to 225 gives 3,
         * above 225 up to 315 gives 0, and the rest gives 1. For example, 100 gives 2, 300 gives 0
         * and 20 gives 1. Only a bucket change reaches setOrientation, and the display rotation is
         * recorded so checkOrientation does not repeat the same update.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            int curOrientation;
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            if (orientation > 45 && orientation <= 135) {
                curOrientation = 2;
            } else if (orientation > 135 && orientation <= 225) {
                curOrientation = 3;
            } else if (orientation > 225 && orientation <= 315) {
                curOrientation = 0;
            } else {
                curOrientation = 1;
            }

            if (mCurOrientation != curOrientation) {
                mCurOrientation = curOrientation;
                BoomRTC boomRTC = mBoomRTC.get();
                if (null != boomRTC) {
                    mCurrentDisplayRotation = boomRTC.getDisplayRotation();
                    boomRTC.setOrientation(mCurOrientation);
                }
            }
        }
    }

    /**
     * The two camera facings. toString returns the label used in the camera log lines.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id;
        private String type;

        CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return type;
        }
    }
}
