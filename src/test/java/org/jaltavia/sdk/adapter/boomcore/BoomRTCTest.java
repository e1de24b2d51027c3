package org.jaltavia.sdk.adapter.boomcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.BRTCInternalParams;
import org.jaltavia.sdk.model.output.BRTCStatistics;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class BoomRTCTest {
    /**
     * Used as the context for clients and canvases, and with shadowOf to catch activities started
     * from the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Callbacks may arrive on engine threads while the test thread reads, so the list is
     * copy-on-write and statistics is volatile.
     */
    static class Events extends BRTCListener {
        final List<String> seen = new CopyOnWriteArrayList<>();
        volatile BRTCStatistics statistics;

        @Override
        public void onEnterRoom(long elapsed) {
            seen.add("enter");
        }

        @Override
        public void onExitRoom(int reason) {
            seen.add("exit " + reason);
        }

        @Override
        public void onError(int code, String msg, Bundle extra) {
            seen.add("error " + code);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            seen.add("in " + userId);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            seen.add("out " + userId);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            seen.add("video " + userId + " " + available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            seen.add("frame " + userId + " " + width + "x" + height);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
            // new String uses the default charset, the same one getBytes() uses on the sending
            // side of the tests.
            seen.add("cmd " + userId + " " + cmdId + " " + new String(msg));
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            seen.add("sei " + userId + " " + new String(data));
        }

        @Override
        public void onStatistics(BRTCStatistics statistics) {
            this.statistics = statistics;
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            seen.add("audio " + userId + " " + available);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            seen.add("first audio " + userId);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            seen.add("sent video");
        }

        @Override
        public void onUserVoiceVolume(java.util.ArrayList<BRTCDef.BRTCVolumeInfo> userVolumes, int totalVolume) {
            // Reports with totalVolume 0 are skipped, so a "volume N" entry means sound was
            // measured; N is the number of per-user entries.
            if (totalVolume > 0) seen.add("volume " + userVolumes.size());
        }

        @Override
        public void onScreenCapturePaused() {
            seen.add("screen paused");
        }

        @Override
        public void onScreenCaptureResumed() {
            seen.add("screen resumed");
        }

        @Override
        public void onScreenCaptureStoped(int reason) {
            seen.add("screen stopped " + reason);
        }
    }

    @Before
    public void camera() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 checks them
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is the front camera, so a fresh client starts on it; the camera-switch test
        // adds id 1 as the back camera.
        ShadowCamera.addCameraInfo(0, front);
    }

    private BoomRTC client(Events events) {
        return client(events, true);
    }

    /**
     * mayPublish sets both the video and audio rights; with false, the client can still join, but
     * unmuting is expected to raise errors -1314 and -1317.
     */
    private BoomRTC client(Events events, boolean mayPublish) {
        BRTCInternalParams params = new BRTCInternalParams();
        params.context = app;
        params.uri = "inprocess://engine";
        params.videoPurview = mayPublish;
        params.audioPurview = mayPublish;
        BoomRTC rtc = BoomRTC.createBoomRTC(params);
        rtc.setListener(events);
        return rtc;
    }

    private static BRTCInternalParams room(int uid, String token) {
        BRTCInternalParams params = new BRTCInternalParams();
        // A negative uid yields a null user so the join errors can be provoked; every call uses
        // "room-1", so all clients meet in the same room.
        params.user = uid < 0 ? null : new BRTCDef.BRTCUser(uid);
        params.roomId = "room-1";
        params.token = token;
        return params;
    }

    /**
     * Up to 100 rounds of a 50 ms real sleep, which lets engine threads run, and 50 ms of
     * main-looper time, which runs posted callbacks: about 5 s at most. The final assert fails the
     * test if the condition never came true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void joinAndLeaveWithTheErrorsForMissingUserOrToken() throws Exception {
        Events events = new Events();
        BoomRTC rtc = client(events);
        // Two bad joins, one without a user and one without a token; both error codes must appear
        // before a valid join is tried.
        rtc.joinRoom(room(-1, "t"));
        rtc.joinRoom(room(1, null));
        waitFor(() -> events.seen.contains("error -2001"));
        assertTrue(events.seen.contains("error -3319"));
        rtc.joinRoom(room(1, "t"));
        waitFor(() -> events.seen.contains("enter"));
        rtc.leaveRoom();
        // A normal leave is reported as exit reason 0.
        waitFor(() -> events.seen.contains("exit 0"));
        rtc.destroy();
    }

    /** Two clients in one room, each seeing the other. */
    private BoomRTC[] joined(Events first, Events second) throws Exception {
        BoomRTC a = client(first);
        BoomRTC b = client(second);
        a.joinRoom(room(1, "t"));
        // The first client must have entered before the second joins, so each then gets the
        // other's arrival as "in 2" and "in 1".
        waitFor(() -> first.seen.contains("enter"));
        b.joinRoom(room(2, "t"));
        waitFor(() -> first.seen.contains("in 2") && second.seen.contains("in 1"));
        return new BoomRTC[]{a, b};
    }

    /** Two clients in one room, the first publishing, the second showing it. */
    private BoomRTC[] pair(Events first, Events second) throws Exception {
        BoomRTC[] rtc = joined(first, second);
        // Starting a preview on a canvas and then unmuting video is what publishes, so the second
        // client sees video for user "1".
        rtc[0].startLocalPreview(true, new BRTCAdaptCanvas(app, new FrameLayout(app)));
        rtc[0].muteLocalVideo(false);
        waitFor(() -> second.seen.contains("video 1 true"));
        return rtc;
    }

    @Test
    public void publishingFollowsMutesPermissionsAndCameraSwitch() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        Events first = new Events();
        Events second = new Events();
        BoomRTC[] rtc = pair(first, second);
        waitFor(() -> first.seen.contains("sent video"));
        // With the front camera at id 0, the client starts on it; switching must move to the back
        // camera at id 1.
        assertTrue(rtc[0].isFrontCamera());
        rtc[0].switchCamera();
        waitFor(() -> !rtc[0].isFrontCamera());
        rtc[0].muteLocalVideo(true);
        rtc[0].muteLocalAudio(true);
        // Muting both tracks reaches the other client as video and audio becoming unavailable for
        // user "1".
        waitFor(() -> second.seen.contains("video 1 false") && second.seen.contains("audio 1 false"));

        Events third = new Events();
        BoomRTC listener = client(third, false);
        listener.joinRoom(room(3, "t"));
        waitFor(() -> third.seen.contains("enter"));
        listener.muteLocalVideo(false);
        listener.muteLocalAudio(false);
        // The joined client without publish rights gets one error for each unmute attempt.
        waitFor(() -> third.seen.contains("error -1314") && third.seen.contains("error -1317"));
        listener.destroy();
        for (BoomRTC r : rtc) r.destroy();
    }

    @Test
    public void remoteMutesVolumeStatisticsAndSnapshot() throws Exception {
        Events first = new Events();
        Events second = new Events();
        BoomRTC[] rtc = pair(first, second);
        BoomRTC b = rtc[1];
        waitFor(() -> second.seen.contains("audio 1 true"));
        // Remote users are addressed by their id as a string; unmuting must lead to a
        // first-audio-frame event before the volume is set.
        b.muteRemoteAudio("1", false);
        waitFor(() -> second.seen.contains("first audio 1"));
        b.setRemoteAudioVolume("1", 50);

        rtc[0].enableAudioVolumeEvaluation(100);
        waitFor(() -> first.seen.stream().anyMatch(s -> s.startsWith("volume ")));
        // Statistics are polled until local stream entries exist; then sent bytes must be positive
        // and the first local stream 640 wide.
        waitFor(() -> first.statistics != null && !first.statistics.localArray.isEmpty());
        assertTrue(first.statistics.sendBytes > 0);
        assertEquals(640, first.statistics.localArray.get(0).width);

        Bitmap[] shot = new Bitmap[1];
        // The snapshot callback fills the slot from another thread; the remote frame is expected
        // at 640×480.
        b.snapShotVideo("1", (userId, bmp) -> shot[0] = bmp);
        waitFor(() -> shot[0] != null);
        assertEquals(640, shot[0].getWidth());
        assertEquals(480, shot[0].getHeight());
        for (BoomRTC r : rtc) r.destroy();
    }

    @Test
    public void screenSharingRebuildsTheStreamFromTheProjection() throws Exception {
        Events first = new Events();
        Events second = new Events();
        BoomRTC[] rtc = pair(first, second);
        rtc[0].startScreenCapture(new org.jaltavia.sdk.model.input.BRTCSendVideoConfig(), new org.jaltavia.sdk.model.input.BRTCScreenShareConfig());
        // Screen capture starts an activity from the application context; the test builds that
        // activity from the intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent start = shadowOf(app).getNextStartedActivity();
        BRTCScreenCapture.BRTCScreenCaptureActivity ask = org.robolectric.Robolectric.buildActivity(BRTCScreenCapture.BRTCScreenCaptureActivity.class, start).setup().get();
        waitFor(() -> shadowOf(ask).peekNextStartedActivityForResult() != null);
        android.content.Intent request = shadowOf(ask).getNextStartedActivityForResult().intent;
        // The capture activity asks for permission through startActivityForResult, and RESULT_OK
        // stands for the user's consent.
        shadowOf(ask).receiveResult(request, android.app.Activity.RESULT_OK, new android.content.Intent());
        // A second "video 1 true" shows the stream was rebuilt once the screen capture began.
        waitFor(() -> second.seen.stream().filter("video 1 true"::equals).count() >= 2);
        rtc[0].pauseScreenCapture();
        rtc[0].resumeScreenCapture();
        rtc[0].stopScreenCapture();
        waitFor(() -> first.seen.contains("screen stopped 0"));
        // Pause must be reported before resume, and stopping is reported with reason 0.
        assertTrue(first.seen.indexOf("screen paused") < first.seen.indexOf("screen resumed"));
        // A third "video 1 true" must follow after the screen capture stops.
        waitFor(() -> second.seen.stream().filter("video 1 true"::equals).count() >= 3);
        for (BoomRTC r : rtc) r.destroy();
    }

    @Test
    public void extraParametersAndViewSettingsTakeEffect() throws Exception {
        Events first = new Events();
        BoomRTC a = client(first);
        // The extra parameters are set before the join; this test only checks the preview and
        // rotation afterwards.
        a.setExtraParameters("{\"brtc.app.config\":{\"comments\":\"from test\"},\"brtc.video.params\":{\"enc_mirror\":1,\"codec_name\":1}}");
        a.joinRoom(room(1, "t"));
        waitFor(() -> first.seen.contains("enter"));
        FrameLayout local = new FrameLayout(app);
        a.startLocalPreview(true, new BRTCAdaptCanvas(app, local));
        // The preview adds exactly one child view to the layout, and rotation is applied to that
        // child.
        waitFor(() -> local.getChildCount() == 1);
        a.setLocalViewRotation(BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90.ordinal());
        waitFor(() -> local.getChildAt(0).getRotation() == 90f);
        a.destroy();
    }

    @Test
    public void viewSetUpBeforeTheStreamReportsItsFirstFrame() throws Exception {
        Events first = new Events();
        Events second = new Events();
        BoomRTC[] rtc = joined(first, second);
        // The view for user "1" is set up synchronously, on the test thread, before that user
        // publishes; the first frame must still arrive.
        new CanvasSetupTask(rtc[1], new BRTCAdaptCanvas(app, new FrameLayout(app)), "1", 0).run();
        rtc[0].startLocalPreview(true, new BRTCAdaptCanvas(app, new FrameLayout(app)));
        rtc[0].muteLocalVideo(false);
        waitFor(() -> second.seen.stream().anyMatch(s -> s.startsWith("frame 1 ")));
        for (BoomRTC r : rtc) r.destroy();
    }

    @Test
    public void secondClientIsSeenAndShownAndGetsMessages() throws Exception {
        Events first = new Events();
        Events second = new Events();
        BoomRTC[] rtc = joined(first, second);
        BoomRTC a = rtc[0];
        BoomRTC b = rtc[1];

        a.startLocalPreview(true, new BRTCAdaptCanvas(app, new FrameLayout(app)));
        // The local preview reports its own first frame under the local user id "1".
        waitFor(() -> first.seen.stream().anyMatch(s -> s.startsWith("frame 1 ")));
        a.muteLocalVideo(false);
        waitFor(() -> second.seen.contains("video 1 true"));
        FrameLayout remote = new FrameLayout(app);
        // The big stream is requested before the remote view starts, and the stream config's text
        // is later checked to end with BIG.
        b.setRemoteVideoStreamType("1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig);
        b.startRemoteView("1", BRTCDef.BRTCVideoStreamType.BRTCVideoStreamTypeBig.getValue(), new BRTCAdaptCanvas(app, remote));
        waitFor(() -> second.seen.stream().anyMatch(s -> s.startsWith("frame 1 ")));
        assertEquals(1, remote.getChildCount());
        assertTrue(b.getStreamInfo(1).getStream().getConfig().toString().endsWith(", BIG}")); // subscribed as asked

        // Command id 7 arrives as "cmd 1 7 hello"; true means the send was accepted.
        assertTrue(a.sendCustomCmdMsg(7, "hello".getBytes(), true, true));
        waitFor(() -> second.seen.contains("cmd 1 7 hello"));
        assertTrue(a.sendSEIMsg("sei!".getBytes(), 1));
        waitFor(() -> second.seen.contains("sei 1 sei!"));
        // With the second argument 1, the SEI message must arrive exactly once.
        assertEquals(1, second.seen.stream().filter("sei 1 sei!"::equals).count());

        // The second client leaving is reported to the first as "out 2"; both clients are
        // destroyed afterwards.
        b.leaveRoom();
        waitFor(() -> first.seen.contains("out 2"));
        a.leaveRoom();
        a.destroy();
        b.destroy();
    }
}
